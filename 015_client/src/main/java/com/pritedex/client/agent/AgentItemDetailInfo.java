/*
 * Mutable display bean with no logic: six string fields, each with its own getter and setter, all
 * null until set.
 */
package com.pritedex.client.agent;

/**
 * What a delegation item stands for, for display: the process, or the activity and its process.
 */
public class AgentItemDetailInfo {
	private String defID;
	/**
	 * Free text; nothing here limits it to a set of values.
	 */
	private String itemType;
	private String defCHName;
	private String proDefName;
	private String accessType;
	/**
	 * Kept apart from defID, so an item can carry its own definition id and also that of its
	 * process.
	 */
	private String proDefID;

	public String getDefID() {
		return defID;
	}

	public void setDefID(String defID) {
		this.defID = defID;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getDefCHName() {
		return defCHName;
	}

	public void setDefCHName(String defCHName) {
		this.defCHName = defCHName;
	}

	public String getProDefName() {
		return proDefName;
	}

	public void setProDefName(String proDefName) {
		this.proDefName = proDefName;
	}

	public String getAccessType() {
		return accessType;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public String getProDefID() {
		return proDefID;
	}

	public void setProDefID(String proDefID) {
		this.proDefID = proDefID;
	}

}
