/*
 * Writes log4j-trace.xml into the application's config folder, with a file appender that writes to
 * trace.log under root at INFO priority. It then calls TraceLoggingStartupRuntimeListener's start
 * and stop by hand around three calls on a TraceLoggerFactory logger. trace.log must hold only the
 * INFO line logged between start and stop, and the factory must report no config file afterwards.
 * The config file is deleted at the end.
 */
package com.peldelia.runtime.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allavan.runtime.core.ApplicationContext;
import com.allavan.runtime.core.RuntimeEvent;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.runtime.core.impl.startup.TraceLoggingStartupRuntimeListener;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** log4j-trace.xml is registered at start and removed at stop. */
public class TraceLoggingTest {

	@Test
	public void registersTraceConfigurationAtStartAndDropsItAtStop() throws Exception {
		TestRuntime.start();
		File log = new File(TestRuntime.root, "trace.log");
		File config = new File(ApplicationContext.getInstance().getApplicationConfigPath(), "log4j-trace.xml");
		// The file is written before listener.start, so start finds it in the config folder.
		TestRuntime.write(config, "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">"
				+ "<appender name=\"f\" class=\"org.apache.log4j.FileAppender\"><param name=\"File\" value=\"" + log.getPath() + "\"/>"
				+ "<layout class=\"org.apache.log4j.PatternLayout\"><param name=\"ConversionPattern\" value=\"%p %m%n\"/></layout></appender>"
				+ "<root><priority value=\"info\"/><appender-ref ref=\"f\"/></root></log4j:configuration>");
		// The logger is taken before start, so the test also shows that an existing logger follows
		// the configuration registered later.
		Logger logger = TraceLoggerFactory.getLogger(TraceLoggingTest.class);
		RuntimeEvent event = new RuntimeEvent(ApplicationContext.getInstance());
		TraceLoggingStartupRuntimeListener listener = new TraceLoggingStartupRuntimeListener();

		listener.start(event);
		logger.info("traced while registered");
		// DEBUG is below the root priority of info, so this line never reaches the file.
		logger.debug("below the configured level");
		listener.stop(event);
		logger.info("after stop");

		// The pattern "%p %m%n" writes the level and then the message, which gives the "INFO
		// traced while registered" line.
		String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(text.contains("INFO traced while registered"));
		assertFalse(text.contains("below the configured level"));
		assertFalse(text.contains("after stop"));
		assertNull(TraceLoggerFactory.getConfigFile());
		config.delete();
	}
}
