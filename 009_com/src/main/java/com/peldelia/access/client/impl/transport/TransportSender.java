/*
 * Contract for sending a MessageContext's request and placing the reply on that same context.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.access.client.MessageContext;

public interface TransportSender {

	public void send(MessageContext msgContext) throws Exception;
}
