/*
 * Node for an xsd:field element keeping its id and the xpath attribute as an unparsed string; the
 * constructor stamps QName and identifier and accept dispatches to the visitor.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * xsd:field节点
 */
public class FieldNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * Stored verbatim; no XPath compilation or checking happens here.
	 */
	private String xpath;

	public FieldNode() {
		this.setQName(Constants.FIELD);
		this.setIdentifier(27);
	}

	public void accept(IXSDNodeVisitor visitor) {
		visitor.visit(this);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getXpath() {
		return xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}

}
