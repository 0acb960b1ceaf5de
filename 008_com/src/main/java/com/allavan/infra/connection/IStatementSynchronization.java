package com.allavan.infra.connection;

import java.sql.Statement;

/**
 * Listener for statement lifecycle and SQL execution; success and failure of one execution go to
 * afterSqlExecute and afterSqlExecuteWithException respectively.
 */
public interface IStatementSynchronization {
	/**
	 * 
	 * 创建Statement后的回调
	 * 
	 *@param stmt Statement
	 */
	void onCreate(Statement stmt);

	/**
	 * 
	 * 关闭Statement后的回调
	 * 
	 *@param stmt Statement
	 */
	void onClose(Statement stmt);

	/**
	 * 
	 * Statement发生异常时的回调
	 * 
	 *@param stmt Statement
	 *@param e 异常
	 */
	void onException(Statement stmt, Exception e);

	/**
	 * 
	 * 执行sql之前的回调
	 * 
	 *@param stmt Statement
	 *@param sql sql
	 */
	public void beforeSqlExecute(Statement stmt, String sql);

	/**
	 * 
	 * 执行sql之后的回调
	 * 
	 *@param stmt Statement
	 *@param sql sql
	 */
	public void afterSqlExecute(Statement stmt, String sql);

	/**
	 * 
	 * 执行sql发生异常之后的回调
	 * 
	 *@param stmt Statement
	 *@param sql sql
	 *@param e 异常
	 */
	public void afterSqlExecuteWithException(Statement stmt, String sql, Exception e);

}
