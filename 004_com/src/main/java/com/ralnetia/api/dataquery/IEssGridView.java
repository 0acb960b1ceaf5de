/*
 * Declares a cube view's grid addressed by row and column. It covers the grid's size, cell values
 * read or written as any-value, string or double, cell types and attribute integers, unknown
 * member names, and linked objects found in given ranges.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * The grid of a cube view: member, data and text cells by row and column.
 */
public interface IEssGridView extends com.ralnetia.api.base.IEssExtendedObject
{
	void setSize(int countRows, int countColumns) throws EssException;

	int getCountRows() throws EssException;

	int getCountColumns() throws EssException;

	com.ralnetia.api.base.IEssValueAny getValue(int rowId, int colId) throws EssException;

	/**
	 * The three setValue overloads take the value as an IEssValueAny, a string or a double.
	 */
	void setValue(int rowId, int colId, com.ralnetia.api.base.IEssValueAny value) throws EssException;

	void setValue(int rowId, int colId, String value) throws EssException;

	void setValue(int rowId, int colId, double value) throws EssException;

	String getStringValue(int rowId, int colId) throws EssException;

	double getDoubleValue(int rowId, int colId) throws EssException;

	IEssCell getCell(int rowId, int colId) throws EssException;

	IEssCell.EEssCellType getCellType(int rowId, int colId) throws EssException;

	/**
	 * Content type and the two attribute getters return plain integers, not enum-like objects.
	 */
	int getCellContentType(int rowId, int colId) throws EssException;

	int getDataCellAttributes(int rowId, int colId) throws EssException;

	int getMemberCellAttributes(int rowId, int colId) throws EssException;

	String[] getUnknownMemberNames() throws EssException;

	/**
	 * Ranges for this call can be made with createIEssGridRange.
	 */
	com.ralnetia.api.base.IEssIterator getLinkedObjects(IEssGridRange[] ranges) throws EssException;

	IEssGridRange createIEssGridRange() throws EssException;
}
