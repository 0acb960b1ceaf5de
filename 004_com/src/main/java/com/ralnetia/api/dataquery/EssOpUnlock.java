/*
 * Carries no data of its own: it only reports the UNLOCK operation type, so there are no ranges or
 * options to set.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.IEssIterator;

/**
 * Unlock: releases the blocks this view locked.
 */
public class EssOpUnlock extends EssObject implements IEssOpUnlock {

    public EssOpUnlock() throws EssException {
    }


    public IEssOperation.EEssOperationType getOperationType() throws EssException {
        return IEssOperation.EEssOperationType.UNLOCK;
    }
}
