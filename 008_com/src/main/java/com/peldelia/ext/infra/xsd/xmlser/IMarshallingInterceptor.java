/*
 * Callbacks for one written element: one after its start tag and one before its end tag, both
 * receiving the object, property, type, writer and marshalling context.
 */
package com.peldelia.ext.infra.xsd.xmlser;

import com.allavan.infra.xsd.IMarshallingContext;
import com.allavan.infra.xsd.IXMLWriter;
import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;

/**
 * 序列化过程的拦截器
 */
public interface IMarshallingInterceptor {
	
	boolean afterStartElement(Object object, IProperty property, IType type, IXMLWriter writer, IMarshallingContext context);
	
	void beforeEndElement(Object object, IProperty property, IType type, IXMLWriter writer, IMarshallingContext context);

}
