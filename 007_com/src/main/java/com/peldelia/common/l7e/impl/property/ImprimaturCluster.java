/*
 * Compares the number of servers in the domain with the licensed limit.
 */
package com.peldelia.common.l7e.impl.property;

import com.allavan.internal.system.domain.DomainModel;
import com.allavan.internal.system.domain.DomainManager;

/**
 * Licensed number of servers in the domain.
 */
public class ImprimaturCluster extends ImprimaturLimit {
	protected long current() {
		try {
			DomainModel domain = DomainManager.getInstance().getDomain();
			// Never below 1. A missing domain or a failed lookup counts as a single server.
			return domain == null ? 1 : Math.max(1, domain.getServers().size());
		} catch (RuntimeException e) {
			return 1;
		}
	}
}
