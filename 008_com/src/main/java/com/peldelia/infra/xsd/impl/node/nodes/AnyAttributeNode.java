/*
 * Node for an xsd:anyAttribute element that stores the id, the namespace attribute text as given,
 * and the processContents choice as a Constants enum; the constructor fixes QName and identifier
 * and accept dispatches to the visitor.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * xsd:anyAttribute节点
 */
public class AnyAttributeNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	private String id;

	private String namespace;

	/**
	 * Null until a setter assigns it; no default is filled in here.
	 */
	private Constants.ProcessContents processContents;

	public AnyAttributeNode() {
		this.setQName(Constants.ANY_ATTRIBUTE);
		this.setIdentifier(18);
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

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public Constants.ProcessContents getProcessContents() {
		return processContents;
	}

	public void setProcessContents(Constants.ProcessContents processContents) {
		this.processContents = processContents;
	}

}
