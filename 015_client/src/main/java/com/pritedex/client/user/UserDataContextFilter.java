/*
 * For each request, caches a UserObject for the container's remote user in the session, binds it
 * to the thread for the rest of the chain, and always unbinds it afterwards.
 */
package com.pritedex.client.user;

import com.pritedex.client.common.Constants;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Keeps the logged-in user (the container's remote user) in the session and binds it to the
 * thread for the request.
 */
public class UserDataContextFilter implements Filter {

	public void init(FilterConfig config) {
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		UserObject user = null;
		if (request.getRemoteUser() != null) {
			// Only authenticated requests get a session created here.
			HttpSession session = request.getSession();
			user = (UserObject) session.getAttribute(Constants.USER_ATTRIBUTE_KEY_SESSION);
			// A different remote user in the same session replaces the cached object.
			if (user == null || !user.getUserID().equals(request.getRemoteUser())) {
				user = new UserObject(request.getRemoteUser());
				session.setAttribute(Constants.USER_ATTRIBUTE_KEY_SESSION, user);
			}
		}
		UserDataContext.bind(user);
		try {
			chain.doFilter(req, res);
		} finally {
			// Runs in finally, so even a failing request leaves the thread unbound.
			UserDataContext.bind(null);
		}
	}

	public void destroy() {
	}
}
