/*
 * Remote interface through which a caller runs a named method, with given parameter types and
 * arguments, on a server-side object.
 */
package com.peldelia.system.management.impl;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IRemoteObjectWrapper extends Remote {

	public Object invoke(String methodName, Class[] types, Object[] params)
			throws RemoteException, Throwable;
}
