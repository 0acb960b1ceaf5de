package com.allavan.infra.connection;

import java.sql.Connection;

/**
 * Listener for a connection's create, close and exception events.
 */
public interface IConnectionSynchronization {

	/**
	 * 
	 * 创建数据库连接后的回调
	 * 
	 *@param con 数据库连接
	 */
	void onCreate(Connection con);

	/**
	 * 
	 * 关闭数据库连接后的回调
	 * 
	 *@param con 数据库连接
	 */
	void onClose(Connection con);

	/**
	 * 
	 * 数据库连接发生异常时的回调
	 * 
	 *@param con 数据库连接 
	 *@param e 异常
	 */
	void onException(Connection con, Exception e);
}
