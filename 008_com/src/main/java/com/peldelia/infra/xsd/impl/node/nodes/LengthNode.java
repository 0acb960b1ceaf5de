/*
 * Node for an xsd:length facet that declares no fields itself; the constructor gives it its QName
 * and identifier and accept routes visitors to this class's overload.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * xsd:length节点
 */
public class LengthNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	public LengthNode() {
		this.setQName(Constants.LENGTH);
		this.setIdentifier(106);
	}

	public void accept(IXSDNodeVisitor visitor) {
		visitor.visit(this);
	}

}
