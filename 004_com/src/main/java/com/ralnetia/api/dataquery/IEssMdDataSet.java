package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * The result of an MDX query: its axes and its cells.
 */
public interface IEssMdDataSet extends com.ralnetia.api.base.IEssExtendedObject
{
	IEssMdAxis[] getAllAxes() throws EssException;

	int getCellCount() throws EssException;

	/**
	 * offset ranges over getCellCount() cells. Check isMissingCell and isNoAccessCell before using
	 * the value.
	 */
	double getCellValue(int offset) throws EssException;

	boolean isMissingCell(int offset) throws EssException;

	boolean isNoAccessCell(int offset) throws EssException;
}
