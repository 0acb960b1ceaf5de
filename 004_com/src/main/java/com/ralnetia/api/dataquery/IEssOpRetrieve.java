package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * Retrieves the data of the grid, or of a report-script query (conditional retrieve).
 */
public interface IEssOpRetrieve extends IEssOperation
{
	/**
	 * Setting a query makes this a conditional retrieve; queryGrammar says how querySpec is read.
	 */
	void setQuery(String querySpec, IEssCubeView.EEssQueryGrammar queryGrammar) throws EssException;

	String getQuerySpec() throws EssException;

	boolean isConditionalRetrieve() throws EssException;

	boolean isLockDataBlocks() throws EssException;

	void setLockDataBlocks(boolean lock) throws EssException;

	/**
	 * When true, the retrieve skips cell attributes.
	 */
	boolean isNoAttributes() throws EssException;

	void setNoAttributes(boolean isNoAttributes) throws EssException;
}
