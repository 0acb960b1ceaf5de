/*
 * Narrows DateTimeConverter to dates. The time fields are cleared on both paths, so output carries
 * only the date and any zone, and string input is parsed with the year-month-day pattern.
 */
package com.peldelia.infra.xsd.impl.xmlser.datatype;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

public class DateConverter extends DateTimeConverter{
    
    void setStyle(XMLGregorianCalendar xmlCalendar) {
        xmlCalendar.setHour(DatatypeConstants.FIELD_UNDEFINED);
        xmlCalendar.setMinute(DatatypeConstants.FIELD_UNDEFINED);
        xmlCalendar.setSecond(DatatypeConstants.FIELD_UNDEFINED);
        xmlCalendar.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
    }
    
    public String[] getPattern() {
        return new String[]{EOS_YEAR_MONTH_DAY_PATTERN,};
    }
}
