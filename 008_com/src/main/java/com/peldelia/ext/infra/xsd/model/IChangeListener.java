package com.peldelia.ext.infra.xsd.model;

/**
 * Told when a reference is pointed at another target.
 */
public interface IChangeListener {

	/**
	 * Registered through IReference.addChangeListener.
	 */
	void targetChanged(Object oldTarget, Object newTarget);

}
