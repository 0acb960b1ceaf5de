/*
 * Converts between Java values and SOAP body XML for a web-service client. marshall walks the part
 * type QNames and writes each part as a string fragment. Simple XSD types are written inline with
 * an xsi:type attribute. A complex part is serialized as an SDO DataObject, either taken as-is
 * from the arguments or built by filling a new DataObject's properties from consecutive arguments.
 * In rpc style the fragments are wrapped in an operation element. The unmarshall overloads parse a
 * body string into one object and may flatten a DataObject into its property values, while
 * transformValue and _value2String render dates, binary and decimals as XSD text.
 */
package com.peldelia.infra.wsclient.impl;

import com.allavan.infra.xsd.XMLSerializationStyle;
import com.peldelia.ext.data.nserialize.XmlSerializer;
import com.peldelia.ext.data.sdo.type.EOSDataTypes;
import com.peldelia.ext.infra.security.BASE64Encoder;
import com.peldelia.ext.infra.xsd.xmlser.XMLSerializer;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XSDHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;

/**
 * 
 * webservice类型转换器，将webservice参数和返回结果与java对象之间相互转换。
 * <p>
 * webservice参数和返回结果是封装在SOAP包中的，而且参数类型可能很复杂，
 * 不仅可能包括各种简单类型，还可能包括数组和对象类型，或者它们之间的任意组合。
 * 本类用于将webservice参数和返回结果与java对象之间相互转换，转换结果为JaxRpc参数或返回结果
 * 的基础object。最终构建SOAP包还要在这些object的基础上进行。
 * <p>
 * 转换过程分为两个方向：marshall和unmarshall。前者是将java类型依据webservice参数结构转换为
 * 用以构建参数的java object；后者是将webservice返回的SOAP解析成java对象。
 * 
 *
 */
public class Transformer {
	
