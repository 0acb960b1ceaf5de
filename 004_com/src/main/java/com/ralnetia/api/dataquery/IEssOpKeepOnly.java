package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * Keeps only the selected member cells in the grid.
 */
public interface IEssOpKeepOnly extends IEssOperation
{
	/**
	 * Each call adds one rectangle of member cells to keep.
	 */
	void addRange(int startRow, int startCol, int noRows, int noCols) throws EssException;

	com.ralnetia.api.base.IEssIterator getRanges() throws EssException;
}
