package com.pritedex.client.tag.base;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Base of the client's tags: the tag writes toHtml() in place of itself. scope (page, request,
 * session, application; none: all in turn) is where the tags look up named values.
 */
public abstract class BaseBodyTagSupport extends BodyTagSupport {
	private static final long serialVersionUID = 1L;

	private String scope;

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	protected abstract String toHtml();

	protected String getContextPath() {
		return ((HttpServletRequest) pageContext.getRequest()).getContextPath();
	}

	/**
	 * The body is never evaluated; all output comes from toHtml() at the end tag.
	 */
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		try {
			// Printed as it is, so any HTML escaping must happen in toHtml().
			pageContext.getOut().print(toHtml());
		} catch (IOException e) {
			throw new JspException(e);
		}
		// EVAL_PAGE lets the rest of the page render after the tag.
		return EVAL_PAGE;
	}
}
