package com.peldelia.das.sql.impl.nhandler;

/**
 * Named SQL handler: called before a matching statement runs.
 */
public interface IHandler {
	void beforeInsert(IHandlerContext context);

	void beforeUpdate(IHandlerContext context);

	void beforeDelete(IHandlerContext context);

	/**
	 * Also called for every statement type other than insert, update and delete.
	 */
	void beforeQuery(IHandlerContext context);
}
