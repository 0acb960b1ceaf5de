/*
 * Output side used during marshalling: elements are opened and closed with writeStartElement and
 * writeEndElement, filled with attributes, namespace declarations and text, and prefixes map to
 * namespace URIs.
 */
package com.allavan.infra.xsd;

public interface IXMLWriter {

	void writeStartElement(String namespace, String qname);

	void writeStartElement(String qname);

	void writeEndElement();

	void close();

	void flush();

	void writeAttribute(String name, String value);

	void writeAttribute(String namespace, String name, String value);

	void writeCharacters(String text);

	void writeNamespace(String prefix, String namespace);

	void setPrefix(String prefix, String uri);

	String getPrefix(String uri);

	String getNamespaceURI(String prefix);
}
