package com.peldelia.infra.xsd.impl.model.extended;

import com.allavan.infra.xsd.model.IProperty;

/**
 * A property that may stand for a reference to a global declaration.
 */
public interface IPropertyAdapter extends IProperty {

	/**
	 * True when the property comes from a ref attribute.
	 */
	boolean isRef();

}
