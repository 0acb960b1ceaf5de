package com.allavan.system.logging;

/**
 * The project's logger. Each level takes a message, a message with {0}-style parameters,
 * a message with a throwable, or both.
 */
public interface Logger {
	String getName();

	/**
	 * Let callers skip building costly messages when a level is off.
	 */
	boolean isTraceEnabled();
	boolean isDebugEnabled();
	boolean isInfoEnabled();
	boolean isWarnEnabled();
	boolean isErrorEnabled();
	boolean isFatalEnabled();

	void trace(Object message);
	void trace(Object message, Throwable t);
	/**
	 * params fill the {0}, {1} ... placeholders of message; the Object overloads take the message
	 * as is.
	 */
	void trace(String message, Object[] params);
	void trace(String message, Object[] params, Throwable t);

	void debug(Object message);
	void debug(Object message, Throwable t);
	void debug(String message, Object[] params);
	void debug(String message, Object[] params, Throwable t);

	void info(Object message);
	void info(Object message, Throwable t);
	void info(String message, Object[] params);
	void info(String message, Object[] params, Throwable t);

	void warn(Object message);
	void warn(Object message, Throwable t);
	void warn(String message, Object[] params);
	void warn(String message, Object[] params, Throwable t);

	void error(Object message);
	void error(Object message, Throwable t);
	void error(String message, Object[] params);
	void error(String message, Object[] params, Throwable t);

	void fatal(Object message);
	void fatal(Object message, Throwable t);
	void fatal(String message, Object[] params);
	void fatal(String message, Object[] params, Throwable t);
}
