/*
 * A type with the model life cycle that accepts holders contributing its properties.
 */
package com.peldelia.infra.xsd.impl.model.extended;

import com.allavan.infra.xsd.model.IType;

public interface IExtendedType extends IType, IModel {

	void addPropertyHolder(IPropertyHolder holder);

}
