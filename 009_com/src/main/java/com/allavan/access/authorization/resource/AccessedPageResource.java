/*
 * Page resource of type 1 that keeps the full path and derives the page name from its last
 * segment.
 */
package com.allavan.access.authorization.resource;

import com.allavan.access.authorization.AccessedResourceType;

/**
 * 页面的可访问资源示例
 */
public class AccessedPageResource extends AccessedHttpResource {

	private String pageName;

	/**
	 * 构造一个页面
	 * 
	 * @param qName
	 *            页面的完全限定名称，比如a/b/c/f.jsp
	 */
	public AccessedPageResource(String qName) {
		resourceURI = qName;
		int index = qName.lastIndexOf("/");
		qName = qName.substring(index < 0 ? 0 : index + 1);

		// "a/b/c/f.jsp" gives "f.jsp" and then "f"; a segment without a dot is kept whole.
		index = qName.lastIndexOf(".");
		pageName = index < 0 ? qName : qName.substring(0, index);
	}

	public int getResourceType() {
		return AccessedResourceType.PAGE_RESOURCE;
	}

	public String getPageName() {
		return pageName;
	}

}
