package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * Undoes the last operation (not supported by the server).
 */
public interface IEssOpUndo extends IEssOperation
{
}
