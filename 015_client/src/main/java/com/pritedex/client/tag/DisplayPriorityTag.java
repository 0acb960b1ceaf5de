/*
 * Renders a numeric priority string as a Chinese label, echoing the HTML-escaped raw text when the
 * value is unknown or not a number.
 */
package com.pritedex.client.tag;

import com.pritedex.client.tag.base.BaseBodyTagSupport;

import org.springframework.web.util.HtmlUtils;

public class DisplayPriorityTag extends BaseBodyTagSupport {

	private static final long serialVersionUID = 6808455487627193600L;

	private String priority;

	public String getPriority() {
		return priority;
	}
	
	public void setPriority(String priority) {
		this.priority = priority;
	}
	
	@Override
	protected String toHtml() {
		// Null or blank priority renders nothing.
		if(priority == null || priority.trim().length() == 0) {
			return "";
		}
		
		try {
			int priorityInt = Integer.parseInt(priority);
			String priorityString = null;
			
			// Only the values 30, 40, 50, 60, 70 and 80 have labels. For example, "60" gives 中,
			// while "55" falls to default and renders the escaped "55" in brackets.
			switch(priorityInt){
			case 30:
				priorityString ="次低";
				break;
			case 40:
				priorityString ="低";
				break;
			case 50:
				priorityString ="次中";
				break;
			case 60:
				priorityString ="中";
				break;
			case 70:
				priorityString ="次高";
				break;
			case 80:
				priorityString ="高";
				break;
			default:
				priorityString = "未定义优先级(" + HtmlUtils.htmlEscape(priority) + ")";
			}
			return priorityString;
		}
		catch (Throwable e) {
			e.printStackTrace();
			return "非数字优先级(" + HtmlUtils.htmlEscape(priority) + ")";
		}
	}
}
