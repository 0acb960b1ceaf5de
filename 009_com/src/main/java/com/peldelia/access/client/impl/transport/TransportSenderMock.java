/*
 * Runs the request in process: it invokes a new DefaultServiceSkeleton directly and wraps its
 * response in a portable result.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.access.client.InvokeRequest;
import com.allavan.access.client.InvokeResponse;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.peldelia.access.client.impl.skeleton.DefaultServiceSkeleton;

public class TransportSenderMock extends AbstractTransportSender {
	private static final Logger logger = TraceLoggerFactory.getLogger(TransportSenderMock.class);

	@Override
	protected IPortableResult<InvokeResponse> doSend(ServiceEndpoint endPoint, IPortableInput input) throws Exception {
		if(logger.isDebugEnabled()){
			logger.debug("enter into transport sender");
		}
		DefaultServiceSkeleton skeleton = new DefaultServiceSkeleton();
		// Argument 0 is used as send built it. Exceptions from the skeleton propagate directly
		// instead of being carried inside the result.
		InvokeResponse res = skeleton.invoke((InvokeRequest) input.getArguments()[0]);
		IPortableResult<InvokeResponse> result = (IPortableResult) new IPortableResult.DefaultImpl();
		result.value(res);
		return result;
	}

}
