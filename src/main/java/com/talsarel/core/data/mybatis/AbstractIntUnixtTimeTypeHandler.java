/*
 * Base MyBatis type handler that stores java.util.Date values as whole numbers of some time unit
 * since the epoch. Subclasses choose the unit through getScale. Writes divide the millisecond time
 * by the scale, and reads multiply the stored number back by the scale. A null Date is written as
 * 0, and SQL NULL is read back as null.
 */
package com.talsarel.core.data.mybatis;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;

public abstract class AbstractIntUnixtTimeTypeHandler implements TypeHandler<Date> {

	/**
	 * Milliseconds per stored unit: 1 for milliseconds, 1000 for seconds. It must be non-zero
	 * because writes divide by it.
	 */
	abstract int getScale();

	@Override
	public void setParameter(PreparedStatement ps, int index, Date parameter, JdbcType jdbcType) throws SQLException {
		if (parameter == null) {
			ps.setLong(index, 0);
		} else {
			// Integer division drops the remainder. For example, 90500 ms at scale 1000 stores 90,
			// which reads back as 90000 ms.
			ps.setLong(index, parameter.getTime() / getScale());
		}
	}

	@Override
	public Date getResult(ResultSet rs, String columnName) throws SQLException {
		// getLong returns 0 for SQL NULL, so wasNull tells NULL apart from the epoch.
		long value = rs.getLong(columnName);
		if (rs.wasNull()) {
			return null;
		} else {
			// long times int multiplies in long arithmetic, e.g. 90 * 1000 = 90000 ms.
			return new Date(value * getScale());
		}
	}

	@Override
	public Date getResult(ResultSet rs, int columnIndex) throws SQLException {
		// Same NULL check and scaling as the column-name variant, but the column is read by index.
		long value = rs.getLong(columnIndex);
		if (rs.wasNull()) {
			return null;
		} else {
			return new Date(value * getScale());
		}
	}

	@Override
	public Date getResult(CallableStatement cs, int columnIndex) throws SQLException {
		// Same rule for stored-procedure output parameters read from a CallableStatement.
		long value = cs.getLong(columnIndex);
		if (cs.wasNull()) {
			return null;
		} else {
			return new Date(value * getScale());
		}
	}

}
