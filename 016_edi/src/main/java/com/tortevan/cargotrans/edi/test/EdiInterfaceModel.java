/*
 * Holds one interface definition as a plain mutable bean, in which each property is a private
 * field whose getter and setter store and return it with no validation or defaults. The accessors
 * marked @Override serve code that works through EdiIntfModel, and the remaining properties are
 * plain getter and setter pairs of this class. The script property is the one exception, because
 * no field backs it.
 */
package com.tortevan.cargotrans.edi.test;

import com.tortevan.cargotrans.edi.model.EdiIntfModel;

public class EdiInterfaceModel implements EdiIntfModel {
	private Integer intfId;
	private String intfName;
	private String intfDesc;
	private String intfBizType;
	private String intfFileName;
	private String intfFile;
	private String provider;
	private String providerType;
	private String providerParamClass;
	private String pkParamName;

	public Integer getIntfId() {
		return intfId;
	}

	public void setIntfId(Integer intfId) {
		this.intfId = intfId;
	}

	@Override
	public String getIntfName() {
		return intfName;
	}

	@Override
	public void setIntfName(String intfName) {
		this.intfName = intfName;
	}

	@Override
	public String getIntfDesc() {
		return intfDesc;
	}

	@Override
	public void setIntfDesc(String intfDesc) {
		this.intfDesc = intfDesc;
	}

	@Override
	public String getIntfBizType() {
		return intfBizType;
	}

	@Override
	public void setIntfBizType(String intfBizType) {
		this.intfBizType = intfBizType;
	}

	public String getIntfFileName() {
		return intfFileName;
	}

	public void setIntfFileName(String intfFileName) {
		this.intfFileName = intfFileName;
	}

	public String getIntfFile() {
		return intfFile;
	}

	public void setIntfFile(String intfFile) {
		this.intfFile = intfFile;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getProviderType() {
		return providerType;
	}

	public void setProviderType(String providerType) {
		this.providerType = providerType;
	}

	public String getProviderParamClass() {
		return providerParamClass;
	}

	public void setProviderParamClass(String providerParamClass) {
		this.providerParamClass = providerParamClass;
	}

	@Override
	public String getPkParamName() {
		return pkParamName;
	}

	@Override
	public void setPkParamName(String pkParamName) {
		this.pkParamName = pkParamName;
	}

	/**
	 * Always returns null, whatever was passed to setIntfScript.
	 */
	@Override
	public String getIntfScript() {
		return null;
	}

	/**
	 * Discards its argument, so a script set through EdiIntfModel cannot be read back from this
	 * object.
	 */
	@Override
	public void setIntfScript(String intfScript) {
		
	}

}
