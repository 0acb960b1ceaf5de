/*
 * No-op marshalling interceptor: it adds nothing before an element's end tag, and it returns true
 * after the start tag, so MarshallingContext always lets the converter write the element's
 * content.
 */
package com.peldelia.infra.xsd.impl.xmlser;

import com.allavan.infra.xsd.IMarshallingContext;
import com.allavan.infra.xsd.IXMLWriter;
import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.xmlser.IMarshallingInterceptor;

@SuppressWarnings("unchecked")
public class EmptyMarshallingInterceptor implements IMarshallingInterceptor {

	public void beforeEndElement(Object object, IProperty property, IType type,
			IXMLWriter writer, IMarshallingContext mc) {
	}

	public boolean afterStartElement(Object object, IProperty property,
			IType type, IXMLWriter writer, IMarshallingContext mc) {
		return true;
	}
}
