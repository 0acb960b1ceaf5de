/*
 * A group with property holding, the model life cycle and a settable container.
 */
package com.peldelia.infra.xsd.impl.model.extended;

public interface IExtendedGroup extends IGroup, IPropertyHolder, IModel {

	boolean isElement();

	void setContainer(IModel container);

}
