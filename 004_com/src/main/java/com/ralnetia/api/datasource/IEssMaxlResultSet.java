package com.ralnetia.api.datasource;

import com.ralnetia.api.base.EssException;

/**
 * The rows a MaxL statement returned, read row by row.
 */
public interface IEssMaxlResultSet extends com.ralnetia.api.base.IRalneTiaObject
{
	/**
	 * Moves to the following row; the column getters read the row this call moved to.
	 */
	boolean next() throws EssException;

	int getColumnCount() throws EssException;

	String getColumnName(int col) throws EssException;

	String getString(int col) throws EssException;
}
