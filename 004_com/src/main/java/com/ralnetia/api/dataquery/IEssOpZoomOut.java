package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * Zooms out from member cells of the grid to their parents.
 */
public interface IEssOpZoomOut extends IEssOperation
{
	/**
	 * Each call adds one rectangle of member cells to zoom out from.
	 */
	void addRange(int startRow, int startCol, int noRows, int noCols) throws EssException;

	com.ralnetia.api.base.IEssIterator getRanges() throws EssException;
}
