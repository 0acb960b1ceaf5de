package com.allavan.system.log;

import com.allavan.system.logging.Log4jLogger;
import com.allavan.system.logging.Logger;

/**
 * Gives the system loggers (log4j's default repository). Never throws, as it runs in static
 * initialisers.
 */
public class LogFactory {
	public static Logger getLogger(Class<?> clazz) {
		return getLogger(clazz.getName());
	}

	public static Logger getLogger(String name) {
		// Wraps each call in a new adapter; log4j itself hands back the same logger for the same
		// name.
		return new Log4jLogger(org.apache.log4j.Logger.getLogger(name));
	}
}
