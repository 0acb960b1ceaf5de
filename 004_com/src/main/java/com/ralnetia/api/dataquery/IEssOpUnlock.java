package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * Unlocks the data blocks locked by this view.
 */
public interface IEssOpUnlock extends IEssOperation
{
}
