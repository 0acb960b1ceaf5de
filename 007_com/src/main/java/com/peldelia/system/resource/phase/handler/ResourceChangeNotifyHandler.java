/*
 * Hands the hot-update event left in the context by the install or uninstall handler to
 * HotUpdateQueue, but only when the deploy is online and the event reports it needs a hot update.
 */
package com.peldelia.system.resource.phase.handler;

import com.allavan.system.resource.deploy.DeployConstants;
import com.allavan.system.resource.deploy.DeployContext;
import com.allavan.system.resource.deploy.base.AbstractPhaseHandler;
import com.peldelia.system.impl.deploy.hot.HotUpdateEvent;
import com.peldelia.system.impl.deploy.hot.HotUpdateQueue;

public class ResourceChangeNotifyHandler extends AbstractPhaseHandler {

	public int handle(DeployContext context) {
		Boolean isOnline = (Boolean) context.getProperty("IsOnline");// 是否在线发布
		// A missing IsOnline flag counts as online; a null event from an offline deploy still
		// skips the queue.
		if (null == isOnline) {
			isOnline = true;
		}

		HotUpdateEvent event = (HotUpdateEvent) context.getProperty("HotUpdateEvent");

		if (isOnline && event != null && event.isNeedHotUpdate()) {
			log.debug("Begin to hot update of contribution's running enviorment.");
			HotUpdateQueue.addEventToQueue(event); // Trigerring hot-update
												// route to here.
			log.debug("Finished hot updating .");
		}
		
		return DeployConstants.SUCCESS;
	}
}
