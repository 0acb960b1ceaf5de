/*
 * Parses trimmed text as a Float and writes toString, except that any zero, negative zero
 * included, is written as 0.0E0.
 */
package com.peldelia.infra.xsd.impl.xmlser.datatype;

public class FloatConverter extends AbstractDataTypeConverter{

    public Object _string2Value(String string) {
        return Float.valueOf(string.trim());
    }

    public String _value2String(Object object) {
    	if(Float.valueOf(object.toString()).floatValue()==0){
    		return "0.0E0";
    	}
        return object.toString();
    }

}
