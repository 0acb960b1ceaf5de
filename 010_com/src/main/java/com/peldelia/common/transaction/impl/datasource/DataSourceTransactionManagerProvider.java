package com.peldelia.common.transaction.impl.datasource;

import com.allavan.common.transaction.ITransactionManager;
import com.allavan.common.transaction.mbean.TxManagerConfigModel;
import com.peldelia.ext.common.transaction.ITransactionManagerProvider;

import javax.sql.DataSource;

import org.apache.tomcat.jdbc.pool.PoolProperties;

/**
 * Provider of a transaction manager on one JDBC data source.
 */
public class DataSourceTransactionManagerProvider implements ITransactionManagerProvider {

	private TxManagerConfigModel.TxManagerConfigGroup group;

	private ITransactionManager manager;

	public void configure(TxManagerConfigModel.TxManagerConfigGroup group) {
		this.group = group;
	}

	/**
	 * Without a data source object the group's JDBC settings make a pool, kept in the group so
	 * later providers of the same group share it.
	 */
	public void afterPropertiesSet() {
		DataSource dataSource = group.getDataSource();
		// Only a group with no data source but a URL gets a pool; with neither, the manager is
		// built on a null data source.
		if (dataSource == null && group.getUrl() != null) {
			PoolProperties props = new PoolProperties();
			props.setDriverClassName(group.getDriverClassName());
			props.setUrl(group.getUrl());
			props.setUsername(group.getUsername());
			props.setPassword(group.getPassword());
			// Pooled connections start in auto-commit mode, so statements run outside a
			// transaction commit one by one.
			props.setDefaultAutoCommit(true);
			dataSource = new org.apache.tomcat.jdbc.pool.DataSource(props);
			group.setDataSource(dataSource);
		}
		// configure must have run first; with no group this throws NullPointerException.
		manager = new DataSourceTransactionManager(dataSource);
	}

	/**
	 * Null until afterPropertiesSet has run.
	 */
	public ITransactionManager getTransactionManager() {
		return manager;
	}
}
