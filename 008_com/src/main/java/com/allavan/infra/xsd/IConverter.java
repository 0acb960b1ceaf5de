/*
 * Converts one XML value to and from a Java object using its property and schema type;
 * ConverterRegistry binds implementations by QName.
 */
package com.allavan.infra.xsd;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;

/**
 * 能够序列/反序列化xml数据的转换器
 * 
 */
public interface IConverter {

	public Object unmarshal(IXMLReader aReader, Class mappingClass, IProperty aProperty, IType aType, IUnmarshallingContext ctx);

	public void marshal(Object data, IProperty aProperty, IType aType, IXMLWriter aWriter, IMarshallingContext ctx);

}
