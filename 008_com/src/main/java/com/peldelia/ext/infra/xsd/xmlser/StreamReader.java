/*
 * Each reading call goes to the StAX stream reader that setReader builds from this instance's
 * input factory. Only the calls that declare XMLStreamException are wrapped; the others are
 * forwarded as they are. Until setReader succeeds the reader field is null, so any other call
 * fails with NullPointerException.
 */
package com.peldelia.ext.infra.xsd.xmlser;

import com.allavan.infra.xsd.IXMLReader;
import com.peldelia.ext.infra.xsd.XMLSerializationException;
import com.peldelia.infra.xsd.impl.StaxFactoryProvider;

import java.io.Reader;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Adapts a StAX XMLStreamReader to IXMLReader, rethrowing every checked XMLStreamException as an
 * unchecked XMLSerializationException with code XML_READ_EXCEPTION. setReader must be called
 * first. A namespace context set here answers the prefixes the document leaves undeclared.
 */
public class StreamReader implements IXMLReader {

	private XMLStreamReader reader;

	private NamespaceContext namespaceContext;

	/**
	 * Obtained from StaxFactoryProvider when the object is built; package-private.
	 */
	XMLInputFactory inputFactory = StaxFactoryProvider.getXMLInputFactory();

	public void setReader(Reader reader) {
		try {
			this.reader = inputFactory.createXMLStreamReader(reader);
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_READ_EXCEPTION", e);
		}
	}

	public void setNamespaceContext(NamespaceContext namespaceContext) {
		this.namespaceContext = namespaceContext;
	}

	public int next() {
		try {
			return reader.next();
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_READ_EXCEPTION", e);
		}
	}

	/**
	 * StAX nextTag skips whitespace, comments and processing instructions, and throws on any other
	 * content before a start or end tag; that failure reaches the caller wrapped.
	 */
	public int nextTag() {
		try {
			return reader.nextTag();
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_READ_EXCEPTION", e);
		}
	}

	public boolean hasNext() {
		try {
			return reader.hasNext();
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_READ_EXCEPTION", e);
		}
	}

	public void close() {
		try {
			reader.close();
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_READ_EXCEPTION", e);
		}
	}

	public boolean isStartElement() {
		// These StAX calls declare no checked exception, so they are forwarded without a try.
		return reader.isStartElement();
	}

	public boolean isEndElement() {
		return reader.isEndElement();
	}

	public String getAttributeValue(String namespace, String name) {
		// Under StAX, a null namespace matches the attribute by local name alone.
		return reader.getAttributeValue(namespace, name);
	}

	public int getAttributeCount() {
		return reader.getAttributeCount();
	}

	public String getAttributeNamespace(int index) {
		return reader.getAttributeNamespace(index);
	}

	public String getAttributeLocalName(int index) {
		return reader.getAttributeLocalName(index);
	}

	public String getAttributePrefix(int index) {
		return reader.getAttributePrefix(index);
	}

	public String getAttributeValue(int index) {
		return reader.getAttributeValue(index);
	}

	public String getText() {
		return reader.getText();
	}

	public String getLocalName() {
		return reader.getLocalName();
	}

	public String getNamespaceURI() {
		return reader.getNamespaceURI();
	}

	public String getPrefix() {
		return reader.getPrefix();
	}

	public String getPrefix(String uri) {
		// E.g. for a URI bound only in the fallback context, the document gives null and the
		// fallback's prefix is returned; a binding declared in the document always wins.
		String prefix = reader.getNamespaceContext().getPrefix(uri);
		if (prefix == null && namespaceContext != null) {
			prefix = namespaceContext.getPrefix(uri);
		}
		return prefix;
	}

	public String getNamespaceURI(String prefix) {
		// Same order as getPrefix: document first, then the fallback; null if neither knows the
		// prefix.
		String uri = reader.getNamespaceURI(prefix);
		if (uri == null && namespaceContext != null) {
			uri = namespaceContext.getNamespaceURI(prefix);
		}
		return uri;
	}
}
