package com.allavan.access.client.mbean;

import java.util.List;

/**
 * Registry of service endpoints published over JMX by the server in WEB mode.
 */
public interface ServiceRegisterMBean {

	public void registerService(ServiceEndpoint service) throws Throwable;

	public void unRegisterService(String qname) throws Throwable;

	public List<ServiceEndpoint> getAllRegisterService() throws Throwable;

	/**
	 * The lookup goes by globalId, while unRegisterService takes a qname instead.
	 */
	public ServiceEndpoint getRegisterService(String globalId) throws Throwable;
}
