package com.allavan.runtime.core;

import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

import com.allavan.system.logging.LogRepository;
import com.allavan.system.logging.Logger;

/**
 * Gives the trace loggers, which live in a log4j repository of their own, so that the
 * configurations of log4j's default repository (the third-party jars') leave them alone.
 * register(file) applies a log4j configuration file (.xml or .properties) to them; unRegister()
 * drops it again.
 */
public class TraceLoggerFactory {
	private static final LogRepository repository = new LogRepository();

	private static String configFile;

	public static Logger getLogger(Class<?> clazz) {
		return repository.getLogger(clazz);
	}

	public static Logger getLogger(String name) {
		return repository.getLogger(name);
	}

	public static synchronized void register(String logConfigFile) {
		if (logConfigFile.toLowerCase().endsWith(".xml")) {
			new DOMConfigurator().doConfigure(logConfigFile, repository.getLoggerRepository());
		} else {
			new PropertyConfigurator().doConfigure(logConfigFile, repository.getLoggerRepository());
		}
		configFile = logConfigFile;
	}

	public static synchronized void unRegister() {
		if (configFile != null) {
			repository.getLoggerRepository().resetConfiguration();
			configFile = null;
		}
	}

	public static String getConfigFile() {
		return configFile;
	}
}
