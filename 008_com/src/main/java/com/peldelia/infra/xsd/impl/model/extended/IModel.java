package com.peldelia.infra.xsd.impl.model.extended;

/**
 * Life cycle of a model object built from schema nodes.
 */
public interface IModel {

	/**
	 * Called on every new model before any bind or link.
	 */
	void resolve();

	void link();

	/**
	 * Called when a definition is replaced or its namespace deleted.
	 */
	void destory();

	void invalidateCacheResult();

}
