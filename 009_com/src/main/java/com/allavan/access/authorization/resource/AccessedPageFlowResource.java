/*
 * Flow resource of type 2 that keeps the full URI and parses package and flow names from its last
 * path segment; the action name is only set through its setter.
 */
package com.allavan.access.authorization.resource;

import com.allavan.access.authorization.AccessedResourceType;

/**
 * 页面流的可访问资源示例
 */
public class AccessedPageFlowResource extends AccessedHttpResource {

	private String packageName;
	private String flowName;
	private String actionName;// 记录在 login.flow?action=XXX中的action值

	/**
	 * 构造一个页面流
	 * 
	 * @param qName
	 *            流的完全限定名称，比如a.b.c.f.flow
	 */
	public AccessedPageFlowResource(String qName) {
		resourceURI = qName;
		// Only the text after the last slash is parsed; a segment with none of the three suffixes
		// leaves package and flow names null.
		int index = qName.lastIndexOf("/");
		qName = qName.substring(index < 0 ? 0 : index + 1);

		if (qName.endsWith(".flow")) {
			process(qName, ".flow");
		} else if (qName.endsWith(".flow.ajax")) {
			process(qName, ".flow.ajax");
		} else if (qName.endsWith(".flowx")) {
			process(qName, ".flowx");
		}
	}

	/**
	 * For example "/app/com.x.login.flow" yields segment "com.x.login.flow", package "com.x" and
	 * flow "login"; without a dot the package is null.
	 */
	private void process(String qName, String tail) {
		String pageQName = qName.substring(0, qName.length() - tail.length());
		int index = pageQName.lastIndexOf(".");

		packageName = index < 0 ? null : pageQName.substring(0, index);
		flowName = pageQName.substring(index < 0 ? 0 : index + 1);
	}

	public int getResourceType() {
		return AccessedResourceType.PAGE_FLOW_RESOURCE;
	}

	public String getFlowName() {
		return flowName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

}
