/*
 * Delegates one work item to several participants: Spring binds the form into a DelegateBean,
 * onSubmit turns its three parallel comma lists into WFParticipant objects and passes them, with
 * the item ID and delegation type, to the delegate manager, then shows the task success page.
 */
package com.pritedex.client.task;

import com.pritedex.client.common.BPSServiceFacade;
import com.pritedex.client.common.IPageNavigation;
import com.pritedex.client.common.exception.BPSClientRuntimeException;
import com.allavan.workflow.omservice.WFParticipant;
import com.peldelia.workflow.api.WFServiceException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

/**
 * 协办工作项
 * 
 */
public class HelpController extends SimpleFormController {

	public HelpController() {
		// Binds each submitted form into a DelegateBean.
		setCommandClass(DelegateBean.class);
	}

	protected ModelAndView onSubmit(HttpServletRequest request, HttpServletResponse response, Object obj, BindException errors) {
		try {
			DelegateBean delegate = (DelegateBean) obj;
			String delegateToNamenames = delegate.getNames();
			String delegateToNameids = delegate.getIds();
			String delegateToNametypeCodes = delegate.getTypeCodes();
			// The lists pair up by position and names sets the count, so ids and typeCodes need at
			// least as many entries; e.g. names "A,B", ids "1,2", typeCodes "t1,t2" make two
			// participants.
			String[] names = delegateToNamenames.split(",");
			String[] ids = delegateToNameids.split(",");
			String[] typeCodes = delegateToNametypeCodes.split(",");
			long workitemID = delegate.getWorkitemID();
			String delegType = delegate.getDelegType();
			WFParticipant[] partlist = new WFParticipant[names.length];
			for (int i = 0; i < names.length; i++) {
				WFParticipant part = new WFParticipant();
				part.setId(ids[i]);
				part.setName(names[i]);
				part.setTypeCode(typeCodes[i]);
				partlist[i] = part;
			}
			BPSServiceFacade.getInstance().getDelegateManager().delegateWorkItem(workitemID, partlist, delegType);
		} catch (WFServiceException e) {
			// Only service failures are wrapped here; parse or index errors propagate as they are.
			throw new BPSClientRuntimeException("委托任务(协办)：", e);

		}
		return new ModelAndView(IPageNavigation.INSTANCE.getPageURL("task", "sucessBack"));
	}
}
