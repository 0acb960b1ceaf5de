package com.peldelia.ext.runtime.resource.pool;

import com.peldelia.ext.runtime.resource.model.IModel;
import com.peldelia.ext.runtime.resource.model.IModelResource;
import com.peldelia.runtime.resource.impl.ModelPoolImpl;

import java.util.Map;

/**
 * The loaded models, per contribution directory and model URI.
 */
public interface IModelPool {

	/**
	 * One pool shared by all callers, built when the interface is first initialised.
	 */
	IModelPool INSTANCE = new ModelPoolImpl();

	<T> T getReference(Class<T> clazz, String modelURI);

	<T> T getReference(Class<T> clazz, String contributionName, String modelURI);

	<T> T get(Class<T> clazz, String modelURI);

	<T> T get(Class<T> clazz, String contributionName, String modelURI);

	<T> T getModel(Class<T> clazz, String contributionName, String modelURI);

	void put(IModel model);

	void put(IModelResource resource);

	IModel[] remove(String modelURI);

	IModel remove(String contributionName, String modelURI);

	IModel remove(IModelResource resource);

	/**
	 * Both maps are keyed first by contribution directory, then by model URI.
	 */
	Map<String, Map<String, IModelResource>> getModelResource();

	Map<String, Map<String, IModel>> getModels();

	void clear();

}
