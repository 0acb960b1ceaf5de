package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * Runs a cascade report over the selected member cells.
 */
public interface IEssOpCascade extends IEssOperation
{
	void addRange(int startRow, int startCol, int noRows, int noCols) throws EssException;

	/**
	 * The info object and options are passed on as given; the output is read later through
	 * getResult.
	 */
	void setCascadeInfo(java.io.Serializable info, int options) throws EssException;

	java.io.Serializable getResult() throws EssException;
}
