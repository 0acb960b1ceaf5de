package com.pritedex.client.tag.help;

import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.jsp.PageContext;

/**
 * Lookups and ids for the client's tags.
 */
public class TagUtil {
	private static final AtomicLong NextID = new AtomicLong();

	/**
	 * The attribute in the named scope (page, request, session, application), or in the first
	 * scope that has it when scope is blank; defaultValue when there is none.
	 */
	public static Object getDataValue(PageContext pageContext, String scope, String name, Object defaultValue) {
		Object value;
		// A blank scope, whitespace included, searches page, request, session and application in
		// that order.
		if (scope == null || scope.trim().length() == 0) {
			value = pageContext.findAttribute(name);
		} else if ("page".equals(scope)) {
			value = pageContext.getAttribute(name, PageContext.PAGE_SCOPE);
		} else if ("request".equals(scope)) {
			value = pageContext.getAttribute(name, PageContext.REQUEST_SCOPE);
		} else if ("session".equals(scope)) {
			value = pageContext.getAttribute(name, PageContext.SESSION_SCOPE);
		} else if ("application".equals(scope)) {
			value = pageContext.getAttribute(name, PageContext.APPLICATION_SCOPE);
		} else {
			// Scope names are case-sensitive; any other value, e.g. "Request", is an error and
			// never falls back to the search.
			throw new IllegalArgumentException("Unknown scope " + scope);
		}
		// A stored null and a missing attribute both give defaultValue.
		return value == null ? defaultValue : value;
	}

	/**
	 * A DOM id not given before in this JVM.
	 */
	public static String getNextID() {
		// The counter starts at 0, so the first id is "wfnode_1"; AtomicLong keeps ids distinct
		// across concurrent requests, but they start over with each JVM.
		return "wfnode_" + NextID.incrementAndGet();
	}
}
