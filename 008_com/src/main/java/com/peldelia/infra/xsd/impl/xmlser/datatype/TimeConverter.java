/*
 * Handles time-only values: setStyle blanks the year, month and day of an XMLGregorianCalendar,
 * and parsing reuses the inherited date-time parse, then returns the time as text.
 */
package com.peldelia.infra.xsd.impl.xmlser.datatype;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

public class TimeConverter extends DateTimeConverter{

	@Override
	void setStyle(XMLGregorianCalendar xmlCalendar){
		xmlCalendar.setYear(DatatypeConstants.FIELD_UNDEFINED);
        xmlCalendar.setMonth(DatatypeConstants.FIELD_UNDEFINED);
        xmlCalendar.setDay(DatatypeConstants.FIELD_UNDEFINED);
	}
	
	@Override
	public String[] getPattern() {
        return new String[]{"HH:mm:ss.S","HH:mm:ss"};
    }
	
	@Override
	public Object _string2Value(String string) {
		Date date=(Date) super._string2Value(string);
		// The result is a String, not a Date, so fractions allowed by the "HH:mm:ss.S" pattern are
		// dropped, e.g. "10:15:30.5" yields "10:15:30".
		return new SimpleDateFormat("HH:mm:ss").format(date);
	}
	
}
