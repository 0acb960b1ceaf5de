package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * Writes the data cells of the grid back to the cube.
 */
public interface IEssOpUpdate extends IEssOperation
{
	boolean isUnlockAfterUpdate() throws EssException;

	/**
	 * When true, locked blocks are released once the update is written.
	 */
	void setUnlockAfterUpdate(boolean unlock) throws EssException;
}
