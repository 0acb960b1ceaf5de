package com.peldelia.saaj;

import com.ctc.wstx.stax.WstxInputFactory;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.util.StreamReaderDelegate;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Element;

/**
 * XMLStreamReader over a DOM element, by Woodstox's DOM wrapping reader.
 */
public class XMLStreamReaderFromDOM extends StreamReaderDelegate {

	private static final WstxInputFactory FACTORY = new WstxInputFactory();

	public XMLStreamReaderFromDOM(Element element) {
		super(create(element));
	}

	private static XMLStreamReader create(Element element) {
		try {
			return FACTORY.createXMLStreamReader(new DOMSource(element));
		} catch (XMLStreamException e) {
			throw new IllegalStateException(e);
		}
	}
}
