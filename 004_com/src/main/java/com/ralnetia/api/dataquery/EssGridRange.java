/*
 * A mutable rectangle of grid cells: its first row and column, and its counts of rows and columns.
 * It is filled by the four-argument constructor or by set, and read through the interface getters.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

import java.io.Serializable;

/**
 * A rectangle of grid cells; sent to the server with the grid operations.
 */
public class EssGridRange implements IEssGridRange, Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The fields are public, and neither the constructor nor set checks them, so negative or zero
	 * values are stored as given.
	 */
	public int startRow;
	public int startCol;
	public int countRows;
	public int countCols;

	public EssGridRange()
	{
	}

	public EssGridRange(int startRow, int startCol, int countRows, int countCols)
	{
		this.startRow = startRow;
		this.startCol = startCol;
		this.countRows = countRows;
		this.countCols = countCols;
	}

	/**
	 * The getters declare EssException only to match the interface; none of them throws.
	 */
	public int getStartRow() throws EssException { return startRow; }

	public int getStartColumn() throws EssException { return startCol; }

	public int getCountRows() throws EssException { return countRows; }

	public int getCountColumns() throws EssException { return countCols; }

	public void set(int startRow, int startCol, int countRows, int countCols) throws EssException
	{
		this.startRow = startRow;
		this.startCol = startCol;
		this.countRows = countRows;
		this.countCols = countCols;
	}
}
