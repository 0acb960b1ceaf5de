/*
 * Carries no data of its own: it only reports the UNDO operation type, so there is nothing to
 * configure.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.IEssIterator;

/**
 * Undo (the server does not support it).
 */
public class EssOpUndo extends EssObject implements IEssOpUndo {

    public EssOpUndo() throws EssException {
    }


    public IEssOperation.EEssOperationType getOperationType() throws EssException {
        return IEssOperation.EEssOperationType.UNDO;
    }
}
