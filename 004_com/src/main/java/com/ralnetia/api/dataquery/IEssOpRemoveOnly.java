package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * Removes the selected member cells from the grid.
 */
public interface IEssOpRemoveOnly extends IEssOperation
{
	/**
	 * Each call adds one rectangle of member cells to remove.
	 */
	void addRange(int startRow, int startCol, int noRows, int noCols) throws EssException;

	com.ralnetia.api.base.IEssIterator getRanges() throws EssException;
}
