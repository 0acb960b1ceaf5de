/*
 * Adapts a StAX XMLStreamWriter to the IXMLWriter interface so that serializers can write XML
 * through calls that throw no checked exceptions. setWriter must run first: it builds the stream
 * writer around the given character Writer, and every other method forwards to that stream writer.
 * Each XMLStreamException the stream writer throws is rethrown as an XMLSerializationException
 * that carries the code XML_WRITE_EXCEPTION and the original cause. Output reaches the target
 * Writer in the order of the calls.
 */
package com.peldelia.ext.infra.xsd.xmlser;

import com.allavan.infra.xsd.IXMLWriter;
import com.peldelia.ext.infra.xsd.XMLSerializationException;
import com.peldelia.infra.xsd.impl.StaxFactoryProvider;

import java.io.Writer;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class StreamWriter implements IXMLWriter {

    /**
     * Null until setWriter runs, so calling any other method first ends in a NullPointerException.
     */
    private XMLStreamWriter           writer;

    /**
     * Obtained from StaxFactoryProvider when the instance is created, and used by setWriter to
     * build each stream writer.
     */
    XMLOutputFactory outputFactory = StaxFactoryProvider.getXMLOutputFactory();
    /**
     * @see com.allavan.infra.xsd.IXMLWriter#setWriter(Writer)
     */

    public void setWriter(Writer writer) {

        try {
			// Each call replaces the current stream writer, so later calls write to the newest
			// target.
			this.writer = outputFactory.createXMLStreamWriter(writer);
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_WRITE_EXCEPTION",e);
		}
    }

    /**
     * @see com.allavan.infra.xsd.IXMLWriter#close()
     */
    public void close() {
        try {
			// Under the StAX contract this releases the stream writer but does not close the
			// Writer that was passed to setWriter.
			this.writer.close();
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_WRITE_EXCEPTION",e);
		}
    }

    /**
     * @see com.allavan.infra.xsd.IXMLWriter#flush()
     */
    public void flush() {
        try {
			this.writer.flush();
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_WRITE_EXCEPTION",e);
		}
 
    }
    /**
     * @see javax.xml.stream.XMLStreamWriter#getNamespaceContext()
     */
    public NamespaceContext getNamespaceContext() {
        // No exception is wrapped here because this StAX call declares no checked exception.
        return this.writer.getNamespaceContext();
    }

    /**
     * @see javax.xml.stream.XMLStreamWriter#setNamespaceContext(NamespaceContext)
     */
    public void setNamespaceContext(NamespaceContext context) {
    	try {
			this.writer.setNamespaceContext(context);
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_WRITE_EXCEPTION",e);
		}
        
    }

    /**
     * @see javax.xml.stream.XMLStreamWriter#writeAttribute(String, String, String)
     */
    public void writeAttribute(String namespaceURI, String localName, String value) {
        try {
			this.writer.writeAttribute(namespaceURI, localName, value);
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_WRITE_EXCEPTION",e);
		}
    }

    /**
     * @see com.allavan.infra.xsd.IXMLWriter#writeAttribute(String, String)
     */
    public void writeAttribute(String localName, String value) {
        try {
			// StAX accepts attributes only directly after a start tag, so this must come before
			// any text or child element.
			this.writer.writeAttribute(localName, value);
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_WRITE_EXCEPTION",e);
		}
    }

    /**
     * @see javax.xml.stream.XMLStreamWriter#writeCharacters(String)
     */
    public void writeCharacters(String text) {
        try {
			// The stream writer escapes markup characters such as < and & in the text.
			this.writer.writeCharacters(text);
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_WRITE_EXCEPTION",e);
		}
    }

    /**
     * @see javax.xml.stream.XMLStreamWriter#writeEmptyElement(String,String)
     */
    public void writeEmptyElement(String namespaceURI, String localName) {
        try {
			this.writer.writeEmptyElement(namespaceURI, localName);
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_WRITE_EXCEPTION",e);
		}
    }

    /**
     * @see javax.xml.stream.XMLStreamWriter#writeEndElement()
     */
    public void writeEndElement() {
        try {
			this.writer.writeEndElement();
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_WRITE_EXCEPTION",e);
		}
    }

    /**
     * @see javax.xml.stream.XMLStreamWriter#writeNamespace(String, String)
     */
    public void writeNamespace(String prefix, String namespaceURI) {
        try {
			this.writer.writeNamespace(prefix, namespaceURI);
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_WRITE_EXCEPTION",e);
		}
    }

    /**
     * @see javax.xml.stream.XMLStreamWriter#writeStartElement(String,String)
     */
    public void writeStartElement(String namespaceURI, String localName) {
        try {
			this.writer.writeStartElement(namespaceURI, localName);
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_WRITE_EXCEPTION",e);
		}
    }

    /**
     * @see javax.xml.stream.XMLStreamWriter#setPrefix(String, String)
     */
    public void setPrefix(String prefix, String namespaceURI) {
        try {
			// This binds the prefix in the current scope only; unlike writeNamespace, it writes no
			// xmlns declaration.
			this.writer.setPrefix(prefix, namespaceURI);
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_WRITE_EXCEPTION",e);
		}
    }

    /**
     * @see javax.xml.stream.XMLStreamWriter#writeStartElement(String)
     */
    public void writeStartElement(String localName) {
        try {
			this.writer.writeStartElement(localName);
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_WRITE_EXCEPTION",e);
		}
    }
    
    /**
	 * @see com.allavan.infra.xsd.IXMLWriter#getNamespaceURI(String)
	 */
	public String getNamespaceURI(String prefix) {
		// The lookup goes through the writer's NamespaceContext, which declares no checked
		// exception, so nothing is wrapped.
		return this.writer.getNamespaceContext().getNamespaceURI(prefix);
	}
	public String getPrefix(String namespaceURI) {
		try {
			// Per StAX, this returns the prefix bound to the URI in the current scope, or null
			// when none is bound.
			return this.writer.getPrefix(namespaceURI);
		} catch (XMLStreamException e) {
			throw new XMLSerializationException("XML_WRITE_EXCEPTION",e);
		}
	}



}
