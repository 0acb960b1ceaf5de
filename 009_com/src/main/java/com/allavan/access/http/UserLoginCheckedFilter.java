package com.allavan.access.http;

import com.peldelia.ext.access.http.HttpUrlHelper;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Sends a request without a logged-in user (no "userObject" in the session) to the error page, for
 * the urls in includeUrls and not in excludeUrls. The init parameters errorPage, includeUrls and
 * excludeUrls (comma separated, see HttpUrlHelper.isIn) set them; the authorization filter uses
 * the same lists.
 */
public class UserLoginCheckedFilter implements Filter {

	/**
	 * These fields are static, so the last filter instance to initialize sets them for all, and
	 * the authorization filter reads the same values.
	 */
	private static String errorPage;

	private static String[] includeUrls = { "*" };

	private static String[] excludeUrls = {};

	public static String getErrorPage() {
		return errorPage;
	}

	public static String[] getIncludeUrls() {
		return includeUrls;
	}

	public static String[] getExcludeUrls() {
		return excludeUrls;
	}

	public void init(FilterConfig config) throws ServletException {
		if (config.getInitParameter("errorPage") != null) {
			errorPage = config.getInitParameter("errorPage");
		}
		if (config.getInitParameter("includeUrls") != null) {
			// split keeps spaces: "a, b" gives "a" and " b".
			includeUrls = config.getInitParameter("includeUrls").split(",");
		}
		if (config.getInitParameter("excludeUrls") != null) {
			excludeUrls = config.getInitParameter("excludeUrls").split(",");
		}
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException,
			ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		String url = HttpUrlHelper.getRequestUrl(request, response);
		boolean checked = HttpUrlHelper.isIn(url, includeUrls) && !HttpUrlHelper.isIn(url, excludeUrls)
				&& (errorPage == null || !url.equals(errorPage));
		// getSession(false) comes first, so the check does not create a session for a request
		// without one.
		if (checked && (request.getSession(false) == null || request.getSession().getAttribute("userObject") == null)) {
			// Without an errorPage, the user is sent to the context root.
			response.sendRedirect(request.getContextPath() + (errorPage == null ? "/" : errorPage));
			return;
		}
		chain.doFilter(req, res);
	}

	public void destroy() {
	}
}
