/*
 * Converts SDO DataObjects to and from XML for the XSD converter framework. Marshalling walks the
 * XSD type's properties, pairs each with the SDO property of the same name, and hands the value to
 * the context when the shared judge allows it. Unmarshalling creates a DataObject for the type's
 * URI and name, then fills it in three steps: from attributes, from an optional anonymous-property
 * value, and from child elements. Consecutive same-named repeated elements are gathered into one
 * list before it is set, and elements the SDO type lacks are skipped whole by skipCurrentNode.
 */
package com.peldelia.data.sdo.impl.serialize;

import com.allavan.data.sdo.ISDOPropertyMarshallingJudge;
import com.allavan.infra.xsd.IMarshallingContext;
import com.allavan.infra.xsd.IUnmarshallingContext;
import com.allavan.infra.xsd.IXMLReader;
import com.allavan.infra.xsd.IXMLWriter;
import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.allavan.internal.utility.ServiceLoader;
import com.peldelia.ext.infra.xsd.model.ModelHelper;
import com.peldelia.ext.infra.xsd.xmlser.ArrayOrListHelper;
import com.peldelia.ext.infra.xsd.xmlser.ConverterHelper;
import com.peldelia.ext.infra.xsd.xmlser.IExtendedConverter;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.helper.DataFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataObjectConverter implements IExtendedConverter {

	/**
	 * Set once when the class loads and shared by all instances: the first judge the service
	 * loader finds, or else a judge that accepts every property.
	 */
	private static ISDOPropertyMarshallingJudge judge = null;

	static {
		Iterator<ISDOPropertyMarshallingJudge> it = ServiceLoader.load(ISDOPropertyMarshallingJudge.class).iterator();
		if (it != null && it.hasNext()) {
			if (judge != null) {
				throw new IllegalArgumentException("Found many implementation for service '" + ISDOPropertyMarshallingJudge.class.getName() + "'.");
			}
			judge = it.next();
		}
		if (judge == null) {
			judge = new ISDOPropertyMarshallingJudge() {
				public boolean needMarshal(DataObject dataObject, Property property) {
					return true;
				}
			};
		}
	}

	/**
	 * A null class is accepted, as well as any DataObject type.
	 */
	public boolean canConvert(Class clazz) {
		return clazz == null || DataObject.class.isAssignableFrom(clazz);
	}

	public int getOrder() {
		return 0;
	}

	public void marshal(Object object, IProperty parentProperty, IType type, IXMLWriter writer, IMarshallingContext context) {
		DataObject dataObject = (DataObject) object;
		List<IProperty> properties = type.getAllProperties();

		for (IProperty property : properties) {
			Object child = null;
			// XSD properties with no same-named property on the object's SDO type are left out of
			// the output.
			Property sdoPrt = dataObject.getType().getProperty(property.getName());
			if (sdoPrt == null) {
				continue;
			}
			// Properties the judge rejects produce no output at all.
			if (judge.needMarshal(dataObject, sdoPrt)) {
				child = dataObject.get(sdoPrt);
				IType propertyType = property.getType();
				context.marshal(child, property, propertyType);
			}
		}
	}

	public Object unmarshal(IXMLReader reader, Class clazz, IProperty property, IType type, IUnmarshallingContext context) {
		// The SDO type registry must already know this URI and name pair for creation to succeed.
		DataObject dataObject = DataFactory.INSTANCE.create(type.getURI(), type.getName());

		// 1. process attribute
		int count = reader.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String propertyName = reader.getAttributeLocalName(i);
			IProperty childProperty = type.getProperty(propertyName);
			if (childProperty == null) {
				continue;
			}

			// A qualified property must also match the attribute's namespace, while an unqualified
			// one matches on local name alone.
			boolean legal = true;
			if (childProperty.isQualified()) {
				if (!childProperty.getURI().equals(reader.getAttributeNamespace(i))) {
					legal = false;
				}
			}
			if (!legal) {
				continue;
			}
			Property sdoProperty = dataObject.getType().getProperty(propertyName);
			if (sdoProperty == null) {
				continue;
			}
			// The SDO property's instance class tells the context what Java type to build from the
			// attribute text.
			Object propertyValue = context.unmarshal(dataObject, sdoProperty.getType().getInstanceClass(), childProperty, childProperty.getType());
			dataObject.set(sdoProperty, propertyValue);

		}

		// 2. process properties

		Object tmpArrayOrList = null;
		String preElementName = null;
		String propertyName = null;

		IProperty anonymousPrt = ModelHelper.getAnonymousProperty(type);
		// Moves the reader onto the first child tag, and any text read on the way becomes the
		// anonymous property's value when the type has one.
		Object anonymousPrtValue = ConverterHelper.nextTagAndGetValue(reader, anonymousPrt == null ? null : anonymousPrt.getType());
		if(anonymousPrtValue != null && anonymousPrt != null){
			dataObject.set(anonymousPrt.getName(), anonymousPrtValue);
		}

		// The loop ends with the reader on this object's own end tag.
		while (!reader.isEndElement()) {
			propertyName = reader.getLocalName();
			if(dataObject.getType().getProperty(propertyName) == null){
				// possible open content
				skipCurrentNode(reader);
				// skipCurrentNode leaves the reader on the skipped element's end tag, so nextTag
				// moves on to the next sibling or to the parent's end tag.
				reader.nextTag();
				continue;
			}
			// A change of element name flushes the pending list. For example, with <a/><a/><b/>
			// both a items go into one list, which is set when b arrives.
			if (!propertyName.equals(preElementName)) {
				if (tmpArrayOrList != null) {
					dataObject.set(preElementName, tmpArrayOrList);
					tmpArrayOrList = null;
				}
			}

			IProperty childProperty = type.getProperty(propertyName);
			Class propertyClazz = null;

			// Array-or-list properties and list-typed types are requested as List.
			if (ArrayOrListHelper.isMatch(childProperty, childProperty.getType()) || childProperty.getType().isList()) {
				propertyClazz = List.class;
			}

			Object propertyValue = context.unmarshal(dataObject, propertyClazz, childProperty, childProperty.getType());
			if (ArrayOrListHelper.isMatch(childProperty, childProperty.getType())) {
				if (tmpArrayOrList == null) {
					tmpArrayOrList = ArrayOrListHelper.newInstance(List.class);
				}
				// Each repeated element comes back as a list, and only its first item is appended
				// to the pending list.
				Object item = ArrayOrListHelper.getItem(propertyValue, 0);
				tmpArrayOrList = ArrayOrListHelper.addItem(tmpArrayOrList, item);
			} else {
				try {
					// A set that fails is printed and the element is dropped, and reading goes on
					// with the next tag.
					dataObject.set(propertyName, propertyValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			preElementName = propertyName;
			reader.nextTag();
		}

		// The last run of repeated elements is flushed here, since no name change follows it.
		if (tmpArrayOrList != null) {
			dataObject.set(preElementName, tmpArrayOrList);
			tmpArrayOrList = null;
		}
		return dataObject;
	}

	private void skipCurrentNode(IXMLReader reader) {
		// Keeps a stack of open element names: a start tag pushes, an end tag pops, and the loop
		// stops when the stack empties at the matching end tag.
		List<String> stack = new ArrayList<String>();
		String nodeName = reader.getLocalName();
		stack.add(nodeName);

		while (8 != reader.next()) {
			if (reader.isStartElement()) {
				nodeName = reader.getLocalName();
				stack.add(nodeName);
			}
			if (reader.isEndElement()) {
				stack.remove(stack.size() - 1);
			}

			if (stack.size() == 0) {
				break;
			}
		}
	}
}
