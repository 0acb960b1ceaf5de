package com.peldelia.ext.data.serialize.marshal;

import java.util.List;
import java.util.Map;

/**
 * A node of the Java-format tree being written.
 */
public interface IMarshallingNode {

	public Object getValue();

	public void setValue(Object value);

	public String getName();

	public void setName(String name);

	public boolean isRoot();

	/**
	 * @return whether the node must carry its own type.
	 */
	public boolean needMeta();

	public void setNeedMeta(boolean needMeta);

	public void addAttribute(String name, String value);

	public String getAttribute(String name);

	public Map<String, String> getAttributes();

	/**
	 * The new child has no name or value yet; callers set both.
	 */
	public IMarshallingNode createChildNode();

	public List<IMarshallingNode> getChildren();

	/**
	 * Nodes of MarshallingNode start as set.
	 */
	public boolean isSet();

	public void setSet(boolean set);

	public String getText();

	public void setText(String text);
}
