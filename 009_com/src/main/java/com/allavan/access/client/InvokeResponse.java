package com.allavan.access.client;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * InvokeResponse:<br>
 * record the service invocation result
 */
public class InvokeResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String INVOCATION_PARAMS="invocation_params";
	
	private Map<String, Object> results = new HashMap<String, Object>();

	/**
	 * get invocation result
	 * 
	 * @param entry
	 * @return
	 */
	public Object getResult(String entry) {
		// Returns null both for an absent entry and for one stored as null.
		return results.get(entry);
	}

	/**
	 * add invocation result
	 * 
	 * @param entry
	 * @param target
	 */
	public void addResult(String entry, Object target) {
		if (results == null) {
			results = new HashMap<String, Object>();
		}
		// Adding an existing entry replaces the earlier result.
		results.put(entry, target);
	}

}
