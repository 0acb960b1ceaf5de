/*
 * Node for an xsd:any element combining the wildcard data of namespace and processContents with
 * occurrence bounds; the constructor stamps QName and identifier, setters fill the fields, and
 * accept sends the node to the visitor's overload for this class.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;
import com.peldelia.infra.xsd.impl.node.Occurs;

/**
 * xsd:any节点
 */
public class AnyNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * Kept as a single attribute string, not split into separate namespace URIs.
	 */
	private String namespace;

	private Constants.ProcessContents processContents;

	/**
	 * Both bounds default to Occurs.ONE, while processContents has no default and stays null until
	 * set.
	 */
	private Occurs minOccurs = Occurs.ONE;

	private Occurs maxOccurs = Occurs.ONE;

	public AnyNode() {
		this.setQName(Constants.ANY);
		this.setIdentifier(17);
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

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public Constants.ProcessContents getProcessContents() {
		return processContents;
	}

	public void setProcessContents(Constants.ProcessContents processContents) {
		this.processContents = processContents;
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
