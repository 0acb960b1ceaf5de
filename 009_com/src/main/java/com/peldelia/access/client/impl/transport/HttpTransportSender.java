/*
 * Sends the portable input over HTTP to the endpoint's common.remote URL through HttpToolKit and
 * returns its result unchanged.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.access.client.InvokeRequest;
import com.allavan.access.client.InvokeResponse;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.peldelia.ext.access.client.DefaultUserCredentialManager;

import java.util.Properties;

public class HttpTransportSender extends AbstractTransportSender {


	@Override
	protected IPortableResult<InvokeResponse> doSend(ServiceEndpoint endPoint, IPortableInput input) throws Exception {
		InvokeRequest req = (InvokeRequest) input.getArguments()[0];
		// Only service invocations carry credentials. They are the request's channelEnv when it is
		// set, and otherwise those that DefaultUserCredentialManager returns for http. Either way
		// they are attached to the input as the userCredentials property.
		if (req.isForServiceInvocation()) {
			Properties clientChannelEnv = (Properties) req.getParam("channelEnv");
			if (clientChannelEnv != null) {
				input.setProperty("userCredentials", clientChannelEnv);
			} else {
				input.setProperty("userCredentials",
						new DefaultUserCredentialManager().getUserCredential("http", endPoint));
			}
		}
		String url = CommonClientHelper.constructHttpUrl(endPoint);
		IPortableResult<InvokeResponse> result=HttpToolKit.callCommonService(url,input);
        
        return result;
	}
}
