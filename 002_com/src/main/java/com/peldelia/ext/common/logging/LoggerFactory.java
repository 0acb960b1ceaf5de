package com.peldelia.ext.common.logging;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.LogRepository;
import com.allavan.system.logging.Logger;
import com.peldelia.common.logging.impl.LoggerRegister;

/**
 * The engine and system loggers of the platform, by log name. The engine loggers come from the
 * engine log (log4j-engine.xml) once it is registered, from the trace loggers until then.
 */
public class LoggerFactory {

	public static SysLogger getSpringSysLogger() {
		// System loggers always come from the trace loggers, never from the engine log repository.
		return new SysLogger(TraceLoggerFactory.getLogger("sys.spring"));
	}

	public static EngineLogger getSpringBeanCurrentEngineLogger() {
		// Each call makes a new wrapper. A logger taken before the engine log is registered stays
		// a trace logger.
		return new EngineLogger(getEngineLogger("engine.springbean"));
	}

	public static EngineLogger getSqlCurrentEngineLogger() {
		return new EngineLogger(getEngineLogger("engine.sql"));
	}

	public static EngineLogger getUploadFileCurrentEngineLogger() {
		return new EngineLogger(getEngineLogger("engine.uploadfile"));
	}

	private static Logger getEngineLogger(String name) {
		LogRepository repository = LoggerRegister.getEngineLogRepository();
		// Until the engine log repository is registered, the trace logger of the same name is
		// used.
		return repository == null ? TraceLoggerFactory.getLogger(name) : repository.getLogger(name);
	}
}
