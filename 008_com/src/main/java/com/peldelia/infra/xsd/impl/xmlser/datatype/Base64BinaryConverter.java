package com.peldelia.infra.xsd.impl.xmlser.datatype;

import com.peldelia.ext.infra.xsd.XMLSerializationException;

import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * Uses the JDK-internal sun.misc Base64 classes; input is trimmed before decoding, and the value
 * must be a byte[].
 */
public class Base64BinaryConverter extends AbstractDataTypeConverter{

    public Object _string2Value(String string) {
        try {
            return new BASE64Decoder().decodeBuffer(string.trim());
        } catch (IOException e) {
            throw new XMLSerializationException("XML_SERIALIATION_EXCEPTION",e);
        }
    }

    public String _value2String(Object object) {
        String text = new BASE64Encoder().encode((byte[]) object);
        return text;
    }

}
