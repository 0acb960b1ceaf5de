/*
 * Node for an xsd:simpleContent element carrying just an id; the constructor stamps its QName and
 * identifier, and accept hands the node to the visitor overload for this class.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * xsd:simpleContent节点
 */
public class SimpleContentNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	private String id;

	public SimpleContentNode() {
		this.setQName(Constants.SIMPLE_CONTENT);
		this.setIdentifier(12);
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

}
