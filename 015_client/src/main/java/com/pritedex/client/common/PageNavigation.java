/*
 * Reads the whole properties file once, in the constructor, and answers each lookup from that map;
 * a missing file or key fails at once.
 */
package com.pritedex.client.common;

import java.io.InputStream;
import java.util.Properties;

/**
 * IPageNavigation from a class path properties file of function.key=view lines.
 */
public class PageNavigation implements IPageNavigation {
	private final Properties pages = new Properties();

	public PageNavigation(String resource) {
		InputStream is = PageNavigation.class.getClassLoader().getResourceAsStream(resource);
		if (is == null) {
			throw new IllegalStateException("No " + resource + " on the class path");
		}
		try {
			try {
				// The inner finally closes the stream even when loading fails, and the outer catch
				// wraps either failure.
				pages.load(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + resource, e);
		}
	}

	public String getPageURL(String function, String key) {
		String view = pages.getProperty(function + "." + key);
		if (view == null) {
			throw new IllegalArgumentException("No page for " + function + "." + key);
		}
		return view;
	}
}
