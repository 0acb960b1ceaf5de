/*
 * A tree node for marshalling. Handlers put a name, a value, attributes and text on it and create
 * its children, and write then renders the finished tree as XML text. Attributes keep insertion
 * order, so they are written in the order the handlers added them. The set flag defaults to true
 * and is only stored here.
 */
package com.peldelia.ext.data.serialize.impl;

import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the Java-format tree being written.
 */
public class MarshallingNode implements IMarshallingNode {

	/**
	 * Null only for the root; isRoot relies on this.
	 */
	private final MarshallingNode parent;

	private String name;

	private Object value;

	private String text;

	private boolean needMeta;

	private boolean set = true;

	/**
	 * LinkedHashMap keeps the order attributes are written in; adding a name again replaces its
	 * value in place.
	 */
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	private final List<IMarshallingNode> children = new ArrayList<IMarshallingNode>();

	public MarshallingNode(MarshallingNode parent, String name, Object value) {
		this.parent = parent;
		this.name = name;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean needMeta() {
		return needMeta;
	}

	public void setNeedMeta(boolean needMeta) {
		this.needMeta = needMeta;
	}

	public void addAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	/**
	 * The child is attached to this node at once.
	 */
	public IMarshallingNode createChildNode() {
		// The child starts without a name or value; the handler sets them after creating it.
		MarshallingNode child = new MarshallingNode(this, null, null);
		children.add(child);
		return child;
	}

	public List<IMarshallingNode> getChildren() {
		return children;
	}

	public boolean isSet() {
		return set;
	}

	public void setSet(boolean set) {
		this.set = set;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Writes the node and its children as XML.
	 */
	public void write(StringBuilder sb) {
		sb.append('<').append(name);
		for (Map.Entry<String, String> e : attributes.entrySet()) {
			sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
		}
		// A node with no children and no text is written self-closed; empty text "" still gives an
		// opening and a closing tag.
		if (children.isEmpty() && text == null) {
			sb.append("/>");
			return;
		}
		sb.append('>');
		if (text != null) {
			sb.append(escape(text));
		}
		// Every child is cast to MarshallingNode, so children must be of this class, as
		// createChildNode makes them.
		for (IMarshallingNode child : children) {
			((MarshallingNode) child).write(sb);
		}
		sb.append("</").append(name).append('>');
	}

	/**
	 * Escapes the four characters that would break element text or a double-quoted attribute: a<b
	 * & "c" becomes a&lt;b &amp; &quot;c&quot;. Apostrophes are left as they are because
	 * attributes are always written in double quotes.
	 */
	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
