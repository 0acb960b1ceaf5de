/*
 * Writes trace-level lines tagged with the kind and the location, for example entry("save", ctx, "
 * id=3") logs "[entry][save] id=3".
 */
package com.peldelia.ext.common.logging;

import com.allavan.system.logging.Logger;

/**
 * System trace log: method entry, exit and exception entries at trace level.
 */
public class SysLogger {
	private final Logger logger;

	public SysLogger(Logger logger) {
		this.logger = logger;
	}

	/**
	 * Lets callers skip building messages when trace logging is off.
	 */
	public boolean isSysEnabled() {
		return logger.isTraceEnabled();
	}

	public void entry(String where, Object context, String msg) {
		logger.trace("[entry][" + where + "]" + msg);
	}

	public void exit(String where, Object context, String msg) {
		logger.trace("[exit][" + where + "]" + msg);
	}

	public void exception(String where, Object context, String msg) {
		logger.trace("[exception][" + where + "]" + msg);
	}
}
