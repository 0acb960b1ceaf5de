package com.allavan.data.sdo;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

/**
 * 
 * 访问每个复杂属性之前执行
 *
 */
public interface ISDOPropertyMarshallingJudge {

	/**
	 * 
	 * 
	 * @param xobj
	 * @param xprop
	 * @return 是否需要序列化此属性，true 需要序列化
	 */
	public boolean needMarshal(DataObject xobj, Property xprop);

}
