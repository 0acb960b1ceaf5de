/*
 * Holds the DAS settings as a bean of getter and setter pairs, with a nested group for Hibernate
 * options, and implements IConfigModel. Numeric settings start at -1, except poolSize, which
 * starts at 0; the flags start false, except useScrollableResultSet.
 */
package com.allavan.das.entity.mbean;

import com.allavan.common.config.mbean.IConfigModel;

/**
 * The settings of DASConfig.xml.
 */
public class DASConfigModel implements IConfigModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Created eagerly, so getHibernateItem returns a usable group unless a setter has stored null.
	 */
	private HibernateItem hibernateItem = new HibernateItem();
	private int poolSize;
	private String lobTempDir;
	/**
	 * Starts at -1 rather than the int default of 0, as does logRSCount. Readers see -1 until a
	 * setter runs.
	 */
	private int RSLimit = -1;
	private boolean throwException;
	private int logRSCount = -1;

	public HibernateItem getHibernateItem() {
		return hibernateItem;
	}

	public void setHibernateItem(HibernateItem hibernateItem) {
		this.hibernateItem = hibernateItem;
	}

	public int getPoolSize() {
		return poolSize;
	}

	public void setPoolSize(int poolSize) {
		this.poolSize = poolSize;
	}

	public String getLobTempDir() {
		return lobTempDir;
	}

	public void setLobTempDir(String lobTempDir) {
		this.lobTempDir = lobTempDir;
	}

	public int getRSLimit() {
		return RSLimit;
	}

	/**
	 * Because the first two letters of the getter and setter names are capitals, JavaBeans
	 * introspection keeps the property name as "RSLimit" rather than decapitalizing it. Any
	 * binding by property name must use that spelling.
	 */
	public void setRSLimit(int limit) {
		RSLimit = limit;
	}

	public boolean isThrowException() {
		return throwException;
	}

	public void setThrowException(boolean throwException) {
		this.throwException = throwException;
	}

	public int getLogRSCount() {
		return logRSCount;
	}

	public void setLogRSCount(int logRSCount) {
		this.logRSCount = logRSCount;
	}

	/**
	 * The "Hibernate" group.
	 */
	public static class HibernateItem implements java.io.Serializable {
		/**
		 * The group is Serializable because the outer model keeps an instance in a field and
		 * declares its own serialVersionUID.
		 */
		private static final long serialVersionUID = 1L;

		private int batchSize = -1;
		private int fetchSize = -1;
		private boolean generateStatistics;
		private boolean showSql;
		/**
		 * This is the only option in the group that starts enabled.
		 */
		private boolean useScrollableResultSet = true;

		public int getBatchSize() {
			return batchSize;
		}

		public void setBatchSize(int batchSize) {
			this.batchSize = batchSize;
		}

		public int getFetchSize() {
			return fetchSize;
		}

		public void setFetchSize(int fetchSize) {
			this.fetchSize = fetchSize;
		}

		public boolean isGenerateStatistics() {
			return generateStatistics;
		}

		public void setGenerateStatistics(boolean generateStatistics) {
			this.generateStatistics = generateStatistics;
		}

		public boolean isShowSql() {
			return showSql;
		}

		public void setShowSql(boolean showSql) {
			this.showSql = showSql;
		}

		public boolean isUseScrollableResultSet() {
			return useScrollableResultSet;
		}

		public void setUseScrollableResultSet(boolean useScrollableResultSet) {
			this.useScrollableResultSet = useScrollableResultSet;
		}
	}
}
