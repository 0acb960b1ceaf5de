/*
 * Declares a single hook that receives a client message context to intercept.
 */
package com.peldelia.ext.access.client;

import com.allavan.access.client.MessageContext;

public interface IClientTransportHandler {
	void intercept(MessageContext msgCtx);
}
