/*
 * Single entry point to the domain state held by InternalDomainManager: each method first calls
 * its init, so callers need no setup order, and the two changing methods persist the domain right
 * after applying the change.
 */
package com.allavan.internal.system.domain;

import com.allavan.system.utility.NetUtil;
import com.peldelia.system.impl.domain.InternalDomainManager;

/**
 * The domain of this server (read from domain.xml on first use).
 */
public class DomainManager {
	private static final DomainManager instance = new DomainManager();

	private DomainManager() {
	}

	public static DomainManager getInstance() {
		return instance;
	}

	public ServerModel getCurrentServer() {
		InternalDomainManager.init();
		return InternalDomainManager.getCurrentServer();
	}

	public DomainModel getDomain() {
		InternalDomainManager.init();
		return InternalDomainManager.getDomain();
	}

	public void updateDomain(DomainModel domain) {
		InternalDomainManager.init();
		InternalDomainManager.updateDomain(domain);
		InternalDomainManager.domainPersist();
	}

	public void destroyDomain() {
		InternalDomainManager.init();
		InternalDomainManager.destroyDomain();
		InternalDomainManager.domainPersist();
	}

	/** Whether the domain's admin server answers on its admin port. */
	public boolean isAdminServerActive() {
		DomainModel domain = getDomain();
		// Without a domain or an admin address it answers false without touching the network.
		if (domain == null || domain.getAdminServerIP() == null) {
			return false;
		}
		// Probes the admin port, with 5000 as the timeout passed to NetUtil.
		return NetUtil.canConnect(domain.getAdminServerIP(), domain.getAdminServerPort(), 5000);
	}
}
