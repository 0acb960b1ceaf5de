/*
 * Declares adding, removing and iterating over API objects, and every call may throw EssException.
 */
package com.ralnetia.api.base;

/**
 * A collection of API objects.
 */
public interface IEssCollection extends IRalneTiaObject
{
	void add(IRalneTiaObject obj) throws EssException;

	void remove(IRalneTiaObject obj) throws EssException;

	IEssIterator getIterator() throws EssException;
}
