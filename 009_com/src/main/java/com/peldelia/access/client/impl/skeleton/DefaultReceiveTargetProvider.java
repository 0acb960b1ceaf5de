/*
 * Chooses how a skeleton call is executed from the endpoint type in the request. A "biz" endpoint
 * goes to the logic-component target, and every other type, including null, goes to the SCA
 * target.
 */
package com.peldelia.access.client.impl.skeleton;

import com.allavan.access.client.MessageContext;
import com.allavan.access.client.mbean.ServiceEndpoint;

public class DefaultReceiveTargetProvider implements IReceiveTargetProvider {

	public IReceiveTarget createReceiveTarget(MessageContext msgContext) {
		ServiceEndpoint endpoint = (ServiceEndpoint) msgContext.getReq()
				.getParam("serviceEndpoint");
		if ("biz".equals(endpoint.getType())) {
			return new BizLogicReceiveTarget();
		} else {
			return new ScaServiceReceiveTarget();
		}
	}

}
