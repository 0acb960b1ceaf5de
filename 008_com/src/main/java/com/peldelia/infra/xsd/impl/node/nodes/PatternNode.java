/*
 * Represents an xsd:pattern element in the parsed schema tree; the constructor fixes its qualified
 * name and identifier, and accept hands the node to a visitor.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * @description xsd:pattern节点
 */
public class PatternNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = -608474739513491578L;

	public PatternNode() {
		this.setQName(Constants.PATTERN);
		this.setIdentifier(111);
	}
	
	/**
	 * Java picks the visit overload matching PatternNode at compile time.
	 */
	public void accept(IXSDNodeVisitor visitor){
		visitor.visit(this);
	}

}
