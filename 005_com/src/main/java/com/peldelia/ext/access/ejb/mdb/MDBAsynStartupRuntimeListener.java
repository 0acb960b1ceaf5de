package com.peldelia.ext.access.ejb.mdb;

import com.allavan.runtime.core.IRuntimeListener;
import com.allavan.runtime.core.RuntimeEvent;

/**
 * Lets the asynchronous-call beans take their messages once the application has started; until
 * then their onMessage waits.
 */
public class MDBAsynStartupRuntimeListener implements IRuntimeListener {

	public void start(RuntimeEvent event) {
		// Releases the beans waiting in onMessage; stop does not make them wait again.
		MDBAsynHelper.notifyWaitingAsynMDB();
	}

	public void stop(RuntimeEvent event) {
	}
}
