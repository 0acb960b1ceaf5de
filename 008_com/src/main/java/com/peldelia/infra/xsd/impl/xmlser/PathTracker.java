/*
 * Keeps two parallel stacks: segments holds the path names, and counters holds one name-count map
 * per open level, with a root map added at construction for top-level siblings. pushElement
 * numbers the name in the current level's map and opens a new map for its children, popElement
 * drops both tops, and getPath joins the segments.
 */
package com.peldelia.infra.xsd.impl.xmlser;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Tracks the path of the current element, as "/root/child/child.1": a repeated name among
 * siblings gets its position (from 0) after a dot.
 */
public class PathTracker {

	private LinkedList<String> segments = new LinkedList<String>();

	private LinkedList<Map<String, Integer>> counters = new LinkedList<Map<String, Integer>>();

	public PathTracker() {
		counters.add(new HashMap<String, Integer>());
	}

	public void pushElement(String qname) {
		Map<String, Integer> siblings = counters.getLast();
		Integer count = siblings.get(qname);
		// Example: push a, push b, pop, push b gives /a/b.1, since the map for a's children still
		// counts b once.
		int index = count == null ? 0 : count.intValue();
		siblings.put(qname, index + 1);
		segments.addLast(index == 0 ? qname : qname + "." + index);
		counters.addLast(new HashMap<String, Integer>());
	}

	public void popElement() {
		// Extra pops are ignored, so the root map is never removed.
		if (!segments.isEmpty()) {
			segments.removeLast();
			counters.removeLast();
		}
	}

	public String getPath() {
		StringBuilder path = new StringBuilder();
		for (String segment : segments) {
			path.append('/').append(segment);
		}
		return path.toString();
	}
}
