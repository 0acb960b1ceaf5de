/*
 * Wraps a given type as an element property under the fixed anonymous name from ModelHelper;
 * resolve and link do nothing.
 */
package com.peldelia.infra.xsd.impl.model;

import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.model.ModelHelper;

public class AnonymousProperty extends AbstractProperty {
	private static final long	serialVersionUID	= -6830090038227406005L;

	public AnonymousProperty(IType type) {
		setType(type);
	}

	public String getName() {
		return ModelHelper.ANONYMOUS_PROPERTY_NAME;
	}

	public boolean isElement() {
		return true;
	}

	public void link() {
	}

	public void resolve() {
	}
}
