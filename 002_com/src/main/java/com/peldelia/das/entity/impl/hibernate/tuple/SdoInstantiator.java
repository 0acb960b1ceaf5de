/*
 * Creates DataObjects through DataObjectHelper for a single entity or component name. It also
 * tests whether an object belongs to that name or, when built from a PersistentClass, to any of
 * its subclass entity names.
 */
package com.peldelia.das.entity.impl.hibernate.tuple;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.hibernate.mapping.PersistentClass;
import org.hibernate.tuple.Instantiator;

import com.peldelia.ext.das.common.DataObjectHelper;

import commonj.sdo.DataObject;

/**
 * Creates DataObjects of the SDO type that the entity (or component) name names.
 */
public class SdoInstantiator implements Instantiator {
	private static final long serialVersionUID = 1L;

	private final String entityName;

	/**
	 * Accepted names: the instantiator's own name plus, with the PersistentClass constructor,
	 * every subclass entity name; a null name is not stored.
	 */
	private final Set<String> entityNames = new HashSet<String>();

	public SdoInstantiator(String entityName) {
		this.entityName = entityName;
		if (entityName != null) {
			entityNames.add(entityName);
		}
	}

	public SdoInstantiator(PersistentClass mappingInfo) {
		this(mappingInfo.getEntityName());
		Iterator<?> it = mappingInfo.getSubclassIterator();
		while (it.hasNext()) {
			entityNames.add(((PersistentClass) it.next()).getEntityName());
		}
	}

	/**
	 * The id is not used; every instance is created empty.
	 */
	public Object instantiate(Serializable id) {
		return instantiate();
	}

	public Object instantiate() {
		return DataObjectHelper.createDataObject(entityName);
	}

	public boolean isInstance(Object object) {
		if (!(object instanceof DataObject)) {
			return false;
		}
		// A null entity name accepts any DataObject. Otherwise the object's entity name must be in
		// the set, so a subclass instance passes the check of its root's instantiator.
		return entityName == null || entityNames.contains(DataObjectHelper.getEntityName((DataObject) object));
	}
}
