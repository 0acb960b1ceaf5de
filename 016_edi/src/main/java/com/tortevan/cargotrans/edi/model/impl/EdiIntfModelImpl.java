/*
 * Persistent bean for one EDI interface definition: a name, a description, a script text and the
 * name of a parameter, keyed by business type, with getters and setters only.
 * EdiIntfManagerImpl.get loads it by that key through Hibernate; nothing here checks or derives
 * any value.
 */
package com.tortevan.cargotrans.edi.model.impl;

import com.tortevan.cargotrans.edi.model.EdiIntfModel;

/**
 * Row of table EDI_INTF (see EdiIntf.hbm.xml); the business type is the key.
 */
public class EdiIntfModelImpl implements EdiIntfModel {
	private static final long serialVersionUID = 1L;

	private String intfBizType;
	private String intfName;
	private String intfDesc;
	private String intfScript;
	private String pkParamName;

	public String getIntfBizType() {
		return intfBizType;
	}

	public void setIntfBizType(String intfBizType) {
		this.intfBizType = intfBizType;
	}

	public String getIntfName() {
		return intfName;
	}

	public void setIntfName(String intfName) {
		this.intfName = intfName;
	}

	public String getIntfDesc() {
		return intfDesc;
	}

	public void setIntfDesc(String intfDesc) {
		this.intfDesc = intfDesc;
	}

	public String getIntfScript() {
		return intfScript;
	}

	public void setIntfScript(String intfScript) {
		this.intfScript = intfScript;
	}

	public String getPkParamName() {
		return pkParamName;
	}

	public void setPkParamName(String pkParamName) {
		this.pkParamName = pkParamName;
	}
}
