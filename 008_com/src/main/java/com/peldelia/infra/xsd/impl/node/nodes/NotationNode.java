/*
 * Represents an xsd:notation element in the parsed schema tree; the constructor fixes its
 * qualified name and identifier, and accept hands the node to a visitor.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * @description xsd:notation节点
 */
public class NotationNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 8057164482887306005L;
	
	public NotationNode() {
		this.setQName(Constants.NOTATION);
		this.setIdentifier(19);
	}
	
	/**
	 * Java picks the visit overload matching NotationNode at compile time.
	 */
	public void accept(IXSDNodeVisitor visitor){
		visitor.visit(this);
	}

}
