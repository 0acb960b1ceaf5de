/*
 * Supplies the connection, statement and result set callback lists, with a has-flag for each.
 */
package com.allavan.infra.connection;

import java.util.Collections;
import java.util.List;

public interface ISynchronizationManager {

	/**
	 * Used by ConnectionFactory's one-argument overload. Every list it returns is empty and every
	 * has-method returns false, so connections get wrapped but trigger no callbacks. A wrapper
	 * that checks a flag before reading its list sees the same outcome either way.
	 */
	ISynchronizationManager EMPTY_SYNCHRONIZATION_MANAGER = new ISynchronizationManager() {
		public List<IConnectionSynchronization> getConnectionSynchronizations() {
			return Collections.emptyList();
		}

		public List<IResultSetSynchronization> getResultSetSynchronizations() {
			return Collections.emptyList();
		}

		public List<IStatementSynchronization> getStatementSynchronizations() {
			return Collections.emptyList();
		}

		public boolean hasConnectionSynchronizations() {
			return false;
		}

		public boolean hasResultSetSynchronizations() {
			return false;
		}

		public boolean hasStatementSynchronizations() {
			return false;
		}
	};

    /**
     * 获得连接拦截器
     * @return 连接拦截器列表
     */
	List<IConnectionSynchronization> getConnectionSynchronizations();

	/**
     * 是否有连接拦截器
     * @return 是否有连接拦截器
     */
	boolean hasConnectionSynchronizations();

	/**
     * 获得SQL拦截器
     * @return SQL拦截器列表
     */
	List<IStatementSynchronization> getStatementSynchronizations();

	/**
     * 是否有SQL拦截器
     * @return 是否有SQL拦截器
     */
	boolean hasStatementSynchronizations();

	/**
	 * 获得结果集拦截器
     * @return 结果集拦截器列表
	 */
	List<IResultSetSynchronization> getResultSetSynchronizations();

	/**
     * 是否有结果集拦截器
     * @return 是否有结果集拦截器
     */
	boolean hasResultSetSynchronizations();
}
