/*
 * A property with the model life cycle and a settable containing model.
 */
package com.peldelia.infra.xsd.impl.model.extended;

public interface IExtendedProperty extends IPropertyAdapter, IModel {

	void setContainer(IModel container);

}
