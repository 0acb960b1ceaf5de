/*
 * Prepares the page for taking back a delegated work item: the request binds into an
 * ExecuteTaskBean, and handle loads the item's details and its delegation process log by the same
 * ID chain as WatchTaskController. It then renders withdrawTask with the item as model "task".
 */
package com.pritedex.client.task;

import com.pritedex.client.common.BPSServiceFacade;
import com.pritedex.client.common.IPageNavigation;
import com.pritedex.client.common.exception.BPSClientRuntimeException;
import com.allavan.workflow.data.WFWorkItem;
import com.peldelia.workflow.api.WFServiceException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * 委托任务有一个处理过程。该类用于初始化具体的委托任务的处理页面。
 * 
 */
public class WithdrawTaskController extends AbstractCommandController {
	public WithdrawTaskController() {
		setCommandClass(ExecuteTaskBean.class);
	}

	protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object obj, BindException bind) {
		// Declared outside try so the return can use them; any service failure is rethrown, so the
		// model carries whatever queryWorkItemDetail returned.
		WFWorkItem task = null;
		List messagelist = null;
		try {
			ExecuteTaskBean taskbean = (ExecuteTaskBean) obj;
			task = BPSServiceFacade.getInstance().getWorkItemMananger().queryWorkItemDetail(taskbean.getWorkitemID());

			messagelist = BPSServiceFacade.getInstance().getBPSWSManager().getDelegateProcessLog(task.getProcessInstID(), String.valueOf(task.getActivityInstID()), String.valueOf(task.getWorkItemID()), String.valueOf(task.getActivityDefID()));

			request.setAttribute("messagelist", messagelist);
			// Unlike the detail page, no showTitle is read or stored here.
			request.setAttribute("showType", taskbean.getShowType());
		} catch (WFServiceException e) {
			throw new BPSClientRuntimeException("收回委托的任务：", e);

		}
		return new ModelAndView(IPageNavigation.INSTANCE.getPageURL("task", "withdrawTask"), "task", task);
	}
}
