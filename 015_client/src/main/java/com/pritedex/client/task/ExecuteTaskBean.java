package com.pritedex.client.task;

/**
 * Command of WithdrawTaskController: the delegated work item and how to show it.
 */
public class ExecuteTaskBean {
	private long workitemID;
	/**
	 * E.g. "entrust"; WatchTaskBean inherits both fields.
	 */
	private String showType;

	public long getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(long workitemID) {
		this.workitemID = workitemID;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

}
