/*
 * Creates data objects for types found in the shared type registry, looked up by URI and name, by
 * interface class, or given directly. The by-name and by-class variants look up the type and pass
 * it to create(Type). That method rejects null, data and abstract types, in that order. It then
 * builds an instance of the type's own instance class or falls back to a generic DataObjectImpl.
 */
package com.peldelia.data.sdo.impl.helper;

import com.peldelia.data.sdo.impl.DataObjectImpl;
import com.peldelia.ext.data.sdo.ExtendedDataObjectImpl;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;

/**
 * Creates data objects of registered types. A type whose instance class extends
 * ExtendedDataObjectImpl is instantiated through that class.
 */
public class DataFactoryImpl implements DataFactory {

	public DataObject create(String uri, String typeName) {
		Type type = ExtendedTypeHelper.eINSTANCE.getType(uri, typeName);
		// An unknown URI and name fail here with both names in the message, before create(Type) is
		// reached.
		if (type == null) {
			throw new IllegalArgumentException("cannot find type '" + uri + "#" + typeName + "'");
		}
		return create(type);
	}

	public DataObject create(Class interfaceClass) {
		// If the registry returns null for the class, create(Type) rejects it with "type is
		// null.".
		return create(ExtendedTypeHelper.eINSTANCE.getType(interfaceClass));
	}

	public DataObject create(Type type) {
		if (type == null) {
			throw new IllegalArgumentException("type is null.");
		}
		if (type.isDataType()) {
			throw new IllegalArgumentException("cannot create a data object of the data type '" + type.getURI() + "#" + type.getName() + "'");
		}
		if (type.isAbstract()) {
			throw new IllegalArgumentException("cannot create a data object of the abstract type '" + type.getURI() + "#" + type.getName() + "'");
		}
		Class clz = type.getInstanceClass();
		// Only instance classes that extend ExtendedDataObjectImpl are built reflectively; they
		// need an accessible no-argument constructor, and the type is attached after construction.
		// Any failure, including one from setType, becomes an IllegalArgumentException naming the
		// class.
		if (clz != null && ExtendedDataObjectImpl.class.isAssignableFrom(clz)) {
			try {
				ExtendedDataObjectImpl obj = (ExtendedDataObjectImpl) clz.newInstance();
				obj.setType(type);
				return obj;
			} catch (Exception e) {
				throw new IllegalArgumentException("cannot instantiate " + clz.getName(), e);
			}
		}
		// Every other non-data, non-abstract type, including one with a null instance class, gets
		// the generic implementation.
		return new DataObjectImpl(type);
	}
}
