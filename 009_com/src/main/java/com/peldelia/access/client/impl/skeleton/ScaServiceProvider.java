/*
 * Thin lookup layer over the ScaSystem singleton. getScaService fetches a generic invoker by name,
 * and getService fetches a service for the given interface with an unchecked cast to T.
 */
package com.peldelia.access.client.impl.skeleton;

import com.allavan.sca.host.IServiceInvoker;
import com.peldelia.ext.sca.host.ScaSystem;


public class ScaServiceProvider {
	public final static ScaServiceProvider INSTANCE = new ScaServiceProvider();

	public IServiceInvoker getScaService(String serviceName) {
		IServiceInvoker service = null;
		service = ScaSystem.getInstance().getService(serviceName);
		return service;
	}
	
	public <T> T getService(Class<T> businessInterface ,String serviceName){
		return (T) ScaSystem.getInstance().getService(businessInterface, serviceName);
	}
}
