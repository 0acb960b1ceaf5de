/*
 * Represents an xsd:totalDigits element in the parsed schema tree; the constructor fixes its
 * qualified name and identifier, and accept hands the node to a visitor.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

/**
 * @description xsd:totalDigits节点
 */
public class TotalDigitsNode extends AbstractXSDNode implements IXSDNode {
	
	private static final long serialVersionUID = -7611004358300007213L;

	public TotalDigitsNode() {
		this.setQName(Constants.TOTAL_DIGITS);
		this.setIdentifier(104);
	}
	
	/**
	 * Java picks the visit overload matching TotalDigitsNode at compile time.
	 */
	public void accept(IXSDNodeVisitor visitor){
		visitor.visit(this);
	}

}
