/*
 * Holds one Woodstox StAX input factory and one output factory, both created once when the class
 * loads, and hands those same two instances to every caller that needs XML stream readers or
 * writers.
 */
package com.peldelia.infra.xsd.impl;

import com.ctc.wstx.stax.WstxInputFactory;
import com.ctc.wstx.stax.WstxOutputFactory;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;

/**
 * 用于提供XMLStreamReader和XMLStreamWriter，可以使用到另外一个组件，用于高效读取
 */
public class StaxFactoryProvider {

    private static XMLInputFactory inputFactory;

    private static XMLOutputFactory outputFactory;

    static {
        inputFactory = new WstxInputFactory();
        outputFactory = new WstxOutputFactory();
    }

    public static XMLInputFactory getXMLInputFactory() {
        return inputFactory;
    }

    public static XMLOutputFactory getXMLOutputFactory() {
        return outputFactory;
    }

}
