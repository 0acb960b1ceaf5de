/*
 * Computes the parent logger name used to walk up the logger hierarchy toward root.
 */
package com.peldelia.system.logging.impl;

public class LogTool {
	
	/**
	 * 配置文件URL前缀
	 */
	public static final String FILE_URL_PREFIX = "file:";
	
	public static String getStandParentName(String loggerName) {
		if (Consts.ROOT_NAME.equalsIgnoreCase(loggerName) || "*".equals(loggerName)) {
			return Consts.ROOT_NAME;
		} else {
			// Drops a trailing "*" and the character before it, then cuts at the last dot: "a.b.c"
			// gives "a.b", "a.b.*" gives "a", and "com" gives root.
			String standLoggerName = loggerName;
			int index = standLoggerName.lastIndexOf("*");
			if (index != -1) {
				standLoggerName = standLoggerName.substring(0, index - 1);
			}
			index = standLoggerName.lastIndexOf(".");
			if (index != -1 ) {
				standLoggerName = standLoggerName.substring(0, index);
				return standLoggerName;
			} else {
				return Consts.ROOT_NAME;
			}
		}
	}

}
