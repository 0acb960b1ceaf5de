/*
 * Runs an XPath expression against a DOM node using the JDK XPath API.
 */
package com.peldelia.ext.system.utility;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;

/**
 * XPath selection on DOM nodes (JDK XPath).
 */
public class XPathAPI {

	public static Object selectNodeList(Node contextNode, String xpath) throws XPathExpressionException {
		// Builds a fresh factory and evaluator on every call; NODESET makes the result an
		// org.w3c.dom.NodeList.
		return XPathFactory.newInstance().newXPath().evaluate(xpath, contextNode, XPathConstants.NODESET);
	}
}
