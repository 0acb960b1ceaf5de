/*
 * Declares the shared state of one XML marshalling pass. Handlers call back into marshal for
 * nested values, record the objects they have written, and ask for namespace prefixes and
 * per-namespace qualification. They also read the serialization option and the handler registry
 * through it.
 */
package com.peldelia.ext.data.nserialize.context;

import com.peldelia.ext.data.nserialize.SerializeOption;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandlerRegistry;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

/**
 * The state of one XML marshalling.
 */
public interface IMarshallingContext {

	/**
	 * Starts a pass at the root node; the other overloads write nested values whose declared class
	 * may be given explicitly.
	 */
	public void marshal(ISerializationNode rootNode, Object rootObject);

	public void marshal(ISerializationNode node, Class objectExplicitType, Object object);

	public void marshal(ISerializationNode node, Class objectExplicitType, Object object, boolean containerIsGod);

	/**
	 * @return whether the container dictates the type of the current object.
	 */
	public boolean containerIsGod();

	public boolean currentIsRoot();

	public boolean needWriteTypeMeta();

	public void addMarshalledObject(ISerializationNode node, Object object);

	public boolean elementIsQualified(String namespaceURI);

	public boolean attributeIsQualified(String namespaceURI);

	public void setElementIsQualified(String namespaceURI, boolean isQualified);

	public void setAttributeIsQualified(String namespaceURI, boolean isQualified);

	public String getPrefix(ISerializationNode node, String namespaceURI);

	public SerializeOption getOption();

	public void setOption(SerializeOption option);

	public void setHandlerRegistry(ISerializationHandlerRegistry registry);

	public ISerializationHandlerRegistry getHandlerRegistry();

	public ISerializationHandler retrieveHandler(Class clazz);
}
