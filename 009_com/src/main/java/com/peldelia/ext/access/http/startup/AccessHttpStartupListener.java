/*
 * Runtime lifecycle hook: start registers an upload-file serialization handler and loads
 * OnlineUserManager's class, and stop stops that manager and unregisters the handler it
 * registered.
 */
package com.peldelia.ext.access.http.startup;

import com.allavan.access.http.OnlineUserManager;
import com.allavan.runtime.core.IRuntimeListener;
import com.allavan.runtime.core.RuntimeEvent;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;

public class AccessHttpStartupListener implements IRuntimeListener {
	private IUploadFileHandler uploadHandler = null;
	
	public void start(RuntimeEvent envent) {
		uploadHandler = new IUploadFileHandler();
		SerializationHandlerRegistry.registerHandler(uploadHandler);
		try {
			// Loading the class by name runs its static initialization at startup.
			Class.forName(OnlineUserManager.class.getName());
		} catch (ClassNotFoundException e) {
			// No need to care this exception.
			e.printStackTrace();
		}
	}

	public void stop(RuntimeEvent envent) {
		OnlineUserManager.stop(); 
		if (uploadHandler != null) {
			SerializationHandlerRegistry.unRegisterHandler(uploadHandler);
			uploadHandler = null;
		}
	}

}
