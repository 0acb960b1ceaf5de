package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * Runs a calculation script against the cube of the view.
 */
public interface IEssOpCalculate extends IEssOperation
{
	/**
	 * isCalcFile tells whether the first argument is a script or a file name.
	 */
	void set(String calcScriptOrFileName, boolean isCalcFile) throws EssException;
}
