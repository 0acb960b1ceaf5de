/*
 * Ordered list of parsed segments with case-insensitive lookup by name and direct references to
 * the UNA and UNB segments.
 */
package com.tortevan.cargotrans.edi.message;

import java.util.ArrayList;
import java.util.List;

public class EdifactMessage {
	private UNA una;
	private UNB unb;
	private List<Segment> segments = new ArrayList<Segment>();
	
	public EdifactMessage() {
	}
	
	public EdifactMessage(String una) {
		if (una != null) {
			addSegment(new UNA(una));
		}
	}
	
	public EdifactMessage(UNA una) {
		if (una != null) {
			addSegment(una);
		}
	}

	public UNA getUna() {
		return una;
	}

	public UNB getUnb() {
		return unb;
	}

	public List<Segment> getSegments() {
		return segments;
	}
	
	public <T extends Segment> List<T> getSegments(String segment) {
		List<T> result = new ArrayList<T>();
		
		for (Segment seg: segments) {
			if (seg.getSegment().equalsIgnoreCase(segment)) {
				result.add((T)seg);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the first match or null; the cast is unchecked, so a wrong T fails only where the
	 * caller uses the result.
	 */
	public <T extends Segment> T getSegment(String segment) {
		for (Segment seg: segments) {
			if (seg.getSegment().equalsIgnoreCase(segment)) {
				return (T)seg;
			}
		}
		
		return null;
	}
	
	/**
	 * Every segment, UNA and UNB included, is appended in order; a later UNA or UNB replaces the
	 * stored reference.
	 */
	public EdifactMessage addSegment(Segment segment) {
		if (segment instanceof UNA) {
			this.una = (UNA) segment;
		} else if (segment instanceof UNB) {
			this.unb = (UNB) segment;
		}
		segments.add(segment);
		return this;
	}
	
	public String toString() {
		return segments.toString();
	}
}
