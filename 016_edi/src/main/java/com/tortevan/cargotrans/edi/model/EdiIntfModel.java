/*
 * Serializable definition of one EDI interface: name, description, the script the services run for
 * it, and the parameter name holding the business key.
 */
package com.tortevan.cargotrans.edi.model;

import java.io.Serializable;

public interface EdiIntfModel extends Serializable {
	String getIntfBizType();

	void setIntfBizType(String intfBizType);

	String getIntfName();

	void setIntfName(String intfName);

	String getIntfDesc();

	void setIntfDesc(String intfDesc);

	String getIntfScript();

	void setIntfScript(String intfScript);
	
	String getPkParamName();

	void setPkParamName(String pkParamName);
}
