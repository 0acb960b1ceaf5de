package com.peldelia.das.sql.impl.nhandler;

import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.scope.RequestScope;

/**
 * The statement a named SQL handler is called for.
 */
public interface IHandlerContext {
	String getMappedId();

	Sql getSql();

	/**
	 * A new scope for each handler call, with its parameter map already built.
	 */
	RequestScope getRequest();

	Object getParameterObject();
}
