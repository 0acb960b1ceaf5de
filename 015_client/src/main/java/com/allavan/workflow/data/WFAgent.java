/*
 * Serializable bean for one agency record; the getters and setters store and return the values
 * without checks.
 */
package com.allavan.workflow.data;

/**
 * An agency: agentFrom lets agentTo act for him between startTime and endTime.
 */
public class WFAgent implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private long agentID;
	private String agentFrom;
	private String agentTo;
	/**
	 * A free-form string for the kind of agentTo; this class does not check it against any list.
	 */
	private String agentToType;
	private String agentType;
	/**
	 * startTime and endTime are held as strings; nothing here parses them, checks their format, or
	 * checks that the start comes before the end.
	 */
	private String startTime;
	private String endTime;
	/**
	 * The agentReason field is free text and may be null.
	 */
	private String agentReason;

	public long getAgentID() {
		return agentID;
	}

	public void setAgentID(long agentID) {
		this.agentID = agentID;
	}

	public String getAgentFrom() {
		return agentFrom;
	}

	public void setAgentFrom(String agentFrom) {
		this.agentFrom = agentFrom;
	}

	public String getAgentTo() {
		return agentTo;
	}

	public void setAgentTo(String agentTo) {
		this.agentTo = agentTo;
	}

	public String getAgentToType() {
		return agentToType;
	}

	public void setAgentToType(String agentToType) {
		this.agentToType = agentToType;
	}

	public String getAgentType() {
		return agentType;
	}

	public void setAgentType(String agentType) {
		this.agentType = agentType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getAgentReason() {
		return agentReason;
	}

	public void setAgentReason(String agentReason) {
		this.agentReason = agentReason;
	}

}
