package com.allavan.common.statistic;

import java.io.Serializable;

/**
 * A statistic type: whether it is counted and how many entries its lists keep.
 */
public class StatisticTypeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * This is false until set, so a new model is closed.
	 */
	private boolean open;

	/**
	 * The value is 0 until set.
	 */
	private int queueLength;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public int getQueueLength() {
		return queueLength;
	}

	public void setQueueLength(int queueLength) {
		this.queueLength = queueLength;
	}
}
