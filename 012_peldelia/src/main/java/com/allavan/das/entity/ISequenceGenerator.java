package com.allavan.das.entity;

/**
 * Hands out long keys by sequence name.
 */
public interface ISequenceGenerator {
	long getNextSequence(String name) throws DASEntityRuntimeException;

	/**
	 * Sets the named sequence's stored value; failures surface as DASEntityRuntimeException.
	 */
	void setValue(String name, long value) throws DASEntityRuntimeException;

	void removeSequence(String name) throws DASEntityRuntimeException;
}
