/*
 * Lets Hibernate handle SDO DataObjects as entities. Property access goes through
 * SdoPropertyAccessor by property name, new instances come from SdoInstantiator, and an instance's
 * entity name is read from its SDO type through DataObjectHelper. Backref properties keep the
 * accessor their mapping supplies. No proxy factory is built and instrumentation is reported as
 * off, and DataObject serves as both the mapped class and the proxy class.
 */
package com.peldelia.das.entity.impl.hibernate.tuple;

import org.hibernate.EntityNameResolver;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.Property;
import org.hibernate.property.Getter;
import org.hibernate.property.Setter;
import org.hibernate.proxy.ProxyFactory;
import org.hibernate.tuple.Instantiator;
import org.hibernate.tuple.entity.AbstractEntityTuplizer;
import org.hibernate.tuple.entity.EntityMetamodel;

import com.peldelia.das.entity.impl.hibernate.EntityMode;
import com.peldelia.ext.das.common.DataObjectHelper;

import commonj.sdo.DataObject;

/**
 * Entity tuplizer of the SDO entity mode: an entity is a DataObject whose type is named by the
 * entity name. No proxies are made, so associations load eagerly.
 */
public class SdoEntityTuplizer extends AbstractEntityTuplizer {

	/**
	 * A single shared accessor serves every property; it has no fields, so each getter or setter
	 * carries only its property name.
	 */
	private static final SdoPropertyAccessor ACCESSOR = new SdoPropertyAccessor();

	public SdoEntityTuplizer(EntityMetamodel entityMetamodel, PersistentClass mappedEntity) {
		super(entityMetamodel, mappedEntity);
	}

	public org.hibernate.EntityMode getEntityMode() {
		return EntityMode.SDO;
	}

	protected Getter buildPropertyGetter(Property mappedProperty, PersistentClass mappedEntity) {
		// Backref properties are synthetic properties Hibernate adds for inverse collections; they
		// use the mapping's own accessor instead of a lookup by SDO name.
		if (mappedProperty.isBackRef()) {
			return mappedProperty.getPropertyAccessor(null).getGetter(null, mappedProperty.getName());
		}
		// The class argument is null because SDO access needs only the property name.
		return ACCESSOR.getGetter(null, mappedProperty.getName());
	}

	protected Setter buildPropertySetter(Property mappedProperty, PersistentClass mappedEntity) {
		if (mappedProperty.isBackRef()) {
			return mappedProperty.getPropertyAccessor(null).getSetter(null, mappedProperty.getName());
		}
		return ACCESSOR.getSetter(null, mappedProperty.getName());
	}

	protected Instantiator buildInstantiator(PersistentClass mappingInfo) {
		return new SdoInstantiator(mappingInfo);
	}

	/**
	 * Without a proxy factory, associations cannot be represented by lazy proxies.
	 */
	protected ProxyFactory buildProxyFactory(PersistentClass mappingInfo, Getter idGetter, Setter idSetter) {
		return null;
	}

	public Class getMappedClass() {
		return DataObject.class;
	}

	public Class getConcreteProxyClass() {
		return DataObject.class;
	}

	public boolean isInstrumented() {
		return false;
	}

	public EntityNameResolver[] getEntityNameResolvers() {
		// A new array on each call, always holding the same shared resolver.
		return new EntityNameResolver[] { NameResolver.INSTANCE };
	}

	public String determineConcreteSubclassEntityName(Object entityInstance, SessionFactoryImplementor factory) {
		// An instance that is not a DataObject fails here with ClassCastException.
		return DataObjectHelper.getEntityName((DataObject) entityInstance);
	}

	/**
	 * Resolves the entity name of a DataObject from its SDO type.
	 */
	public static class NameResolver implements EntityNameResolver {
		public static final NameResolver INSTANCE = new NameResolver();

		public String resolveEntityName(Object entity) {
			if (entity instanceof DataObject) {
				return DataObjectHelper.getEntityName((DataObject) entity);
			}
			// Returning null means this resolver does not recognise the object, so Hibernate can
			// ask other resolvers.
			return null;
		}

		public boolean equals(Object obj) {
			// Equality is by class, so any two NameResolver instances count as the same resolver
			// and collapse into one entry in a set.
			return obj != null && getClass().equals(obj.getClass());
		}

		public int hashCode() {
			return getClass().hashCode();
		}
	}
}
