package com.peldelia.ext.infra.xsd.model;

/**
 * A named stand-in for a model object that may be defined later; connected once its target is
 * known.
 */
public interface IReference {

	boolean isConnected();

	Object getTarget();

	/**
	 * The listener is told of each change of target through IChangeListener.targetChanged.
	 */
	void addChangeListener(IChangeListener listener);

	void removeChangeListener(IChangeListener listener);

}
