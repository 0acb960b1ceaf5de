package com.peldelia.runtime.resource.impl;

/**
 * A contribution path with its place in the dependency order.
 */
class IndexBean {

	private final String path;

	/**
	 * The index given at construction, fixed for the bean's life.
	 */
	private final int data;

	IndexBean(String path, int index) {
		this.path = path;
		this.data = index;
	}

	public String getPath() {
		return path;
	}

	public int getData() {
		return data;
	}
}
