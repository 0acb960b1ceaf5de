package com.peldelia.ext.common.logging;

import com.allavan.system.logging.Logger;

/**
 * Engine log of one kind of work (SQL, Spring bean calls, uploads): entries such as "start",
 * "end", "exception" or "sql_execute" go to the logger at debug level.
 */
public class EngineLogger {
	private final Logger logger;

	public EngineLogger(Logger logger) {
		this.logger = logger;
	}

	public boolean isEngineEnabled() {
		// Tied to debug level, the level log(kind, msg) writes at.
		return logger.isDebugEnabled();
	}

	public void log(String kind, String msg) {
		logger.debug("[" + kind + "]" + msg);
	}

	/**
	 * Failures are written at error level, whether or not isEngineEnabled is true.
	 */
	public void log(String kind, Throwable t) {
		logger.error("[" + kind + "]" + t.getMessage(), t);
	}

	public void log(String kind, String msg, Throwable t) {
		logger.error("[" + kind + "]" + msg, t);
	}
}
