/*
 * Sends the portable input over EJB. It picks a server-specific IEjbAppServerTransport from the
 * endpoint's initial context factory name and passes it JNDI properties with credentials.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.access.client.InvokeResponse;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;

import java.util.Properties;

public class EjbTransportSender extends AbstractTransportSender {

	private final static Logger logger = TraceLoggerFactory.getLogger(EjbTransportSender.class);

	public static final String DEFAULT_EJB_JNDI_NAME = "EOS_CMT_SERVICEEJB";

	@Override
	protected IPortableResult<InvokeResponse> doSend(ServiceEndpoint endPoint, IPortableInput input) throws Exception {
		// "ejb" is passed to DefaultUserCredentialManager as the protocol when the request carries
		// no channelEnv.
		Properties props = getSecurityProperties(endPoint, "ejb", input);
		// the initial context factory identifies the application server
		String providerFactory = endPoint.getExtension2();
		
		IEjbAppServerTransport transport = null;
		// Only three exact factory class names are recognized, selecting WeblogicEjbTransport,
		// WebsphereEjbTransport or JbossEjbTransport. Any other value, including null, fails with
		// a RuntimeException before any remote call is made.
		if("weblogic.jndi.WLInitialContextFactory".equals(providerFactory)) {
			transport = new WeblogicEjbTransport();
		} else if("com.ibm.websphere.naming.WsnInitialContextFactory".equals(providerFactory)){
			transport = new WebsphereEjbTransport();
		} else if("org.jnp.interfaces.NamingContextFactory".equals(providerFactory)){
			transport = new JbossEjbTransport();
		} else {
			throw new RuntimeException("unknown ejb providerFactory '"+providerFactory+"'");
		}
		
		return transport.callEjb(endPoint, input, props);
	}

}
