/*
 * Hands out JDBC connections obtained through Spring's DataSourceUtils and, unless the
 * synchronization manager is null, wraps them in a ConnectionWrapper cached per thread. When the
 * thread's cached wrapper holds the very same physical connection and it is still open, that
 * wrapper is returned again instead of a new one.
 */
package com.allavan.infra.connection;

import com.peldelia.ext.infra.connection.ConnectionWrapper;

import java.sql.Connection;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * synchronizationManager 为空时，获取数据库连接。
 * synchronizationManager 不为空时，如果当前线程存在一个数据库连接，并且当前线程传入的目标数据库连接
 * 与使用的数据库连接相同，则直接将原来的数据库连接返回。
 */
public class ConnectionFactory {

	private static ThreadLocal<ConnectionWrapper> threadConnection = new ThreadLocal<ConnectionWrapper>();

	private ConnectionFactory() {
	}

	public static Connection createConnection(DataSource dataSource) {
		// Passes the empty manager rather than null, so the result is still wrapped and cached,
		// just with no callbacks.
		return createConnection(dataSource, ISynchronizationManager.EMPTY_SYNCHRONIZATION_MANAGER);
	}

	public static Connection createConnection(DataSource dataSource, ISynchronizationManager synchronizationManager) {
		// 获取数据库连接。
		Connection targetConnection = DataSourceUtils.getConnection(dataSource);
		if (synchronizationManager == null) {
			return targetConnection;
		}
		// 线程中存在一个数据库连接，并且线程传入的数据库连接与使用的数据库连接相同。
		if (threadConnection.get() != null && threadConnection.get().getTargetConnection() == targetConnection) {
			try {
				// 线程数据库连接处于未关闭状态
				if (!threadConnection.get().getTargetConnection().isClosed()) {
					return threadConnection.get();
				}
			} catch (Exception e) { // NOSONAR
			}
		}
		// 线程不存在一个数据库连接，或者传入的数据库连接与使用的数据库连接不相同时。
		ConnectionWrapper wrapper = new ConnectionWrapper(dataSource, targetConnection, synchronizationManager);
		// Replaces any previous wrapper for this thread, so the next call compares against this
		// connection.
		threadConnection.set(wrapper);
		return wrapper;
	}

}
