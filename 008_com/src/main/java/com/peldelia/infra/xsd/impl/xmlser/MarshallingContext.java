/*
 * Writes an object graph to an IXMLWriter. The public marshal picks a converter for a value, or
 * writes an xsi:nil element for null. The private marshal wraps the converter's output in the
 * property's element unless the property is an attribute, repeated, an array or anonymous.
 * Converters receive this context and can call marshal for nested values. objectCount tracks that
 * nesting so that currentIsRoot can report whether the value being written is the outermost one.
 * The interceptor is called without a null check whenever an element is wrapped, so it must be set
 * first.
 */
package com.peldelia.infra.xsd.impl.xmlser;

import com.allavan.infra.xsd.ConverterRegistry;
import com.allavan.infra.xsd.IConverter;
import com.allavan.infra.xsd.IMarshallingContext;
import com.allavan.infra.xsd.IXMLWriter;
import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.XMLSerializationException;
import com.peldelia.ext.infra.xsd.model.ModelHelper;
import com.peldelia.ext.infra.xsd.xmlser.ConverterHelper;
import com.peldelia.ext.infra.xsd.xmlser.ExtendedConverterRegistry;
import com.peldelia.ext.infra.xsd.xmlser.IMarshallingInterceptor;

import javax.xml.namespace.QName;

@SuppressWarnings("unchecked")
public class MarshallingContext implements IMarshallingContext {

	private IXMLWriter writer;

	private int style;

	/**
	 * Starts at -1 so that the first marshal call raises it to 0, which is the root. A child
	 * written from inside the root's converter sees 1, and each call restores the count on return.
	 */
	private int objectCount = -1;

	private IMarshallingInterceptor interceptor;

	public MarshallingContext(IXMLWriter writer) {
		this.writer = writer;
	}

	public IXMLWriter getWriter() {
		return writer;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setInterceptor(IMarshallingInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	/**
	 * Many-valued properties are matched by the value's Java class. Otherwise the schema type is
	 * tried first, then its list item type, then the topmost base type of a simple type, so a
	 * derived simple type with no converter of its own uses its root ancestor's converter. qname
	 * keeps the declared type for error messages.
	 */
	private IConverter getConverter(Object child, IProperty property,
			IType type) {
		IConverter converter = null;
		if (property.isMany()) {
			converter = ExtendedConverterRegistry.retrieveConverter(child
					.getClass());
		} else {
			String qname = type.getURI() + "#" + type.getName();
			converter = ConverterRegistry.lookup(type.getURI(),
					type.getName());
			if (converter == null) {
				if (type.isList()) {
					type = type.getItemType();
				}
				if (type.isSimpleType()) {
					while (type.getBaseType() != null) {
						type = type.getBaseType();
					}
				}
				converter = ConverterRegistry.lookup(type.getURI(),
						type.getName());
				if (converter == null) {
					// A built-in data type with no registered converter cannot fall back to a
					// class-based converter.
					if (type.isDataType()) {
						throw new XMLSerializationException(
								"NOT_FOUND_CONVERTER", new Object[] {
										qname });
					}
					// A simple Java value under a non-data type is still accepted if the type's
					// base chain ends in a data type with a converter. Otherwise a complex type
					// was given a simple value, which is an error.
					if (SimpleTypeHelper.isSimpleType(child
							.getClass())) {
						while (type.getBaseType() != null) {
							type = type.getBaseType();
						}
						if (type.isDataType()) {
							converter = ConverterRegistry.lookup(
									type.getURI(), type.getName());
							if (converter != null) {
								return converter;
							}
							throw new XMLSerializationException(
									"NOT_FOUND_CONVERTER", new Object[] {
											qname });
						}
						throw new XMLSerializationException(
								"COMPLEX_TYPE_SIMPLE_VLAUE", new Object[] {
										new QName(property.getURI(), property.getName()),
										qname, child.getClass() });
					}
				}
			}
			// Complex types and non-simple values fall back to a converter chosen by the value's
			// runtime class.
			if (converter == null) {
				converter = ExtendedConverterRegistry.retrieveConverter(child
						.getClass());
			}
		}
		return converter;
	}

	public void marshal(Object child, IProperty property, IType type) {
		// A nil element is written only for a single-valued, non-array, non-anonymous element
		// property; for any other property a null writes nothing. objectCount is still raised so
		// that currentIsRoot is correct while the start element is written.
		if (child == null) {
			objectCount++;
			if (!property.isMany()
					&& ((type == null || !type.isArray()))
					&& property.isElement()
					&& !ModelHelper.isAnonymousProperty(property)) {
				ConverterHelper.writeStartElement(property, type, writer, this);
				ConverterHelper.writeXSInsURI(writer);
				writer.writeAttribute("http://www.w3.org/2001/XMLSchema-instance",
						"nil", "true");
				writer.writeEndElement();
			}
			objectCount--;
			return;
		}

		// A null type falls back to the property's declared type.
		if (type == null) {
			type = property.getType();
		}
		IConverter converter = getConverter(child, property, type);
		marshal(child, property, type, converter);
	}

	private void marshal(Object child, IProperty property, IType type,
			IConverter conventer) {

		// Any converter lookup that ends without a result is reported here, with the type's QName.
		if (conventer == null) {
			throw new XMLSerializationException("NOT_FOUND_CONVERTER",
					new Object[] { new QName(
							type.getURI(), type.getName()) });
		}
		objectCount++;
		boolean needWriteElement = true;
		boolean continueMarshal = true;
		// No wrapper element is written for attributes, repeated properties or arrays, and the
		// converter is left to write their markup.
		if (!property.isElement() || property.isMany() || type.isArray()) {
			needWriteElement = false;
		}
		if (ModelHelper.isAnonymousProperty(property)) {
			needWriteElement = false;
		}
		if (needWriteElement) {
			ConverterHelper.writeStartElement(property, type, writer, this);
			continueMarshal = interceptor.afterStartElement(child, property,
					type, writer, this);
		}
		// If the interceptor returns false, the content is skipped but the end tag is still
		// written, so the element stays closed.
		if (continueMarshal) {
			conventer.marshal(child, property, type, writer, this);
		}
		if (needWriteElement) {
			interceptor.beforeEndElement(child, property, type, writer, this);
			writer.writeEndElement();
		}
		objectCount--;
	}

	public boolean currentIsRoot() {
		return objectCount == 0;
	}

}
