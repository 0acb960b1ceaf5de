/*
 * Channel authentication for the "ejb" protocol that always requires the credential check.
 */
package com.peldelia.access.client.impl.processor;

/**
 * EJB渠道权限认证实现
 * 
 * 
 */
public class EjbChannelAuthentionHandler extends
		AbstractChannelAuthentionHandler {

	public String getProtocol() {
		return "ejb";
	}

	public boolean needAuthen() {
		return true;
	}

}
