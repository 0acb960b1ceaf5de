/*
 * Uninstalls named modules from the notified servers and groups by delegating to the first
 * IUnInstallPhaseHandler that ServiceLoader finds. handle gathers the servers and then the groups
 * into one target array and passes it, together with the module names read from the context.
 */
package com.peldelia.system.resource.phase.handler;

import com.allavan.internal.system.domain.GroupModel;
import com.allavan.internal.system.domain.ServerModel;
import com.allavan.internal.utility.ServiceLoader;
import com.allavan.system.TargetEnv;
import com.allavan.system.resource.deploy.DeployConstants;
import com.allavan.system.resource.deploy.DeployContext;
import com.allavan.system.resource.deploy.base.AbstractPhaseHandler;
import com.allavan.system.resource.phase.IUnInstallPhaseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdminServerUnInstallHandler extends AbstractPhaseHandler {

	public int handle(DeployContext context) {
		String[] moduleNames = (String[]) context.getProperty(DeployConstants.UNINSTALL_MODULE_NAMES);
		ServerModel[] serverModels = (ServerModel[]) context.getProperty(DeployConstants.NOTIFY_SERVERS);
		GroupModel[] groupModels = (GroupModel[]) context.getProperty(DeployConstants.NOTIFY_GROUPS);
		List<TargetEnv> targets = new ArrayList<TargetEnv>();
		// NOTIFY_SERVERS must be present in the context, while NOTIFY_GROUPS may be absent.
		for(ServerModel model : serverModels) {
			targets.add(model);
		}
		
		if(groupModels != null) {
			for(GroupModel model : groupModels) {
				targets.add(model);
			}
		}
		
		// Nothing is uninstalled when no module names are given or no handler is registered, yet
		// success is still returned.
		if(moduleNames != null && moduleNames.length > 0) {
			ServiceLoader<IUnInstallPhaseHandler> loader = ServiceLoader.load(
					IUnInstallPhaseHandler.class, AdminServerUnInstallHandler.class
							.getClassLoader());
			Iterator<IUnInstallPhaseHandler> iterator = loader.iterator();
			if (iterator.hasNext()) {
				IUnInstallPhaseHandler handler = iterator.next();
				handler.unInstall(moduleNames, targets.toArray(new TargetEnv[0]));
			}
		}

		return DeployConstants.SUCCESS;
	}
}
