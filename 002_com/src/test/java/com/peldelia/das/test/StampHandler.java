package com.peldelia.das.test;

import com.peldelia.das.sql.impl.handler.INamedSqlHandler;
import com.peldelia.das.sql.impl.ibatis.sqlmap.client.InterceptorContext;

/**
 * Handler of the first API: before an insert it replaces the statement parameter at the 1-based
 * position (2: the name) with its upper-case SQL-visible stamp.
 */
public class StampHandler implements INamedSqlHandler {
	/**
	 * Static, so the test can read the SQL that the last insert saw.
	 */
	public static String lastSql;

	/**
	 * Static and mutable: any test that changes it must restore 2.
	 */
	public static int position = 2;

	public void beforeInsert(InterceptorContext context) {
		lastSql = context.getSql();
		InterceptorContext.Param param = new InterceptorContext.Param();
		// 1-based. A position past the mapping count, such as 5 for four mappings, fails with
		// "[1,4]".
		param.setIdx(position);
		param.setValue("STAMPED");
		context.addParameter(param);
	}

	public void beforeUpdate(InterceptorContext context) {
	}

	public void beforeDelete(InterceptorContext context) {
	}

	public void beforeQuery(InterceptorContext context) {
	}
}
