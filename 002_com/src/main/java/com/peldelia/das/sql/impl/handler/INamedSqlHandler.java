package com.peldelia.das.sql.impl.handler;

import com.peldelia.das.sql.impl.ibatis.sqlmap.client.InterceptorContext;

/**
 * Named SQL handler of the first API: it sees the statement in an InterceptorContext and may add
 * parameters (by 1-based position) to be written back before the statement runs.
 */
public interface INamedSqlHandler {
	/**
	 * NamedSqlHandlerManager calls these through HanderAdaptor, which it wraps around every
	 * handler class implementing this interface.
	 */
	void beforeInsert(InterceptorContext context);

	void beforeUpdate(InterceptorContext context);

	void beforeDelete(InterceptorContext context);

	void beforeQuery(InterceptorContext context);
}
