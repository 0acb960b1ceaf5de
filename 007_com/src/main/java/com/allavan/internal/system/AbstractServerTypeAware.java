/*
 * Keeps the EAR, EJB and JMS capability flags of a server type in plain fields with setters,
 * leaving detection, names, ports and JNDI details of IServerTypeAware to subclasses; each flag
 * reads false until set.
 */
package com.allavan.internal.system;

/**
 * Holds the EAR, EJB and JMS flags of a server type.
 */
public abstract class AbstractServerTypeAware implements IServerTypeAware {
	private boolean earSupported;

	private boolean ejbSupported;

	private boolean jmsSupported;

	public boolean isEarSupported() {
		return earSupported;
	}

	public void setEarSupported(boolean earSupported) {
		this.earSupported = earSupported;
	}

	public boolean isEjbSupported() {
		return ejbSupported;
	}

	public void setEjbSupported(boolean ejbSupported) {
		this.ejbSupported = ejbSupported;
	}

	public boolean isJmsSupported() {
		return jmsSupported;
	}

	public void setJmsSupported(boolean jmsSupported) {
		this.jmsSupported = jmsSupported;
	}
}
