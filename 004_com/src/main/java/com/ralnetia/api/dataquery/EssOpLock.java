/*
 * Carries no data of its own: it only reports the LOCK operation type, so there are no ranges or
 * options to set.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.IEssIterator;

/**
 * Lock: locks the blocks of the whole grid.
 */
public class EssOpLock extends EssObject implements IEssOpLock {

    public EssOpLock() throws EssException {
    }


    public IEssOperation.EEssOperationType getOperationType() throws EssException {
        return IEssOperation.EEssOperationType.LOCK;
    }
}
