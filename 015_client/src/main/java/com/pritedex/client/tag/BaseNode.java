/*
 * Plain bean of three strings that ResourceTreeNode extends; all start null, and the setters
 * accept any value.
 */
package com.pritedex.client.tag;

/**
 * A chosen or shown resource: its type, value (id) and label.
 */
public class BaseNode {
	private String nodeType;
	/**
	 * The id that a tree loader puts here, such as a process definition id as text.
	 */
	private String nodeValue;
	private String nodeLabel;

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getNodeValue() {
		return nodeValue;
	}

	public void setNodeValue(String nodeValue) {
		this.nodeValue = nodeValue;
	}

	public String getNodeLabel() {
		return nodeLabel;
	}

	public void setNodeLabel(String nodeLabel) {
		this.nodeLabel = nodeLabel;
	}

}
