package com.allavan.workflow.api;

import com.allavan.workflow.data.WFActivityDefine;
import com.allavan.workflow.data.WFProcessDefine;
import com.peldelia.workflow.api.PageCond;
import com.peldelia.workflow.api.WFServiceException;

import java.util.List;

/**
 * Queries on process definitions.
 */
public interface IWFDefinitionQueryManager {
	/**
	 * One page of the published processes, as a com.peldelia.workflow.api.PagedList.
	 */
	List<WFProcessDefine> queryPublishedProcesses(PageCond pageCond) throws WFServiceException;

	/**
	 * The definition, or null when there is none with that id.
	 */
	WFProcessDefine queryProcessByID(long processDefID) throws WFServiceException;

	/**
	 * The activity, or null when the process or the activity does not exist.
	 */
	WFActivityDefine getActivity(long processDefID, String activityDefID) throws WFServiceException;
}
