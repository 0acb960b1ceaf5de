/*
 * Server-side implementation that holds one target object and forwards each remote invoke call to
 * it reflectively.
 */
package com.peldelia.system.management.impl;

import com.allavan.system.utility.ClassUtil;

import java.rmi.RemoteException;

public class RemoteObjectWrapperImpl implements IRemoteObjectWrapper {

	private static final long serialVersionUID = 3100547696763659024L;

	private Object target;

	public RemoteObjectWrapperImpl(Object target) {
		super();
		this.target = target;
	}

	/**
	 * The method is resolved by name and parameter types through ClassUtil, and exceptions from
	 * the call propagate to the caller.
	 */
	public Object invoke(String methodName, Class[] types, Object[] args)
			throws RemoteException, Throwable {
		return ClassUtil.invokeMethod(this.target, methodName, types, args);
	}
}
