/*
 * Wraps a Logger obtained from TraceLoggerFactory, by class or by name, and forwards each call to
 * it without changing the arguments. There are five levels, trace, debug, info, warn, error and
 * fatal being six, each with the same five overloads: message, message with params, throwable,
 * message with throwable, and all three together.
 */
package com.allavan.spring;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;

public class TraceLogger {
	/**
	 * Both constructors assign this field, so after construction it holds whatever the factory
	 * returned.
	 */
	private Logger traceLogger = null;

	public TraceLogger(Class clazz) {
		// The logger is looked up once per instance and then reused by every level method.
		this.traceLogger = TraceLoggerFactory.getLogger(clazz);
	}

	public TraceLogger(String loggerName) {
		this.traceLogger = TraceLoggerFactory.getLogger(loggerName);
	}

	public void trace(String message) {
		this.traceLogger.trace(message);
	}

	/**
	 * The params array goes to the wrapped logger as is; how it is merged into the message is up
	 * to that logger.
	 */
	public void trace(String message, Object[] params) {
		this.traceLogger.trace(message, params);
	}

	public void trace(Throwable t) {
		this.traceLogger.trace(t);
	}

	public void trace(String message, Throwable t) {
		this.traceLogger.trace(message, t);
	}

	/**
	 * The three-argument form passes message, params and throwable together in a single call.
	 */
	public void trace(String message, Object[] params, Throwable t) {
		this.traceLogger.trace(message, params, t);
	}

	public void debug(String message) {
		this.traceLogger.debug(message);
	}

	public void debug(String message, Object[] params) {
		this.traceLogger.debug(message, params);
	}

	public void debug(Throwable t) {
		this.traceLogger.debug(t);
	}

	public void debug(String message, Throwable t) {
		this.traceLogger.debug(message, t);
	}

	public void debug(String message, Object[] params, Throwable t) {
		this.traceLogger.debug(message, params, t);
	}

	public void info(String message) {
		this.traceLogger.info(message);
	}

	public void info(String message, Object[] params) {
		this.traceLogger.info(message, params);
	}

	public void info(Throwable t) {
		this.traceLogger.info(t);
	}

	public void info(String message, Throwable t) {
		this.traceLogger.info(message, t);
	}

	public void info(String message, Object[] params, Throwable t) {
		this.traceLogger.info(message, params, t);
	}

	public void warn(String message) {
		this.traceLogger.warn(message);
	}

	public void warn(String message, Object[] params) {
		this.traceLogger.warn(message, params);
	}

	public void warn(Throwable t) {
		this.traceLogger.warn(t);
	}

	public void warn(String message, Throwable t) {
		this.traceLogger.warn(message, t);
	}

	public void warn(String message, Object[] params, Throwable t) {
		this.traceLogger.warn(message, params, t);
	}

	public void error(String message) {
		this.traceLogger.error(message);
	}

	public void error(String message, Object[] params) {
		this.traceLogger.error(message, params);
	}

	public void error(Throwable t) {
		this.traceLogger.error(t);
	}

	public void error(String message, Throwable t) {
		this.traceLogger.error(message, t);
	}

	public void error(String message, Object[] params, Throwable t) {
		this.traceLogger.error(message, params, t);
	}

	/**
	 * The fatal overloads follow the same pattern as the lower levels and forward to the logger's
	 * fatal methods.
	 */
	public void fatal(String message) {
		this.traceLogger.fatal(message);
	}

	public void fatal(String message, Object[] params) {
		this.traceLogger.fatal(message, params);
	}

	public void fatal(Throwable t) {
		this.traceLogger.fatal(t);
	}

	public void fatal(String message, Throwable t) {
		this.traceLogger.fatal(message, t);
	}

	public void fatal(String message, Object[] params, Throwable t) {
		this.traceLogger.fatal(message, params, t);
	}
}
