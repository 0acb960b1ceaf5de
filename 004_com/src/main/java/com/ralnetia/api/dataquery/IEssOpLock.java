package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * Locks the data blocks of the grid for update.
 */
public interface IEssOpLock extends IEssOperation
{
}
