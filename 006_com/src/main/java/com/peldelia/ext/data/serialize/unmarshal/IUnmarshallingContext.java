package com.peldelia.ext.data.serialize.unmarshal;

/**
 * The state of one Java-format unmarshalling.
 */
public interface IUnmarshallingContext {

	/**
	 * Records an object under its __id, so that __refid can point to it.
	 */
	public void addUnmarshalledObject(String id, Object object);

	/**
	 * Null when no object was recorded under the id.
	 */
	public Object getUnmarshalledObject(String id);
}
