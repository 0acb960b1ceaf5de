/*
 * Callbacks for a ServiceEndpoint: set up, update, and uninstall.
 */
package com.peldelia.access.client.impl.uddi;

import com.allavan.access.client.mbean.ServiceEndpoint;

public interface ServiceLifeCycle {
	public void init(ServiceEndpoint service) ;
	public void update(ServiceEndpoint service);
	public void unInstall() ;
}
