/*
 * Local home that creates ICMTServiceLocal instances and throws CreateException on failure.
 */
package com.peldelia.ext.access.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ICMTServiceLocalHome extends EJBLocalHome {
	
	public ICMTServiceLocal create() throws CreateException ;
}
