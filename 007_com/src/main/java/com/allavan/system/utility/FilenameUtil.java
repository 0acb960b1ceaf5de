package com.allavan.system.utility;

import java.io.File;
import java.net.URL;

/**
 * File name helpers. Paths come back with '/' separators.
 */
public class FilenameUtil {

	public static String normalizeInUnixStyle(String path) {
		return path == null ? null : path.replace('\\', '/');
	}

	/**
	 * The path of file below base, starting with '/' (for example "/WEB-INF/web.xml"); "" when
	 * both are the same; the whole path of file when it does not lie below base.
	 */
	public static String getRelativePath(String base, String file) {
		String b = normalizeInUnixStyle(new File(base).getAbsolutePath());
		String f = normalizeInUnixStyle(new File(file).getAbsolutePath());
		// Trailing '/' is trimmed, but a lone "/" is kept.
		while (b.endsWith("/") && b.length() > 1) {
			b = b.substring(0, b.length() - 1);
		}
		if (f.equals(b)) {
			return "";
		}
		// Testing b + "/" keeps a sibling like "/opt/application" from counting as below
		// "/opt/app"; base "/opt/app/" and file "/opt/app/WEB-INF/web.xml" give
		// "/WEB-INF/web.xml".
		if (f.startsWith(b + "/")) {
			return f.substring(b.length());
		}
		return f;
	}

	public static String getRelativePath(File base, File file) {
		return getRelativePath(base.getPath(), file.getPath());
	}

	public static boolean isAbsolutePath(String path) {
		if (path == null) {
			return false;
		}
		// A leading '/' or '\' counts as absolute on any system, even where File does not treat it
		// so.
		return new File(path).isAbsolute() || path.startsWith("/") || path.startsWith("\\");
	}

	/**
	 * The class-path root (folder or jar folder) that holds the class, ending with a separator.
	 */
	public static String getAbsoluteClassPath(Class<?> clazz) {
		String resource = clazz.getName().replace('.', '/') + ".class";
		URL url = clazz.getClassLoader().getResource(resource);
		try {
			// File(URI) fails for a class inside a jar (a jar: URL), which falls to the code
			// source below.
			String path = new File(url.toURI()).getAbsolutePath();
			path = normalizeInUnixStyle(path);
			// Cutting off the resource path leaves the root with its trailing '/':
			// "/app/classes/com/x/A.class" gives "/app/classes/".
			return path.substring(0, path.length() - resource.length());
		} catch (Exception e) {
			String path = clazz.getProtectionDomain().getCodeSource().getLocation().getPath();
			// For a jar the location is the jar file, so its folder is returned.
			return path.endsWith("/") ? path : new File(path).getParent() + "/";
		}
	}
}
