/*
 * Represents an xsd:minLength element in the parsed schema tree; the constructor fixes its
 * qualified name and identifier, and accept hands the node to a visitor.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * @description xsd:minLength节点
 */
public class MinLengthNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = -5317373827888922492L;
	
	public MinLengthNode() {
		this.setQName(Constants.MIN_LENGTH);
		this.setIdentifier(107);
	}
	
	/**
	 * Java picks the visit overload matching MinLengthNode at compile time.
	 */
	public void accept(IXSDNodeVisitor visitor){
		visitor.visit(this);
	}

}
