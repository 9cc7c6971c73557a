package com.talsarel.core.data.mybatis;

import org.apache.ibatis.type.MappedTypes;

/**
 * 
 * Store java.util.Date as unixtime in minutes using BIGINT method in MySQL
 * database.
 * 
 */
@MappedTypes(Long.class)
public class IntUnixTimeInMinutesHandler extends AbstractIntUnixtTimeTypeHandler {

	@Override
	int getScale() {
		// Milliseconds per minute: 60000; stored values lose seconds and milliseconds.
		return 1000 * 60;
	}

}
