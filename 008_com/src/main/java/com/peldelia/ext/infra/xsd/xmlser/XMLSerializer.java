/*
 * Turns Java objects into XML strings and back, guided by the schema types and global properties
 * found in INamespaces.DEFAULT. Loading the class binds converters for the XML Schema built-in
 * types in the static ConverterRegistry. marshal resolves a property and a type from the given
 * QNames, then lets a MarshallingContext write through a StreamWriter into a StringWriter.
 * unmarshal first pre-reads the root element and its xsi:type, resolves the same pair, and lets an
 * UnmarshallingContext read from a fresh StreamReader. The style value goes to every context,
 * while the namespace context is applied to the marshalling writer and to the pre-reading reader.
 */
package com.peldelia.ext.infra.xsd.xmlser;

import com.allavan.infra.xsd.ConverterRegistry;
import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.XMLSerializationException;
import com.peldelia.ext.infra.xsd.model.INamespaces;
import com.peldelia.infra.xsd.impl.xmlser.EmptyMarshallingInterceptor;
import com.peldelia.infra.xsd.impl.xmlser.EmptyUnmarshallingInterceptor;
import com.peldelia.infra.xsd.impl.xmlser.MarshallingContext;
import com.peldelia.infra.xsd.impl.xmlser.QNameProperty;
import com.peldelia.infra.xsd.impl.xmlser.UnmarshallingContext;
import com.peldelia.infra.xsd.impl.xmlser.datatype.AnyURIConverter;
import com.peldelia.infra.xsd.impl.xmlser.datatype.Base64BinaryConverter;
import com.peldelia.infra.xsd.impl.xmlser.datatype.BigDecimalConverter;
import com.peldelia.infra.xsd.impl.xmlser.datatype.BigIntegerConverter;
import com.peldelia.infra.xsd.impl.xmlser.datatype.BooleanConverter;
import com.peldelia.infra.xsd.impl.xmlser.datatype.ByteConverter;
import com.peldelia.infra.xsd.impl.xmlser.datatype.DateConverter;
import com.peldelia.infra.xsd.impl.xmlser.datatype.DateTimeConverter;
import com.peldelia.infra.xsd.impl.xmlser.datatype.DoubleConverter;
import com.peldelia.infra.xsd.impl.xmlser.datatype.FloatConverter;
import com.peldelia.infra.xsd.impl.xmlser.datatype.HexBinaryConverter;
import com.peldelia.infra.xsd.impl.xmlser.datatype.IntConverter;
import com.peldelia.infra.xsd.impl.xmlser.datatype.LongConverter;
import com.peldelia.infra.xsd.impl.xmlser.datatype.ShortConverter;
import com.peldelia.infra.xsd.impl.xmlser.datatype.StringConverter;
import com.peldelia.infra.xsd.impl.xmlser.datatype.TimeConverter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;

public class XMLSerializer {
	
	/**
	 * Optional: when it is null, marshal leaves the stream writer's own namespace context in
	 * place.
	 */
	private NamespaceContext namespaceContext;
	
	/**
	 * Passed unchanged to every marshalling and unmarshalling context, where its meaning is
	 * decided; it defaults to 0.
	 */
	private int          style;
	
