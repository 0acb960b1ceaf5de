/*
 * Reads the first character of the text as a Character and writes a value's toString.
 */
package com.peldelia.infra.xsd.impl.xmlser.datatype;

public class CharConverter extends AbstractDataTypeConverter{

    public Object _string2Value(String string) {
        return string.charAt(0);
    }

    public String _value2String(Object object) {
        return object.toString();
    }

}
