package com.peldelia.ext.access.security;

/**
 * 信任的访问域的管理器。
 */
public interface ITrustDomainManager {
	
	/**
	 * 判断是否在可信域内。
	 * @param remoteAddr remote address
	 * @return true if the address is within a trusted domain
	 */
	public boolean isTrustDomain(Object remoteAddr);
	
}
