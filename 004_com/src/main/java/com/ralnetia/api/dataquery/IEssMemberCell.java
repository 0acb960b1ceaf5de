package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * A grid cell that holds a member name.
 */
public interface IEssMemberCell extends IEssCell
{
	String getMemberName() throws EssException;

	boolean isDimensionTop() throws EssException;

	boolean isZoominable() throws EssException;

	/**
	 * Number of the dimension that this member cell belongs to.
	 */
	int getDimensionNumber() throws EssException;
}
