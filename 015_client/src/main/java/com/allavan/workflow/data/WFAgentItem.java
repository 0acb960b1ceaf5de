package com.allavan.workflow.data;

/**
 * One item of an agency: a process (itemID is its definition id) or an activity (itemID is activityDefID$processDefID).
 */
public class WFAgentItem implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * For an activity, activityDefID and processDefID are joined by $, so activity approve of
	 * process 42 gives "approve$42".
	 */
	private String itemID;
	private String itemType;
	private String accessType;

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getAccessType() {
		return accessType;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

}
