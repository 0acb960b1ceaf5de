/*
 * Contract for loading interface definitions and loading, creating, saving and removing their
 * history records, found by id or by business id and interface id.
 */
package com.tortevan.cargotrans.edi.service;

import com.tortevan.cargotrans.edi.model.EdiIntfHisModel;
import com.tortevan.cargotrans.edi.model.EdiIntfModel;

public interface EdiIntfManager {	
	EdiIntfModel get(String intfId);
	
	EdiIntfHisModel getHisModel(String bizId, String intfId);
	
	EdiIntfHisModel getHisModel(Integer hisId);
	
	void removeHisModel(Integer hisId);
	
	EdiIntfHisModel saveHisModel(EdiIntfHisModel hisModel);
	
	EdiIntfHisModel getHisInstance();
}
