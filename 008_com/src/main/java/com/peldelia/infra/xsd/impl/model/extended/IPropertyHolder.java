package com.peldelia.infra.xsd.impl.model.extended;

import com.allavan.infra.xsd.model.IProperty;
import com.peldelia.infra.xsd.impl.model.AbstractType;

import java.util.List;

/**
 * Contributes properties to the type that holds it.
 */
public interface IPropertyHolder {

	/**
	 * Adds this holder's properties to the list it is given.
	 */
	void calculate(List<IProperty> properties);

	void setContainingType(AbstractType type);

}
