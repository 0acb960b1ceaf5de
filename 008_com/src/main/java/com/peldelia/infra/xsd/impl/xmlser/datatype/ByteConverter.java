/*
 * Parses trimmed text as a Byte and writes a Byte value's decimal form.
 */
package com.peldelia.infra.xsd.impl.xmlser.datatype;

public class ByteConverter extends AbstractDataTypeConverter{

    public Object _string2Value(String string) {
        return Byte.valueOf(string.trim());
    }

    public String _value2String(Object object) {
        return ((Byte)object).toString();
    }

}
