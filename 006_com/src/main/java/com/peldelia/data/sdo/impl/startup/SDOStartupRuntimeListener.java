package com.peldelia.data.sdo.impl.startup;

import com.allavan.runtime.core.IRuntimeListener;
import com.allavan.runtime.core.RuntimeEvent;
import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;

import commonj.sdo.impl.HelperProvider;

/**
 * The SDO bootstrap at start: loads the namespace mapping and the helper provider named in
 * META-INF/services/commonj.sdo.impl.HelperProvider, which registers the serialization handlers,
 * the converter and the OGNL and xpath accessors.
 */
public class SDOStartupRuntimeListener implements IRuntimeListener {

	public void start(RuntimeEvent event) {
		// Loaded first, before the provider check below can throw.
		DataSetNameSpaceHelper.loadNamespaceMapping();
		// Touching HelperProvider loads the provider. Startup fails with IllegalStateException
		// when there is none or it has no type helper.
		HelperProvider provider = HelperProvider.INSTANCE;
		if (provider == null || provider.typeHelper() == null) {
			throw new IllegalStateException("no SDO helper provider is registered.");
		}
	}

	public void stop(RuntimeEvent event) {
		// the helpers hold no resources
	}
}
