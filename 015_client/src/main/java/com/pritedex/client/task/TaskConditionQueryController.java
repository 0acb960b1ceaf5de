/*
 * Serves filtered versions of four personal work-item lists, one handler per list, for the same
 * views that TaskListController fills. Each handler reads the current user's ID and the filter
 * values from the request, builds a PageCond from the paging fields the page posts back, and runs
 * one query on the worklist query manager. It then stores the refreshed paging state, the list,
 * the filters and flag "condition" as request attributes for the view. NumberFormatException and
 * WFServiceException are both wrapped in BPSClientRuntimeException with a label naming the list.
 */
package com.pritedex.client.task;

import com.pritedex.client.common.BPSServiceFacade;
import com.pritedex.client.common.IPageNavigation;
import com.pritedex.client.common.Util;
import com.pritedex.client.common.exception.BPSClientRuntimeException;
import com.pritedex.client.user.UserDataContext;
import com.allavan.workflow.data.WFWorkItem;
import com.peldelia.workflow.api.PageCond;
import com.peldelia.workflow.api.WFServiceException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

/**
 * Holds no fields, so the handlers share nothing between requests; each builds its own condition
 * and list.
 */
public class TaskConditionQueryController extends MultiActionController {

	/**
	 * 待处理的任务
	 * @param request
	 * @param response
	 * @return
	 */
	public ModelAndView forSelf(HttpServletRequest request, HttpServletResponse response) {
		try {
			// The user comes from UserDataContext.current(), so the lists always belong to whoever
			// is logged in, never to a user named in the request.
			String userID = UserDataContext.current().getUser().getUserID();
			// competePara is read only here; the other three handlers filter by bizPara alone.
			// Both are also stored as attributes below, so the view can show them again.
			String competePara = (String) Util.getValue(request, "competePara");
			String bizPara = (String) Util.getValue(request, "bizPara");	
			
			// Defaults for a first visit; replaced field by field when the request carries
			// pageCond.begin.
			PageCond cond = new PageCond(0, 10, true);
			// Only begin is tested: once it is present, length and count must also parse, since
			// Integer.parseInt throws NumberFormatException on null or on text such as "10a",
			// which is wrapped below.
			if (Util.getValue(request, "pageCond.begin") != null) {
				Integer begin = Integer.parseInt((String) Util.getValue(request, "pageCond.begin"));
				Integer length = Integer.parseInt((String) Util.getValue(request, "pageCond.length"));
				// parseBoolean gives true only for "true" in any letter case; "1", "yes" or a
				// missing value all give false.
				boolean isCount = Boolean.parseBoolean((String) Util.getValue(request, "pageCond.isCount"));
				Integer count = Integer.parseInt((String) Util.getValue(request, "pageCond.count"));

				cond.setBegin(begin);
				cond.setLength(length);
				cond.setIsCount(isCount);
				cond.setCount(count);
			}
			List<WFWorkItem> workItemsList = BPSServiceFacade.getInstance().getWorklistQueryManager().queryPersonWorkItems(userID,
					competePara, bizPara, cond);
			// The list and the condition go to Util.fetchPageCond and its returned PageCond
			// replaces cond; that object, not the one built above, is what the view receives.
			cond = Util.fetchPageCond(workItemsList, cond);
			
			request.setAttribute("pageCond", cond);
			request.setAttribute("tasklist", workItemsList);
			request.setAttribute("competePara", competePara);
			request.setAttribute("bizPara", bizPara);
			// "condition" sets these results apart from TaskListController, which stores "default"
			// on the same worklist4self view.
			request.setAttribute("flag", "condition");
		} catch (NumberFormatException e) {
			// Paging fields that fail to parse end the request here rather than falling back to
			// the defaults.
			throw new BPSClientRuntimeException("按条件查询任务[待处理的任务]：", e);
		} catch (WFServiceException e) {
			throw new BPSClientRuntimeException("按条件查询任务[待处理的任务]：", e);
		}
		return new ModelAndView(IPageNavigation.INSTANCE.getPageURL("task", "worklist4self"));

	}

