package com.allavan.system.logging;

import org.apache.log4j.Level;

import com.allavan.system.utility.StringUtil;

/**
 * Logger backed by a log4j 1.2 logger.
 */
public class Log4jLogger implements Logger {
	/**
	 * Passed to log4j as the caller boundary, so location info (class, line) names the code that
	 * called this logger, not this wrapper.
	 */
	private static final String FQCN = Log4jLogger.class.getName();

	private final org.apache.log4j.Logger logger;

	public Log4jLogger(org.apache.log4j.Logger logger) {
		this.logger = logger;
	}

	public String getName() {
		return logger.getName();
	}

	private void log(Level level, Object message, Object[] params, Throwable t) {
		// Checked first so the message is only formatted when the level is on.
		if (!logger.isEnabledFor(level)) {
			return;
		}
		Object msg = message;
		// A null message goes through unformatted; without params the message object is handed
		// over as is, and its toString runs only inside log4j.
		if (params != null && message != null) {
			msg = StringUtil.format(message.toString(), params);
		}
		logger.log(FQCN, level, msg, t);
	}

	public boolean isTraceEnabled() { return logger.isEnabledFor(Level.TRACE); }
	public boolean isDebugEnabled() { return logger.isEnabledFor(Level.DEBUG); }
	public boolean isInfoEnabled() { return logger.isEnabledFor(Level.INFO); }
	public boolean isWarnEnabled() { return logger.isEnabledFor(Level.WARN); }
	public boolean isErrorEnabled() { return logger.isEnabledFor(Level.ERROR); }
	public boolean isFatalEnabled() { return logger.isEnabledFor(Level.FATAL); }

	public void trace(Object message) { log(Level.TRACE, message, null, null); }
	public void trace(Object message, Throwable t) { log(Level.TRACE, message, null, t); }
	/**
	 * Only the String overloads with params go through StringUtil.format; the Object ones never
	 * do, so a "{0}" in them stays literal.
	 */
	public void trace(String message, Object[] params) { log(Level.TRACE, message, params, null); }
	public void trace(String message, Object[] params, Throwable t) { log(Level.TRACE, message, params, t); }

	public void debug(Object message) { log(Level.DEBUG, message, null, null); }
	public void debug(Object message, Throwable t) { log(Level.DEBUG, message, null, t); }
	public void debug(String message, Object[] params) { log(Level.DEBUG, message, params, null); }
	public void debug(String message, Object[] params, Throwable t) { log(Level.DEBUG, message, params, t); }

	public void info(Object message) { log(Level.INFO, message, null, null); }
	public void info(Object message, Throwable t) { log(Level.INFO, message, null, t); }
	public void info(String message, Object[] params) { log(Level.INFO, message, params, null); }
	public void info(String message, Object[] params, Throwable t) { log(Level.INFO, message, params, t); }

	public void warn(Object message) { log(Level.WARN, message, null, null); }
	public void warn(Object message, Throwable t) { log(Level.WARN, message, null, t); }
	public void warn(String message, Object[] params) { log(Level.WARN, message, params, null); }
	public void warn(String message, Object[] params, Throwable t) { log(Level.WARN, message, params, t); }

	public void error(Object message) { log(Level.ERROR, message, null, null); }
	public void error(Object message, Throwable t) { log(Level.ERROR, message, null, t); }
	public void error(String message, Object[] params) { log(Level.ERROR, message, params, null); }
	public void error(String message, Object[] params, Throwable t) { log(Level.ERROR, message, params, t); }

	public void fatal(Object message) { log(Level.FATAL, message, null, null); }
	public void fatal(Object message, Throwable t) { log(Level.FATAL, message, null, t); }
	public void fatal(String message, Object[] params) { log(Level.FATAL, message, params, null); }
	public void fatal(String message, Object[] params, Throwable t) { log(Level.FATAL, message, params, t); }
}
