/*
 * Presents a SOAPElement as an XMLStreamReader backed by XMLStreamReaderFromDOM; newReader builds
 * a fresh reader over the stored element.
 */
package com.peldelia.saaj;

import javax.xml.soap.SOAPElement;
import javax.xml.stream.XMLStreamReader;

public class SOAPElementReader extends Reader {

    SOAPElement element;

    public SOAPElementReader(SOAPElement element) {
        // A static helper is used because the element field is unset while the superclass
        // constructor runs.
        super(_newReader(element), true);
        this.element = element;
    }

    @Override
    protected XMLStreamReader newReader() {
        return _newReader(element);
    }

    private static XMLStreamReader _newReader(SOAPElement element) {
        return new XMLStreamReaderFromDOM(element);
    }

}
