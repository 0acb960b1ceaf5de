package com.peldelia.ext.data.sdo;

import com.peldelia.data.sdo.impl.DataObjectImpl;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;

import commonj.sdo.Type;

/**
 * The base class of static data object classes. The type of such a class is registered under the
 * package name as URI and the simple class name as type name.
 */
public class ExtendedDataObjectImpl extends DataObjectImpl {

	private static final long serialVersionUID = 1L;

	public ExtendedDataObjectImpl() {
		super();
	}

	public Type getType() {
		if (type == null) {
			// Resolved on first call: package name as URI, simple class name as type name, e.g.
			// com.foo and Order.
			Type t = ExtendedTypeHelper.eINSTANCE.getType(getClass().getPackage().getName(), getClass().getSimpleName());
			if (t == null) {
				throw new IllegalDataObjectTypeException("cannot find type for class '" + getClass().getName() + "'");
			}
			// Cached, so later calls skip the registry.
			setType(t);
		}
		return type;
	}
}
