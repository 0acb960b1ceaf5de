package com.ralnetia.api.metadata;

import com.ralnetia.api.base.EssException;

/**
 * A level of a dimension: its number and its name.
 */
public interface IEssLevel extends com.ralnetia.api.base.IRalneTiaObject
{
	String getName() throws EssException;

	String getDefaultName() throws EssException;

	String getActualName() throws EssException;

	/**
	 * Compare the int levGenNum taken by IEssDimension.getLevelName and setLevelName.
	 */
	int getNumber() throws EssException;
}
