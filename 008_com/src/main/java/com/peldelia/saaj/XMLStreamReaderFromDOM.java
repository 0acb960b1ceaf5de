package com.peldelia.saaj;

import com.ctc.wstx.stax.WstxInputFactory;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.util.StreamReaderDelegate;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * XMLStreamReader over a DOM element, by Woodstox's DOM wrapping reader. The element is read from a
 * plain copy that also declares the namespaces in scope around it, because SAAJ trees do not
 * always lead back to the node they were entered by.
 */
public class XMLStreamReaderFromDOM extends StreamReaderDelegate {

	private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

	private static final WstxInputFactory FACTORY = new WstxInputFactory();

	public XMLStreamReaderFromDOM(Element element) {
		super(create(element));
	}

	private static XMLStreamReader create(Element element) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().newDocument();
			Element copy = (Element) document.importNode(element, true);
			document.appendChild(copy);
			for (Node node = element.getParentNode(); node instanceof Element; node = node.getParentNode()) {
				NamedNodeMap attributes = node.getAttributes();
				for (int i = 0; i < attributes.getLength(); i++) {
					Attr attr = (Attr) attributes.item(i);
					if (XMLNS_NS.equals(attr.getNamespaceURI()) && !copy.hasAttributeNS(XMLNS_NS, attr.getLocalName())) {
						copy.setAttributeNS(XMLNS_NS, attr.getName(), attr.getValue());
					}
				}
			}
			return FACTORY.createXMLStreamReader(new DOMSource(copy));
		} catch (XMLStreamException e) {
			throw new IllegalStateException(e);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}
}
