package com.peldelia.access.http.impl.processor;

import org.springframework.util.AntPathMatcher;

/**
 * Ant style path matching ("**" any folders, "*" any name part, "?" one character).
 */
public class MatchUtil {

	private static final AntPathMatcher matcher = new AntPathMatcher();

	public static boolean matchPath(String pattern, String path) {
		return matcher.match(pattern, path);
	}
}
