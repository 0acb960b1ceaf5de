package com.allavan.workflow.api;

import com.allavan.workflow.data.WFWorkItem;
import com.peldelia.workflow.api.PageCond;
import com.peldelia.workflow.api.WFServiceException;

import java.util.List;

/**
 * A person's work lists, each one page (a com.peldelia.workflow.api.PagedList). competePara is
 * ALL, SELF (work items of this person alone) or COMPETE (offered to several); bizPara is ALL or a
 * process definition name.
 */
public interface IWFWorklistQueryManager {
	/** Pending work items of the person. */
	List<WFWorkItem> queryPersonWorkItems(String personID, String competePara, String bizPara, PageCond pageCond)
			throws WFServiceException;

	/** Work items the person finished; onlyLatest keeps one (the latest) per process instance. */
	List<WFWorkItem> queryPersonFinishedWorkItems(String personID, String bizPara, boolean onlyLatest, PageCond pageCond)
			throws WFServiceException;

	/** Work items the person delegated to others that are still pending. */
	List<WFWorkItem> queryPersonEntrustWorkItems(String personID, String bizPara, PageCond pageCond) throws WFServiceException;

	/** Work items the person delegated to others that are finished; onlyLatest as above. */
	List<WFWorkItem> queryPersonEntrustFinishedWorkItems(String personID, String bizPara, boolean onlyLatest, PageCond pageCond)
			throws WFServiceException;
}
