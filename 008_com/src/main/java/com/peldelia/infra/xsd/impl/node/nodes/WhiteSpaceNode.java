/*
 * Represents an xsd:whiteSpace element in the parsed schema tree; the constructor fixes its
 * qualified name and identifier, and accept hands the node to a visitor.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * @description xsd:whiteSpace节点
 */
public class WhiteSpaceNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 3624930627388582543L;

	public WhiteSpaceNode() {
		this.setQName(Constants.WHITE_SPACE);
		this.setIdentifier(110);
	}
	
	/**
	 * Java picks the visit overload matching WhiteSpaceNode at compile time.
	 */
	public void accept(IXSDNodeVisitor visitor){
		visitor.visit(this);
	}

}
