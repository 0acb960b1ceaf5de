/*
 * Server-side entry point for access requests that either runs a service call or looks up a
 * service endpoint, depending on the request's flag. A call goes through a fresh ServiceEngine
 * over a new MessageContext and returns whatever response the engine leaves on it. A lookup may
 * first check UDDI credentials against the user-local configuration, then asks the service
 * registry for the endpoint. A missing service is reported as an "exception" entry in the
 * response, while failed credentials throw.
 */
package com.peldelia.access.client.impl.skeleton;

import com.allavan.access.client.InvokeRequest;
import com.allavan.access.client.InvokeResponse;
import com.allavan.access.client.MessageContext;
import com.allavan.access.client.exception.EOSAccessRuntimeException;
import com.allavan.access.client.exception.ServiceNotFoundException;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.common.config.ConfigurationFactory;
import com.allavan.infra.config.Configuration;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.CryptoUtil;
import com.allavan.system.utility.StringUtil;
import com.peldelia.ext.access.client.ServiceRegistry;

import java.util.Properties;

import javax.naming.Context;

public class DefaultServiceSkeleton  implements IServiceSkeleton {
	private static final Logger logger = TraceLoggerFactory
			.getLogger(DefaultServiceSkeleton.class);
	private static final String PASSWORD_PREFIX = "{3DES}";

	public InvokeResponse invoke(InvokeRequest req) {
		if (logger.isDebugEnabled()) {
			logger.debug("enter into the server skeleton");
		}
			boolean forServiceInvocation = req.isForServiceInvocation();
			if (forServiceInvocation) {
				return invokeService(req);
			} else {
				return getServiceEndpoint(req);
			}
	
	}

	public InvokeResponse getServiceEndpoint(InvokeRequest request) {
		InvokeResponse res = new InvokeResponse();
		String serviceName = (String) request
				.getParam("serviceName");
		Properties uddiEnv = (Properties)request.getParam("uddiCredentials");
		// A missing flag counts as false, so the credential check is skipped.
		boolean isUddiServerAccess = request.getParam("isUddiserverAccess")  == null ?
										false : ((Boolean) request.getParam("isUddiserverAccess")).booleanValue();
		if(isUddiServerAccess) {
			if(!isUddiServerPassed(uddiEnv)) {
				throw new EOSAccessRuntimeException(EOSAccessRuntimeException.CLIENT_12000014);
			} 	
		}
		String invoke_type = (String) request
			.getParam("invokeType");
		ServiceEndpoint endpoint = null;
		try {
			endpoint = ServiceRegistry.getInstance().getServiceContext(
					serviceName,invoke_type);
			// The registry is queried with the full name, and the name is shortened only on the
			// returned clone, so "a$b$c" becomes "b$c". The rename is applied to the clone, not to
			// the endpoint object the registry returned.
			if(endpoint != null){
				// keep only the part after the first '$'
				if(serviceName.contains("$")){
					serviceName = serviceName.substring(serviceName.indexOf("$") + 1);
				}
				
				ServiceEndpoint newEndPoint = (ServiceEndpoint) endpoint.clone();
				newEndPoint.setServiceName(serviceName);
				res.addResult("serviceEndpoint", newEndPoint);
			}else{
				res.addResult(
					"exception",
					new ServiceNotFoundException("Service '" + 
							serviceName + "' is not found"));
			}
			
		} catch (ServiceNotFoundException e) {
			res.addResult("exception", e);
		}
		return res;
	}
	private boolean isUddiServerPassed(Properties uddiEnv) {
		Configuration userlocalConf = ConfigurationFactory.getUserLocalConfiguration();
		String user = null;
		String password = null;
		if(userlocalConf != null){
			user = userlocalConf.getConfigValue("SecuritySetting", 
					"uddiserver", 
					"user");
			password = userlocalConf.getConfigValue("SecuritySetting", 
							"uddiserver", 
							"password");
			// Only a password with the {3DES} prefix is decrypted, after the prefix is stripped.
			// Any other value is compared as stored.
			if(password != null && password.startsWith(PASSWORD_PREFIX)){
				password = password.substring(PASSWORD_PREFIX.length());
				password = CryptoUtil.decrypt(password);
			}
		}
		// With no user-local configuration or no configured user, every caller passes. Otherwise
		// both the principal and the credentials in the request properties must match.
		if(StringUtil.isNull(user)) {
			return true;
		}else if(StringUtil.equal(user, (String) uddiEnv.get(Context.SECURITY_PRINCIPAL))
				&& StringUtil.equal(password, (String) uddiEnv.get(Context.SECURITY_CREDENTIALS))) {
			return true;
		} 
		return false;
	}

	public InvokeResponse invokeService(InvokeRequest request) {
		MessageContext msgContext = new MessageContext();
		msgContext.setReq(request);
		ServiceEngine engine = new ServiceEngine();
		engine.receive(msgContext);
		if (logger.isDebugEnabled()) {
			logger.debug("out the server skeleton");
		}
		return msgContext.getRes();
	}
}
