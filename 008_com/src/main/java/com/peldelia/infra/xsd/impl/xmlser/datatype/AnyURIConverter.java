/*
 * Passes URI text through unchanged on reading and writes a value's toString form.
 */
package com.peldelia.infra.xsd.impl.xmlser.datatype;

public class AnyURIConverter extends AbstractDataTypeConverter{

    public Object _string2Value(String string) {
        return string;
    }

    public String _value2String(Object object) {
        return object.toString();
    }

}
