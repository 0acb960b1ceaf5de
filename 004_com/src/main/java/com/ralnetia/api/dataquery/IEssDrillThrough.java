package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * A drill-through link to the reports of an integration server.
 */
public interface IEssDrillThrough extends IEssLinkedObject
{
	/**
	 * Iterates the reports reachable through this drill-through link.
	 */
	com.ralnetia.api.base.IEssIterator getReports() throws EssException;
}
