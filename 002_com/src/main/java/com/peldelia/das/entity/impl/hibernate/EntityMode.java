package com.peldelia.das.entity.impl.hibernate;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The SDO entity mode: entities are commonj.sdo.DataObject instances, read and written through
 * {@link com.peldelia.das.entity.impl.hibernate.tuple.SdoEntityTuplizer}. It is a user-defined
 * Hibernate entity mode, registered under the name "sdo" so that
 * <code>hibernate.default_entity_mode=sdo</code> selects it.
 */
public final class EntityMode {

	public static final org.hibernate.EntityMode SDO = register("sdo");

	private EntityMode() {
	}

	@SuppressWarnings("unchecked")
	private static org.hibernate.EntityMode register(String name) {
		org.hibernate.EntityMode mode = new org.hibernate.EntityMode(name);
		try {
			// Puts the mode into Hibernate's private name table so that lookups by name, as for
			// hibernate.default_entity_mode, find "sdo".
			Field field = org.hibernate.EntityMode.class.getDeclaredField("INSTANCES");
			field.setAccessible(true);
			((Map<String, org.hibernate.EntityMode>) field.get(null)).put(name, mode);
		} catch (Exception e) {
			// This is thrown during class initialization, so this class and SDO then stay
			// unusable.
			throw new IllegalStateException("cannot register entity mode " + name, e);
		}
		return mode;
	}
}
