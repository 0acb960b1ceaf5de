package com.peldelia.ext.das.common.handler;

/**
 * One name pattern of a handler: an exact name, or a regular expression when regex is set.
 */
public class Match {
	private String matchName;

	private boolean regex = false;

	public String getMatchName() {
		return matchName;
	}

	public void setMatchName(String matchName) {
		this.matchName = matchName;
	}

	public boolean isRegex() {
		return regex;
	}

	public void setRegex(boolean regex) {
		this.regex = regex;
	}

	/**
	 * Whether the handler of this match applies to the given entity or statement name.
	 */
	public boolean matches(String name) {
		if (name == null || matchName == null) {
			return false;
		}
		// A regex must match the whole name: "Order.*" accepts "OrderItem", but "Order" does not.
		// The pattern is compiled again on each call.
		return regex ? name.matches(matchName) : name.equals(matchName);
	}
}
