package com.peldelia.ext.infra.xsd.xmlser;

import com.allavan.infra.xsd.IUnmarshallingContext;
import com.allavan.infra.xsd.IXMLReader;
import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;

/**
 * 反序列化过程的拦截器
 */
public interface IUnmarshallingInterceptor {
	
	/**
	 * 拦截器如果返回null,则按正常处理流程执行<br>
	 * 拦截器如果返回非null，则表示以后的处理流程被拦截器终止,用返回值作为处理结果
	 */
	Object beforeUnmarshal(Object parent,Class propertyClazz,IProperty property, IType type, IXMLReader reader, IUnmarshallingContext context);
	
	/**
	 * @param propertyValue 根据property和type解析出的对象;<br>
	 *  如果解析失败，该对象为null
	 */
	void afterUnmarshal(Object parent, Object propertyValue,Class propertyClazz, IProperty property, IType type,
			IXMLReader reader, IUnmarshallingContext context);

}
