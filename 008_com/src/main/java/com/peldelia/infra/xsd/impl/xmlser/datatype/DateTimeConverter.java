/*
 * Converts between xsd dateTime text and java.util.Date through a shared DatatypeFactory and
 * XMLGregorianCalendar. Both directions pass the calendar through the setStyle hook, which does
 * nothing here and which DateConverter overrides to drop the time fields. Writing also accepts a
 * String, which is parsed with the patterns from getPattern before formatting.
 */
package com.peldelia.infra.xsd.impl.xmlser.datatype;

import com.peldelia.ext.infra.xsd.XMLSerializationException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class DateTimeConverter extends AbstractDataTypeConverter {
    
    public static final String EOS_DATETIME1_PATTERN = "yyyy-MM-dd HH:mm:ss.S";
    
    public static final String EOS_DATETIME2_PATTERN = "yyyy-MM-dd HH:mm:ss";
    
    public static final String EOS_TIME1_PATTERN = "HH:mm:ss.S";
    
    public static final String EOS_TIME2_PATTERN = "HH:mm:ss";
    
    public static final String EOS_YEAR_MONTH_DAY_PATTERN = "yyyy-MM-dd";
    
    public static final String EOS_YEAR_PATTERN = "yyyy";
    
    public static final String EOS_YEAR_MONTH_PATTERN = "yyyy-MM";
    
    public static final String EOS_DAY_PATTERN = "dd";
    
    public static final String EOS_MONTH_PATTERN = "MM";
    
    public static final String EOS_MONTH_DAY_PATTERN = "MM-dd";

    
    /**
     * Created once when the class loads; a configuration failure is thrown from the static
     * initializer, so the class then fails to initialize.
     */
    static DatatypeFactory factory;
    
    static {
        try {
            factory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            throw new XMLSerializationException("XML_SERIALIATION_EXCEPTION",e);
        }
    }
    
    /**
     * Hook applied to every calendar before conversion; it is empty here, so all fields are kept.
     */
    void setStyle(XMLGregorianCalendar xmlCalendar){

    }
    
    public Object _string2Value(String string) {
        XMLGregorianCalendar xmlCalendar = factory.newXMLGregorianCalendar(string.trim());
        setStyle(xmlCalendar);
        return xmlCalendar.toGregorianCalendar().getTime();
    }

    public String _value2String(Object object) {
        GregorianCalendar calendar = new GregorianCalendar();
        Date date = null;
        if(object instanceof String){
            date = parseDate((String)object);
        }else{
            date = (Date)object;
        }
        calendar.setTime(date);
        XMLGregorianCalendar xmlCalendar = factory.newXMLGregorianCalendar(calendar);
        setStyle(xmlCalendar);
        return xmlCalendar.toXMLFormat();
    }
    
    private Date parseDate(String dateString){
        SimpleDateFormat format = null;
        String[] patterns = getPattern();
        // Tries each pattern in order with lenient parsing off, so out-of-range fields fail
        // instead of rolling over; only the last pattern's failure is rethrown, wrapped in a
        // RuntimeException.
        for(int i=0;i<patterns.length;i++){
            format = new SimpleDateFormat(patterns[i]);
            format.setLenient(false);
            try{
                return format.parse(dateString);
            }catch(ParseException e){
                if(i ==  patterns.length -1){
                    throw new RuntimeException(e);
                }
            }
        }
        return null;
    }
    
    public String[] getPattern(){
        // The pattern with fractional seconds is tried first, then the one without.
        return new String[]{EOS_DATETIME1_PATTERN,EOS_DATETIME2_PATTERN,};
    }

    /**
     * Prints a round trip of the current time: the Date, its XML text, and the Date read back.
     */
    public static void main(String[] args) {
        Date date = new Date();
        System.out.println(date);
        DateTimeConverter converter = new DateTimeConverter();
        String xml = converter._value2String(date);
        System.out.println(xml);
        System.out.println(converter._string2Value(xml));
    }
}
