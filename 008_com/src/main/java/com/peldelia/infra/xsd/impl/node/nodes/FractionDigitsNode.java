/*
 * Node for an xsd:fractionDigits facet with no fields of its own, set apart only by the QName and
 * identifier the constructor assigns and by its accept dispatch.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * xsd:fractionDigits节点
 */
public class FractionDigitsNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	public FractionDigitsNode() {
		this.setQName(Constants.FRACTION_DIGITS);
		this.setIdentifier(105);
	}

	public void accept(IXSDNodeVisitor visitor) {
		visitor.visit(this);
	}

}
