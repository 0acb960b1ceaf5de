package com.peldelia.ext.data.nserialize.node;

/**
 * A node of the XML tree that objects are written to and read from.
 */
public interface ISerializationNode {

	/**
	 * Qualified form; the two-argument overload takes a plain name.
	 */
	public void addAttribute(String prefix, String localName, String namespaceURI, String value);

	public void addAttribute(String name, String value);

	public void setText(String text);

	public String getText();

	/**
	 * @return the path of the node from the root, e.g. "/Order/items[2]".
	 */
	public String getAbsolutePath();

	/**
	 * @return the prefix bound to the namespace, ":" if none is bound, null for no namespace.
	 */
	public String getPrefix(String namespaceURI);

	/**
	 * Binds the namespace on this node; a null prefix is generated.
	 */
	public void setPrefix(String prefix, String namespaceURI);

	/**
	 * @return the namespace bound to the prefix; null asks for the default namespace.
	 */
	public String getNamespaceURI(String prefix);

	/**
	 * The node's own namespace, unlike getNamespaceURI(prefix), which resolves a prefix.
	 */
	public String getNamespaceURI();

	public ISerializationNode getParent();

	public void setName(String prefix, String localName, String namespaceURI);

	public ISerializationNode createChild(String name);

	public ISerializationNode createChild(String prefix, String name, String namespaceURI);

	/**
	 * Attributes of the data: namespace declarations and the xsi, sdo and exs attributes are not
	 * counted.
	 */
	public int attributeSize();

	/**
	 * Use indexes from 0 to attributeSize() - 1.
	 */
	public String getAttributeLocalName(int index);

	public String getAttributeValue(int index);

	public String getAttributeValue(String localName, String namespaceURI);

	public boolean hasChildren();

	/**
	 * Each call returns the next child; test hasChildren() first. hasEntrys and nextEntry pair the
	 * same way.
	 */
	public ISerializationNode nextChild();

	public String getLocalName();

	public boolean hasEntrys();

	public ISerializationNode nextEntry();
}