	/**
	 * 针对schema主题内容序列化形式（对webservice来说，便是序列化后放在body里面的报文）而言，
	 * 分为以下几种：
	 * 1.只有简单类型，例如：
	 * <p>
	 * <code>
	 * <string xsi:type=\"xsd:string\">test</string>
	 * <int xsi:type=\"xsd:int\">1234</int>
	 * </code>
	 *
	 * 2.只有一个全局复杂类型，这个类型引用到了schema上下文环境定义的其他复杂类型，例如：
	 * <p>
	 * <code>
	 * <ns4:myComplexType xmlns=\"\">
	 *   <name>test_name</name>
	 *   <map xsi:type=\"ns5:map\">
	 *     <item xsi:type=\"ns5:mapItem\">
	 *       <key xsi:type=\"ns6:string\">key_test</key>
	 *       <value xsi:type=\"ns6:string\">value_test</value>
	 *     </item>
	 *   </map>
	 *   <creatsTime>2006-07-27T10:12:13+08:00</creatsTime>
	 *   <amount>3</amount>
	 * </ns4:myComplexType> 
	 * </code>
	 * 其中的myComplexType就是该类型的名称，ns4是它的命名空间，通常是在一个名为xsd的schema中定义的，
	 * 在本例中便是myComplexType.xsd。这样的顶级的复杂类型通常只有一个。
	 * <p>
	 * 我们就主要针对第一和第二种形式的webservice返回结果进行了解析和处理（使用unmarshall()方法），
	 * 当然这个方法并不是完整的，还不知道是否能符合所有的需要。
	 * <p>
	 * 另外一种形式线索是SOAP报文的RPC调用方式送出的，针对的是编码类型：encoding
	 */
	public String marshall(String operationName, String style, String use, String bodyNS, String[] partNames,
		QName[] qnames, Object[] source, NamespaceContext nc, boolean hasEOSPart, boolean[] globalElems, String uri) throws Exception{
		// sb collects the part fragments and index is the cursor into source. index moves apart
		// from i because a complex part built from properties consumes one argument per property,
		// so later parts read from a shifted position.
		StringBuilder sb = new StringBuilder();
		int index = 0;
		XMLSerializer xmlSerializer = new XMLSerializer();
		// Style codes passed to XMLSerializer are RPC_ENCODED for rpc/encoded, RPC_LITERAL for
		// rpc/literal and DOCUMENT_LITERAL for anything that is not rpc; the same mapping is
		// repeated in both unmarshall bodies.
		if("rpc".equalsIgnoreCase(style)){
			if("encoded".equals(use)){//rpc/encoded
				xmlSerializer.setStyle(XMLSerializationStyle.RPC_ENCODED);
			}else{//rpc/literal
				xmlSerializer.setStyle(XMLSerializationStyle.RPC_LITERAL);
			}
		}else{//document
			xmlSerializer.setStyle(XMLSerializationStyle.DOCUMENT_LITERAL);
		}
		xmlSerializer.setNamespaceContext(nc);
		// qnames drives the loop, so partNames and globalElems must be at least as long as qnames.
		for(int i=0; i< qnames.length; i++) {
			//基本类型
			if(XSD_SIMPLE_TYPES.containsKey(qnames[i]) ){
					// The element is named after the part and typed with the XSD local name.
					// transformValue turns a null value into "", so escapeXml never sees null here
					// and the element is simply empty.
					sb.append("<").append(partNames[i]).append(" xsi:type=\"").append("xsd:").append(qnames[i].getLocalPart()).append("\">")
					.append(escapeXml(this.transformValue(qnames[i], source[index],null)));
					sb.append("</").append(partNames[i]).append(">");
			}else{
				//非基本类型，则首先按照命名空间和类型名已注册进TypeHelper，若不存在，则在全局的Property里面查找
				int partStart = sb.length();
				String ns =  qnames[i].getNamespaceURI();
				String lp = qnames[i].getLocalPart();
				Type type = TypeHelper.INSTANCE.getType(ns, lp);
				String rootName = null;// 定义根节点名称
				// For a global element the SDO type comes from the element's global property and
				// the root is named after the element. An unknown element throws at once rather
				// than serializing untyped.
				if (globalElems[i]) {
					//参数是定义为全局元素
					Property p = XSDHelper.INSTANCE.getGlobalProperty(ns, lp, true);
					if(p == null){
						throw new RuntimeException("Not found the schema define {"+ ns + "}" + lp + ".");
					}
					type = p.getType();
					rootName = lp;
				} else {
					//使用partName优先于lp，如果partName不存在，那么就取类型的本地名称
					rootName = partNames[i] == null ? lp : partNames[i];
				}
				// A non-datatype type is a complex type. The fresh DataObject exists only to list
				// the type's instance properties and to be filled when the argument is not already
				// a matching DataObject.
				if(!type.isDataType()){
					DataObject sdo = DataFactory.INSTANCE.create(type);
					List properties = sdo.getInstanceProperties();
					
					//如果参数类型和参数值的类型名称一样，就直接序列化参数值
					if (index < source.length && source[index] instanceof DataObject
							&& (partNames[i] != null || globalElems[i])
							&& (((DataObject)source[index]).getType().getName().equals(type.getName()) || (((DataObject)source[index]).getType().getName().equals(qnames[i].getLocalPart())&&((DataObject)source[index]).getType().getURI().equals(qnames[i].getNamespaceURI())))) {
						// Reached when the argument is a DataObject whose type name matches the
						// resolved type, or whose URI and name equal the part QName, and the part
						// is named or global. With hasEOSPart the other serializer is used, and it
						// is given only the local root name.
						if (!hasEOSPart) {
							sb.append(xmlSerializer.marshal(
									(DataObject) source[index],qnames[i], new QName(ns, rootName)));
						} else {
							sb.append(new XmlSerializer().marshallToString((DataObject) source[index], rootName));
						}
						// The matching DataObject consumes exactly one argument, and continue
						// skips the shared index++ at the end of the loop so it is not counted
						// twice.
						index ++;
						//在生成SOAP为document模式时需要模式定义(types)里面的命名空间定义字符串里面的第一个命名空间前缀
						if(!"rpc".equalsIgnoreCase(style)){
							// The rewritten fragment replaces only the text from partStart onward,
							// and the earlier parts in sb are kept as they were.
							String newStr=addRootPrefix(new StringBuilder(sb.substring(partStart)),type);
							sb=new StringBuilder(sb.substring(0, partStart)).append(newStr);
						}
						continue;
					} else {
						// Each instance property takes the next argument in order, and index is
						// not advanced after the last one because the loop end does that. For
						// example, three properties a, b and c starting at index 2 take source[2],
						// source[3] and source[4], and index ends at 5.
						for(int j=0;j<properties.size();j++){
							Property p = (Property) properties.get(j);
							String propName = p.getName();
							// Running out of arguments while properties remain throws, reporting
							// how many arguments were needed so far against the actual count.
							if(index>=source.length){
								throw new RuntimeException("Schema define elements count not match the parameters. arguments at least:"+index+";actual:"+source.length);
							}
							sdo.set(propName, source[index]);	
							if(j<properties.size() - 1) index ++;
						}
						if(!hasEOSPart){
							// In rpc style, with encoded use or with a named part, the root
							// element is unqualified. Otherwise it is qualified with the type's
							// namespace.
							sb.append(xmlSerializer.marshal(sdo,qnames[i], "rpc".equalsIgnoreCase(style)&&(!"literal".equals(use) || partNames[i]!=null)?new QName("", rootName):new QName(ns, rootName)));
						}else{
							sb.append(new XmlSerializer().marshallToString(sdo, rootName));
						}

						//在生成SOAP为document模式时需要模式定义(types)里面的命名空间定义字符串里面的第一个命名空间前缀
						if(!"rpc".equalsIgnoreCase(style)){
							String newStr=addRootPrefix(new StringBuilder(sb.substring(partStart)),type);
							sb=new StringBuilder(sb.substring(0, partStart)).append(newStr);
						}
					}
					
					
				}else{
					//对于基本数据类型
					String typeName = type.getName();
					// The SDO type name is mapped to an XSD name, which serves both as the
					// xsi:type value and as the hint that lets transformValue pick a date, binary
					// or decimal format.
					String xsdType = EOSDataTypes.toXSDType(typeName);
					sb.append("<").append(rootName);
					// A default namespace is declared only when the type has a non-empty
					// namespace.
					if(ns!=null&& ns.length()>0) sb.append(" xmlns=\"").append(ns).append("\"");
					//encoded模式需要指定xsi:type属性
					if("rpc".equalsIgnoreCase(style)&&"encoded".equals(use)){
						sb.append(" xsi:type=\"").append("xsd:").append(xsdType).append("\"");	
					}
					sb.append(">").append(source[index]==null?"":escapeXml(transformValue(qnames[i], source[index],xsdType)));
					sb.append("</").append(rootName).append(">");	
				}			
			}
			index++;
		}
		
		// rpc style wraps all part fragments in one element named after the operation. That
		// element also declares the xsi prefix that the parts' xsi:type attributes rely on.
		if("rpc".equalsIgnoreCase(style)){
			// With no body namespace the wrapper uses prefix rd_t bound to uri; otherwise it uses
			// prefix rns5 bound to bodyNS.
			if (bodyNS == null || bodyNS.length() == 0) {
				return new StringBuilder().append("<rd_t:").append(operationName).append(" xmlns:rd_t=").append(" \"").append(uri).append("\"").append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">").append(sb.append(
					"</rd_t:").append(operationName).append(">")).toString();
			}else{
				return new StringBuilder().append("<rns5:").append(operationName).append(" xmlns:rns5=").append("\"").append(bodyNS).append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">").append(sb.append(
					"</rns5:").append(operationName).append(">")).toString();
			}
		}else{
			// Document style returns the part fragments concatenated, with no enclosing element.
			return sb.toString();
		}
	}
	
	/**
	 * Replaces the five XML-special characters with entity references, for example a<b becomes
	 * a&lt;b. A null input is returned as null.
	 */
	private static String escapeXml(String text) {
		if (text == null) return null;
		StringBuilder out = new StringBuilder(text.length());
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	 * Puts a namespace prefix on a fragment's root element. The prefix is taken from the
	 * fragment's own xmlns declaration of the type's URI. For example, <foo
	 * xmlns:tns="urn:a">x</foo> with URI urn:a yields <tns:foo xmlns:tns="urn:a">x</tns:foo>.
	 */
	public String addRootPrefix(StringBuilder sb,Type type){
		// A fragment whose text starts with "<ns" is returned unchanged.
		if(!sb.toString().startsWith("<ns")){
			String uri=type.getURI();
			String str= sb.toString();
			// The fragment must declare the type's URI as a prefixed namespace. Otherwise indexOf
			// gives -1 and substring throws.
			String ret=str.substring(0, str.indexOf("=\""+uri+"\""));
			ret=ret.substring(ret.lastIndexOf(":")+1);
			str=str.substring(1);
			str="<"+ret+":"+str;
			// Only the last closing tag gets the prefix, because the root element is the one that
			// closes last.
			String last=str.substring(str.lastIndexOf("</")+2);
			String first=str.substring(0, str.lastIndexOf("</")+2);
			str=first+ret+":"+last;
			return str;
		}else{
			return sb.toString();
		}
		
	}
	
	/**
	 * Delegates with isFault false, which in turn ends in the document/literal form of unmarshall.
	 */
	public Object[] unmarshall(String omSource, boolean isEOSPart, WSParameter returnValue) {
		return unmarshall(omSource,isEOSPart, false, returnValue);
	}
	
	/**
	 * Fixes the style to document and the use to literal and calls the six-argument unmarshall.
	 */
	public Object[] unmarshall(String omSource, boolean isEOSPart,boolean isFault, WSParameter returnValue) {
		return unmarshall(omSource,"document","literal", isEOSPart, isFault, returnValue);
	}
	/**
	 * 将SOAPBody序列化的document转换为java对象数组，这个数组中object为实际值，而不是一个object
	 * @param isWrapper 是否为wrapper模式，是则将返回的对象按属性展开
	 * @param omSource SOAPBody序列化的document，由于消息流兼容问题，这里改为xml字符串 
	 * @param style 是RPC 调用方式还是document方式
	 * @param use 编码类型：encoding或者literal
	 * @param isEOSPart
	 * @param isFault
	 * @param returnValue 返回值数组定义，例如<wsdl:output name="helloResponse"><soap:body use="literal" namespace="http://ws.example/xsd"/></wsdl:output>
	 * @return 转换后的java对象
	 */
	public Object[] unmarshall(boolean isWrapper,String omSource,String style, String use,boolean isEOSPart,boolean isFault, WSParameter returnValue) {
		// The body is parsed into a single object first, and the result is then shaped from
		// returnValue and isWrapper.
		Object object = null;
		// The other serializer parses without any type hint.
		if (isEOSPart) {
			object = new XmlSerializer().unmarshall(omSource);
		} else {
			
			XMLSerializer xmlSerializer = new XMLSerializer();
			//如果是rpc风格，则需要考虑是encoding还是literal
			if("rpc".equalsIgnoreCase(style)){
				if("encoded".equals(use)){//rpc/encoded
					xmlSerializer.setStyle(XMLSerializationStyle.RPC_ENCODED);
				}else{//rpc/literal
					xmlSerializer.setStyle(XMLSerializationStyle.RPC_LITERAL);
				}
			}else{//document
				xmlSerializer.setStyle(XMLSerializationStyle.DOCUMENT_LITERAL);
			}

			// A type hint is used only when it can be resolved. A global element is mapped to its
			// element's type, and a plain type must be registered in TypeHelper. Otherwise
			// typeQName becomes null and parsing falls back to the untyped form.
			if (returnValue.getTypeName() != null) {
				QName typeQName = returnValue.getTypeName();
				if (returnValue.isGlobalElement()) {
					QName eltQName = typeQName;
					try {
						Property p = XSDHelper.INSTANCE.getGlobalProperty(eltQName.getNamespaceURI(),  eltQName.getLocalPart(), true);
						typeQName = new QName(p.getType().getURI(), p.getType().getName());
					} catch (Throwable e) {
						typeQName = null;
					}
				} else {
					if (TypeHelper.INSTANCE.getType(typeQName.getNamespaceURI(), typeQName.getLocalPart()) == null) {
						typeQName = null;
					}
				}
				
				if (typeQName != null) {
					object = xmlSerializer.unmarshal(omSource, typeQName);
				} else {
					object = xmlSerializer.unmarshal(omSource);
				}
			} else {
				object = xmlSerializer.unmarshal(omSource);
			}
		}
		
		// Fault bodies are returned as the single parsed object, with no flattening.
		if (isFault) { 
			return new Object[]{object};
		}
		if (returnValue != null) {
			String partNames = returnValue.isDefinedAsElement() ? null : returnValue.getName();
			QName qName = returnValue.getTypeName();
			// getTypeName() may be null here, as the lookup above allows.
			String ns = qName == null ? null : qName.getNamespaceURI();
			String lp = qName == null ? null : qName.getLocalPart();
			if (object instanceof DataObject) {
				DataObject dataObject = (DataObject) object;
				// Without wrapper mode the DataObject is returned whole as the only element of the
				// array.
				if(!isWrapper) return new Object[]{dataObject};
				//对于document模式的wrapper模式，需要展开
				List<Object> result = new ArrayList<Object>();
				List propties = dataObject.getInstanceProperties();
				for (Object tmp : propties) {
					Property p = (Property) tmp;
					String propName = p.getName();
					result.add(dataObject.get(propName));
				}
				return result.toArray();
			} else {
				return new Object[]{object};
			}
		}
		return new Object[]{object};
	}

	/**
	 * 将SOAPBody序列化的document转换为java对象数组，这个数组中object为实际值，而不是一个object
	 * @param omSource SOAPBody序列化的document，由于消息流兼容问题，这里改为xml字符串 
	 * @param style 是RPC 调用方式还是document方式
	 * @param use 编码类型：encoding或者literal
	 * @param isEOSPart
	 * @param isFault
	 * @param returnValue 返回值数组定义，例如<wsdl:output name="helloResponse"><soap:body use="literal" namespace="http://ws.example/xsd"/></wsdl:output>
	 * @return 转换后的java对象
	 */
	public Object[] unmarshall(String omSource,String style, String use,boolean isEOSPart,boolean isFault, WSParameter returnValue) {
		// Unlike the seven-argument form, this one always passes returnValue's type to the
		// serializer and never catches lookup failures.
		Object object = null;
		if (isEOSPart) {
			object = new XmlSerializer().unmarshall(omSource);
		} else {

			
			XMLSerializer xmlSerializer = new XMLSerializer();
			//如果是rpc风格，则需要考虑是encoding还是literal
			if("rpc".equalsIgnoreCase(style)){
				if("encoded".equals(use)){//rpc/encoded
					xmlSerializer.setStyle(XMLSerializationStyle.RPC_ENCODED);
				}else{//rpc/literal
					xmlSerializer.setStyle(XMLSerializationStyle.RPC_LITERAL);
				}
			}else{//document
				xmlSerializer.setStyle(XMLSerializationStyle.DOCUMENT_LITERAL);
			}

			object = xmlSerializer.unmarshal(omSource);

			// A return value defined as an element is parsed with the root element taken into
			// account, and otherwise with the type alone. Either result replaces the untyped parse
			// above.
			boolean isElement = returnValue.isDefinedAsElement();
			if (isElement) {
				object = xmlSerializer.unmarshalWithRootElt(omSource,returnValue.getTypeName());
			} else {
				object = xmlSerializer.unmarshal(omSource,returnValue.getTypeName());
			}
		}
		
		if (isFault) { 
			return new Object[]{object};
		}
		if (returnValue != null) {
			String partNames = returnValue.isDefinedAsElement() ? null : returnValue.getName();
			QName qName = returnValue.getTypeName();
			String ns = qName.getNamespaceURI();
			String lp = qName.getLocalPart();
			if (object instanceof DataObject) {
				DataObject dataObject = (DataObject) object;
				// The DataObject is kept whole when it is a data type, when the return value is a
				// named part, or when its type is not registered. Only the remaining case is
				// flattened into property values.
				if (dataObject.getType().isDataType() || partNames != null || TypeHelper.INSTANCE.getType(ns, lp) == null) {
					return new Object[]{dataObject};
				} else {
					List<Object> result = new ArrayList<Object>();
					List propties = dataObject.getInstanceProperties();
					for (Object tmp : propties) {
						Property p = (Property) tmp;
						String propName = p.getName();
						result.add(dataObject.get(propName));
					}
					return result.toArray();
				}
			} else {
				return new Object[]{object};
			}
		}
		return new Object[]{object};
	}
	
	/**
	 * Hook that lets a caller clear fields of the XML calendar before it is formatted, so that one
	 * conversion path can produce dateTime, date and time text.
	 */
	interface StyleCallback {
		public void setStyle(XMLGregorianCalendar xmlCalendar);
	}
	
	/**
	 * Picks a format from the explicit XSD type, or else from the QName's local part. A value
	 * whose class does not suit the chosen format falls through to toString().
	 */
	public String transformValue(QName qname, Object value,String xsdType) throws Exception {
		if(value == null) return "";
		if("base64Binary".equals(xsdType) || "base64Binary".equalsIgnoreCase(qname.getLocalPart())){
			if(value instanceof InputStream){
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
			     byte[] buf = new byte[4096];
			     int read;
			     InputStream is = (InputStream) value;
			     // The stream is read to its end in 4096-byte chunks and encoded in one pass. The
			     // stream is closed afterwards even if encoding fails.
			     while((read = is.read(buf)) >= 0) {
			         baos.write(buf, 0, read);
				 }
			     try {
					 return new BASE64Encoder().encode(baos.toByteArray());
				} finally{
				    is.close();
					baos.close();
				}
			} else if(value instanceof byte[]){
				return new BASE64Encoder().encode((byte[]) value);
			}
		}else if("dateTime".equals(xsdType) || "dateTime".equals(qname.getLocalPart())) {
			// A Calendar is reduced to its Date, so only the instant survives and its own time
			// zone is replaced by UTC in _value2String.
			if(value instanceof Calendar) value = ((Calendar) value).getTime();
			if(value instanceof Date){
				return _value2String(value, new StyleCallback() {
					public void setStyle(XMLGregorianCalendar xmlCalendar) {
						
					}
				});
			}
		}else if("date".equals(xsdType) || "date".equals(qname.getLocalPart())) {
			if(value instanceof Date){
			 	return _value2String(value, new StyleCallback() {
					public void setStyle(XMLGregorianCalendar xmlCalendar) {
						// Integer.MIN_VALUE is the XML calendar's undefined-field marker, so
						// clearing the time fields leaves date text plus the UTC zone.
						xmlCalendar.setHour(Integer.MIN_VALUE);
						xmlCalendar.setMinute(Integer.MIN_VALUE);
						xmlCalendar.setSecond(Integer.MIN_VALUE);
						xmlCalendar.setMillisecond(Integer.MIN_VALUE);
					}
				});
			}
		}else if("time".equals(xsdType) || "time".equals(qname.getLocalPart())) {
			if(value instanceof Date){
				return _value2String(value, new StyleCallback() {
					public void setStyle(XMLGregorianCalendar xmlCalendar) {
						// Clearing year, month and day leaves only the time of day and its zone in
						// the output.
						xmlCalendar.setYear(Integer.MIN_VALUE);
						xmlCalendar.setMonth(Integer.MIN_VALUE);
						xmlCalendar.setDay(Integer.MIN_VALUE);
					}
				});
				
			}
		}else if("decimal".equals(xsdType) || "decimal".equals(qname.getLocalPart())) {
			// toPlainString avoids exponent notation, so new BigDecimal("1E+3") is written as 1000
			// instead of 1E+3.
			if(value instanceof BigDecimal) return ((BigDecimal) value).toPlainString();
		}
		return value.toString();
	}
	
	/**
	 * The Date is placed in a UTC calendar, so the output always carries a zero offset whatever
	 * the JVM's default zone is. object must be a Date, which every caller checks before calling.
	 */
	public String _value2String(Object object, StyleCallback callback) throws DatatypeConfigurationException {
		GregorianCalendar calendar = new GregorianCalendar();             
 		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		calendar.setTime((Date) object);  
	    // A new DatatypeFactory is obtained on every call, and a configuration failure surfaces as
	    // DatatypeConfigurationException.
	    DatatypeFactory dtf = DatatypeFactory.newInstance();
	    XMLGregorianCalendar xc = dtf.newXMLGregorianCalendar(calendar);  
	    callback.setStyle(xc);
	    return xc.toXMLFormat(); 
	}
	
	public String marshal(Object obj, QName typeQName, QName rootQName) {
		// The serializer is used without setStyle, unlike in marshall.
		XMLSerializer xmlSerializer = new XMLSerializer();
		return xmlSerializer.marshal(obj, typeQName, rootQName);
	}
	
	
	protected static String XSD_NS = "http://www.w3.org/2001/XMLSchema";
	/**
	 * Used as a set, and only key membership is read. A part whose QName is in it is written
	 * inline by marshall instead of being looked up as an SDO type.
	 */
	protected static Map<QName, Object> XSD_SIMPLE_TYPES = new HashMap<QName, Object>();
	static {
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "string"), new Object());
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "int"), new Object());
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "short"), new Object());
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "float"), new Object());
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "double"), new Object());
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "decimal"), new Object());
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "time"), new Object());
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "long"), new Object());
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "duration"), new Object());
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "date"), new Object());
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "dateTime"), new Object());
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "byte"), new Object());
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "boolean"), new Object());
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "anyURI"), new Object());
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "base64Binary"), new Object());
		
		// anyType, anySimpleType and hexBinary are also treated as inline simple parts.
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "anyType"), new Object());
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "anySimpleType"), new Object());
		XSD_SIMPLE_TYPES.put(new QName(XSD_NS, "hexBinary"), new Object());
		/**
		 * <element name="anyType" type="anyType" abstract="true" />   名空间是 http://www.w3.org/2001/XMLSchema
<complexType name="anyType" mixed="true">
     <sequence>
          <any  minOccurs="0" maxOccurs="unbounded"
                    namespace="##other" processContents="lax" />
     </sequence>
     <anyAttribute namespace="##other" processContents="lax" />
          </complexType>

A simple type always has a string value, with or without attributes.
anyType is a complex type, which contains elements and/or attributes

		 */
	}
	
	/**
	 * Maps Java classes to XSD type QNames. Primitive and wrapper classes both map to the same
	 * QName, for example int and Integer map to xsd:int.
	 */
	public static Map<Object, QName> BASETYPE_QNAME = new HashMap<Object, QName>();
	static {
		BASETYPE_QNAME.put(String.class, new QName(XSD_NS, "string"));
		BASETYPE_QNAME.put(Integer.class, new QName(XSD_NS, "int"));
		BASETYPE_QNAME.put(int.class, new QName(XSD_NS, "int"));
		BASETYPE_QNAME.put(BigInteger.class, new QName(XSD_NS, "integer"));
		BASETYPE_QNAME.put(Boolean.class, new QName(XSD_NS, "boolean"));
		BASETYPE_QNAME.put(boolean.class, new QName(XSD_NS, "boolean"));
		BASETYPE_QNAME.put(Short.class, new QName(XSD_NS, "short"));
		BASETYPE_QNAME.put(short.class, new QName(XSD_NS, "short"));
		BASETYPE_QNAME.put(Double.class, new QName(XSD_NS, "double"));
		BASETYPE_QNAME.put(double.class, new QName(XSD_NS, "double"));
		BASETYPE_QNAME.put(BigDecimal.class, new QName(XSD_NS, "decimal"));
		BASETYPE_QNAME.put(Time.class, new QName(XSD_NS, "time"));
		BASETYPE_QNAME.put(Date.class, new QName(XSD_NS, "dateTime"));
		BASETYPE_QNAME.put(Calendar.class, new QName(XSD_NS, "dateTime"));
		BASETYPE_QNAME.put(Long.class, new QName(XSD_NS, "long"));
		BASETYPE_QNAME.put(long.class, new QName(XSD_NS, "long"));
		BASETYPE_QNAME.put(java.sql.Date.class, new QName(XSD_NS, "date"));
		BASETYPE_QNAME.put(byte.class, new QName(XSD_NS, "byte"));
		BASETYPE_QNAME.put(Byte.class, new QName(XSD_NS, "byte"));
		BASETYPE_QNAME.put(URL.class, new QName(XSD_NS, "anyURI"));
		BASETYPE_QNAME.put(byte[].class, new QName(XSD_NS, "base64Binary"));
		BASETYPE_QNAME.put(Byte[].class, new QName(XSD_NS, "base64Binary"));
	}

	
	
}
