/*
 * Trust-domain policy that treats every remote address as trusted.
 */
package com.peldelia.ext.access.security;

/**
 * 默认的域登录管理器，总是返回true
 * 
 *
 */
public class DefaultTrustDomainManager implements ITrustDomainManager {

	/**
	 * @see com.peldelia.ext.access.security.ITrustDomainManager#isTrustDomain(java.lang.Object)
	 */
	public boolean isTrustDomain(Object remoteAddr) {
		// The argument is never read, so null or any other value also yields true.
		return true;
	}
	
}
