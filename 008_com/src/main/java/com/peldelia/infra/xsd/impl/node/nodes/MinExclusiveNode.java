/*
 * Node for an xsd:minExclusive facet declaring no fields; only the constructor's QName and
 * identifier and its accept dispatch distinguish it from the other facet nodes.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * xsd:minExclusive节点
 */
public class MinExclusiveNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	public MinExclusiveNode() {
		this.setQName(Constants.MIN_EXCLUSIVE);
		this.setIdentifier(100);
	}

	public void accept(IXSDNodeVisitor visitor) {
		visitor.visit(this);
	}

}
