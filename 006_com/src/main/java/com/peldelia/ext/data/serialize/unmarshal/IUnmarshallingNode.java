package com.peldelia.ext.data.serialize.unmarshal;

import com.peldelia.ext.data.serialize.ISerializationHandler;

import java.util.List;

/**
 * A node of the Java-format tree being read.
 */
public interface IUnmarshallingNode {

	public String getName();

	public String getAttribute(String name);

	public void addAttribute(String name, String value);

	public IUnmarshallingNode getParent();

	/**
	 * Element children only, in document order.
	 */
	public List<IUnmarshallingNode> getChildren();

	public String getText();

	public Object getValue();

	public void setValue(Object value);

	public boolean isRoot();

	/**
	 * @return the handler that reads this node; its setChildValue takes the values of the
	 *         children.
	 */
	public ISerializationHandler getHandler();

	/**
	 * CollectionSerializationHandler skips children that are already read.
	 */
	public boolean isUnmarshalled();

	public void setUnmarshalled(boolean unmarshalled);

	/**
	 * @return whether the value was already handed to the parent.
	 */
	public boolean isAttached();

	/**
	 * A class set here is used by SerializationHelper.getClass unless the node has __collection.
	 */
	public Class getNodeClass();

	public void setNodeClass(Class clazz);
}
