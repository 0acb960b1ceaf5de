/*
 * History record of one EDI exchange for a business id and interface type: file name, content,
 * date, sender and parameters, filled by the services and saved through EdiIntfManager.
 */
package com.tortevan.cargotrans.edi.model;

import java.util.Date;

public interface EdiIntfHisModel {
	Integer getHisId();

	void setHisId(Integer hisId);

	String getBizId();

	void setBizId(String bizId);

	String getEdiSender();

	void setEdiSender(String ediSender);

	Date getEdiDate();

	void setEdiDate(Date ediDate);

	String getEdiName();

	void setEdiName(String ediName);

	String getEdiContent();

	void setEdiContent(String ediContent);
	
	String getIntfBizType();

	void setIntfBizType(String intfBizType);
	
	String getIntfParam();

	void setIntfParam(String intfParam);
}
