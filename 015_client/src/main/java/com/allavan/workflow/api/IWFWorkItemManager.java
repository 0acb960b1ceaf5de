package com.allavan.workflow.api;

import com.allavan.workflow.data.WFWorkItem;
import com.peldelia.workflow.api.WFServiceException;

/**
 * Work item operations.
 */
public interface IWFWorkItemManager {
	/**
	 * The work item; WFServiceException when there is none with that id.
	 */
	WFWorkItem queryWorkItemDetail(long workItemID) throws WFServiceException;
}
