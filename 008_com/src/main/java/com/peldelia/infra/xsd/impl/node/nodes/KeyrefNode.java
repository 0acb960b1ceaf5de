/*
 * Node for an xsd:keyref element keeping id, name and the refer target as a QName; the constructor
 * fixes QName and identifier and accept dispatches to the visitor.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

import javax.xml.namespace.QName;

/**
 * xsd:keyref节点
 */
public class KeyrefNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	/**
	 * A QName, so the caller of setRefer supplies namespace and local part already separated; null
	 * until set.
	 */
	private QName refer;

	public KeyrefNode() {
		this.setQName(Constants.KEYREF);
		this.setIdentifier(26);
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public QName getRefer() {
		return refer;
	}

	public void setRefer(QName refer) {
		this.refer = refer;
	}

}
