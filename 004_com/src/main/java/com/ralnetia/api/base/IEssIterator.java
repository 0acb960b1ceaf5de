package com.ralnetia.api.base;

/**
 * Read access by index to the objects of a collection.
 */
public interface IEssIterator extends IRalneTiaObject
{
	int getCount() throws EssException;

	/**
	 * getAll returns every object at once; getAt reads one by index.
	 */
	IRalneTiaObject getAt(int index) throws EssException;

	IRalneTiaObject[] getAll() throws EssException;
}
