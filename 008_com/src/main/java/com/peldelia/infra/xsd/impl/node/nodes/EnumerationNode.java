/*
 * Node for an xsd:enumeration facet that adds no fields of its own; only the QName and identifier
 * set in the constructor and its accept dispatch set it apart.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * xsd:enumeration节点
 */
public class EnumerationNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	public EnumerationNode() {
		this.setQName(Constants.ENUMERATION);
		this.setIdentifier(109);
	}

	public void accept(IXSDNodeVisitor visitor) {
		visitor.visit(this);
	}

}
