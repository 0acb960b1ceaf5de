package com.pritedex.client.task;

/**
 * Command of HelpController: the work item, the delegation type and the chosen participants (comma-separated, in the same order).
 */
public class DelegateBean {
	private long workitemID;
	private String delegType;
	private String names;
	/**
	 * names, ids and typeCodes hold one entry per participant at the same position, e.g.
	 * "Bear,Tiger", "bear,tiger", "person,person".
	 */
	private String ids;
	private String typeCodes;

	public long getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(long workitemID) {
		this.workitemID = workitemID;
	}

	public String getDelegType() {
		return delegType;
	}

	public void setDelegType(String delegType) {
		this.delegType = delegType;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getTypeCodes() {
		return typeCodes;
	}

	public void setTypeCodes(String typeCodes) {
		this.typeCodes = typeCodes;
	}

}
