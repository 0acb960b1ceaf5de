/*
 * Passes text through unchanged, so an empty element reads as an empty string.
 */
package com.peldelia.infra.xsd.impl.xmlser.datatype;

public class StringConverter extends AbstractDataTypeConverter{

    public Object _string2Value(String string) {
        return string;
    }

    public String _value2String(Object object) {
        return object.toString();
    }

}
