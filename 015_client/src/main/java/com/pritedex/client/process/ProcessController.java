/*
 * Handles the web pages for listing published process definitions, showing one definition and
 * starting a process instance. Each handler reads request parameters through Util.getValue and
 * calls a manager from the BPSServiceFacade singleton. It puts the results on the request as
 * attributes and returns a ModelAndView whose view IPageNavigation resolves under the "process"
 * module. Any WFServiceException from the service is rethrown as a BPSClientRuntimeException
 * carrying a short Chinese label of the failed step.
 */
package com.pritedex.client.process;

import com.pritedex.client.common.BPSServiceFacade;
import com.pritedex.client.common.IPageNavigation;
import com.pritedex.client.common.Util;
import com.pritedex.client.common.exception.BPSClientRuntimeException;
import com.allavan.workflow.data.WFProcessDefine;
import com.allavan.workflow.web.taglib.TagUtil;
import com.peldelia.workflow.api.PageCond;
import com.peldelia.workflow.api.WFServiceException;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

public class ProcessController extends MultiActionController{

	public ModelAndView queryProcessInfoList(HttpServletRequest request, HttpServletResponse response){

		try {
			//构造查询条件
			PageCond cond = new PageCond(0, 10, true);
			// Only pageCond.begin is checked for presence, but all four values are then parsed. A
			// request that sends begin must also send length and count, or Integer.parseInt throws
			// NumberFormatException, which the WFServiceException catch does not handle.
			if(Util.getValue(request, "pageCond.begin") != null) {
				Integer begin = Integer.parseInt((String) Util.getValue(request, "pageCond.begin"));
				Integer length = Integer.parseInt((String) Util.getValue(request, "pageCond.length"));
				// Boolean.parseBoolean gives false for null or for any text other than "true" in
				// any case.
				boolean isCount = Boolean.parseBoolean((String) Util.getValue(request, "pageCond.isCount"));
				Integer count = Integer.parseInt((String) Util.getValue(request, "pageCond.count"));	
				cond.setBegin(begin);
				cond.setLength(length);
				cond.setIsCount(isCount);
				cond.setCount(count);
			}
			List<WFProcessDefine> processDefinesList = BPSServiceFacade.getInstance().getDefinitionQueryManager().queryPublishedProcesses(cond);
			// The cond returned by Util.fetchPageCond replaces the local one, and that returned
			// object is what the page receives as pageCond.
			cond = Util.fetchPageCond(processDefinesList,cond);
			request.setAttribute("pageCond", cond);
			request.setAttribute("processDefinesList", processDefinesList);
		} catch(WFServiceException e) {
			throw new BPSClientRuntimeException("流程列表显示", e);
		}
		
		return new ModelAndView(IPageNavigation.INSTANCE.getPageURL(
				"process", "startableProcessList"));
	}
	
	/**
	 * 查询流程定义详细信息
	 * @param request
	 * @param response
	 * @return
	 */
	public ModelAndView queryProcessInfoDetail(HttpServletRequest request, HttpServletResponse response){
		
		String processDefID = (String)Util.getValue(request, "processDefID");
		WFProcessDefine process = null;
		
		try {
			// Long.parseLong throws NumberFormatException when processDefID is missing or not
			// numeric, and this happens outside the catch.
			process = BPSServiceFacade.getInstance().getDefinitionQueryManager().queryProcessByID(Long.parseLong(processDefID));
			
		} catch(WFServiceException e) {
			throw new BPSClientRuntimeException("获取流程定义对象", e);
		}
	
		request.setAttribute("process", process);
		
		return new ModelAndView(IPageNavigation.INSTANCE.getPageURL(
				"process", "processDetail"));
	}
	
	/**
	 * Loads the definition in the same way as queryProcessInfoDetail; only the target view
	 * differs.
	 */
	public ModelAndView displayStartProcessPage(HttpServletRequest request, HttpServletResponse response){
		
		//1、 得到processDefID，获取处理流程所需的数据
		String processDefID = (String)Util.getValue(request, "processDefID");
		WFProcessDefine process = null;
		
		try {
			process = BPSServiceFacade.getInstance().getDefinitionQueryManager().queryProcessByID(Long.parseLong(processDefID));
			
		} catch(WFServiceException e) {
			throw new BPSClientRuntimeException("获取流程定义对象", e);
		}
		//上下文放置参数
		request.setAttribute("process", process);
		
		return new ModelAndView(IPageNavigation.INSTANCE.getPageURL(
				"process", "startProcess"));
		
	}

	/**
	 * 启动流程
	 * @param request
	 * @param response
	 * @return
	 */
	public ModelAndView startProcess(HttpServletRequest request, HttpServletResponse response){
		//获取流程启动参数
		String processDefName = (String)Util.getValue(request, "processDefName");//流程定义名称
		String processInstName = (String)Util.getValue(request, "processInstName");//流程实例名称
		String processInstDesc = (String)Util.getValue(request, "processInstDesc");//流程实例描述

		//2、 得到表单数据，创建并且启动该流程，然后把创建好的流程实例的ID放在request中
		//提取 autoFormSubmit 表单数据
		Map<String, Object> startFormDataMap = TagUtil.getAutoFormSubmitData(request);
		// Either branch overwrites this value. A failing branch throws, so 0 never reaches the
		// request.
		long processInstID = 0;
		// Null or empty auto-form data starts the instance plainly. Otherwise the map goes to the
		// variant that also sets the relative data. Both calls pass the same true flag.
		if(startFormDataMap == null || startFormDataMap.size() == 0) {
			try {
				processInstID = BPSServiceFacade.getInstance().getProcessInstManager().createAndStartProcessInstance(
						processDefName, processInstName, processInstDesc, true);
				
			} catch(WFServiceException e) {
				throw new BPSClientRuntimeException("启动流程实例：", e);
			}
		}
		else {
			try {
				processInstID = BPSServiceFacade.getInstance().getProcessInstManager().createAndStartProcInstAndSetRelativeData(
						processDefName, processInstName, processInstDesc, true, startFormDataMap);
				
			} catch(WFServiceException e) {
				throw new BPSClientRuntimeException("启动流程并且设置相关数据：", e);
			}
		}
		// The long is autoboxed, so the page sees a Long attribute.
		request.setAttribute("processInstID", processInstID);
		
		return new ModelAndView(IPageNavigation.INSTANCE.getPageURL(
				"process", "startProcessResult"));
	}
	
}
