/*
 * Lists files through the inherited getRemoteFilesList, downloads each .txt or .edi file as text,
 * parses it as an EDIFACT message, takes its business type from the UNH segment, and runs the
 * interface script stored for that type with the message, file data and services bound as
 * variables. A file is removed from the server only after its script returns and only when
 * isDeleteRemoteFile is true. The script cache is static, so every instance of this class reuses
 * templates by business type. saveHisModel is reachable from scripts through the ediInboundService
 * binding.
 */
package com.tortevan.cargotrans.edi.service.impl;

import com.tortevan.cargotrans.edi.bean.EdiScriptingBean;
import com.tortevan.cargotrans.edi.bean.FtpClientBean;
import com.tortevan.cargotrans.edi.message.EdifactMessage;
import com.tortevan.cargotrans.edi.message.Segment;
import com.tortevan.cargotrans.edi.model.EdiIntfHisModel;
import com.tortevan.cargotrans.edi.model.EdiIntfModel;
import com.tortevan.cargotrans.edi.service.EdiInboundService;
import com.tortevan.cargotrans.edi.service.EdiIntfManager;
import com.tortevan.cargotrans.edi.utils.EdiParseUtils;

import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class EdiInboundServiceImpl extends FtpClientBean implements EdiInboundService, 
  InitializingBean, ApplicationContextAware {
	private ApplicationContext applicationContext;
	private SessionFactory sessionFactory;
	private EdiIntfManager ediIntfManager;	
	private Boolean isDeleteRemoteFile;

	//脚本处理引擎
	private static final EdiScriptingBean ScriptBean = new EdiScriptingBean();

	@Override
	public void process() {
		try {
			List<String> fileList = getRemoteFilesList(null);

			for (String file: fileList) {
				// Only files ending in .txt or .edi (any case) are handled; all others stay on the server.
				String lowerName = file.toLowerCase();
				if (!lowerName.endsWith(".txt") && !lowerName.endsWith(".edi"))
					continue;

				try {
					String content = downloadTextFile(file);

					EdifactMessage edi = EdiParseUtils.parse(new StringReader(content));
					Segment unh = edi.getSegment("UNH");									
					// Element 1, component 0 of the UNH segment is taken as the business type; a
					// message without UNH leaves unh null, and the resulting exception is logged
					// for this file.
					String bizType = unh.getDataElement(1).getComponent(0);
					
					EdiIntfModel intfModel = ediIntfManager.get(bizType);
					// With no interface for this type the file is skipped and stays on the server.
					if (intfModel == null) {
						continue;
					}

					Map<String, Object> binding = new HashMap<String, Object>();
					binding.put("edi", edi);
					binding.put("fileName", file);
					binding.put("intf", intfModel);
					binding.put("content", content);
					binding.put("applicationContext", applicationContext);
					binding.put("ediInboundService", this);
					binding.put("ediIntfManager", ediIntfManager);
					binding.put("sessionFactory", sessionFactory);
					// Script id is the interface's business type, so one cached template per type
					// is reused.
					ScriptBean.invoke(intfModel.getIntfBizType(), intfModel.getIntfScript(), binding);	
					
					//删除远程文件
					if (Boolean.TRUE.equals(isDeleteRemoteFile)) {
						deleteFile(file);	
					}					
				} catch (Exception e) {
					// Failures end work on this file only; a file whose script threw is not
					// deleted.
					log.error(e);
				}
			}
		} catch (Exception e) {
			// Reached when listing fails, so no file is processed in that run.
			log.error(e);
		}
	}
	
	/**
	 * Copies the business id from the history record numbered oldHisId into the record for that id
	 * and bizType, creating one if absent, then overwrites its name, content, type and date and
	 * saves it. A null, non-numeric (e.g. "abc") or unknown oldHisId makes it return without
	 * saving.
	 */
	public void saveHisModel(String oldHisId, String bizType, String fileName, String content) {
		EdiIntfHisModel origHis = null;
		if (oldHisId != null) {
			try {
				origHis = ediIntfManager.getHisModel(Integer.valueOf(oldHisId));
			} catch (Exception e) {
			}
		}
		if (origHis == null) return;
		
		EdiIntfHisModel hisModel = ediIntfManager.getHisModel(origHis.getBizId(), bizType);
		if (hisModel == null) {
			hisModel = ediIntfManager.getHisInstance();			
		}
		hisModel.setBizId(origHis.getBizId());
		hisModel.setEdiContent(content);
		hisModel.setEdiName(fileName);
		hisModel.setIntfBizType(bizType);
		hisModel.setEdiDate(new Date());
		
		ediIntfManager.saveHisModel(hisModel);
	}	

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;		
	}

	/**
	 * Spring calls this after setApplicationContext, so the context lookup for a missing manager
	 * can run; a missing session factory fails startup.
	 */
	public void afterPropertiesSet() throws Exception {
		if (ediIntfManager == null) {
			ediIntfManager = (EdiIntfManager)applicationContext.getBean(EdiIntfManager.class);
		}
		if (getSessionFactory() == null)
			throw new IllegalArgumentException("SessionFactory must not null!");		
		
	}

	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/**
	 * @return the ediIntfManager
	 */
	public EdiIntfManager getEdiIntfManager() {
		return ediIntfManager;
	}

	/**
	 * @param ediIntfManager the ediIntfManager to set
	 */
	public void setEdiIntfManager(EdiIntfManager ediIntfManager) {
		this.ediIntfManager = ediIntfManager;
	}

	/**
	 * @return the applicationContext
	 */
	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	/**
	 * @return the isDeleteRemoteFile
	 */
	public Boolean getIsDeleteRemoteFile() {
		return isDeleteRemoteFile;
	}

	/**
	 * @param isDeleteRemoteFile the isDeleteRemoteFile to set
	 */
	public void setIsDeleteRemoteFile(Boolean isDeleteRemoteFile) {
		this.isDeleteRemoteFile = isDeleteRemoteFile;
	}
	
	
}
