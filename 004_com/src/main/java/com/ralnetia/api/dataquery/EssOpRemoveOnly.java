/*
 * Accumulates grid ranges, each wrapped in a new EssGridRange, and reports the REMOVE_ONLY
 * operation type. The ranges are read back through an iterator.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.IEssIterator;

/**
 * Remove only: the selected member cells go, the rest stays.
 */
public class EssOpRemoveOnly extends EssObject implements IEssOpRemoveOnly {

    public EssOpRemoveOnly() throws EssException {
    }

    private EssCollection m_ranges = new EssCollection("", 0, null);

    /**
     * Each call adds one new range object and does not check the rectangle.
     */
    public void addRange(int startRow, int startCol, int noRows, int noCols) throws EssException {
        m_ranges.add(new EssGridRange(startRow, startCol, noRows, noCols));
    }

    public IEssIterator getRanges() throws EssException {
        return m_ranges.getIterator();
    }

    public IEssOperation.EEssOperationType getOperationType() throws EssException {
        return IEssOperation.EEssOperationType.REMOVE_ONLY;
    }
}
