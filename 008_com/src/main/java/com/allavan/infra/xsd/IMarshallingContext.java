package com.allavan.infra.xsd;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;

/**
 * 方法marshal过程中的上下文
 * 
 * 
 */
public interface IMarshallingContext {

	/**
	 * 序列化一个属性
	 * 
	 * @param object
	 *            属性值
	 * @param mProp
	 *            目标序列化属性
	 * @param mPropType
	 *            目标序列化属性的类型
	 */
	void marshal(Object object, IProperty mProp, IType mPropType);

	/**
	 * 获取xml产生器
	 * 
	 * @return
	 */
	IXMLWriter getWriter();

	/**
	 * 获取序列化风格
	 * 
	 * @return
	 */
	int getStyle();

	/**
	 * 当前元素是否根元素
	 * 
	 * @return
	 */
	boolean currentIsRoot();
}
