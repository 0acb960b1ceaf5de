/*
 * Parses trimmed text with Integer.parseInt and writes the value's toString form.
 */
package com.peldelia.infra.xsd.impl.xmlser.datatype;

public class IntConverter extends AbstractDataTypeConverter{

    public Object _string2Value(String string) {
        return Integer.parseInt(string.trim());
    }

    public String _value2String(Object object) {
        return object.toString();
    }

}
