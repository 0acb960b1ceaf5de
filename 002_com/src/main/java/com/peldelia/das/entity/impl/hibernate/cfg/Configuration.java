package com.peldelia.das.entity.impl.hibernate.cfg;

import java.sql.Connection;
import java.util.Iterator;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.mapping.Component;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.Property;
import org.hibernate.mapping.Value;

import com.peldelia.das.entity.impl.hibernate.EntityMode;
import com.peldelia.das.entity.impl.hibernate.tuple.SdoComponentTuplizer;
import com.peldelia.das.entity.impl.hibernate.tuple.SdoEntityTuplizer;

/**
 * Hibernate configuration of the DAS: every mapped entity and component gets the SDO tuplizer, and
 * the factory can be built on a given connection.
 */
public class Configuration extends org.hibernate.cfg.Configuration {

	private static final long serialVersionUID = 1L;

	/**
	 * Builds the session factory, reading the JDBC metadata from the given connection instead of a
	 * configured connection provider.
	 */
	public SessionFactory buildSessionFactory(Connection conn) throws HibernateException {
		// Hibernate asks the provider for a connection while building, for metadata; this provider
		// serves the given one.
		setProperty("hibernate.connection.provider_class", GivenConnectionProvider.class.getName());
		// A mode already set by the caller is kept.
		if (getProperty("hibernate.default_entity_mode") == null) {
			setProperty("hibernate.default_entity_mode", EntityMode.SDO.toString());
		}
		// Set before the build and removed in finally, so the thread does not keep the connection
		// after the build, even when the build fails.
		GivenConnectionProvider.CURRENT.set(conn);
		try {
			return buildSessionFactory();
		} finally {
			GivenConnectionProvider.CURRENT.remove();
		}
	}

	public SessionFactory buildSessionFactory() throws HibernateException {
		// Mappings must be built before the class mappings are iterated. Tuplizers must be added
		// before the factory is built, since the persisters read them then.
		buildMappings();
		Iterator<?> it = getClassMappings();
		while (it.hasNext()) {
			PersistentClass pc = (PersistentClass) it.next();
			pc.addTuplizer(EntityMode.SDO, SdoEntityTuplizer.class.getName());
			// An identifier may be a component, as with a composite id.
			addComponentTuplizers(pc.getIdentifier());
			Iterator<?> props = pc.getPropertyIterator();
			while (props.hasNext()) {
				addComponentTuplizers(((Property) props.next()).getValue());
			}
		}
		return super.buildSessionFactory();
	}

	private void addComponentTuplizers(Value value) {
		if (value instanceof Component) {
			Component component = (Component) value;
			component.addTuplizer(EntityMode.SDO, SdoComponentTuplizer.class.getName());
			// Hibernate reads the class and values of a component through its POJO tuplizer in
			// some places, which is the dynamic-map one when there are no classes: that one is SDO
			// too.
			component.addTuplizer(org.hibernate.EntityMode.MAP, SdoComponentTuplizer.class.getName());
			// Nested components get the same tuplizers through this recursion.
			Iterator<?> props = component.getPropertyIterator();
			while (props.hasNext()) {
				addComponentTuplizers(((Property) props.next()).getValue());
			}
		}
	}
}
