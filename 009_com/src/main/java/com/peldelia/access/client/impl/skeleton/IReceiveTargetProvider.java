/*
 * Chooses the receive target for a request. INSTANCE holds the default provider that ServiceEngine
 * uses.
 */
package com.peldelia.access.client.impl.skeleton;

import com.allavan.access.client.MessageContext;

public interface IReceiveTargetProvider {
	public final static IReceiveTargetProvider INSTANCE = new DefaultReceiveTargetProvider();

	public IReceiveTarget createReceiveTarget(MessageContext context);

}
