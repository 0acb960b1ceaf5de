package com.peldelia.ext.data.sdo.helper;

import com.peldelia.data.sdo.impl.PropertyImpl;
import com.peldelia.data.sdo.impl.helper.TypeHelperImpl;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.TypeHelper;

import java.util.Map;

import javax.xml.namespace.QName;

/**
 * The extension of the type helper. eINSTANCE is the same registry as TypeHelper.INSTANCE.
 */
public interface ExtendedTypeHelper extends TypeHelper {

	/**
	 * An interface constant: created once when the interface initializes and shared by every user.
	 */
	public static final ExtendedTypeHelper eINSTANCE = new TypeHelperImpl();

	/**
	 * @param entityName the entity name, e.g. "com.foo.Order".
	 * @return the type, or null.
	 */
	public Type getType(String entityName);

	public Type getType(QName name);

	public long getLastUpdatedVersion();

	public void registerOpenContentProperty(PropertyImpl prop);

	/**
	 * Defines an open-content property typed by the class of the value.
	 */
	public Property defineOpenContentProperty(String uri, String name, Object value, DataObject parent);

	public Map<String, Map<String, Type>> getAllTypes();

	/**
	 * Acts on the shared registry behind eINSTANCE, so every user of it is affected.
	 */
	public void clear();
}
