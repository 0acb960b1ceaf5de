/*
 * Declares a named report that is run with execute and then read as rows and columns of string
 * values.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * A drill-through report and its result rows.
 */
public interface IEssDrillThroughReport extends com.ralnetia.api.base.IRalneTiaObject
{
	String getName() throws EssException;

	void execute() throws EssException;

	int getCountRows() throws EssException;

	int getCountColumns() throws EssException;

	String getStringValue(int row, int col) throws EssException;
}
