package com.allavan.infra.xsd;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;

/**
 * 方法unmarshal过程中的上下文
 * 
 * 
 */
public interface IUnmarshallingContext {

	/**
	 * 反序列化一个属性
	 * 
	 * @param object
	 *            属性值
	 * @param mappingClass
	 *            目标反序列化对象
	 * @param mProp
	 *            目标反序列化属性
	 * @param mPropType
	 *            目标反序列化属性的类型
	 * @return
	 */
	Object unmarshal(Object object, Class mappingClass, IProperty mProp, IType mPropType);

	/**
	 * 获取xml解析器
	 * 
	 * @return
	 */
	IXMLReader getReader();

	/**
	 * 获取序列化风格
	 * 
	 * @return
	 */
	int getStyle();
}
