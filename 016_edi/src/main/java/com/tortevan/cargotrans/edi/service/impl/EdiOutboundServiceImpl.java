/*
 * Produces one outbound EDI file per call: process checks the interface id and business key, finds
 * or creates the history record for that key and interface and saves it, then processResult runs
 * the interface script with a StringWriter bound as "out". The name and written text are saved on
 * the same history record before the text goes to the inherited uploadFile, unless the binding
 * holds a "noSend" value after the script.
 */
package com.tortevan.cargotrans.edi.service.impl;

import com.tortevan.cargotrans.edi.bean.EdiScriptingBean;
import com.tortevan.cargotrans.edi.bean.FtpClientBean;
import com.tortevan.cargotrans.edi.model.EdiIntfHisModel;
import com.tortevan.cargotrans.edi.model.EdiIntfModel;
import com.tortevan.cargotrans.edi.service.EdiIntfManager;
import com.tortevan.cargotrans.edi.service.EdiOutboundService;
import com.tortevan.cargotrans.edi.utils.EdiParseUtils;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class EdiOutboundServiceImpl extends FtpClientBean implements EdiOutboundService, 
  InitializingBean, ApplicationContextAware {

	//脚本引擎
	private static final EdiScriptingBean ScriptBean = new EdiScriptingBean();
	private static final String FileNameProperty = "fileName";

	private EdiIntfManager ediIntfManager;
	private SessionFactory sessionFactory;
	private ApplicationContext applicationContext;

	@Override	
	public void process(String intfId, Map<String, String> param) throws Exception {		
		if (intfId == null || intfId.length() == 0) {
			throw new IllegalArgumentException("intfId must not null!");
		}				

		sessionFactory.getCurrentSession();
		//判断输入参数是否正常
		EdiIntfModel intf = ediIntfManager.get(intfId);
		if (intf == null) {
			throw new IllegalArgumentException("edi model must not null!");
		}
		// A missing key stays null, so the empty check catches it.
		Object pk = param.get(intf.getPkParamName());
		// For param {orderId=42} and pkParamName "orderId" the bizId is "42".
		String bizId = pk == null ? null : String.valueOf(pk);
		if (bizId == null || bizId.length() == 0) {
			// String.valueOf keeps the message buildable when pkParamName is null, giving "null
			// value Must not null!".
			throw new IllegalArgumentException(
					new StringBuilder(String.valueOf(intf.getPkParamName())).
					append(" value Must not null!").toString());
		}
		// One history record per bizId and intfId: an existing one is reused and its fields
		// overwritten.
		EdiIntfHisModel his = ediIntfManager.getHisModel(bizId, intfId);
		if (his == null) {
			his = ediIntfManager.getHisInstance();
			his.setBizId(bizId);
		}
		his.setIntfBizType(intfId);
		// Stores the map's text form, e.g. {orderId=42} for a HashMap.
		his.setIntfParam(param.toString());
		his.setEdiDate(new Date());

		// Saved before the script runs, and the returned instance is what the script receives as
		// "his".
		his = ediIntfManager.saveHisModel(his);											
		processResult(intf, his, param);		
	}


	private void processResult(EdiIntfModel intf, EdiIntfHisModel his, Map<String, String> param) throws Exception {
		
		Map<String, Object> binding = new HashMap<String, Object>();
		StringWriter writer = new StringWriter();
		binding.put("intf", intf);
		binding.put("his", his);
		binding.put("out", writer);
		binding.put("param", param);
		binding.put("applicationContext", applicationContext);
		binding.put("ediIntfManager", ediIntfManager);
		binding.put("ediOutboundService", this);
		binding.put("sessionFactory", sessionFactory);
		Object ret = ScriptBean.invoke(intf.getIntfBizType(), intf.getIntfScript(), binding);
		
		//设置文件名称
		String fileName = toString(binding.get(FileNameProperty));
		if (fileName == null) fileName = toString(ret);
		his.setEdiName(fileName);
		
		//格式化内容
		EdiParseUtils.trimLineBreak(writer.getBuffer());
		String content = writer.toString();		
		his.setEdiContent(content);
		// Saved before the noSend check, so a result is recorded even when nothing is sent.
		his = ediIntfManager.saveHisModel(his);
		
		// Any non-null value, Boolean.FALSE included, skips the upload.
		if (binding.get("noSend") != null) return; 
		//调用写文件接口		
		try {
			// getBytes() encodes with the platform's default charset.
			uploadFile(fileName, new ByteArrayInputStream(content.getBytes()));
		} catch (Exception e) {
			throw e;
		}
	}

	private String toString(Object obj) {
		return obj != null ? obj.toString() : null;
	}

	private void writeLog(String name, byte[] buffer) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream("D:\\" + name);
			fos.write(buffer);
			fos.flush();
		} catch (Exception e) {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public void setEdiIntfManager(EdiIntfManager ediIntfManager) {
		this.ediIntfManager = ediIntfManager;
	}

	/**
	 * Spring calls this after setApplicationContext, so a manager not injected can be looked up in
	 * the context; a missing session factory fails startup.
	 */
	public void afterPropertiesSet() throws Exception {
		if (ediIntfManager == null) {
			ediIntfManager = (EdiIntfManager)applicationContext.getBean(EdiIntfManager.class);
		}
		if (getSessionFactory() == null)
			throw new IllegalArgumentException("SessonFactory must not null!");		
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;		
	}
	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
	
	
}
