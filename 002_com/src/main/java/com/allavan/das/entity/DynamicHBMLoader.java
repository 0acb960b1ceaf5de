package com.allavan.das.entity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hibernate mappings registered at run time (not from .hbm files); every new session factory
 * configuration reads them.
 */
public class DynamicHBMLoader {

	/**
	 * Insertion order is kept, so mappings are read in registration order; registering a name
	 * again replaces its content but keeps its old place.
	 */
	private static final Map<String, byte[]> MAPPINGS = new LinkedHashMap<String, byte[]>();

	public static synchronized void register(String name, byte[] hbmContent) {
		MAPPINGS.put(name, hbmContent);
	}

	public static synchronized void unregister(String name) {
		MAPPINGS.remove(name);
	}

	public static synchronized InputStream[] listInputStreams() {
		InputStream[] result = new InputStream[MAPPINGS.size()];
		int i = 0;
		for (byte[] content : MAPPINGS.values()) {
			// A fresh stream per call, so every configuration reads each mapping from the start.
			result[i++] = new ByteArrayInputStream(content);
		}
		return result;
	}
}
