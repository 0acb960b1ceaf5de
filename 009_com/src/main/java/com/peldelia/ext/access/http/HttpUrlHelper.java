package com.peldelia.ext.access.http;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Request path helpers for the access filters.
 */
public class HttpUrlHelper {

	/**
	 * The path of the request inside the web application (servlet path and path info), or the
	 * included path when the request is an include.
	 */
	public static String getRequestUrl(HttpServletRequest request, HttpServletResponse response) {
		// During an include, the request's own servlet path is the including page's, so the
		// include attributes are read first.
		String url = (String) request.getAttribute("javax.servlet.include.servlet_path");
		String pathInfo;
		if (url == null) {
			url = request.getServletPath();
			pathInfo = request.getPathInfo();
		} else {
			pathInfo = (String) request.getAttribute("javax.servlet.include.path_info");
		}
		if (url == null || url.length() == 0) {
			url = request.getRequestURI().substring(request.getContextPath().length());
			pathInfo = null;
		}
		return pathInfo == null ? url : url + pathInfo;
	}

	/**
	 * Whether the url matches one of the patterns: "*" matches all, "/a/*" a folder and what is
	 * below it, "*.jsp" or ".jsp" a suffix, anything else the whole path.
	 */
	public static boolean isIn(String url, String[] patterns) {
		if (url == null || patterns == null) {
			return false;
		}
		for (String pattern : patterns) {
			// Patterns are trimmed; null and blank ones are skipped.
			if (pattern == null || (pattern = pattern.trim()).length() == 0) {
				continue;
			}
			if ("*".equals(pattern) || "/*".equals(pattern)) {
				return true;
			}
			if (pattern.endsWith("/*")) {
				String folder = pattern.substring(0, pattern.length() - 1);
				if (url.startsWith(folder) || url.equals(folder.substring(0, folder.length() - 1))) {
					return true;
				}
			} else if (pattern.startsWith("*")) {
				if (url.endsWith(pattern.substring(1))) {
					return true;
				}
			} else if (pattern.startsWith(".")) {
				if (url.endsWith(pattern)) {
					return true;
				}
			} else if (url.equals(pattern)) {
				return true;
			}
		}
		return false;
	}
}
