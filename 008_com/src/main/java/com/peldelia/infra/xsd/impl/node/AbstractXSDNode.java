/*
 * Holds what every schema node shares: its qualified element name, an identifier, the parent and
 * child links and the extension attributes. Children and extension attributes are created on first
 * use, so a leaf node allocates neither. addChild also sets the child's parent, which getRoot
 * relies on to walk upward.
 */
package com.peldelia.infra.xsd.impl.node;

import com.peldelia.ext.infra.xsd.node.ExtAttributes;
import com.peldelia.ext.infra.xsd.node.IXSDNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Base of the schema nodes: element name, identifier, parent and children links and the
 * extension attributes.
 */
public abstract class AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	private QName qname;

	private int identifier;

	private IXSDNode parent;

	private List<IXSDNode> children;

	private ExtAttributes extAttrs;

	public QName getQName() {
		return qname;
	}

	public void setQName(QName qname) {
		this.qname = qname;
	}

	public int getIdentifier() {
		return identifier;
	}

	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}

	public IXSDNode getParent() {
		return parent;
	}

	public void setParent(IXSDNode parent) {
		this.parent = parent;
	}

	/**
	 * The topmost ancestor; for a parsed document it is the SchemaNode.
	 */
	public IXSDNode getRoot() {
		IXSDNode node = this;
		while (node.getParent() != null) {
			node = node.getParent();
		}
		return node;
	}

	public List<IXSDNode> getChildren() {
		// A leaf returns the immutable empty list, so children must be added through addChild.
		// Once children exist, the live list is returned and changes to it change the node.
		if (children == null) {
			return Collections.emptyList();
		}
		return children;
	}

	public boolean hasChildren() {
		return children != null && !children.isEmpty();
	}

	public void addChild(IXSDNode child) {
		if (children == null) {
			children = new ArrayList<IXSDNode>();
		}
		children.add(child);
		// Only children of this class get their parent set here; other IXSDNode implementations
		// keep whatever parent they had.
		if (child instanceof AbstractXSDNode) {
			((AbstractXSDNode) child).setParent(this);
		}
	}

	public ExtAttributes getExtAttrs() {
		return extAttrs;
	}

	public void setExtAttr(String namespace, String localName, String value) {
		if (extAttrs == null) {
			extAttrs = new ExtAttributes();
		}
		extAttrs.setValue(namespace, localName, value);
	}

	public String getExtAttr(String namespace, String localName) {
		// Null when the node has no extension attributes at all.
		return extAttrs == null ? null : extAttrs.getValue(namespace, localName);
	}
}
