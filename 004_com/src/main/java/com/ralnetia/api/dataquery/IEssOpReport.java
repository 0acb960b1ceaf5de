package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * Runs a report script against the cube of the view.
 */
public interface IEssOpReport extends IEssOperation
{
	/**
	 * The first argument holds either a report spec or a file name.
	 */
	void set(String reportSpecOrFileName, boolean noParsing, boolean isXmlaReport) throws EssException;

	String getReportSpecOrFileName() throws EssException;
}
