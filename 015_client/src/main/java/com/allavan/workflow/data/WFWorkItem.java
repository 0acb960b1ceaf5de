/*
 * Serializable bean for one work item, as returned by the work item and work list queries. Its
 * fields copy identifiers and names from the work item, the participant, the process instance, the
 * process definition and the activity, so that a list entry can be shown without further calls.
 */
package com.allavan.workflow.data;

/**
 * A work item: one participant task of an activity instance of a process instance.
 */
public class WFWorkItem implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * This is the id that queryWorkItemDetail and delegateWorkItem take.
	 */
	private long workItemID;
	private String workItemName;
	/**
	 * The state is an int code; no values are defined or checked here.
	 */
	private int currentState;
	private int priority;
	/**
	 * participant holds the participant's id and partiName the name shown for it; the two setters
	 * are independent, so they can disagree.
	 */
	private String participant;
	private String partiName;
	/**
	 * This field and processInstName describe the instance; the onlyLatest work list queries keep
	 * one item per processInstID.
	 */
	private long processInstID;
	private String processInstName;
	/**
	 * The processDefID, processDefName and processChName fields repeat the WFProcessDefine fields
	 * of the same names.
	 */
	private long processDefID;
	private String processDefName;
	private String processChName;
	private long activityInstID;
	/**
	 * The activity instance id is a long but the definition id is a string, matching
	 * WFActivityDefine.id.
	 */
	private String activityDefID;
	/**
	 * Both Dates are stored and returned as the same objects, without a copy.
	 */
	private java.util.Date createTime;
	private java.util.Date endTime;

	public long getWorkItemID() {
		return workItemID;
	}

	public void setWorkItemID(long workItemID) {
		this.workItemID = workItemID;
	}

	public String getWorkItemName() {
		return workItemName;
	}

	public void setWorkItemName(String workItemName) {
		this.workItemName = workItemName;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getParticipant() {
		return participant;
	}

	public void setParticipant(String participant) {
		this.participant = participant;
	}

	public String getPartiName() {
		return partiName;
	}

	public void setPartiName(String partiName) {
		this.partiName = partiName;
	}

	public long getProcessInstID() {
		return processInstID;
	}

	public void setProcessInstID(long processInstID) {
		this.processInstID = processInstID;
	}

	public String getProcessInstName() {
		return processInstName;
	}

	public void setProcessInstName(String processInstName) {
		this.processInstName = processInstName;
	}

	public long getProcessDefID() {
		return processDefID;
	}

	public void setProcessDefID(long processDefID) {
		this.processDefID = processDefID;
	}

	public String getProcessDefName() {
		return processDefName;
	}

	public void setProcessDefName(String processDefName) {
		this.processDefName = processDefName;
	}

	public String getProcessChName() {
		return processChName;
	}

	public void setProcessChName(String processChName) {
		this.processChName = processChName;
	}

	public long getActivityInstID() {
		return activityInstID;
	}

	public void setActivityInstID(long activityInstID) {
		this.activityInstID = activityInstID;
	}

	public String getActivityDefID() {
		return activityDefID;
	}

	public void setActivityDefID(String activityDefID) {
		this.activityDefID = activityDefID;
	}

	public java.util.Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(java.util.Date createTime) {
		this.createTime = createTime;
	}

	public java.util.Date getEndTime() {
		return endTime;
	}

	public void setEndTime(java.util.Date endTime) {
		this.endTime = endTime;
	}

}
