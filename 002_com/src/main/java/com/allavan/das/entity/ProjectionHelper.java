package com.allavan.das.entity;

import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;

/**
 * Turns SDO xpath-style property paths ("dept/org/name") into Hibernate property paths
 * ("dept.org.name") and association aliases.
 */
public class ProjectionHelper {

	/**
	 * "a/b/c" gives "a.b.c"; a leading or trailing "/" is dropped.
	 */
	public static String convert(String path) {
		if (path == null) {
			return null;
		}
		// Whitespace is trimmed before slashes are stripped, so " /a/b/ " gives "a.b". A path of
		// only slashes gives "".
		String result = path.trim();
		while (result.startsWith("/")) {
			result = result.substring(1);
		}
		while (result.endsWith("/")) {
			result = result.substring(0, result.length() - 1);
		}
		return result.replace('/', '.');
	}

	/**
	 * The alias form of a path: with isPath false, "a/b" gives "a_b", a name that may stand as a
	 * criteria alias; with isPath true it is the property path of {@link #convert(String)}.
	 */
	public static String convert(String path, boolean isPath) {
		String result = convert(path);
		if (isPath || result == null) {
			return result;
		}
		// Example: "/dept/org/" gives "dept_org". A null path stays null in both forms.
		return result.replace('.', '_');
	}

	public static Projection property(String path) {
		return Projections.property(convert(path));
	}
}
