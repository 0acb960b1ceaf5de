/*
 * Represents an xsd:selector element in the parsed schema tree; the constructor fixes its
 * qualified name and identifier, and accept hands the node to a visitor.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * @description xsd:selector节点
 */
public class SelectorNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = -8216698409064962765L;
	
	public SelectorNode() {
		this.setQName(Constants.SELECTOR);
		this.setIdentifier(25);
	}
	
	/**
	 * Java picks the visit overload matching SelectorNode at compile time.
	 */
	public void accept(IXSDNodeVisitor visitor){
		visitor.visit(this);
	}

}
