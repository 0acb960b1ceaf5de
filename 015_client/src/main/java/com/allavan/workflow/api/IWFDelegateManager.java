package com.allavan.workflow.api;

import com.allavan.workflow.omservice.WFParticipant;
import com.peldelia.workflow.api.WFServiceException;

/**
 * Delegation of pending work items.
 */
public interface IWFDelegateManager {
	/**
	 * delegType DELEG hands the work item over to the participants; HELP adds them as helpers
	 * beside the current participants.
	 */
	void delegateWorkItem(long workItemID, WFParticipant[] participants, String delegType) throws WFServiceException;
}
