package com.peldelia.ext.infra.xsd.xmlser;

import com.allavan.infra.xsd.ConverterRegistry;
import com.allavan.infra.xsd.IConverter;
import com.allavan.infra.xsd.IMarshallingContext;
import com.allavan.infra.xsd.IXMLReader;
import com.allavan.infra.xsd.IXMLWriter;
import com.allavan.infra.xsd.XMLSerializationStyle;
import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.infra.xsd.impl.xmlser.datatype.AbstractDataTypeConverter;

import javax.xml.stream.XMLStreamConstants;

/**
 * Converter辅助类
 *
 */
public class ConverterHelper {

	/**
	 * 如果uri没有关联任何Prefix，则重新绑定一个
	 * @return 返回绑定的Prefix， 如果没有重新绑定则返回null
	 */
	public static String setPrefixIfAbsent(IXMLWriter writer, String uri) {
		// Probes ns_0, ns_1 and so on until a prefix with no namespace bound to it is found.
		String prefix = writer.getPrefix(uri);
		if (prefix == null) {
			int count = 0;
			while (writer.getNamespaceURI("ns_" + count) != null) {
				count ++;
			}
			prefix = "ns_" + count;
			writer.setPrefix(prefix, uri);
			return prefix;
		}
		return null;
	}
	
	public static void writeXSInsURI(IXMLWriter writer) {
		if (writer.getPrefix("http://www.w3.org/2001/XMLSchema-instance") == null) {
			writer.writeNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
			writer.setPrefix("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		}
	}
	
	/**
	 * 根据属性、类型和序列化风格写不同的StartElement
	 */
	public static void writeStartElement(IProperty property,
			IType type, IXMLWriter writer,
			IMarshallingContext context) {
		
		int style = context.getStyle();
		// The RPC_ENCODED style, and local unqualified properties, are written with no namespace.
		if ((!property.isQualified() && !property.isGlobal()) || style == XMLSerializationStyle.RPC_ENCODED) {
			writer.writeStartElement(property.getName());
		} else {
			String prefix = setPrefixIfAbsent(writer, property.getURI());
			// With the RPC_LITERAL style the root element stays unprefixed, but its namespace is still
			// declared below.
			if (style == XMLSerializationStyle.RPC_LITERAL && context.currentIsRoot()) {
				writer.writeStartElement(property.getName());
			} else {
				writer.writeStartElement(property.getURI(), property.getName());
			}
			
			// A new prefix must be declared on this element. An existing one is declared again
			// unless the style is LITE.
			if (prefix != null) {
				writer.writeNamespace(prefix, property.getURI());
			} else if (style != XMLSerializationStyle.LITE){
				String prefix2 = writer.getPrefix(property.getURI());
				writer.writeNamespace(prefix2, property.getURI());
			}
		}
		
		if (type.isComplexType()) {
			writeTypeNs(type, writer);
		}
		
		// The RPC_ENCODED style always writes xsi:type. Otherwise it is written only for a root that is
		// local or unqualified, because the element name alone does not identify the type there.
		if (style == XMLSerializationStyle.RPC_ENCODED) {
			writeXSIType(type, writer);
		} else if (context.currentIsRoot() && 
				(!property.isGlobal() || !property.isQualified())) {
			writeXSIType(type, writer);
		}
		
		if (context.currentIsRoot()) {
			writeXSInsURI(writer);
		}

	}
	
	private static String writeTypeNs(IType type, IXMLWriter writer) {
		String prefix = setPrefixIfAbsent(writer, type.getURI());
		if (prefix != null) {
			writer.writeNamespace(prefix, type.getURI());
		} else {
			prefix = writer.getPrefix(type.getURI());
		}
		return prefix;
	}
	
	private static void writeXSIType(IType type, IXMLWriter writer) {
		String prefix = writeTypeNs(type, writer);
		writeXSInsURI(writer);
		// Assumes the type's URI resolves to a prefix. If it does not, the attribute value would
		// start with "null:".
		writer.writeAttribute("http://www.w3.org/2001/XMLSchema-instance", "type", prefix + ":" + type.getName());
	}
	
	public static String nextTagAndGetText(IXMLReader reader) {
		
		int next = reader.next();
		// 只接受文本类事件(4、12、6)
		if (next != XMLStreamConstants.CHARACTERS && next != XMLStreamConstants.CDATA && next != XMLStreamConstants.SPACE) {
			return null;
		}
		String ret = reader.getText();
		// Moves past the text event. Its result is not checked, so the caller should expect to be
		// positioned on the closing tag.
		next = reader.next();
		return ret;
	}
	
	/**
	 * @return 如果type是null，则返回String<br>
	 * 如果解析失败，返回null<br>
	 */
	public static Object nextTagAndGetValue(IXMLReader reader, IType type) {
		
		String text = nextTagAndGetText(reader);
		
		if (type == null) {
			return text;
		}
		
		if (text == null) {
			return null;
		}
						
		IConverter convert = ConverterRegistry.lookup(type.getURI(), type.getName());
		if (convert instanceof AbstractDataTypeConverter) {
			// Only data-type converters can parse text. Any other converter gives null.
			return ((AbstractDataTypeConverter)convert)._string2Value(text);
		}
		return null;
	}
}
