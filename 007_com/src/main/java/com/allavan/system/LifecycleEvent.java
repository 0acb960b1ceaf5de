package com.allavan.system;

import java.util.EventObject;

/**
 * A start or stop of an ILifecycle, handed to its listeners.
 */
public class LifecycleEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final String type;

	private final Object data;

	/**
	 * The source is the ILifecycle; neither type nor data is checked, so data may be null.
	 */
	public LifecycleEvent(Object source, String type, Object data) {
		super(source);
		this.type = type;
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public Object getData() {
		return data;
	}
}
