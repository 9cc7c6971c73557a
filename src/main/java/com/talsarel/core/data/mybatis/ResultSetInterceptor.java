/*
 * MyBatis plugin that routes result-set handling through FastResultSetHandlerWarpper whenever the
 * current thread holds a PagerInfo. It copies the intercepted handler's internal collaborators
 * into a new wrapper and lets that wrapper process the statement. Otherwise the call proceeds
 * unchanged.
 */
package com.talsarel.core.data.mybatis;

import java.sql.Statement;
import java.util.Properties;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.parameter.ParameterHandler;
import org.apache.ibatis.executor.resultset.FastResultSetHandler;
import org.apache.ibatis.executor.resultset.ResultSetHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Only handleResultSets(Statement) on ResultSetHandler is intercepted, so args[0] is always that
 * Statement.
 */
@Intercepts({ @Signature(type = ResultSetHandler.class, method = "handleResultSets", args = { Statement.class }) })
public class ResultSetInterceptor implements Interceptor {
	private static Logger LOGGER = LogManager.getLogger(ResultSetInterceptor.class);

	public Object intercept(Invocation invocation) throws Throwable {
		// Paging applies only while PageInfoThreadLocal holds a value for this thread.
		if (PageInfoThreadLocal.get() != null) {
			// The cast requires the target to be a FastResultSetHandler; any other handler type
			// fails here with ClassCastException.
			FastResultSetHandler fsh = (FastResultSetHandler) invocation.getTarget();
			// The private fields are read by name through Reflections. These names must match the
			// fields declared in MyBatis's FastResultSetHandler.
			Executor executor = (Executor) Reflections.getFieldValue(fsh, "executor");
			MappedStatement mappedStatement = (MappedStatement) Reflections.getFieldValue(fsh, "mappedStatement");
			RowBounds rowBounds = (RowBounds) Reflections.getFieldValue(fsh, "rowBounds");
			ParameterHandler parameterHandler = (ParameterHandler) Reflections.getFieldValue(fsh, "parameterHandler");
			ResultHandler resultHandler = (ResultHandler) Reflections.getFieldValue(fsh, "resultHandler");
			BoundSql boundSql = (BoundSql) Reflections.getFieldValue(fsh, "boundSql");
			// A fresh wrapper with the same executor, statement, handlers, SQL and bounds keeps
			// mapping identical, so only its row loop differs.
			FastResultSetHandlerWarpper fsw =
					new FastResultSetHandlerWarpper(executor, mappedStatement, parameterHandler, resultHandler, boundSql, rowBounds);
			LOGGER.info("该sql使用分页拦截处理器:" + (boundSql != null ? boundSql.getSql() : "sql 为空"));
			// The original handler is never invoked on this path; the wrapper reads the result
			// sets itself.
			return fsw.handleResultSets((Statement) invocation.getArgs()[0]);
		} else {
			return invocation.proceed();
		}

	}

	// Plugin.wrap proxies the target only when it implements an intercepted interface; other
	// objects come back as they are.
	public Object plugin(Object target) {
		return Plugin.wrap(target, this);
	}

	@Override
	public void setProperties(Properties properties) {
	}

}
