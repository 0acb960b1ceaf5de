/*
 * Serializable bean for one published process definition, as returned by
 * IWFDefinitionQueryManager.
 */
package com.allavan.workflow.data;

/**
 * A published process definition.
 */
public class WFProcessDefine implements java.io.Serializable {
	/**
	 * The version stays 1L as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is the id that queryProcessByID and getActivity take.
	 */
	private long processDefID;
	/**
	 * This is the name that IWFProcessInstManager uses to pick the definition to start.
	 */
	private String processDefName;
	private String processChName;
	private String versionSign;
	private String description;
	private String catalogName;
	/**
	 * The Date is stored and returned as the same object, so a caller that changes it also changes
	 * this bean.
	 */
	private java.util.Date publishTime;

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

	public String getVersionSign() {
		return versionSign;
	}

	public void setVersionSign(String versionSign) {
		this.versionSign = versionSign;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public java.util.Date getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(java.util.Date publishTime) {
		this.publishTime = publishTime;
	}

}
