/*
 * Holds a serializable list of service endpoints that callers read and replace through a getter
 * and a setter.
 */
package com.peldelia.ext.access.client;

import com.allavan.access.client.mbean.ServiceEndpoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceEndpointsConfig implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private List<ServiceEndpoint> servicepoints = new ArrayList<ServiceEndpoint>();

	public ServiceEndpointsConfig() {
		super();
    }

	public static long getSerialVersionUID() {
	    return serialVersionUID;
    }

	public List<ServiceEndpoint> getServicepoints() {
		// If the setter stored null, the getter installs a new empty list, so it never returns
		// null.
		if (this.servicepoints == null) {
			this.servicepoints = new ArrayList<ServiceEndpoint>();
		}
    	return servicepoints;
    }

	/**
	 * The given list is stored without copying, so later changes the caller makes to it are
	 * visible here.
	 */
	public void setServicepoints(List<ServiceEndpoint> servicepoints) {
    	this.servicepoints = servicepoints;
    }
	   
	
}
