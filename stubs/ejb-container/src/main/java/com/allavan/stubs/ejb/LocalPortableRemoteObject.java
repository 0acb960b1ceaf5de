/*
 * Stand-in for the application server's RMI-IIOP layer: homes and beans of the in-process
 * container are plain Java objects, so narrow is a checked cast.
 */
package com.allavan.stubs.ejb;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;

public class LocalPortableRemoteObject implements PortableRemoteObjectDelegate {

	public Object narrow(Object narrowFrom, Class narrowTo) throws ClassCastException {
		if (narrowFrom != null && !narrowTo.isInstance(narrowFrom)) {
			throw new ClassCastException(narrowFrom.getClass().getName() + " is not a " + narrowTo.getName());
		}
		return narrowFrom;
	}

	public void exportObject(Remote obj) throws RemoteException {
	}

	/**
	 * Gives the object itself, where RMI-IIOP gives its stub.
	 */
	public Remote toStub(Remote obj) throws NoSuchObjectException {
		return obj;
	}

	public void unexportObject(Remote obj) throws NoSuchObjectException {
	}

	public void connect(Remote target, Remote source) throws RemoteException {
	}
}
