/*
 * Node for an xsd:maxInclusive facet that adds no fields; the constructor stamps its QName and
 * identifier, and accept sends visitors to the overload for this class.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * xsd:maxInclusive节点
 */
public class MaxInclusiveNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	public MaxInclusiveNode() {
		this.setQName(Constants.MAX_INCLUSIVE);
		this.setIdentifier(103);
	}

	public void accept(IXSDNodeVisitor visitor) {
		visitor.visit(this);
	}

}