	static {
//		对XML中的各个类型进行转换的类在注册到这个ConverterRegistry中
//		注册内置类型转换器
		
		ConverterRegistry
		.bind("http://www.w3.org/2001/XMLSchema", "string",
			new StringConverter());
		// The static block runs once, when the class loads, so these bindings exist before any
		// marshal or unmarshal call on this class. Each bind keys a converter by the XML Schema
		// namespace and a built-in type name.
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema", "int",
				new IntConverter());
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema", "integer",
				new BigIntegerConverter());
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema", "decimal",
				new BigDecimalConverter());
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema", "float",
				new FloatConverter());
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema", "short",
				new ShortConverter());
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema", "byte",
				new ByteConverter());
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema", "boolean",
				new BooleanConverter());
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema", "double",
				new DoubleConverter());
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema", "long",
				new LongConverter());
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema", "hexBinary",
				new HexBinaryConverter());
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema",
				"base64Binary", new Base64BinaryConverter());
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema",
				"unsignedLong", new LongConverter());
		// Unsigned types are bound to converters for a wider signed type: unsignedByte (0 to 255)
		// to ShortConverter, unsignedShort (0 to 65535) to IntConverter, and unsignedInt to
		// LongConverter.
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema",
				"unsignedByte", new ShortConverter());
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema",
				"unsignedShort", new IntConverter());
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema",
				"unsignedInt", new LongConverter());
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema", "anyURI",
				new AnyURIConverter());
	
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema",
				"dateTime", new DateTimeConverter());
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema", "date",
				new DateConverter());
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema", "time",
				new TimeConverter());

		// ID values are converted the same way as string, by a StringConverter.
		ConverterRegistry.bind("http://www.w3.org/2001/XMLSchema", "ID",
				new StringConverter());
	}
	
	/**
	 * @return the namespaceContext
	 */
	public NamespaceContext getNamespaceContext() {
		return namespaceContext;
	}

	/**
	 * @param namespaceContext the namespaceContext to set
	 */
	public void setNamespaceContext(NamespaceContext namespaceContext) {
		this.namespaceContext = namespaceContext;
	}
	
	/**
	 * @return the style
	 */
	public int getStyle() {
		return style;
	}

	/**
	 * @param style the style to set
	 */
	public void setStyle(int style) {
		this.style = style;
	}
    /**
     * The four-argument form replaces the missing interceptor with an EmptyMarshallingInterceptor.
     */
    public String marshal(Object obj, QName typeQName, QName rootQName) {
        return marshal(obj, typeQName, rootQName, null);
    }

    public String marshal(Object obj, QName typeQName, QName rootQName, IMarshallingInterceptor interceptor) {
		StreamWriter writer = new StreamWriter();
		Writer w = new StringWriter();
		// A BufferedWriter sits between the stream writer and w, so text reaches w only once it is
		// flushed.
		writer.setWriter(new BufferedWriter(w));
		// The namespace context is applied only when one is set, so a null field keeps the stream
		// writer's default context.
		if( this.namespaceContext != null){
			writer.setNamespaceContext(namespaceContext);
		}
		marshal(obj, typeQName, rootQName, writer, interceptor);
		// The flush must come before w.toString(), so that output still cached on the way to w is
		// included in the returned string.
		writer.flush();
		writer.close();
		return w.toString();
	}
    /**
     * Decides which property names the root element and which type drives its content, then hands
     * both to a new MarshallingContext.
     */
    private void marshal(Object obj, QName typeQName, QName rootQName, StreamWriter writer, IMarshallingInterceptor interceptor){
        IProperty property = null;
        if (rootQName != null) {
            property = INamespaces.DEFAULT.getProperty(rootQName.getNamespaceURI(), rootQName
                    .getLocalPart(), true);
        } else {
            // When there is no root name, the type QName is reused as the root name and is wrapped
            // in a QNameProperty further down.
            rootQName = typeQName;
        }
        IType type = null;
        if (typeQName != null) {
            type = INamespaces.DEFAULT.getType(typeQName.getNamespaceURI(), typeQName
                    .getLocalPart());
        }
        // A type that was looked up takes priority. Otherwise the property's declared type is
        // used, and when neither exists NOT_FOUND_QNAME_FOR_PROPERTY_AND_TYPE is raised with both
        // QNames.
        if (type == null) {
            if (property == null) {
                throw new XMLSerializationException("NOT_FOUND_QNAME_FOR_PROPERTY_AND_TYPE",
                        new Object[] { rootQName, typeQName });
            }
            type = property.getType();
        }
        if (property != null) {
            // An abstract declared type lets the caller choose a derived type, for example Circle
            // with base Shape when Shape is declared, which checkTypeIsCompatible confirms. A
            // concrete declared type overrides the given type.
            if (property.getType().isAbstract()) {
                checkTypeIsCompatible(property.getType(), type);
            } else {
                type = property.getType();
            }
        } else {
            // No global property matches the root name, so one is built from the root QName and
            // the resolved type.
            property = new QNameProperty(rootQName, type);
        }
        MarshallingContext context = new MarshallingContext(writer);
        // A missing interceptor becomes an empty one, so the context always receives a non-null
        // interceptor.
        if (interceptor == null) {
            interceptor = new EmptyMarshallingInterceptor();
        }
		context.setInterceptor(interceptor);
		context.setStyle(style);
        context.marshal(obj,property,type);
    }
	/**
	 * Walks rightType's base chain through getBaseType until it meets leftType or reaches null.
	 * For example, with left A and right C, where C derives from B and B from A, the check passes
	 * after two steps; an unrelated D throws TYPE_NOT_COMPATIBLE.
	 */
	private void checkTypeIsCompatible(IType leftType, IType rightType) {
		if (leftType == null && rightType == null) {
			return;
		}
		// Two null types count as compatible, but when exactly one side is null they cannot match.
		if (leftType == null || rightType == null) {
			throw new XMLSerializationException("TYPE_NOT_COMPATIBLE", 
					new Object[] { getTypeQName(leftType), getTypeQName(rightType) });
		}
		boolean equal = false;
		IType checkedType = rightType;
		while (checkedType != null) {
			if (!leftType.equals(checkedType)) {
				checkedType = checkedType.getBaseType();
			} else {
				equal = true;
				break;
			}
		}
		if (!equal) {
			throw new XMLSerializationException("TYPE_NOT_COMPATIBLE", 
					new Object[] { getTypeQName(leftType), getTypeQName(rightType) });
		}
	}
	/**
	 * Formats a type as URI#name for error messages, for example urn:a#Order; a null type gives
	 * the text null.
	 */
	private String getTypeQName(IType type){
		if (type == null) {
			return "null";
		}
		return type.getURI() + "#" + type.getName();
	}
	/**
	 * Pre-reads the document with its own reader to find the root element's QName and a type
	 * QName. It returns an array with the type at index 0 and the root at index 1; the type is
	 * null when neither xsi:type nor a global property supplies one.
	 */
	private QName[] getTypeAndRootQName(String instance) {
		QName typeQName = null;
		QName rootQName = null;
		StreamReader reader = new StreamReader();
		reader.setReader(new BufferedReader(new StringReader(instance)));
		reader.setNamespaceContext(namespaceContext);
		// Advances past leading content until the reader stands on the first start tag, which is
		// the root element.
		while (!reader.isStartElement()) {
			reader.nextTag();
		}
		rootQName = new QName(reader.getNamespaceURI(), reader.getLocalName());
		// Reads the xsi:type attribute from the XML Schema instance namespace.
		String type = reader.getAttributeValue(
				"http://www.w3.org/2001/XMLSchema-instance", "type");
		if (type != null) {
			// A prefixed value such as p:Order resolves p through the reader's in-scope bindings.
			// Without a colon, idx is -1 and substring(0) keeps the whole value, which is then
			// placed in the default namespace.
			int idx = type.indexOf(":");
			if (idx > -1) {
				typeQName = new QName(reader.getNamespaceURI(type.substring(0,
						idx)), type.substring(idx + 1));
			} else {
				typeQName = new QName(reader.getNamespaceURI(""), type
						.substring(idx + 1));

			}
		} else {
			// Without xsi:type, the type comes from the global property declared for the root
			// element, if there is one.
			IProperty property = INamespaces.DEFAULT.getProperty(rootQName
					.getNamespaceURI(), rootQName.getLocalPart(), true);
			if (property != null) {
				typeQName = new QName(property.getType().getURI(), property
						.getType().getName());
			}
		}
		reader.close();
		return new QName[] { typeQName, rootQName };
	}
	/**
	 * Both the root QName and the type QName are taken from the document itself.
	 */
	public Object unmarshal(String instance) {
		return unmarshal(instance, (IUnmarshallingInterceptor)null);
	}

	/**
	 * With no type given, the type comes from the global property for rootQName; the document is
	 * not pre-read, so any xsi:type in it is not consulted.
	 */
	public Object unmarshalWithRootElt(String instance,QName rootQName) {
		return unmarshal(instance, null, rootQName, null);
	}
	public Object unmarshal(String instance, IUnmarshallingInterceptor interceptor) {
		QName[] qnames = getTypeAndRootQName(instance);
		return unmarshal(instance, qnames[0], qnames[1], interceptor);
	}

	public Object unmarshal(String instance, QName typeQName) {
		return unmarshal(instance,typeQName,null);
	}
	public Object unmarshal(String instance, QName typeQName,IUnmarshallingInterceptor interceptor) {
		// An explicit type is required here, and only the root name is taken from the document, so
		// any xsi:type it contains is ignored.
		if (typeQName == null) {
			throw new XMLSerializationException("TYPE_QNAME_IS_NULL",instance);
		}
		QName[] qnames = getTypeAndRootQName(instance);
		return unmarshal(instance, typeQName, qnames[1], interceptor);
	}
	private Object unmarshal(String instance, QName typeQName, QName rootQName,
			IUnmarshallingInterceptor interceptor) {
		IProperty property = null;
		if (rootQName != null) {
			property = INamespaces.DEFAULT.getProperty(rootQName
					.getNamespaceURI(), rootQName.getLocalPart(), true);
		}
		IType type = null;
		if (typeQName != null) {
			type = INamespaces.DEFAULT.getType(typeQName.getNamespaceURI(),
					typeQName.getLocalPart());
		}
		// Without a resolved type, a global property is required unless the text contains nil=
		// somewhere. In that case unmarshalling goes on with a null type and no target class.
		if (type == null) {
			//判断是否为nil,是的话则不认为不合法,否则认为报错
			if (property == null && instance.indexOf("nil=")==-1) {
				throw new XMLSerializationException(
						"NOT_FOUND_QNAME_FOR_PROPERTY_AND_TYPE",
						new Object[] { rootQName, typeQName });
			}
			if (property != null) {
				type = property.getType();
			}
		}
		// Builds a property from the root QName when no global one exists, as marshal does.
		if (property == null) {
			property = new QNameProperty(rootQName, type);
		}
		// The fresh reader starts again at the beginning of the document, because the pre-read
		// used a separate reader.
		StreamReader reader = new StreamReader();
		reader.setReader(new BufferedReader(new StringReader(instance)));
		UnmarshallingContext context = new UnmarshallingContext(reader);
		context.setStyle(style);
		if (interceptor == null) {
			interceptor = new EmptyUnmarshallingInterceptor();
		}
		context.setInterceptor(interceptor);
		// A null type gives a null target class, which only happens in the nil= case above.
		Class objectClass = type == null ? null : type.getMappingJavaClass();
		Object result =  context.unmarshal(null, objectClass, property, type);
		reader.close();
		return result;
	}
}
