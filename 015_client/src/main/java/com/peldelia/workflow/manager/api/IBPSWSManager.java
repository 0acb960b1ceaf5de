package com.peldelia.workflow.manager.api;

import com.peldelia.workflow.api.WFServiceException;

import java.util.List;

/**
 * Management service of the workflow server.
 */
public interface IBPSWSManager {
	/**
	 * The delegation log of a work item: one map per delegation (workItemID, delegType,
	 * delegateFrom, delegateTo, delegateTime), oldest first.
	 */
	List getDelegateProcessLog(long processInstID, String activityInstID, String workItemID, String activityDefID) throws WFServiceException;
}
