/*
 * Hands the portable input to a JMS asynchronous method template built for the endpoint context,
 * then returns an empty result without waiting for any reply.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.access.client.InvokeResponse;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.common.asyn.AsynMethodTemplate;
import com.allavan.common.asyn.AsynMethodTemplateFactory;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;

import java.util.Properties;

import javax.naming.Context;

public class JmsTransportSender extends AbstractTransportSender {

	@Override
	protected IPortableResult<InvokeResponse> doSend(ServiceEndpoint endPoint, IPortableInput input) throws Exception {
		String appName = endPoint.getContext();
		Properties props = getSecurityProperties(endPoint, "jms", input);
		// Copies the authen entries onto the standard JNDI keys, which getSecurityProperties has
		// already set to the same values.
		if (props.get("authenPrincipal") != null) {
			props.setProperty(Context.SECURITY_PRINCIPAL, (String) props.get("authenPrincipal"));
		}
		if (props.get("authenCredential") != null) {
			props.setProperty(Context.SECURITY_CREDENTIALS, (String) props.get("authenCredential"));
		}
		AsynMethodTemplate template = AsynMethodTemplateFactory.createJmsAsynMethodTemplate(appName,props);
		template.callMethod(input);
		// Because the returned result has a null value, send stores an empty InvokeResponse on the
		// context.
		return (IPortableResult) new IPortableResult.DefaultImpl();
	}

}
