package com.talsarel.core.data.mybatis;

import org.apache.ibatis.type.MappedTypes;

/**
 * 
 * Store java.util.Date as unixtime in milliseconds using BIGINT method in
 * MySQL database.
 * 
 */
@MappedTypes(Long.class)
public class IntUnixTimeInMicrosecondsHandler extends AbstractIntUnixtTimeTypeHandler {

	/**
	 * One unit per millisecond, so values are stored unchanged as milliseconds.
	 */
	@Override
	int getScale() {
		return 1;
	}

}
