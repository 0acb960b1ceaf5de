package com.peldelia.ext.access.ejb;

/**
 * Marker interface for the EJB call views.
 */
public interface IEJBCaller {

}
