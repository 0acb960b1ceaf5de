/*
 * Remote home that creates ICMTService instances, failing with RemoteException or CreateException.
 */
package com.peldelia.ext.access.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ICMTServiceHome extends EJBHome {
	
	public ICMTService create() throws RemoteException , CreateException ;

}
