package com.peldelia.infra.xsd.impl.xmlser.datatype;

import com.peldelia.ext.infra.xsd.XMLSerializationException;

import com.peldelia.ext.infra.security.BASE64Decoder;
import com.peldelia.ext.infra.security.BASE64Encoder;

/**
 * Uses the project's Base64 classes (sun.misc's are gone from Java 17); input is trimmed before decoding, and the value
 * must be a byte[].
 */
public class Base64BinaryConverter extends AbstractDataTypeConverter{

    public Object _string2Value(String string) {
        try {
            return new BASE64Decoder().decodeBuffer(string.trim());
        } catch (IllegalArgumentException e) {
            throw new XMLSerializationException("XML_SERIALIATION_EXCEPTION",e);
        }
    }

    public String _value2String(Object object) {
        String text = new BASE64Encoder().encode((byte[]) object);
        return text;
    }

}
