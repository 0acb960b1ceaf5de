package com.peldelia.ext.infra.xsd.model;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.infra.xsd.impl.model.AbstractType;
import com.peldelia.infra.xsd.impl.model.AnonymousProperty;
import com.peldelia.infra.xsd.impl.model.extended.IPropertyAdapter;

import java.util.List;

/**
 * Helpers over the model: the anonymous value property of simple content and property refs.
 */
public class ModelHelper {

	/**
	 * isAnonymousProperty matches on this name alone, so any property given this name counts as
	 * the simple-content value.
	 */
	public static final String ANONYMOUS_PROPERTY_NAME = "$value";

	/**
	 * A complex type whose base is a simple or built-in type has simple content, held by an
	 * anonymous property.
	 */
	public static void appendAnonymousPropertyIfNecessary(AbstractType type, List<IProperty> properties) {
		if (!type.isComplexType()) {
			return;
		}
		IType base = type.getBaseType();
		// A base reference that is not connected has no type to give the value property, so
		// nothing is added.
		if (base == null || (base instanceof IReference && !((IReference) base).isConnected())) {
			return;
		}
		// anyType counts as a data type but is not simple content, so it is left out.
		if ((base.isDataType() && !"anyType".equals(base.getName())) || base.isSimpleType()) {
			AnonymousProperty property = new AnonymousProperty(base);
			property.setURI(type.getURI());
			property.setContainingType(type);
			// The simple-content value may be absent and occurs at most once.
			property.setMinOccurs(0);
			property.setMaxOccurs(1);
			properties.add(property);
		}
	}

	public static boolean isAnonymousProperty(IProperty property) {
		return property != null && ANONYMOUS_PROPERTY_NAME.equals(property.getName());
	}

	public static IProperty getAnonymousProperty(IType type) {
		if (type == null) {
			return null;
		}
		// The first property carrying the anonymous name wins.
		for (IProperty property : type.getAllProperties()) {
			if (isAnonymousProperty(property)) {
				return property;
			}
		}
		return null;
	}

	public static boolean isPropertyRef(IProperty property) {
		return property instanceof IPropertyAdapter && ((IPropertyAdapter) property).isRef();
	}
}
