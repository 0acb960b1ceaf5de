/*
 * Classifies an uploaded archive by its file extension, unpacks it into a fresh temporary
 * directory and hands the unpacked modules to the first install handler that ServiceLoader finds.
 * handle picks the resource type and stores it in the context. installResource then dispatches to
 * the unpacker for that type. Each unpacker lays the modules out under a _modules directory before
 * getResourceDelta builds the target list from the notify servers and groups. The returned
 * resource delta is stored in the context for later phases, and the temporary directory is deleted
 * afterwards whether or not installation succeeded.
 */
package com.peldelia.system.resource.phase.handler;

import com.allavan.internal.system.domain.GroupModel;
import com.allavan.internal.system.domain.ServerModel;
import com.allavan.internal.utility.ServiceLoader;
import com.allavan.system.TargetEnv;
import com.allavan.system.resource.delta.IResourceDelta;
import com.allavan.system.resource.deploy.DeployConstants;
import com.allavan.system.resource.deploy.DeployContext;
import com.allavan.system.resource.deploy.DeployResourceType;
import com.allavan.system.resource.deploy.base.AbstractPhaseHandler;
import com.allavan.system.resource.phase.IInstallPhaseHandler;
import com.allavan.system.utility.FileUtil;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;
import com.peldelia.system.impl.helper.FileHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdminServerInstallHandler extends AbstractPhaseHandler {

	public int handle(DeployContext context) {
		String zipFilePath = (String) context
				.getProperty(DeployConstants.ZIP_FILE_PATH);
		// The extension check is case-insensitive, so "APP.ECD" is treated as ECD.
		if (zipFilePath.toLowerCase().endsWith(".ecd")) {
			context.setProperty(DeployConstants.DEPLOY_RESOURCE_TYPE,
					DeployResourceType.ECD);
		} else if (zipFilePath.toLowerCase().endsWith(".epd")) {
			context.setProperty(DeployConstants.DEPLOY_RESOURCE_TYPE,
					DeployResourceType.EPD);
		} else if(zipFilePath.toLowerCase().endsWith(".jar")) {
			context.setProperty(DeployConstants.DEPLOY_RESOURCE_TYPE,
					DeployResourceType.JAR);
		} else {
			// An unknown extension is still recorded as UNKNOWN in the context, then the phase
			// reports failure and nothing is unpacked.
			context.setProperty(DeployConstants.DEPLOY_RESOURCE_TYPE,
					DeployResourceType.UNKNOWN);
			return DeployConstants.FAIL;
		}
		
		installResource((DeployResourceType) context.getProperty(DeployConstants.DEPLOY_RESOURCE_TYPE), context, zipFilePath);

		// Success is reported whenever the extension is recognised, even if no install handler was
		// registered and the stored delta is null.
		return DeployConstants.SUCCESS;
	}

	private void installResource(DeployResourceType resourceType, DeployContext context, String zipFilePath) {
		// The millisecond timestamp gives each deployment its own directory name, for example
		// ecd12345 under the system temp directory.
		File tmpDir = new File(EmbeddedSystemCache.getInstance().getTempDir().getAbsolutePath() + "/ecd" + System.currentTimeMillis());
		log.info("Begin to deploy "+zipFilePath+" to server.");
		try {
			if(resourceType.equals(DeployResourceType.ECD)) {
				installECD(context, zipFilePath, tmpDir);
			} else if(resourceType.equals(DeployResourceType.EPD)) {
				installEPD(context, zipFilePath, tmpDir);
			} else if(resourceType.equals(DeployResourceType.JAR)) {
				installJAR(context, zipFilePath, tmpDir);
			}
		} finally {
			try {
				// This runs even when unpacking throws, so temporary files do not outlive the
				// deployment, and errors while deleting are ignored.
				FileUtil.deleteFile(tmpDir);
			} catch (Exception e) {

			}
		}
	}

	private void installECD(DeployContext context, String zipFilePath, File tmpDir) {
		FileHelper.extractFromZipToDir(zipFilePath, tmpDir.getAbsolutePath());
		// Only top-level entries ending in .jar are taken as modules, and any other unpacked files
		// are skipped.
		File[] files = tmpDir.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(".jar");
            }
        });
		List<String> modulePath = new ArrayList<String>();
		File exactDir = new File(tmpDir, "_modules");
		String moduleName;
		for(File jar : files) {
			moduleName = jar.getName();
			log.info("moduleName : "+moduleName);
			if(moduleName.contains(".jar")) {
				// The filter guarantees every name ends in .jar, so this strips the suffix:
				// core.jar becomes module directory core.
				moduleName = moduleName.substring(0, moduleName.length() - ".jar".length());
			}
			File contributionDir = new File(exactDir, moduleName);
			log.info("extract jar : "+jar.getAbsolutePath() +" to "+ contributionDir.getAbsolutePath());
			FileHelper.extractFromZipToDir(jar.getAbsolutePath(), contributionDir.getAbsolutePath());
			modulePath.add(contributionDir.getAbsolutePath());
		}
		// The _modules directory is passed rather than each module path, so the install handler
		// sees every extracted module as one of its children.
		IResourceDelta resourceDelta = getResourceDelta(exactDir.getAbsolutePath(), (DeployResourceType) context.getProperty(DeployConstants.DEPLOY_RESOURCE_TYPE), context);
		context.setProperty(DeployConstants.RESOURCE_DELTA, resourceDelta);
	}

	private void installEPD(DeployContext context, String zipFilePath, File tmpDir) {
		// EPD archives are laid out and installed exactly like ECD archives.
		installECD(context, zipFilePath, tmpDir);
	}

	private void installJAR(DeployContext context, String zipFilePath, File tmpDir) {
		// Backslashes are normalised so the file name can be cut after the last slash in either
		// path style, for example C:\d\app.jar yields app.jar.
		if( zipFilePath.indexOf( "\\" ) > -1 )
			zipFilePath = zipFilePath.replace( '\\', '/' );
		
		String moduleName = zipFilePath.substring( zipFilePath.lastIndexOf("/")+1 );
		if(moduleName.contains(".jar")) {
			moduleName = moduleName.substring(0, moduleName.length() - ".jar".length());
		}
		File exactDir = new File(tmpDir, "_modules");
		File contributionDir = new File(exactDir, moduleName);
		log.info("extract jar : "+zipFilePath +" to "+ contributionDir.getAbsolutePath());
		FileHelper.extractFromZipToDir(zipFilePath, contributionDir.getAbsolutePath());
		// A single jar gets the same _modules layout as an ECD and is passed to the install
		// handler with the ECD type.
		IResourceDelta resourceDelta = getResourceDelta(exactDir.getAbsolutePath(), DeployResourceType.ECD, context);
		context.setProperty(DeployConstants.RESOURCE_DELTA, resourceDelta);
	}

	private IResourceDelta getResourceDelta(
			String moduleParentPath, DeployResourceType type, DeployContext context) {
		
		IResourceDelta resourceDelta = null;
		ServerModel[] serverModels = (ServerModel[]) context.getProperty(DeployConstants.NOTIFY_SERVERS);
		GroupModel[] groupModels = (GroupModel[]) context.getProperty(DeployConstants.NOTIFY_GROUPS);
		List<TargetEnv> targets = new ArrayList<TargetEnv>();
		// NOTIFY_SERVERS must be present in the context, while NOTIFY_GROUPS may be absent, and
		// servers come first in the target array, followed by groups.
		for(ServerModel model : serverModels) {
			targets.add(model);
		}
		
		if(groupModels != null) {
			for(GroupModel model : groupModels) {
				targets.add(model);
			}
		}
		
		// only the first registered install handler is used
		ServiceLoader<IInstallPhaseHandler> loader = ServiceLoader.load(
				IInstallPhaseHandler.class, AdminServerInstallHandler.class
						.getClassLoader());
		Iterator<IInstallPhaseHandler> iterator = loader.iterator();
		// If no IInstallPhaseHandler is registered, the method returns null and nothing is
		// installed.
		if (iterator.hasNext()) {
			IInstallPhaseHandler handler = iterator.next();
			resourceDelta = handler.install(moduleParentPath, type, targets.toArray(new TargetEnv[0]));
		}

		return resourceDelta;
	}
}
