package com.peldelia.ext.common.logging;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.xml.DOMConfigurator;

/**
 * Logging of third-party jars, which log to log4j's default repository.
 */
public class Jar3rdLoggerControl {

	/**
	 * The default log4j configurations (log4j.xml, log4j.properties) that the class path holds.
	 */
	public static List<URL> getLog4jDefaultConfigFileURL() throws IOException {
		List<URL> urls = new ArrayList<URL>();
		// Only this class's loader and its parents are searched; either name may match nothing,
		// giving an empty list.
		ClassLoader loader = Jar3rdLoggerControl.class.getClassLoader();
		// XML files come before properties files, each in the loader's search order.
		urls.addAll(Collections.list(loader.getResources("log4j.xml")));
		urls.addAll(Collections.list(loader.getResources("log4j.properties")));
		return urls;
	}

	/**
	 * Applies the given log4j XML file over the default repository; a missing file changes
	 * nothing.
	 */
	public static void overrideLog4jConfig(String file) {
		// A directory at the path is skipped like a missing file.
		if (new File(file).isFile()) {
			DOMConfigurator.configure(file);
		}
	}
}
