package com.allavan.system.logging;

import java.util.Properties;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.RootLogger;
import org.apache.log4j.xml.DOMConfigurator;
import org.w3c.dom.Element;

/**
 * A log4j repository of its own (a private Hierarchy), configured from a log4j properties or
 * log4j.xml configuration. Callers synchronize on it while they apply a configuration.
 */
public class LogRepository {
	/**
	 * Root at DEBUG until a configuration is applied; this hierarchy is separate from log4j's
	 * default one, so LogFactory loggers are not touched.
	 */
	private final Hierarchy hierarchy = new Hierarchy(new RootLogger(Level.DEBUG));

	private String logConfigFile;

	public String getLogConfigFile() {
		return logConfigFile;
	}

	public void setLogConfigFile(String logConfigFile) {
		this.logConfigFile = logConfigFile;
	}

	public void configure(Properties properties) {
		// Reset first so appenders and levels of an earlier configuration do not linger.
		hierarchy.resetConfiguration();
		new PropertyConfigurator().doConfigure(properties, hierarchy);
	}

	public void configure(Element log4jConfiguration) {
		hierarchy.resetConfiguration();
		new DOMConfigurator().doConfigure(log4jConfiguration, hierarchy);
	}

	public Logger getLogger(String name) {
		return new Log4jLogger(hierarchy.getLogger(name));
	}

	public Logger getLogger(Class<?> clazz) {
		return getLogger(clazz.getName());
	}

	public org.apache.log4j.spi.LoggerRepository getLoggerRepository() {
		return hierarchy;
	}

	public void shutdown() {
		// Closes and removes the appenders of this hierarchy.
		hierarchy.shutdown();
	}
}
