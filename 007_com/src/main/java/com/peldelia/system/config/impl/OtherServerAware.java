package com.peldelia.system.config.impl;

import com.allavan.internal.system.AbstractServerTypeAware;
import com.allavan.system.Constants;
import com.peldelia.ext.system.embedded.EmbeddedConfig;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;

/**
 * Any servlet container that no other aware knows (type "other"): no EAR, EJB or JMS of its
 * own; its ports are the ones the program was started with.
 */
public class OtherServerAware extends AbstractServerTypeAware {

	public boolean inspect() {
		// Always true, so it accepts whatever container the other awares did not.
		return true;
	}

	public String getServerType() {
		return Constants.SERVER_TYPE_OTHER;
	}

	public String getCurrentVersion() {
		// No version, extra value or JNDI prefix is known for an unknown container.
		return null;
	}

	public Object getExtValue(Object key) {
		return null;
	}

	public String getJNDIPrefix() {
		return null;
	}

	public int getHttpPort() {
		EmbeddedConfig config = EmbeddedSystemCache.getInstance().getEmbeddedConfig();
		// 0 when there are no settings. The value is the port given at start, not one read from
		// the container.
		return config == null ? 0 : config.getHttpPort();
	}

	public int getJndiPort() {
		EmbeddedConfig config = EmbeddedSystemCache.getInstance().getEmbeddedConfig();
		return config == null ? 0 : config.getJndiPort();
	}
}
