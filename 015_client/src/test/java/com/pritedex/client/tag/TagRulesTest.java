/*
 * Checks the HTML that several client JSP tags render through toHtml: priority and state labels, a
 * resource selector fed from a scoped attribute, and a tree whose loader class cannot be found.
 * Each tag is built and configured by hand, with a MockPageContext as its page.
 */
package com.pritedex.client.tag;

import static org.junit.Assert.*;

import javax.servlet.jsp.PageContext;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class TagRulesTest {

	private static String priority(String value) {
		DisplayPriorityTag tag = new DisplayPriorityTag();
		tag.setPriority(value);
		return tag.toHtml();
	}

	private static String state(String flag, int value) {
		DisplayProcessInstancesCurrentStateTag tag = new DisplayProcessInstancesCurrentStateTag();
		tag.setFlag(flag);
		tag.setCurrentState(value);
		return tag.toHtml();
	}

	@Test
	public void codesToLabels() {
		assertEquals("次高", priority("70"));
		assertEquals("高", priority("80"));
		// A numeric code without a label is echoed inside the fallback text, a non-numeric one is
		// HTML-escaped before it is shown, and a blank value renders nothing.
		assertEquals("未定义优先级(99)", priority("99"));
		assertEquals("非数字优先级(&lt;b&gt;)", priority("<b>"));
		assertEquals("", priority(" "));
		// The same state value 8 gets a different label under the task and process flags, and any
		// other flag renders nothing.
		assertEquals("挂起", state("task", 8));
		assertEquals("终止", state("process", 8));
		assertEquals("", state("other", 8));
	}

	private static BaseNode person(String id, String name) {
		BaseNode node = new BaseNode();
		node.setNodeType("person");
		node.setNodeValue(id);
		node.setNodeLabel(name);
		return node;
	}

	@Test
	public void selectorShowsTheChosenNodes() throws Exception {
		MockPageContext page = new MockPageContext();
		// The selector reads the BaseNode array from the attribute named by value, in request
		// scope, and joins the labels and node types with commas into hidden fields.
		page.setAttribute("chosen", new BaseNode[] { person("bear", "Bear"), person("lion", "Lion") }, PageContext.REQUEST_SCOPE);
		ResourceSelectorTag tag = new ResourceSelectorTag();
		tag.setPageContext(page);
		tag.setName("p");
		tag.setLoader("com.pritedex.client.tag.ParticipantTreeLoader");
		tag.setValue("chosen");
		String html = tag.toHtml();
		assertTrue(html, html.contains("name=\"p.names\" value=\"Bear,Lion\"") && html.contains("name=\"p.typeCodes\" value=\"person,person\""));
		assertTrue(html, html.contains("openResourceSelectorWindow('', 'p', 'com.pritedex.client.tag.ParticipantTreeLoader', '', '', -1, true, '', '');"));

		tag.setUseText(false);
		tag.setMaxCount(25);
		// In page scope the attribute is not found, so no options are rendered; with useText false
		// and maxCount 25 the output carries size 10 and a fixed width.
		tag.setScope("page");
		html = tag.toHtml();
		assertTrue(html, html.contains("size=\"10\"") && html.contains("style=\"width:150px;\"") && !html.contains("<option"));
		tag.setScope("request");
		// Back in request scope with maxCount -1 the list has size 1, and each chosen node becomes
		// a selected option valued type,id.
		tag.setMaxCount(-1);
		html = tag.toHtml();
		assertTrue(html, html.contains("size=\"1\"") && html.contains("<option value=\"person,lion\" selected>Lion"));
	}

	@Test
	public void treeWithUnknownLoaderRendersNothing() {
		ResourceTreeTag tag = new ResourceTreeTag();
		tag.setPageContext(new MockPageContext());
		// A loader class that cannot be loaded makes the tree render an empty string instead of
		// throwing.
		tag.setLoader("com.pritedex.client.tag.NoSuchLoader");
		assertEquals("", tag.toHtml());
	}
}
