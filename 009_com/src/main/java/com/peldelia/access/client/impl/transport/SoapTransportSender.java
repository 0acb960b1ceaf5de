/*
 * Sends the portable input to the endpoint's web service URL, built by CommonClientHelper, through
 * WebserviceClient.invokeService.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.access.client.InvokeResponse;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;

public class SoapTransportSender extends AbstractTransportSender {

	@Override
	protected IPortableResult<InvokeResponse> doSend(ServiceEndpoint endPoint, IPortableInput input) throws Exception {
			String url=CommonClientHelper.constructWebserviceUrl(endPoint);
			return WebserviceClient.invokeService(url, input);
	}

}
