/*
 * Result-set handler that pages rows in memory. It is used when the current thread carries a
 * PagerInfo. It maps only the rows inside the page window, counts every row it reads, and stores
 * that count in the PagerInfo so the caller gets the total with one query. When no PagerInfo is
 * set, it behaves exactly like MyBatis's FastResultSetHandler.
 */
package com.talsarel.core.data.mybatis;

import com.talsarel.common.PagerInfo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.parameter.ParameterHandler;
import org.apache.ibatis.executor.result.DefaultResultContext;
import org.apache.ibatis.executor.resultset.FastResultSetHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Built by ResultSetInterceptor with the intercepted handler's own collaborators, so only the
 * row-loop override differs.
 */
public class FastResultSetHandlerWarpper extends FastResultSetHandler {
	private static Logger LOGGER = LogManager.getLogger(FastResultSetHandlerWarpper.class);

	public FastResultSetHandlerWarpper(Executor executor, MappedStatement mappedStatement, ParameterHandler parameterHandler,
			ResultHandler resultHandler, BoundSql boundSql, RowBounds rowBounds) {
		super(executor, mappedStatement, parameterHandler, resultHandler, boundSql, rowBounds);
	}

	@Override
	protected void handleRowValues(ResultSet rs, ResultMap resultMap, ResultHandler resultHandler, RowBounds rowBounds, ResultColumnCache resultColumnCache)
			throws SQLException {
		// The PagerInfo is read from the thread at row-handling time, so it must be set before the
		// query runs.
		PagerInfo page = PageInfoThreadLocal.get();
		if (page != null) {
			// Window end is start + pageSize, e.g. start 10, pageSize 10 gives rows 10 to 19.
			int pagerEnd = page.getStart() + page.getPageSize();
			int pagerStart = page.getStart();

			DefaultResultContext resultContext = new DefaultResultContext();
			// RowBounds offset rows are skipped first. The page window then counts from the first
			// row after that offset.
			skipRows(rs, rowBounds);
			int rowsCount = 0;
			// Each pass advances the result set by one row. For example, with start 10, pageSize
			// 10 and 35 rows, rows 10 to 19 are mapped and rowsCount ends at 35.
			while (shouldProcessMoreRows(rs, resultContext, rowBounds)) {
				// 控制返回行数，在内存中分页，其余行只计数
				if (rowsCount >= pagerStart && rowsCount < pagerEnd) {
					// Discriminators are resolved per row, so each mapped row can use a different
					// result map.
					ResultMap discriminatedResultMap = resolveDiscriminatedResultMap(rs, resultMap, null);
					Object rowValue = getRowValue(rs, discriminatedResultMap, null, resultColumnCache);
					resultContext.nextResultObject(rowValue);
					resultHandler.handleResult(resultContext);
				}
				rowsCount++;
			}
			// The total is written back into the caller's PagerInfo object, which is how the count
			// leaves this method.
			page.setRowsCount(rowsCount);
			LOGGER.info("返回分页总条数："+rowsCount);
		} else {
			// Without paging information, standard MyBatis row handling runs unchanged.
			super.handleRowValues(rs, resultMap, resultHandler, rowBounds, resultColumnCache);
		}
	}
}
