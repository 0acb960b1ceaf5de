package com.peldelia.access.client.impl;

import com.allavan.access.client.mbean.ServiceEndpoint;
import com.peldelia.ext.access.client.ServiceRegistry;

/**
 * The registry of unit-test mode (-Dcom.peldelia.inner.flag.uinttest=true): every service is found,
 * at an endpoint in this process, where the mock transport calls the service skeleton directly.
 */
public class ServiceRegistryMock extends ServiceRegistry {

	/**
	 * serviceName must not be null. Without '$' the index is -1, so substring(0) keeps the whole
	 * name and no app name is set.
	 */
	public ServiceEndpoint getServiceContext(String serviceName, String invokeType) {
		ServiceEndpoint endpoint = new ServiceEndpoint();
		int index = serviceName.indexOf('$');
		if (index >= 0) {
			endpoint.setAppName(serviceName.substring(0, index));
		}
		endpoint.setServiceName(serviceName.substring(index + 1));
		// Only null becomes "service"; an empty type stays empty.
		endpoint.setType(invokeType == null ? "service" : invokeType);
		endpoint.setProtrol("local");
		return endpoint;
	}
}
