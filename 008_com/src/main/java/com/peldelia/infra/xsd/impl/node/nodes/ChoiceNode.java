/*
 * Node for an xsd:choice element that records its id and minimum and maximum occurrences; the
 * constructor stamps the QName and identifier, and accept passes the node to the visitor overload
 * for this class.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;
import com.peldelia.infra.xsd.impl.node.Occurs;

/**
 * xsd:choice节点
 */
public class ChoiceNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * Both bounds start at Occurs.ONE and change only through the setters.
	 */
	private Occurs minOccurs = Occurs.ONE;

	private Occurs maxOccurs = Occurs.ONE;

	public ChoiceNode() {
		this.setQName(Constants.CHOICE);
		this.setIdentifier(16);
	}

	public void accept(IXSDNodeVisitor visitor) {
		visitor.visit(this);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Occurs getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(Occurs minOccurs) {
		this.minOccurs = minOccurs;
	}

	public Occurs getMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(Occurs maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

}
