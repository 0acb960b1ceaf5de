/*
 * Registered with order 10 in the handler registry. Values are written as text produced by
 * DataUtil.toString, and read back by DataUtil.toType into the class the unmarshalling context
 * chose.
 */
package com.peldelia.data.nserialize.impl.handler;

import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.nserialize.UnmarshallingHelper;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;
import com.peldelia.ext.data.sdo.DataUtil;

import java.util.Date;

/**
 * Strings, numbers, booleans, characters and byte arrays are written as text; without a declared
 * type the class name goes into xsi:type.
 */
public class BasicTypeSerializationHandler implements ISerializationHandler {

	public boolean canHandle(Class clazz) {
		// Date and its subclasses are excluded even when isBasicType accepts them, so they fall to
		// another handler.
		return ClassHelper.isBasicType(clazz) && !Date.class.isAssignableFrom(clazz);
	}

	public int getOrder() {
		return 10;
	}

	public void marshal(ISerializationNode node, Class objectExplicitType, Object object, IMarshallingContext context) {
		// xsi:type is written only when no type is declared and containerIsGod is false. Without
		// it, the reader falls back to its explicit type or to String.
		if (objectExplicitType == null && !context.containerIsGod()) {
			node.addAttribute("xsi", "type", UnmarshallingHelper.XSI_NS, object.getClass().getName());
		}
		node.setText(DataUtil.toString(object));
	}

	public Object unmarshal(ISerializationNode node, Class objectExplicitType, IUnmarshallingContext context) {
		// The type passed in is the class chosen by the unmarshalling context. For example, text
		// "42" with xsi:type java.lang.Integer is converted toward Integer.
		return DataUtil.toType(objectExplicitType, node.getText());
	}
}
