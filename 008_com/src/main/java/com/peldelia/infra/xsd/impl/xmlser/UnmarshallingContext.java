/*
 * Reads values from an IXMLReader. The constructor advances the reader to the first start element,
 * so the root is ready to be read. The public unmarshal returns null for an xsi:nil element;
 * otherwise it chooses a converter much as MarshallingContext does, but it keys on the declared
 * property class rather than on a runtime value. The private unmarshal then gives the interceptor
 * the first chance to supply the value, so the interceptor must be set before any non-nil element
 * is read.
 */
package com.peldelia.infra.xsd.impl.xmlser;

import com.allavan.infra.xsd.ConverterRegistry;
import com.allavan.infra.xsd.IConverter;
import com.allavan.infra.xsd.IUnmarshallingContext;
import com.allavan.infra.xsd.IXMLReader;
import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.XMLSerializationException;
import com.peldelia.ext.infra.xsd.xmlser.ExtendedConverterRegistry;
import com.peldelia.ext.infra.xsd.xmlser.IUnmarshallingInterceptor;

import java.util.List;

import javax.xml.namespace.QName;

@SuppressWarnings("unchecked")
public class UnmarshallingContext implements IUnmarshallingContext {

	private IXMLReader reader;

	private int style;

	private IUnmarshallingInterceptor interceptor;

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public IXMLReader getReader() {
		return reader;
	}

	public UnmarshallingContext(IXMLReader reader) {
		this.reader = reader;
		while (!reader.isStartElement()) {
			reader.nextTag();
		}
	}

	public Object unmarshal(Object parent, Class propertyClass, IProperty property, IType type) {
		String nil = reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance","nil");
		// Both lexical forms of xsd:boolean true are accepted. nextTag moves past the nil element,
		// since it carries no content to read.
		if ("true".equals(nil) || "1".equals(nil)) {
			reader.nextTag();
			return null;
		} else {
			IConverter converter = null;
			if (property != null && property.isMany()) {
				// A many-valued property with no class given defaults to List, so a collection
				// converter is chosen.
				if(propertyClass == null){
					propertyClass = List.class;
				}
				converter = ExtendedConverterRegistry.retrieveConverter(propertyClass);
			} else {
				String qname = type.getURI() + "#" + type.getName();
				converter = ConverterRegistry.lookup(type.getURI(), type
						.getName());
				if (converter == null) {
					if (type.isList()) {
						type = type.getItemType();
					}
					if (type.isSimpleType()) {
						while (type.getBaseType() != null) {
							type = type.getBaseType();
						}
					}

					// Unlike the first lookup, the error name here reflects the item or base type
					// that was actually looked up.
					qname = type.getURI() + "#" + type.getName();
					converter = ConverterRegistry.lookup(type.getURI(), type
							.getName());

					if (converter == null) {
						if (type.isDataType()) {
							throw new XMLSerializationException(
									"NOT_FOUND_CONVERTER",
									new Object[] { qname });
						}
						// Without a property class, the simple-value check is skipped, and the
						// code drops through to the class-based fallback.
						if (propertyClass != null && SimpleTypeHelper.isSimpleType(propertyClass)) {
							while (type.getBaseType() != null) {
								type = type.getBaseType();
							}
							if (type.isDataType()) {
								converter = ConverterRegistry.lookup(type.getURI(), type.getName());
								if (converter == null) {
									throw new XMLSerializationException("NOT_FOUND_CONVERTER",
											        new Object[] { qname });
								}
							} else {
								throw new XMLSerializationException(
										"COMPLEX_TYPE_SIMPLE_VLAUE",
										new Object[] {
												new QName(property.getURI(), property.getName()), qname, propertyClass });
							}
						}
					}
				}
				if (converter == null) {
					// With no class given, the Java class that the schema type maps to is used to
					// choose the converter.
					if (propertyClass == null) {
						propertyClass = type.getMappingJavaClass();
					}
					converter = ExtendedConverterRegistry.retrieveConverter(propertyClass);
				}
			}
			Object ret = unmarshal(parent, propertyClass, property, type, converter);
			return ret;
		}
	}
	
	private Object unmarshal(Object parent, Class propertyClass, IProperty property,
			IType type, IConverter converter) {
		Object ret = interceptor.beforeUnmarshal(parent, propertyClass, property, type, reader, this);
		// A non-null value from the interceptor replaces the converter's result and skips
		// afterUnmarshal, so an interceptor cannot supply null as a value.
		if (ret == null) {
			ret = converter.unmarshal(reader, propertyClass, property, type, this);
			interceptor.afterUnmarshal(parent, ret, propertyClass, property, type, reader, this);
		}
		return ret;
	}

	public void setInterceptor(IUnmarshallingInterceptor interceptor) {
		this.interceptor = interceptor;
	}

}
