package com.allavan.system.logging;

import org.apache.log4j.Level;

/**
 * The log levels (OFF, FATAL, ERROR, WARN, INFO, DEBUG, TRACE, ALL) as log4j knows them.
 */
public class XLevel extends Level {
	private static final long serialVersionUID = 1L;

	/**
	 * Only for subclasses; the toLevel methods hand over to log4j's Level, which gives DEBUG, or
	 * defaultLevel, for an unknown name.
	 */
	protected XLevel(int level, String levelStr, int syslogEquivalent) {
		super(level, levelStr, syslogEquivalent);
	}

	public static Level toLevel(String name) {
		return Level.toLevel(name);
	}

	public static Level toLevel(String name, Level defaultLevel) {
		return Level.toLevel(name, defaultLevel);
	}

	public static Level toLevel(int value, Level defaultLevel) {
		return Level.toLevel(value, defaultLevel);
	}
}
