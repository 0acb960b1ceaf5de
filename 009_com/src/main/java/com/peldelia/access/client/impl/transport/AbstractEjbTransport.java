/*
 * Gives server-specific EJB transports one shared call path: it builds a caller for the endpoint's
 * context with EJBToolKit.createEjbCaller and runs the portable input through it.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.method.IPortableCaller;
import com.allavan.system.method.IPortableInput;

import java.util.Properties;

public abstract class AbstractEjbTransport implements IEjbAppServerTransport {
	private final static Logger logger = TraceLoggerFactory.getLogger(AbstractEjbTransport.class);

	public Object invokeEjb(Properties props, ServiceEndpoint endPoint, IPortableInput input) {
		IPortableCaller caller = EJBToolKit.createEjbCaller(endPoint.getContext(), props);
		try {
			return caller.call(input);
		} catch (Exception e) {
			// The checked failure is wrapped in an unchecked one so this method can be called from
			// a PrivilegedAction, as JbossEjbTransport does.
			throw new RuntimeException(e);
		}
	}
}
