/*
 * Wraps a DOM element as a node for unmarshalling. Name, attributes and text are read straight
 * from the element; the value, the resolved class and the unmarshalled and attached flags are kept
 * on the wrapper. Child wrappers are created on first request and cached, so later calls return
 * the same objects with their flags. getHandler resolves and caches the handler for this node's
 * class, and returns a wrapper whose setChildValue records that a child's value was handed over.
 */
package com.peldelia.ext.data.serialize.impl;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;
import com.peldelia.ext.data.serialize.SerializationHelper;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A node of the Java-format tree being read, built from a DOM element.
 */
public class UnmarshallingNode implements IUnmarshallingNode {

	private final UnmarshallingNode parent;

	private final Element element;

	private List<IUnmarshallingNode> children;

	private Object value;

	private boolean unmarshalled;

	/**
	 * Set only in the handler wrapper's setChildValue, before the call is delegated, so it is true
	 * even if that call throws.
	 */
	private boolean attached;

	/**
	 * Set from a declared property type. SerializationHelper checks __collection before it, but it
	 * wins over __type.
	 */
	private Class nodeClass;

	private ISerializationHandler handler;

	public UnmarshallingNode(UnmarshallingNode parent, Element element) {
		this.parent = parent;
		this.element = element;
	}

	public String getName() {
		return element.getTagName();
	}

	public String getAttribute(String name) {
		// hasAttribute is checked because DOM getAttribute returns an empty string for a missing
		// attribute, and callers test for null.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	public void addAttribute(String name, String value) {
		// Writes into the DOM element itself, so the new attribute shows in getAttribute and
		// toString.
		element.setAttribute(name, value);
	}

	public IUnmarshallingNode getParent() {
		return parent;
	}

	public List<IUnmarshallingNode> getChildren() {
		// Built once. Only element children count, so text, comments and whitespace between
		// elements are ignored.
		if (children == null) {
			children = new ArrayList<IUnmarshallingNode>();
			for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					children.add(new UnmarshallingNode(this, (Element) n));
				}
			}
		}
		return children;
	}

	public String getText() {
		// getTextContent joins the text of all descendants, so for an element with children it
		// includes their text as well.
		return element.getTextContent();
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean isRoot() {
		return parent == null;
	}

	/**
	 * The returned handler marks a child as attached when it takes the child's value, so that the
	 * value is handed over only once.
	 */
	public ISerializationHandler getHandler() {
		if (handler == null) {
			// Resolved once. If __type or the node class changes afterwards, the cached handler is
			// still used.
			handler = SerializationHandlerRegistry.getHandler(SerializationHelper.getClass(this));
		}
		final ISerializationHandler h = handler;
		// Each call returns a new wrapper, but all of them delegate to the same cached handler.
		return new ISerializationHandler() {
			public boolean canHandle(Class clazz) {
				return h.canHandle(clazz);
			}

			public int getOrder() {
				return h.getOrder();
			}

			public void marshal(IMarshallingNode currentNode, IMarshallingContext context) {
				h.marshal(currentNode, context);
			}

			public void unmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) {
				h.unmarshal(currentNode, context);
			}

			// The child must be an UnmarshallingNode; it is flagged as attached before its value
			// is passed on.
			public void setChildValue(IUnmarshallingNode childNode, IUnmarshallingContext context) throws SerializeException {
				((UnmarshallingNode) childNode).attached = true;
				h.setChildValue(childNode, context);
			}
		};
	}

	public boolean isUnmarshalled() {
		return unmarshalled;
	}

	public void setUnmarshalled(boolean unmarshalled) {
		this.unmarshalled = unmarshalled;
	}

	public boolean isAttached() {
		return attached;
	}

	public Class getNodeClass() {
		return nodeClass;
	}

	public void setNodeClass(Class clazz) {
		this.nodeClass = clazz;
	}

	public String toString() {
		// The name followed by each attribute as name=value without quotes.
		StringBuilder sb = new StringBuilder(getName());
		NamedNodeMap map = element.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			sb.append(' ').append(((Attr) map.item(i)).getName()).append('=').append(((Attr) map.item(i)).getValue());
		}
		return sb.toString();
	}
}
