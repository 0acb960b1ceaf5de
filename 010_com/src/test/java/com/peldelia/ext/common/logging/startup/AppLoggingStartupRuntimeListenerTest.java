/*
 * Tests AppLoggingStartupRuntimeListener against a temporary server home whose config folder holds
 * log4j-sys.xml, log4j-engine.xml and log4j-3rd.xml. Start must write the sys and engine logs and
 * apply the third-party file to log4j's default repository. Stop must drop the sys repository. A
 * later start without the sys file must register nothing.
 */
package com.peldelia.ext.common.logging.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allavan.runtime.core.ApplicationContext;
import com.allavan.runtime.core.RuntimeEvent;
import com.peldelia.common.logging.impl.LoggerRegister;
import com.peldelia.ext.system.embedded.EmbeddedConfig;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppLoggingStartupRuntimeListenerTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Wraps the body in a log4j XML configuration root and writes it as UTF-8.
	 */
	private static void write(File file, String body) throws Exception {
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">\n"
				+ "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">" + body + "</log4j:configuration>").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A FileAppender named F that writes to the given file with pattern "%c %m%n", so each line is
	 * the logger name followed by the message.
	 */
	private static String fileAppender(File log) {
		return "<appender name=\"F\" class=\"org.apache.log4j.FileAppender\"><param name=\"File\" value=\"" + log.getAbsolutePath()
				+ "\"/><layout class=\"org.apache.log4j.PatternLayout\"><param name=\"ConversionPattern\" value=\"%c %m%n\"/></layout></appender>";
	}

	/** The application's sys, engine and third-party log files are put in force at start. */
	@Test
	public void loadsTheApplicationsLogConfigurations() throws Exception {
		File home = temp.newFolder("home");
		File config = new File(home, "config");
		config.mkdirs();
		File sysLog = new File(home, "sys.log");
		write(new File(config, "log4j-sys.xml"), fileAppender(sysLog) + "<root><level value=\"INFO\"/><appender-ref ref=\"F\"/></root>");
		write(new File(config, "log4j-engine.xml"), fileAppender(new File(home, "engine.log")) + "<root><level value=\"INFO\"/><appender-ref ref=\"F\"/></root>");
		// No appender here: the file only sets the level of the org.thirdparty logger in the
		// default repository.
		write(new File(config, "log4j-3rd.xml"), "<logger name=\"org.thirdparty\"><level value=\"ERROR\"/></logger>");
		EmbeddedConfig settings = new EmbeddedConfig();
		settings.setServerHome(home.getAbsolutePath());
		// Points the embedded system at the temporary home whose config folder holds the three
		// files.
		EmbeddedSystemCache.init(false, settings);

		AppLoggingStartupRuntimeListener listener = new AppLoggingStartupRuntimeListener();
		RuntimeEvent event = new RuntimeEvent(ApplicationContext.getInstance());
		listener.start(event);

		String written = new String(Files.readAllBytes(sysLog.toPath()), StandardCharsets.UTF_8);
		// With the %c %m%n pattern, the file must begin with the logger name server.start.up and
		// hold the start-up message, showing that start logged through the sys repository.
		assertTrue(written, written.startsWith("server.start.up [") && written.contains("][Server start up!]"));
		// The engine log only needs to exist, which its FileAppender ensures once the
		// configuration is applied.
		assertTrue(new File(home, "engine.log").exists());
		assertEquals(Level.ERROR, Logger.getLogger("org.thirdparty").getLevel());

		listener.stop(event);
		// stop unregisters the sys repository, so its getter returns null again.
		assertNull(LoggerRegister.getSysLogRepository());

		// without the files nothing is registered and nothing fails
		new File(config, "log4j-sys.xml").delete();
		// Only the sys file was deleted, so only the sys repository is checked.
		listener.start(event);
		assertNull(LoggerRegister.getSysLogRepository());
	}
}
