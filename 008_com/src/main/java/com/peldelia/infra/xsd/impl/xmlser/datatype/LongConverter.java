/*
 * Parses trimmed text with Long.valueOf and writes the value's toString form.
 */
package com.peldelia.infra.xsd.impl.xmlser.datatype;

public class LongConverter extends AbstractDataTypeConverter{

    public Object _string2Value(String string) {
        return Long.valueOf(string.trim());
    }

    public String _value2String(Object object) {
        return object.toString();
    }

}
