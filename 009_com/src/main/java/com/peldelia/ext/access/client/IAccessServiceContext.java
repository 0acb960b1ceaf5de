/*
 * Describes a named access service that follows the service life cycle, reports whether it is in
 * service, and exposes and replaces its endpoint.
 */
package com.peldelia.ext.access.client;

import com.allavan.access.client.mbean.ServiceEndpoint;
import com.peldelia.access.client.impl.uddi.ServiceLifeCycle;

public interface IAccessServiceContext extends ServiceLifeCycle {

	public String getName();

	public boolean isInService();
	
	public ServiceEndpoint getServiceEndpoint();

	public void updateService(ServiceEndpoint serviceEndpoint);
}
