/*
 * Contract for the server-side handler that turns an access request into a response.
 */
package com.peldelia.access.client.impl.skeleton;

import com.allavan.access.client.InvokeRequest;
import com.allavan.access.client.InvokeResponse;

public interface IServiceSkeleton {
	public InvokeResponse invoke(InvokeRequest request);
}
