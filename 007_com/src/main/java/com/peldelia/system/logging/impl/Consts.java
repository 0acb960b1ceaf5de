/*
 * Shared constants for the log4j configuration classes: file extensions, the root logger name and
 * its default level, a file URL prefix, and two reload strategies whose answer never depends on
 * the file.
 */
package com.peldelia.system.logging.impl;

import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;
import org.apache.commons.configuration.reloading.ReloadingStrategy;

public class Consts {
	/**
	 * Propety文件扩展名
	 */
	public static final String PROPERTY_FILE_EXTENSION = ".properties";
 
	/**
	 * XML文件扩展名
	 */
	public static final String XML_FILE_EXTENSION = ".xml";
	
	/**
	 * 根Logger名称
	 */
	public static final String ROOT_NAME = "root"; 
	
	public static final String DEFAULT_LEVEL = "INFO";
	
	public static final String DEFAULT_APPENDER = "";
	
	/**
	 * 配置文件URL前缀
	 */
	public static final String FILE_URL_PREFIX = "file:";
	
	/**
	 * Overrides the file-change check so reloadingRequired always returns true; the strategy at
	 * FALSE_RLOAD_STRATEGY always returns false instead.
	 */
	public static ReloadingStrategy TRUE_RLOAD_STRATEGY = new FileChangedReloadingStrategy() {
		public boolean reloadingRequired() {
			return true;
		}
	};
	public static ReloadingStrategy FALSE_RLOAD_STRATEGY = new FileChangedReloadingStrategy() {
		public boolean reloadingRequired() {
			return false;
		}
	};
	

}
