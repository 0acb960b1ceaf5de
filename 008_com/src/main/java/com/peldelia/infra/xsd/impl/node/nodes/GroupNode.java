/*
 * Node for an xsd:group element, which can carry a name, a ref as a QName, an id and occurrence
 * bounds; the constructor stamps QName and identifier, the setters fill fields independently, and
 * accept hands the node to the visitor overload for this class.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;
import com.peldelia.infra.xsd.impl.node.Occurs;

import javax.xml.namespace.QName;

/**
 * xsd:group节点
 */
public class GroupNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	/**
	 * name and ref are separate fields written by separate setters; either may be null.
	 */
	private QName ref;

	/**
	 * Both bounds default to Occurs.ONE.
	 */
	private Occurs minOccurs = Occurs.ONE;

	private Occurs maxOccurs = Occurs.ONE;

	public GroupNode() {
		this.setQName(Constants.GROUP);
		this.setIdentifier(13);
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

	public QName getRef() {
		return ref;
	}

	public void setRef(QName ref) {
		this.ref = ref;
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
