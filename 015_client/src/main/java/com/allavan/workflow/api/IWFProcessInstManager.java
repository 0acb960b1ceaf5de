package com.allavan.workflow.api;

import com.peldelia.workflow.api.WFServiceException;

import java.util.Map;

/**
 * Creates and starts process instances of published definitions (by definition name).
 */
public interface IWFProcessInstManager {
	/**
	 * This takes the definition name (WFProcessDefine.getProcessDefName), not its numeric
	 * processDefID.
	 */
	long createAndStartProcessInstance(String processDefName, String processInstName, String processInstDesc,
			boolean transactionSpan) throws WFServiceException;

	/**
	 * As createAndStartProcessInstance, and stores relativeData with the instance first.
	 */
	long createAndStartProcInstAndSetRelativeData(String processDefName, String processInstName, String processInstDesc,
			boolean transactionSpan, Map<String, Object> relativeData) throws WFServiceException;
}
