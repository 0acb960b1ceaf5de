/*
 * Parses trimmed text with Short.valueOf and writes the value's toString form.
 */
package com.peldelia.infra.xsd.impl.xmlser.datatype;

public class ShortConverter extends AbstractDataTypeConverter{

    public Object _string2Value(String string) {
        return Short.valueOf(string.trim());
    }

    public String _value2String(Object object) {
        return object.toString();
    }

}
