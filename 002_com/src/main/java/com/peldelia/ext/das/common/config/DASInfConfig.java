/*
 * Holds DAS runtime settings in one process-wide instance, INSTANCE, which is the only way to
 * reach it because the constructor is private. Values are plain fields filled through setters and
 * read back through getters, so callers must set them before reading or they get the defaults:
 * pool size 20, the three limits -1, and null for the others.
 */
package com.peldelia.ext.das.common.config;

import java.io.File;
import java.util.Properties;

public class DASInfConfig {

	public static final DASInfConfig INSTANCE = new DASInfConfig();

	private DASInfConfig() {

	}

	private Properties hibernateProperties = new Properties();

	private Properties sequenceProperties = new Properties();

	private String confPath;

	private int poolSize = 20;

	private String dasHandlerPath;

	private String namedSqlHandlerPath;

	private File lobTempDir;

	public String getConfPath() {
		return confPath;
	}

	/**
	 * Returns a fresh copy on each call, so callers such as HBMHelper can add a dialect or other
	 * keys without changing the stored set. The setter below stores the passed object itself, so
	 * later changes to it by its owner still show here.
	 */
	public Properties getHibernateProperties() {
		Properties properties = new Properties();
		properties.putAll(hibernateProperties);
		return properties;
	}

	public int getPoolSize() {
		return poolSize;
	}

	public String getDasHandlerPath() {
		return dasHandlerPath;
	}

	public File getLobTempDir() {
		return lobTempDir;
	}

	public void setConfPath(String confPath) {
		this.confPath = confPath;
	}

	public void setDasHandlerPath(String dasHandlerPath) {
		this.dasHandlerPath = dasHandlerPath;
	}

	public String getNamedSqlHandlerPath() {
		return namedSqlHandlerPath;
	}

	public void setNamedSqlHandlerPath(String namedSqlHandlerPath) {
		this.namedSqlHandlerPath = namedSqlHandlerPath;
	}

	public void setHibernateProperties(Properties hibernateProperties) {
		this.hibernateProperties = hibernateProperties;
	}

	public void setLobTempDir(File lobTempDir) {
		this.lobTempDir = lobTempDir;
	}

	public void setPoolSize(int poolSize) {
		this.poolSize = poolSize;
	}

	/**
	 * Stays at -1 until setThrowExceptionRSLimit is called; logRSLimit and logRSCount follow the
	 * same pattern.
	 */
	private int throwExceptionRSLimit = -1;

	public void setThrowExceptionRSLimit(int maxRSLimit) {
		this.throwExceptionRSLimit = maxRSLimit;
	}

	public int getThrowExceptionRSLimit() {
		return this.throwExceptionRSLimit;
	}

	private int logRSLimit = -1;

	public int getLogRSLimit() {
		return logRSLimit;
	}

	public void setLogRSLimit(
		int logRSLimit) {
		this.logRSLimit = logRSLimit;
	}
	
	private int logRSCount = -1;
	
	public void setLogRSCount(
		int count) {
		logRSCount = count;
	}
	
	public int getLogRSCount() {
		return logRSCount;
	}

}
