/*
 * Serialization handler for java.util.Date and its subclasses. It writes them as XML Schema
 * date/time literals through a shared DatatypeFactory and reads them back. The declared type
 * decides which fields survive: java.sql.Date keeps only the date, java.sql.Time keeps only the
 * time, and every other type keeps everything. On reading, the text is parsed, cut down to the
 * same fields, turned into epoch milliseconds and passed with the target class to
 * BasicTypeHelper.conversion. If that fails, the raw text is passed instead.
 */
package com.peldelia.data.nserialize.impl.handler;

import com.peldelia.ext.data.common.BasicTypeHelper;
import com.peldelia.ext.data.nserialize.SerializeException;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class DateSerializationHandler implements ISerializationHandler {
    
    /**
     * Created once in the static block. A configuration failure is rethrown unchecked, so the
     * class fails to initialize rather than running with a null factory.
     */
    static DatatypeFactory factory;
    
    static {
        try {
            factory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Subclasses such as Timestamp or java.sql.Time match as well, because the check uses
     * isAssignableFrom.
     */
    public boolean canHandle(Class clazz) {
        if(Date.class.isAssignableFrom(clazz)){
            return true;
        }
        return false;
    }
    
    public int getOrder() {
        return 5;
    }
    
    private void setStyle(XMLGregorianCalendar xmlCalendar, Class objectExplicitType){
        // Date, Timestamp, a null type and any other type leave every field defined.
        if(objectExplicitType==Date.class||objectExplicitType==Timestamp.class){
        	// 保留完整的日期与时间
        }else if(objectExplicitType==java.sql.Date.class){
        	// With the time fields undefined, toXMLFormat produces the date-only xs:date form,
        	// still carrying the zone offset.
        	xmlCalendar.setHour(DatatypeConstants.FIELD_UNDEFINED);
        	xmlCalendar.setMinute(DatatypeConstants.FIELD_UNDEFINED);
        	xmlCalendar.setSecond(DatatypeConstants.FIELD_UNDEFINED);
        	xmlCalendar.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
        }else if(objectExplicitType==java.sql.Time.class){
        	// With the date fields undefined, the literal takes the time-only xs:time form.
        	xmlCalendar.setYear(DatatypeConstants.FIELD_UNDEFINED);
        	xmlCalendar.setMonth(DatatypeConstants.FIELD_UNDEFINED);
        	xmlCalendar.setDay(DatatypeConstants.FIELD_UNDEFINED);
        }
    }
    
    public void marshal(ISerializationNode node,Class objectExplicitType,Object object,IMarshallingContext context) throws SerializeException {
        // The runtime class name is written as xsi:type only when no type is declared and the
        // container flag is off.
        if(objectExplicitType==null&&!context.containerIsGod()){
            node.addAttribute("xsi", "type", "http://www.w3.org/2001/XMLSchema-instance",object.getClass().getName());
        }
        node.setText(marshalInternal((Date)object,objectExplicitType));
    }
    
    public Object unmarshal(ISerializationNode node,Class objectExplicitType,IUnmarshallingContext context) throws SerializeException {
        String text = node.getText();
        return unmarshalInternal(text,objectExplicitType);
    }

	private String marshalInternal(Date date,Class objectExplicitType) {
		// The calendar uses the JVM default time zone, so the literal carries that zone's offset.
		GregorianCalendar calendar = new GregorianCalendar();
	    calendar.setTime(date);
		XMLGregorianCalendar xmlCalendar = factory.newXMLGregorianCalendar(calendar);
		setStyle(xmlCalendar,objectExplicitType);
		java.lang.String xmlLiteral = xmlCalendar.toXMLFormat();
		return xmlLiteral;
    }
    
    private Date unmarshalInternal(String text, Class objectExplicitType) {
    	try {
			// The text is trimmed because surrounding whitespace would make the lexical parse
			// throw.
			XMLGregorianCalendar xmlCalendar = factory.newXMLGregorianCalendar(text.trim());
			// Fields cleared here are left unset in the GregorianCalendar built next, so they take
			// that calendar's defaults when the millisecond value is computed.
			setStyle(xmlCalendar,objectExplicitType);
			// The declared Date subclass is rebuilt from the time, so java.sql.Date, Time and
			// Timestamp come back as written.
			return (Date)BasicTypeHelper.conversion(objectExplicitType==null?Date.class:objectExplicitType, String.valueOf(xmlCalendar.toGregorianCalendar().getTime().getTime()));
		} catch (Throwable e) {
			// Reached when parsing or conversion throws anything. The untrimmed text goes directly
			// to conversion together with the declared type.
			return (Date)BasicTypeHelper.conversion(objectExplicitType, text);
		}
    }
    
    /**
     * Round-trips a Date, a java.sql.Date and a java.sql.Time, printing each literal and the value
     * restored from it.
     */
    public static void main(String[] args) {
    	Date date = new Date();
    	DateSerializationHandler handler = new DateSerializationHandler();
    	String literal = handler.marshalInternal(date,java.util.Date.class);
    	System.out.println(literal);
    	Date restored = handler.unmarshalInternal(literal,java.util.Date.class);
    	System.out.println(restored);

    	date = new java.sql.Date(109, 2, 21);
    	literal = handler.marshalInternal(date,java.sql.Date.class);
    	System.out.println(literal);
    	restored = handler.unmarshalInternal(literal,java.sql.Date.class);
    	System.out.println(restored);

    	date = new java.sql.Time(12,3,15);
    	literal = handler.marshalInternal(date,java.sql.Time.class);
    	System.out.println(literal);
    	restored = handler.unmarshalInternal(literal,java.sql.Time.class);
    	System.out.println(restored);

	}
    
}
