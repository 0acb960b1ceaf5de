/*
 * Node for an xsd:maxLength facet without fields of its own; its constructor sets the QName and
 * identifier, and accept dispatches to the matching visitor overload.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * xsd:maxLength节点
 */
public class MaxLengthNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	public MaxLengthNode() {
		this.setQName(Constants.MAX_LENGTH);
		this.setIdentifier(108);
	}

	public void accept(IXSDNodeVisitor visitor) {
		visitor.visit(this);
	}

}
