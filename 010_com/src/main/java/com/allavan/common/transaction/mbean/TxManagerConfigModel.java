package com.allavan.common.transaction.mbean;

import com.allavan.common.config.mbean.IConfigModel;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 * Transaction manager settings, one group per manager.
 */
public class TxManagerConfigModel implements IConfigModel {

	private static final long serialVersionUID = 1L;

	/**
	 * The groups are not serializable, so the list is left out; a deserialized model holds null
	 * here, because field initialisers do not run on deserialization.
	 */
	private transient List<TxManagerConfigGroup> groups = new ArrayList<TxManagerConfigGroup>();

	public List<TxManagerConfigGroup> getGroups() {
		return groups;
	}

	/**
	 * One manager: its alias and the data source it runs on, given as an object or as JDBC
	 * settings (a tomcat-jdbc pool is then built once and kept here).
	 */
	public static class TxManagerConfigGroup {

		private String alias;

		/**
		 * When this is set, it is used instead of building a pool from the JDBC settings.
		 */
		private DataSource dataSource;

		private String driverClassName;

		private String url;

		private String username;

		private String password;

		public String getAlias() {
			return alias;
		}

		public void setAlias(String alias) {
			this.alias = alias;
		}

		public DataSource getDataSource() {
			return dataSource;
		}

		public void setDataSource(DataSource dataSource) {
			this.dataSource = dataSource;
		}

		public String getDriverClassName() {
			return driverClassName;
		}

		public void setDriverClassName(String driverClassName) {
			this.driverClassName = driverClassName;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}
}
