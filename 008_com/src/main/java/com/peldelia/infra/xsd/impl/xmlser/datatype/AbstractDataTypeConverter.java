/*
 * Base for simple-value converters: subclasses convert one token to and from text. This class
 * handles whitespace-separated list values and chooses whether the text goes into element content,
 * a namespaced attribute or a plain attribute. Unmarshalling reads that text back and converts it,
 * taking the list flag from the property's type.
 */
package com.peldelia.infra.xsd.impl.xmlser.datatype;

import com.allavan.infra.xsd.IConverter;
import com.allavan.infra.xsd.IMarshallingContext;
import com.allavan.infra.xsd.IUnmarshallingContext;
import com.allavan.infra.xsd.IXMLReader;
import com.allavan.infra.xsd.IXMLWriter;
import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.xmlser.ArrayOrListHelper;
import com.peldelia.ext.infra.xsd.xmlser.ConverterHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDataTypeConverter implements IConverter{

    public abstract String _value2String(Object object);

    public abstract Object _string2Value(String string);

    public Object string2Value(String text, boolean isList) {
        if(isList) {
            // Splits on any run of whitespace after trimming, so no empty token is passed on to
            // _string2Value.
            String trimmed = text.trim();
            // For example, " 1  2 " gives two tokens, while empty or all-blank text gives an empty
            // list rather than one empty token.
            String[] multiStr = trimmed.length() == 0 ? new String[0] : trimmed.split("\\s+");
            List ret = new ArrayList(multiStr.length);
            for(int i=0;i<multiStr.length;i++){
                ret.add(_string2Value(multiStr[i]));
            }
            return ret;
        }
        return _string2Value(text);
    }

    public void marshal(Object object, IProperty property, IType type,
            IXMLWriter writer, IMarshallingContext context) {

        //处理列表的情况
        StringBuilder xmlLiteral = new StringBuilder();
        if(property.getType().isList()){
            // List values are joined with single spaces, so the items 1 and 2 are written as "1
            // 2".
            Object[] objects = ArrayOrListHelper.toArray(object);
            for(int i=0;i<objects.length;i++){
                if(i > 0){
                    xmlLiteral.append(" ");
                }
                xmlLiteral.append(_value2String(objects[i]));
            }
        }else{
            xmlLiteral.append(_value2String(object));
        }
        

        if(property.isElement()) {
            //  <element minOccurs="0" name="booleanProperty" type="boolean"/>
            writer.writeCharacters(xmlLiteral.toString());
        } else if(property.isQualified()) {
            //  <attribute ref="remark:name" use="required"/>
            String prefix = ConverterHelper.setPrefixIfAbsent(writer,
                    property.getURI());
            // When the helper returns a prefix, it is declared with writeNamespace before the
            // attribute that uses it is written.
            if (prefix != null) {
                writer.writeNamespace(prefix, property.getURI());
            }
            writer.writeAttribute(property.getURI(), property.getName(), xmlLiteral
                    .toString());
        } else {
            //<attribute use="required" name="sex" type="boolean"/>
            writer.writeAttribute(property.getName(), xmlLiteral.toString());
        }
    }
    
    public Object unmarshal(IXMLReader reader,Class clazz, IProperty property, IType type,
            IUnmarshallingContext context) {
        String text = null;
        if(property.isElement()) {
            // Moves past the start tag. An end tag right away means empty content; otherwise the
            // text is read and nextTag moves past it.
            reader.next();
            if(reader.isEndElement()){
                text = "";  //Support nil element
            }else{
                text = reader.getText();
                reader.nextTag();
            }
        } else if(property.isQualified()) {
            text = reader.getAttributeValue(property.getURI(), property.getName());
        } else {
            // Unqualified attributes are looked up with an empty namespace.
            text = reader.getAttributeValue("", property.getName());
        }
        return string2Value(text, property.getType().isList());
   }
}