	/**
	 * 已处理的任务
	 * @param request
	 * @param response
	 * @return
	 */
	public ModelAndView forOthers(HttpServletRequest request, HttpServletResponse response) {
		try {
			// Same steps as forSelf without competePara; the query is queryPersonFinishedWorkItems
			// with a fixed true argument, and the result goes to finishedworklist4self.
			String userID = UserDataContext.current().getUser().getUserID();
			String bizPara = (String) Util.getValue(request, "bizPara");
			
			PageCond cond = new PageCond(0, 10, true);
			if (Util.getValue(request, "pageCond.begin") != null) {
				Integer begin = Integer.parseInt((String) Util.getValue(request, "pageCond.begin"));
				Integer length = Integer.parseInt((String) Util.getValue(request, "pageCond.length"));
				boolean isCount = Boolean.parseBoolean((String) Util.getValue(request, "pageCond.isCount"));
				Integer count = Integer.parseInt((String) Util.getValue(request, "pageCond.count"));

				cond.setBegin(begin);
				cond.setLength(length);
				cond.setIsCount(isCount);
				cond.setCount(count);
			}
			List<WFWorkItem> workItemsList = BPSServiceFacade.getInstance().getWorklistQueryManager().queryPersonFinishedWorkItems(userID,
					bizPara, true,cond);
			cond = Util.fetchPageCond(workItemsList, cond);
			
			request.setAttribute("pageCond", cond);
			request.setAttribute("tasklist", workItemsList);
			request.setAttribute("bizPara", bizPara);
			request.setAttribute("flag", "condition");
		} catch (NumberFormatException e) {
			throw new BPSClientRuntimeException("按条件查询任务[已处理的任务]：", e);
		} catch (WFServiceException e) {
			throw new BPSClientRuntimeException("按条件查询任务[已处理的任务]：", e);
		}
		return new ModelAndView(IPageNavigation.INSTANCE.getPageURL("task", "finishedworklist4self"));

	}
	
	/**
	 * 委托的任务
	 * @param request
	 * @param response
	 * @return
	 */
	public ModelAndView finishedforOthers(HttpServletRequest request, HttpServletResponse response) {
		try {
			// Lists the user's entrusted items through queryPersonEntrustWorkItems, which takes
			// only bizPara and the page condition, and renders worklist4others.
			String userID = UserDataContext.current().getUser().getUserID();
			String bizPara = (String) Util.getValue(request, "bizPara");
			
			PageCond cond = new PageCond(0, 10, true);
			if (Util.getValue(request, "pageCond.begin") != null) {
				Integer begin = Integer.parseInt((String) Util.getValue(request, "pageCond.begin"));
				Integer length = Integer.parseInt((String) Util.getValue(request, "pageCond.length"));
				boolean isCount = Boolean.parseBoolean((String) Util.getValue(request, "pageCond.isCount"));
				Integer count = Integer.parseInt((String) Util.getValue(request, "pageCond.count"));

				cond.setBegin(begin);
				cond.setLength(length);
				cond.setIsCount(isCount);
				cond.setCount(count);
			}
			List<WFWorkItem> workItemsList = BPSServiceFacade.getInstance().getWorklistQueryManager().queryPersonEntrustWorkItems(userID,
					bizPara,cond);
			cond = Util.fetchPageCond(workItemsList, cond);
			
			request.setAttribute("pageCond", cond);
			request.setAttribute("tasklist", workItemsList);
			request.setAttribute("bizPara", bizPara);
			request.setAttribute("flag", "condition");
		} catch (NumberFormatException e) {
			throw new BPSClientRuntimeException("按条件查询任务[委托的任务]：", e);
		} catch (WFServiceException e) {
			throw new BPSClientRuntimeException("按条件查询任务[委托的任务]：", e);
		}
		return new ModelAndView(IPageNavigation.INSTANCE.getPageURL("task", "worklist4others"));

	}
	
	/**
	 * 委托完成的任务
	 * @param request
	 * @param response
	 * @return
	 */
	public ModelAndView finishedforSelf(HttpServletRequest request, HttpServletResponse response) {
		try {
			// Uses queryPersonEntrustFinishedWorkItems with the same fixed true as forOthers and
			// renders finishedworklist4others.
			String userID = UserDataContext.current().getUser().getUserID();
			String bizPara = (String) Util.getValue(request, "bizPara");
			
			PageCond cond = new PageCond(0, 10, true);
			if (Util.getValue(request, "pageCond.begin") != null) {
				Integer begin = Integer.parseInt((String) Util.getValue(request, "pageCond.begin"));
				Integer length = Integer.parseInt((String) Util.getValue(request, "pageCond.length"));
				boolean isCount = Boolean.parseBoolean((String) Util.getValue(request, "pageCond.isCount"));
				Integer count = Integer.parseInt((String) Util.getValue(request, "pageCond.count"));

				cond.setBegin(begin);
				cond.setLength(length);
				cond.setIsCount(isCount);
				cond.setCount(count);
			}
			List<WFWorkItem> workItemsList = BPSServiceFacade.getInstance().getWorklistQueryManager().queryPersonEntrustFinishedWorkItems(userID, bizPara, true,
					cond);
			cond = Util.fetchPageCond(workItemsList, cond);
			
			request.setAttribute("pageCond", cond);
			request.setAttribute("tasklist", workItemsList);
			request.setAttribute("bizPara", bizPara);
			request.setAttribute("flag", "condition");
		} catch (NumberFormatException e) {
			throw new BPSClientRuntimeException("按条件查询任务[委托完成的任务]：", e);
		} catch (WFServiceException e) {
			throw new BPSClientRuntimeException("按条件查询任务[委托完成的任务]：", e);
		}
		return new ModelAndView(IPageNavigation.INSTANCE.getPageURL("task", "finishedworklist4others"));

	}
}
