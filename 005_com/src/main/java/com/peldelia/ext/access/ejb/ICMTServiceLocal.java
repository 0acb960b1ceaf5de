/*
 * Local view of the call service, whose call declares no RemoteException.
 */
package com.peldelia.ext.access.ejb;

import javax.ejb.EJBLocalObject;

public interface ICMTServiceLocal extends EJBLocalObject , IEJBCaller {

	public Object call(Object input);
	
}
