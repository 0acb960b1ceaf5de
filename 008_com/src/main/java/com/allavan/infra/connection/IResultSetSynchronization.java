package com.allavan.infra.connection;

import java.sql.ResultSet;

/**
 * Listener for a result set's create, close and exception events.
 */
public interface IResultSetSynchronization {

	/**
	 * 
	 * 创建结果集后的回调
	 * 
	 *@param rs 结果集
	 */
	void onCreate(ResultSet rs);

	/**
	 * 
	 * 关闭结果集后的回调
	 * 
	 *@param rs 结果集
	 */
	void onClose(ResultSet rs);

	/**
	 * 
	 * 结果集发生异常时的回调
	 * 
	 *@param rs 结果集
	 *@param e 异常
	 */
	void onException(ResultSet rs, Exception e);
}
