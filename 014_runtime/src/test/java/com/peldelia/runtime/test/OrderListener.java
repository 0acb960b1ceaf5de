/*
 * A runtime listener that appends a line to one shared list on start and on stop. The subclasses
 * First and Second let a test register two listeners and read their relative order from that list.
 */
package com.peldelia.runtime.test;

import com.allavan.runtime.core.IRuntimeListener;
import com.allavan.runtime.core.RuntimeEvent;

import java.util.ArrayList;
import java.util.List;

/** Runtime listeners that record the order they are started and stopped in. */
public class OrderListener implements IRuntimeListener {

	/**
	 * Static and shared by both subclasses, so their calls land in one list in order; a test must
	 * clear it itself.
	 */
	public static final List<String> calls = new ArrayList<String>();

	public void start(RuntimeEvent event) {
		// The simple class name tells First and Second apart.
		calls.add("start " + getClass().getSimpleName() + " " + event.getApplicationContext().getAppName());
	}

	public void stop(RuntimeEvent event) {
		calls.add("stop " + getClass().getSimpleName());
	}

	public static class First extends OrderListener {
	}

	public static class Second extends OrderListener {
	}
}
