/*
 * Turns a MessageContext into a remote call of DefaultServiceSkeleton.invoke, hands that call to a
 * subclass's doSend, and stores the reply back on the context. send packs the request into a
 * portable input that names the target class and method and carries one InvokeRequest argument.
 * doSend carries the input over a specific transport. getSecurityProperties is a helper that
 * subclasses use to build JNDI properties holding credentials.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.access.client.InvokeRequest;
import com.allavan.access.client.InvokeResponse;
import com.allavan.access.client.MessageContext;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.allavan.system.utility.StringUtil;
import com.peldelia.access.client.impl.skeleton.DefaultServiceSkeleton;
import com.peldelia.ext.access.client.DefaultUserCredentialManager;

import java.util.Properties;

import javax.naming.Context;

public abstract class AbstractTransportSender implements TransportSender {

	public void send(MessageContext msgContext) throws Exception {
		// The request must carry a ServiceEndpoint under serviceEndpoint, because each subclass
		// reads host, context and extension fields from it.
		ServiceEndpoint endPoint = (ServiceEndpoint) msgContext.getReq().getParam("serviceEndpoint");
		IPortableInput input = new IPortableInput.DefaultImpl();
		input.setTargetClassName(DefaultServiceSkeleton.class.getName());
		input.setMethodName("invoke");
		input.setParamTypes(new Class[] { InvokeRequest.class });
		input.setArguments(new Object[] { msgContext.getReq() });

		IPortableResult<InvokeResponse> result = doSend(endPoint, input);
		// A remote failure comes back inside the result instead of being thrown, so it is rethrown
		// here wrapped in a checked Exception.
		if (result.getException() != null) {
			throw new Exception(result.getException());
		} else {
			// A null value becomes an empty InvokeResponse, so after a successful send the context
			// always holds a response.
			msgContext.setRes(result.value() == null ? new InvokeResponse() : (InvokeResponse) result.value());
		}

	}

	protected abstract IPortableResult<InvokeResponse> doSend(ServiceEndpoint endPoint, IPortableInput input)
			throws Exception;

	/**
	 * Extension1 supplies the provider URL and extension2 the initial context factory class.
	 * Credentials come from the request's channelEnv when it is set, and otherwise from
	 * DefaultUserCredentialManager for the given protocol. Each non-empty value is stored twice,
	 * once under an authen key and once under the standard JNDI key.
	 */
	protected Properties getSecurityProperties(ServiceEndpoint endPoint, String protocol, IPortableInput input) {
		Properties props = new Properties();
		props.setProperty(Context.PROVIDER_URL, endPoint.getExtension1());
		props.setProperty(Context.INITIAL_CONTEXT_FACTORY, endPoint.getExtension2());

		// This relies on the layout that send builds, where argument 0 is the InvokeRequest.
		InvokeRequest req = (InvokeRequest) input.getArguments()[0];
		Properties clientEnv = (Properties) req.getParam("channelEnv");

		String principal = null;
		String password = null;

		if (clientEnv != null) {
			principal = clientEnv.getProperty(Context.SECURITY_PRINCIPAL);
			password = clientEnv.getProperty(Context.SECURITY_CREDENTIALS);
		} else {
			DefaultUserCredentialManager ucMgr = new DefaultUserCredentialManager();
			Properties env = ucMgr.getUserCredential(protocol, endPoint);
			principal = env.getProperty(Context.SECURITY_PRINCIPAL);
			password = env.getProperty(Context.SECURITY_CREDENTIALS);
		}
		if (!StringUtil.isNull(principal)) {
			props.put("authenPrincipal", principal);
			props.put(Context.SECURITY_PRINCIPAL, principal);
		}
		if (!StringUtil.isNull(password)) {
			props.put("authenCredential", password);
			props.put(Context.SECURITY_CREDENTIALS, password);
		}

		return props;
	}
}
