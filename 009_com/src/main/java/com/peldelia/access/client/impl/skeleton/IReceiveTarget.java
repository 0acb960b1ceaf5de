/*
 * Contract for the final step that executes a request held in a message context.
 */
package com.peldelia.access.client.impl.skeleton;

import com.allavan.access.client.MessageContext;

public interface IReceiveTarget {

	public void invoke(MessageContext context) throws Throwable;

}
