/*
 * Converts integer text of any size, trimming surrounding whitespace before parsing, and writes
 * the value's toString form.
 */
package com.peldelia.infra.xsd.impl.xmlser.datatype;

import java.math.BigInteger;

public class BigIntegerConverter extends AbstractDataTypeConverter{

    public Object _string2Value(String string) {
        return new BigInteger(string.trim());
    }

    public String _value2String(Object object) {
        return object.toString();
    }

}
