package com.talsarel.core.data.mybatis;

import org.apache.ibatis.type.MappedTypes;

/**
 * 
 * Store java.util.Date as unixtime in seconds using BIGINT method in MySQL
 * database.
 * 
 */
@MappedTypes(Long.class)
public class IntUnixTimeInSecondsHandler extends AbstractIntUnixtTimeTypeHandler {

	@Override
	int getScale() {
		// Milliseconds per second; stored values drop the millisecond part.
		return 1000;
	}

}
