/*
 * Supplies Hibernate with getters and setters that read and write a DataObject property by name,
 * ignoring the class argument. The getter returns null for a property that is unset or unknown.
 * The setter converts single-valued data-type values to the property's SDO type through DataUtil,
 * and sets an unknown name directly. Neither one is backed by a Java method.
 */
package com.peldelia.das.entity.impl.hibernate.tuple;

import java.lang.reflect.Method;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.PropertyNotFoundException;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.property.Getter;
import org.hibernate.property.PropertyAccessor;
import org.hibernate.property.Setter;

import com.peldelia.ext.data.sdo.DataUtil;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

/**
 * Reads and writes a mapped property of a DataObject by its SDO property name.
 */
public class SdoPropertyAccessor implements PropertyAccessor {

	public Getter getGetter(Class theClass, String propertyName) throws PropertyNotFoundException {
		return new SdoGetter(propertyName);
	}

	public Setter getSetter(Class theClass, String propertyName) throws PropertyNotFoundException {
		return new SdoSetter(propertyName);
	}

	public static final class SdoGetter implements Getter {
		private static final long serialVersionUID = 1L;

		private final String name;

		SdoGetter(String name) {
			this.name = name;
		}

		public Object get(Object owner) throws HibernateException {
			DataObject dataObject = (DataObject) owner;
			Property property = dataObject.getInstanceProperty(name);
			// Unknown and unset properties both yield null, so Hibernate sees no value rather than
			// a default.
			if (property == null || !dataObject.isSet(property)) {
				return null;
			}
			return dataObject.get(property);
		}

		/**
		 * Inserts read the same value as get; the merge map and session are not consulted.
		 */
		public Object getForInsert(Object owner, Map mergeMap, SessionImplementor session) {
			return get(owner);
		}

		public Class getReturnType() {
			// Object because the SDO property type is not known when the getter is built.
			return Object.class;
		}

		public String getMethodName() {
			// No reflective method exists behind this getter, so both the method name and the
			// method are null.
			return null;
		}

		public Method getMethod() {
			return null;
		}
	}

	public static final class SdoSetter implements Setter {
		private static final long serialVersionUID = 1L;

		private final String name;

		SdoSetter(String name) {
			this.name = name;
		}

		public void set(Object target, Object value, SessionFactoryImplementor factory) throws HibernateException {
			DataObject dataObject = (DataObject) target;
			Property property = dataObject.getInstanceProperty(name);
			// An unknown name is set by name exactly as given, without any type conversion.
			if (property == null) {
				dataObject.set(name, value);
				return;
			}
			// Only non-null, single-valued data-type values are converted to the property's SDO
			// type; many-valued, DataObject-typed and null values are set as given.
			if (value != null && property.getType().isDataType() && !property.isMany()) {
				value = DataUtil.toSDOValue(property.getType(), value);
			}
			dataObject.set(property, value);
		}

		public String getMethodName() {
			return null;
		}

		public Method getMethod() {
			return null;
		}
	}
}
