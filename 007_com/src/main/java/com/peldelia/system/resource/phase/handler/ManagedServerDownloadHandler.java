/*
 * Prepares a fresh temporary directory path on a managed server and asks the first registered
 * IDownloadPhaseHandler to fetch the resource delta's content into it. handle stores the directory
 * in the context under MANAGED_SERVER_TMP_DIR, and downLoad reads it back from there. That
 * property must therefore be set before downLoad runs.
 */
package com.peldelia.system.resource.phase.handler;

import com.allavan.internal.utility.ServiceLoader;
import com.allavan.system.resource.delta.IResourceDelta;
import com.allavan.system.resource.deploy.DeployConstants;
import com.allavan.system.resource.deploy.DeployContext;
import com.allavan.system.resource.deploy.base.AbstractPhaseHandler;
import com.allavan.system.resource.phase.IDownloadPhaseHandler;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;

import java.io.File;
import java.util.Iterator;

public class ManagedServerDownloadHandler extends AbstractPhaseHandler {

	public int handle(DeployContext context) {
		File tmpDir = new File(EmbeddedSystemCache.getInstance().getTempDir()
				.getAbsolutePath()
				+ "/ecd" + System.currentTimeMillis());
		// Later phases can locate the downloaded files through this context property, though this
		// code only builds the path and does not create the directory.
		context.setProperty(DeployConstants.MANAGED_SERVER_TMP_DIR, tmpDir);
		IResourceDelta resourceDelta = (IResourceDelta) context
				.getProperty(DeployConstants.RESOURCE_DELTA);
		downLoad(context, resourceDelta);
		log.info("download resource from RR to " + tmpDir.getAbsolutePath());
		return DeployConstants.SUCCESS;
	}

	private void downLoad(DeployContext context, IResourceDelta resourceDelta) {
		File tmpDir = (File) context
				.getProperty(DeployConstants.MANAGED_SERVER_TMP_DIR);
		ServiceLoader<IDownloadPhaseHandler> loader = ServiceLoader.load(
				IDownloadPhaseHandler.class, ManagedServerDownloadHandler.class
						.getClassLoader());
		Iterator<IDownloadPhaseHandler> iterator = loader.iterator();
		// Without a registered handler nothing is downloaded, yet handle still logs and reports
		// success.
		if (iterator.hasNext()) {
			IDownloadPhaseHandler handler = iterator.next();
			handler.download(tmpDir.getAbsolutePath(), resourceDelta);
		}
	}
}
