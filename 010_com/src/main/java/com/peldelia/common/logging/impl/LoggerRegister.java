package com.peldelia.common.logging.impl;

import com.allavan.system.logging.LogRepository;

import org.apache.log4j.xml.DOMConfigurator;

/**
 * The application's own log repositories: the system log (log4j-sys.xml) and the engine log
 * (log4j-engine.xml), each a private log4j hierarchy configured from its file.
 */
public class LoggerRegister {

	private static LogRepository sysLogRepository;

	private static LogRepository engineLogRepository;

	public static synchronized void registerAppSysConfiguration(String file) {
		// The old repository is shut down first, so its appenders are closed before the new file
		// is read.
		unRegisterAppSysConfiguration();
		sysLogRepository = load(file);
	}

	public static synchronized void registerAppEngineConfiguration(String file) {
		unRegisterAppEngineConfiguration();
		engineLogRepository = load(file);
	}

	public static synchronized void unRegisterAppSysConfiguration() {
		if (sysLogRepository != null) {
			sysLogRepository.shutdown();
			sysLogRepository = null;
		}
	}

	public static synchronized void unRegisterAppEngineConfiguration() {
		if (engineLogRepository != null) {
			engineLogRepository.shutdown();
			engineLogRepository = null;
		}
	}

	/**
	 * Null until log4j-sys.xml is registered.
	 */
	public static LogRepository getSysLogRepository() {
		return sysLogRepository;
	}

	/**
	 * Null until log4j-engine.xml is registered.
	 */
	public static LogRepository getEngineLogRepository() {
		return engineLogRepository;
	}

	private static LogRepository load(String file) {
		LogRepository repository = new LogRepository();
		repository.setLogConfigFile(file);
		synchronized (repository) {
			// This configures the repository's own hierarchy, not log4j's root one.
			new DOMConfigurator().doConfigure(file, repository.getLoggerRepository());
		}
		return repository;
	}
}
