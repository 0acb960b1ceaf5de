/*
 * Serializable request holder that keeps named parameters in a HashMap, plus a flag marking a
 * service invocation.
 */
package com.allavan.access.client;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * InvokeRequest:<br>
 * record the request arguments
 */

public class InvokeRequest implements Serializable {
    
	private static final long serialVersionUID = 1L;

	public static final String INVOCATION_PARAMS="invocation_params";
    
    private boolean forServiceInvocation;
    
	/**
	 * Adding an existing entry name replaces its value; getParam returns null both for an absent
	 * name and for one stored as null.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();
    
    public Object getParam(String entry) {
        return params.get(entry);
    }
    
    public void addParam(String entry, Object target) {
        params.put(entry, target);
    }
    
    public boolean isForServiceInvocation() {
        return forServiceInvocation;
    }
    
    public void setForServiceInvocation(boolean forServiceInvocation) {
        this.forServiceInvocation = forServiceInvocation;
    }

}
