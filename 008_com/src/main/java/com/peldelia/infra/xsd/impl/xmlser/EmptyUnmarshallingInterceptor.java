/*
 * No-op unmarshalling interceptor: beforeUnmarshal returns null, which UnmarshallingContext takes
 * as "no value supplied", so the converter reads the element. afterUnmarshal then ignores the
 * value that was read.
 */
package com.peldelia.infra.xsd.impl.xmlser;

import com.allavan.infra.xsd.IUnmarshallingContext;
import com.allavan.infra.xsd.IXMLReader;
import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.xmlser.IUnmarshallingInterceptor;

@SuppressWarnings("unchecked")
public class EmptyUnmarshallingInterceptor implements IUnmarshallingInterceptor {

	public Object beforeUnmarshal(Object parent, Class propertyClazz, IProperty property,
			IType type, IXMLReader reader, IUnmarshallingContext uc) {
		return null;
	}

	public void afterUnmarshal(Object parent, Object propertyValue, Class propertyClazz,
			IProperty property, IType type, IXMLReader reader,
			IUnmarshallingContext uc) {

	}

}
