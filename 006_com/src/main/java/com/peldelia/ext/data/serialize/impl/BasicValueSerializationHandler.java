/*
 * Marshals values of basic type, as ClassHelper judges them, and plain Object as node text. It
 * reads them back by converting the node text to the class SerializationHelper resolves for the
 * node. With order 0 it is asked before the collection and bean handlers. Basic values have no
 * child nodes, so doInMarshal returns null and setChildValue rejects any child.
 */
package com.peldelia.ext.data.serialize.impl;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.serialize.AbstractSerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHelper;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.util.List;

/**
 * Basic values are written as text, with "java:" and their class in __type when the node needs
 * its type.
 */
public class BasicValueSerializationHandler extends AbstractSerializationHandler {

	public boolean canHandle(Class clazz) {
		// Object.class is the class SerializationHelper gives a node that carries only __refid, so
		// such nodes are dispatched here.
		return ClassHelper.isBasicType(clazz) || clazz == Object.class;
	}

	public int getOrder() {
		return 0;
	}

	public List<IMarshallingNode> doInMarshal(IMarshallingNode currentNode, IMarshallingContext context) {
		Object value = currentNode.getValue();
		// The type is written when the option is verbose, when the parent marked the node as
		// needing its type (an item, a map entry, or a property whose runtime class differs from
		// its declared type), or for the root.
		if (context.getSerializeOption().isVerbose() || currentNode.needMeta() || currentNode.isRoot()) {
			currentNode.addAttribute("__type", "java:" + value.getClass().getName());
		}
		currentNode.setText(DataUtil.toString(value));
		return null;
	}

	public void doInUnmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) {
		// With no __type, the class set from a declared property type decides the conversion;
		// otherwise the default is String.
		currentNode.setValue(DataUtil.toType(SerializationHelper.getClass(currentNode), currentNode.getText()));
	}

	public void setChildValue(IUnmarshallingNode childNode, IUnmarshallingContext context) throws SerializeException {
		throw new SerializeException("a basic value has no children: " + childNode.getName());
	}
}
