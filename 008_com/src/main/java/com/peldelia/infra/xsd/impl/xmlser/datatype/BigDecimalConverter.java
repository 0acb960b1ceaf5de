package com.peldelia.infra.xsd.impl.xmlser.datatype;

import java.math.BigDecimal;

public class BigDecimalConverter extends AbstractDataTypeConverter{

    public Object _string2Value(String string) {
        return new BigDecimal(string.trim());
    }

    public String _value2String(Object object) {
        String string = object instanceof BigDecimal ? ((BigDecimal) object).toPlainString() : object.toString();
        // Always writes a decimal point, for example 5 becomes "5.0" and 0 becomes "0.0".
        // Scientific forms such as "1E+3" are written in plain notation, so "1E+3" becomes "1000.0".
        if(string.equals("0")){
            return "0.0";
        }else if(string.indexOf(".") ==  -1){
            return string + ".0";
        }
        return string;
    }

}
