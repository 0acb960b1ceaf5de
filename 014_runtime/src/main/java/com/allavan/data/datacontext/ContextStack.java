package com.allavan.data.datacontext;

import java.util.LinkedList;

/**
 * The calls a thread is inside of, with the id of the request that started them.
 */
public class ContextStack {

	private String uniqueID;

	private LinkedList<Object> frames = new LinkedList<Object>();

	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	public void push(Object frame) {
		// The newest frame goes first, so pop returns the most recent one. An empty stack pops
		// null instead of throwing.
		frames.addFirst(frame);
	}

	public Object pop() {
		return frames.isEmpty() ? null : frames.removeFirst();
	}

	public int size() {
		return frames.size();
	}

}
