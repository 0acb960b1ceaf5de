/*
 * Node for an xsd:maxExclusive facet with no fields of its own; it is told apart only by the QName
 * and identifier the constructor sets and by its accept dispatch.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * xsd:maxExclusive节点
 */
public class MaxExclusiveNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	public MaxExclusiveNode() {
		this.setQName(Constants.MAX_EXCLUSIVE);
		this.setIdentifier(102);
	}

	public void accept(IXSDNodeVisitor visitor) {
		visitor.visit(this);
	}

}
