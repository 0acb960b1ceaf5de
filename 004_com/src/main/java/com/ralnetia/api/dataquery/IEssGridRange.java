package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * A rectangle of grid cells: first row and column, count of rows and columns.
 */
public interface IEssGridRange extends com.ralnetia.api.base.IRalneTiaObject
{
	int getStartRow() throws EssException;

	int getStartColumn() throws EssException;

	int getCountRows() throws EssException;

	int getCountColumns() throws EssException;

	/**
	 * Replaces all four values at once: the start row and column, then the row and column counts.
	 */
	void set(int startRow, int startCol, int countRows, int countCols) throws EssException;
}
