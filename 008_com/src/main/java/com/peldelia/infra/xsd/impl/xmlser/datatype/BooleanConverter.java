/*
 * Reads xsd boolean text, accepting 1, 0, and true or false in any letter case; any other text
 * throws XMLSerializationException.
 */
package com.peldelia.infra.xsd.impl.xmlser.datatype;

import com.peldelia.ext.infra.xsd.XMLSerializationException;

public class BooleanConverter extends AbstractDataTypeConverter{

    public Object _string2Value(String string) {
        String text = string.trim();
        if("1".equals(text) || "true".equalsIgnoreCase(text)){
            return true;
        }else if("0".equals(text) || "false".equalsIgnoreCase(text)){
            return false;
        }else{
            throw new XMLSerializationException("XML_SERIALIATION_EXCEPTION", "the text '" + text + "' cannot convert to boolean.");
        }
    }

    public String _value2String(Object object) {
        // A value whose string form is 1 or 0, such as an Integer, is written as true or false;
        // any other value must be a Boolean.
        if("1".equals(object.toString())) return "true";
        if("0".equals(object.toString())) return "false";
        return ((Boolean)object).toString();
    }

}
