package com.peldelia.common.l7e.impl.pirate;

import java.io.File;
import java.net.URL;

/**
 * Where a class was loaded from.
 */
public class PirateUtil {

	/**
	 * The .class file of the class, or the .jar that holds it.
	 */
	public static String getPathFromClass(Class<?> clazz) throws Exception {
		String resource = clazz.getName().replace('.', '/') + ".class";
		// A bootstrap class has a null class loader, so this call throws for it.
		URL url = clazz.getClassLoader().getResource(resource);
		if (url == null) {
			throw new IllegalArgumentException(resource);
		}
		if ("jar".equals(url.getProtocol())) {
			String path = url.getPath();
			// A jar URL's path looks like file:/lib/app.jar!/a/B.class; the part before "!/" is
			// the jar's own URL.
			return new File(new URL(path.substring(0, path.indexOf("!/"))).toURI()).getAbsolutePath();
		}
		return new File(url.toURI()).getAbsolutePath();
	}

	/**
	 * The size in bytes of the class file (or of its jar).
	 */
	public static long processClassSize(Class<?> clazz) throws Exception {
		// File.length() is 0 when the path does not exist.
		return new File(getPathFromClass(clazz)).length();
	}
}
