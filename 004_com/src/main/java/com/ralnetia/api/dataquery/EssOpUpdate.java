package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.IEssIterator;

/**
 * Update: sends the data cells of the whole grid to the cube.
 */
public class EssOpUpdate extends EssObject implements IEssOpUpdate {

    public EssOpUpdate() throws EssException {
    }

    /**
     * True by default, so an update unlocks unless setUnlockAfterUpdate(false) is called, after
     * which getOptions returns 0 instead of 1.
     */
    private boolean m_unlock = true;

    public boolean isUnlockAfterUpdate() throws EssException {
        return m_unlock;
    }

    public void setUnlockAfterUpdate(boolean unlock) throws EssException {
        m_unlock = unlock;
    }

    /* internal: bit 0x1 asks the server to unlock the blocks after the update */
    public int getOptions() throws EssException {
        return m_unlock ? 1 : 0;
    }

    public IEssOperation.EEssOperationType getOperationType() throws EssException {
        return IEssOperation.EEssOperationType.UPDATE;
    }
}
