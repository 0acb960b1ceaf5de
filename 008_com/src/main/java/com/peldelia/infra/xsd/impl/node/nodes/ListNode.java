/*
 * Node for an xsd:list element holding its id and itemType as a QName; the constructor stamps
 * QName and identifier and accept passes the node to the visitor.
 */
package com.peldelia.infra.xsd.impl.node.nodes;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.infra.xsd.impl.node.AbstractXSDNode;
import com.peldelia.infra.xsd.impl.node.IXSDNodeVisitor;

import javax.xml.namespace.QName;

/**
 * xsd:list节点
 */
public class ListNode extends AbstractXSDNode implements IXSDNode {

	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * Null until setItemType is called; no item type is assumed here.
	 */
	private QName itemType;

	public ListNode() {
		this.setQName(Constants.LIST);
		this.setIdentifier(7);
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

	public QName getItemType() {
		return itemType;
	}

	public void setItemType(QName itemType) {
		this.itemType = itemType;
	}

}
