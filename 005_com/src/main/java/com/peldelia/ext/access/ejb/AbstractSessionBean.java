package com.peldelia.ext.access.ejb;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * EJB 2.x session bean base: the container calls these around the bean's life.
 */
public abstract class AbstractSessionBean implements SessionBean {

	private static final long serialVersionUID = 1L;

	private SessionContext sessionContext;

	/**
	 * These lifecycle callbacks do nothing here; subclasses override the ones they need.
	 */
	public void ejbCreate() {
	}

	public void setSessionContext(SessionContext ctx) {
		this.sessionContext = ctx;
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void ejbRemove() {
	}
}
