/*
 * Tests the log4j configuration layer on a properties file and an XML file. changeAndApply runs
 * the same round trip on both: read the model, add a DEBUG logger com.x writing only to appender
 * F, point F at a new log file, save, read back, apply to a LogRepository and check which messages
 * reached the file. Each test then uses a format-specific class, Log4jPropertyConfiguration,
 * PropertyConfiguration or XmlConfiguration, for further edits.
 */
package com.peldelia.system.logging.impl.config;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.allavan.system.logging.Log4jConfiguration;
import com.allavan.system.logging.Log4jConfiguration.Log4jConfigModel;
import com.allavan.system.logging.Log4jConfiguration.Log4jConfigModel.LoggerModel;
import com.allavan.system.logging.LogRepository;
import com.allavan.system.test.ServerHome;

/** Read, change, save and apply log4j configurations (properties and XML). */
public class LogConfigurationTest {

	private static void changeAndApply(File config, File logFile) throws Exception {
		Log4jConfiguration configuration = Log4jConfiguration.create(config.getPath());
		Log4jConfigModel model = configuration.getLogConfigModel();
		assertEquals("WARN", model.getLoggerModel("root").getLevel());
		LoggerModel logger = new LoggerModel("com.x");
		logger.setLevel("DEBUG");
		logger.addAppender("F");
		// Additivity false keeps com.x events from also going through root's appenders; since root
		// also uses F, each message would otherwise be written to the file twice.
		logger.setAdditivity(Boolean.FALSE);
		model.putLoggerModel(logger);
		// Setting the appender model's File key replaces old.log, so output goes to logFile.
		model.getAppenderModel("F").put("File", logFile.getPath());
		configuration.setLogConfigModel(model);
		configuration.save();

		Log4jConfiguration reread = Log4jConfiguration.create(config.getPath());
		assertEquals("DEBUG", reread.getLogConfigModel().getLoggerModel("com.x").getLevel());
		assertEquals(Boolean.FALSE, reread.getLogConfigModel().getLoggerModel("com.x").getAdditivity());

		LogRepository repository = new LogRepository();
		reread.apply(repository);
		assertEquals(new File(config.getPath()).getAbsolutePath(), new File(repository.getLogConfigFile()).getAbsolutePath());
		// The {0} placeholder is filled from the argument array, giving hello log; the info
		// message to logger other is below root's WARN level and is dropped.
		repository.getLogger("com.x.Y").debug("hello {0}", new Object[] { "log" });
		repository.getLogger("other").info("not shown");
		repository.shutdown();
		String logged = ServerHome.read(logFile);
		assertTrue(logged, logged.contains("hello log"));
		assertFalse(logged, logged.contains("not shown"));
	}

	@Test
	public void propertiesConfiguration() throws Exception {
		File dir = Files.createTempDirectory("log").toFile();
		File config = ServerHome.write(new File(dir, "log4j.properties"), "log4j.rootLogger=WARN,F\n"
				+ "log4j.appender.F=org.apache.log4j.FileAppender\nlog4j.appender.F.File=" + new File(dir, "old.log").getPath()
				+ "\nlog4j.appender.F.layout=org.apache.log4j.PatternLayout\nlog4j.appender.F.layout.ConversionPattern=%m%n\n"
				+ "log4j.appender.FB=org.apache.log4j.ConsoleAppender\nlog4j.appender.FB.Target=System.err\n");
		changeAndApply(config, new File(dir, "app.log"));

		Log4jPropertyConfiguration properties = new Log4jPropertyConfiguration(config.getPath());
		// Removing F drops its log4j.appender.F lines while FB stays, and save writes keys in the
		// key = value form with spaces.
		properties.removeAppenderDefined("F");
		properties.save();
		String saved = ServerHome.read(config);
		assertFalse(saved, saved.contains("log4j.appender.F ="));
		assertTrue(saved, saved.contains("log4j.appender.FB = org.apache.log4j.ConsoleAppender"));
		try {
			// setLevel rejects a name that is not a log4j level, with exactly this message.
			properties.setLevel("com.x", "LOUD");
			fail();
		} catch (LogConfigRuntimeException e) {
			assertEquals("[level=LOUD] is not available!", e.getMessage());
		}

		PropertyConfiguration plain = PropertyConfiguration.getPropertyConfiguration(config.getPath());
		// PropertyConfiguration works on raw keys; reload rereads the saved file, so the value
		// survives the round trip.
		plain.addValue("log4j.threshold", "INFO");
		plain.save();
		plain.reload();
		assertEquals("INFO", plain.getValue("log4j.threshold"));
	}

	@Test
	public void xmlConfiguration() throws Exception {
		File dir = Files.createTempDirectory("logx").toFile();
		File config = ServerHome.write(new File(dir, "log4j.xml"), "<?xml version=\"1.0\"?>\n"
				+ "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">"
				+ "<appender name=\"F\" class=\"org.apache.log4j.FileAppender\"><param name=\"File\" value=\"" + new File(dir, "old.log").getPath() + "\"/>"
				+ "<layout class=\"org.apache.log4j.PatternLayout\"><param name=\"ConversionPattern\" value=\"%m%n\"/></layout></appender>"
				+ "<root><level value=\"WARN\"/><appender-ref ref=\"F\"/></root></log4j:configuration>");
		changeAndApply(config, new File(dir, "app.log"));

		XmlConfiguration xml = XmlConfiguration.getXmlConfiguration(config.getPath());
		// The path selects the value attribute of com.x's level element, which changeAndApply set
		// to DEBUG.
		assertArrayEquals(new String[] { "DEBUG" }, xml.getValueArray("logger[@name='com.x']/level[@value]", true));
		xml.updateValue("logger[@name='com.x']/level[@value]", "INFO", true);
		xml.save();
		assertEquals("INFO", Log4jConfiguration.create(config.getPath()).getLogConfigModel().getLoggerModel("com.x").getLevel());
		try {
			new XmlConfiguration(new File(dir, "log4j.txt").getPath());
			fail();
		} catch (LogConfigRuntimeException e) {
			// only .xml files
		}
	}

	@Test
	public void savedWindowsPathsReadBack() throws Exception {
		File dir = Files.createTempDirectory("logesc").toFile();
		File config = ServerHome.write(new File(dir, "log4j.properties"),
				"log4j.appender.F.File=C:\\\\logs\\\\app.log\nlog4j.appender.F.layout.ConversionPattern=%m\\,%n\n");
		PropertyConfiguration plain = PropertyConfiguration.getPropertyConfiguration(config.getPath());
		plain.addValue("log4j.threshold", "INFO");
		// Saving after an unrelated change must write the backslashes and the comma escape back,
		// so the reread gives the same values.
		plain.save();
		PropertyConfiguration reread = PropertyConfiguration.getPropertyConfiguration(config.getPath());
		assertEquals("C:\\logs\\app.log", reread.getValue("log4j.appender.F.File"));
		assertEquals(1, reread.getValueArray("log4j.appender.F.layout.ConversionPattern").length);
	}
}
