package com.peldelia.ext.common.logging;

import com.allavan.runtime.core.TraceLoggerFactory;

/**
 * The engine and system loggers of the platform, by log name.
 */
public class LoggerFactory {

	public static SysLogger getSpringSysLogger() {
		return new SysLogger(TraceLoggerFactory.getLogger("sys.spring"));
	}

	public static EngineLogger getSpringBeanCurrentEngineLogger() {
		return new EngineLogger(TraceLoggerFactory.getLogger("engine.springbean"));
	}

	public static EngineLogger getSqlCurrentEngineLogger() {
		return new EngineLogger(TraceLoggerFactory.getLogger("engine.sql"));
	}

	public static EngineLogger getUploadFileCurrentEngineLogger() {
		return new EngineLogger(TraceLoggerFactory.getLogger("engine.uploadfile"));
	}
}
