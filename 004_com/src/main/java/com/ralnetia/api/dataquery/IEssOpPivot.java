package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * Moves the dimension of a member cell between rows, columns and the page.
 */
public interface IEssOpPivot extends IEssOperation
{
	/**
	 * Names, by row and column, the member cell whose dimension is moved.
	 */
	void set(int row, int col) throws EssException;

	com.ralnetia.api.base.IEssIterator getRanges() throws EssException;
}
