/*
 * Shows the detail page of one work item. Spring binds the request into a WatchTaskBean, and
 * handle loads the item by its ID. It then fetches the delegation process log using the item's
 * process instance, activity instance, work item and activity definition IDs. Finally it renders
 * showTaskDetail with the item as model "task" and the log, title and show type as request
 * attributes.
 */
package com.pritedex.client.task;

import com.pritedex.client.common.BPSServiceFacade;
import com.pritedex.client.common.IPageNavigation;
import com.pritedex.client.common.Util;
import com.pritedex.client.common.exception.BPSClientRuntimeException;
import com.allavan.workflow.data.WFWorkItem;
import com.peldelia.workflow.api.WFServiceException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class WatchTaskController extends AbstractCommandController {

	public WatchTaskController() {
		setCommandClass(WatchTaskBean.class);
	}

	protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object object, BindException bind) {
		WatchTaskBean taskbean = (WatchTaskBean) object;
		String showTitle = (String) Util.getValue(request, "showTitle");
		WFWorkItem task = null;
		List messagelist = null;

		try {
			task = BPSServiceFacade.getInstance().getWorkItemMananger().queryWorkItemDetail(taskbean.getWorkitemID());

			// The log query takes the process instance ID as it is and the other three IDs as
			// strings, so the detail must load first.
			messagelist = BPSServiceFacade.getInstance().getBPSWSManager().getDelegateProcessLog(task.getProcessInstID(), String.valueOf(task.getActivityInstID()), String.valueOf(task.getWorkItemID()), String.valueOf(task.getActivityDefID()));

			request.setAttribute("messagelist", messagelist);
			request.setAttribute("showTitle", showTitle);
			request.setAttribute("showType", taskbean.getShowType());
		} catch (WFServiceException e) {
			throw new BPSClientRuntimeException("查看任务详细信息：", e);

		}
		return new ModelAndView(IPageNavigation.INSTANCE.getPageURL("task", "showTaskDetail"), "task", task);
	}
}
