/*
 * Represents an xsd:minInclusive element in the parsed schema tree; the constructor fixes its
 * qualified name and identifier, and accept hands the node to a visitor.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * @description xsd:minInclusive节点
 */
public class MinInclusiveNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = -1861809771314432898L;
	
	public MinInclusiveNode() {
		this.setQName(Constants.MIN_INCLUSIVE);
		this.setIdentifier(101);
	}
	
	/**
	 * Java picks the visit overload matching MinInclusiveNode at compile time.
	 */
	public void accept(IXSDNodeVisitor visitor){
		visitor.visit(this);
	}

}
