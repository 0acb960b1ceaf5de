/*
 * Remote view of the call service; call declares RemoteException as EJB remote interfaces require.
 */
package com.peldelia.ext.access.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface ICMTService extends EJBObject , IEJBCaller {
	
	public Object call(Object input) throws RemoteException;

}
