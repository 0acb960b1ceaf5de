package com.pritedex.client.task;

/**
 * Command of WatchTaskController: the work item to show and how.
 */
public class WatchTaskBean {
	private long workitemID;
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
