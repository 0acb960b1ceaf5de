/*
 * Holds a handler's id, class name and list of name patterns; a name matches when any one pattern
 * matches it.
 */
package com.peldelia.ext.das.common.handler;

import java.util.ArrayList;
import java.util.List;

/**
 * A handler read from a handler file: its id, class and the names it applies to.
 */
public class HandlerConfig {
	private String handlerId;

	private String className;

	private List<Match> nameMatches = new ArrayList<Match>();

	public String getHandlerId() {
		return handlerId;
	}

	public void setHandlerId(String handlerId) {
		this.handlerId = handlerId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * Returns the live list, so additions through it change what matches.
	 */
	public List<Match> getNameMatches() {
		return nameMatches;
	}

	public void setNameMatches(List<Match> nameMatches) {
		this.nameMatches = nameMatches;
	}

	/**
	 * Stops at the first matching pattern; an empty pattern list matches nothing.
	 */
	public boolean matches(String name) {
		for (Match match : nameMatches) {
			if (match.matches(name)) {
				return true;
			}
		}
		return false;
	}
}
