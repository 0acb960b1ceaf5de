package com.ralnetia.api.base;

/**
 * Reads a long server output (a report) chunk by chunk.
 */
public interface IEssSequentialIterator extends IRalneTiaObject
{
	/**
	 * Check isEndOfData before each getNextString call.
	 */
	boolean isEndOfData() throws EssException;

	String getNextString() throws EssException;
}
