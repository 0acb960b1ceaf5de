/*
 * Contract for a server-specific EJB call: given the endpoint, the portable input and JNDI
 * properties with credentials, it returns the remote result.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;

import java.util.Properties;

public interface IEjbAppServerTransport {
	public IPortableResult callEjb(ServiceEndpoint endPoint, IPortableInput input, Properties props) throws Exception;
}
