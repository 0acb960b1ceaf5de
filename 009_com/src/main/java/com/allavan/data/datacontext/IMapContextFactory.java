package com.allavan.data.datacontext;

/**
 * Gives the session map that the data context of a call reads and writes.
 */
public interface IMapContextFactory {

	public ISessionMap getSessionMap();
}
