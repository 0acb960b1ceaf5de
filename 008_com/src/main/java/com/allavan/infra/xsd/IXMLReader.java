/*
 * Reader over XML content that unmarshalling code advances with next or nextTag, then queries for
 * the current element's name, namespace, prefix, attributes by name or position, and text; close
 * ends reading.
 */
package com.allavan.infra.xsd;

/**
 * XML解析器接口
 */
public interface IXMLReader {

	int next();

	/**
	 * to next element
	 */
	int nextTag();

	boolean hasNext();

	void close();

	boolean isStartElement();

	boolean isEndElement();

	String getAttributeValue(String namespace, String name);

	int getAttributeCount();

	String getAttributeNamespace(int index);

	String getAttributeLocalName(int index);

	String getAttributePrefix(int index);

	String getAttributeValue(int index);

	String getText();

	String getLocalName();

	String getNamespaceURI();

	String getPrefix();

	String getPrefix(String uri);

	/**
	 * @param prefix
	 * @return
	 */
	String getNamespaceURI(String prefix);

}
