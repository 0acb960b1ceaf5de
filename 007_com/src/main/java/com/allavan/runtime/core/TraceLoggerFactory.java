/*
 * Hands out loggers from LogFactory and separately swaps the global log4j configuration,
 * remembering which file was last applied so unRegister only resets what register set.
 */
package com.allavan.runtime.core;

import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;

/**
 * Gives the trace loggers. register(file) applies a log4j configuration file (.xml or
 * .properties) to them; unRegister() drops it again.
 */
public class TraceLoggerFactory {
	private static String configFile;

	public static Logger getLogger(Class<?> clazz) {
		return LogFactory.getLogger(clazz);
	}

	public static Logger getLogger(String name) {
		return LogFactory.getLogger(name);
	}

	public static synchronized void register(String logConfigFile) {
		// The suffix test ignores case, so LOG4J.XML goes to the DOM configurator; any other name,
		// with or without extension, is read as properties.
		if (logConfigFile.toLowerCase().endsWith(".xml")) {
			DOMConfigurator.configure(logConfigFile);
		} else {
			PropertyConfigurator.configure(logConfigFile);
		}
		configFile = logConfigFile;
	}

	public static synchronized void unRegister() {
		if (configFile != null) {
			LogManager.resetConfiguration();
			configFile = null;
		}
	}

	public static String getConfigFile() {
		return configFile;
	}
}
