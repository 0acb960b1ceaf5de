/*
 * Gives callers one shared trust-domain manager, the accept-all default, through a provider that
 * is created lazily.
 */
package com.peldelia.ext.access.security;

/**
 * 域登录管理器 - 单例
 * 
 *
 */
public class TrustDomainManagerProvider {

	private static TrustDomainManagerProvider instance = null;
	
	public static TrustDomainManagerProvider getInstance() {
		// The provider is built on the first call only, and later calls reuse it.
		if (instance == null) instance = new TrustDomainManagerProvider();
		return instance;
	}
	
	private ITrustDomainManager trustManager = new DefaultTrustDomainManager();
	public ITrustDomainManager getTrustDomainManager() {
		return this.trustManager;
	}
	
}
