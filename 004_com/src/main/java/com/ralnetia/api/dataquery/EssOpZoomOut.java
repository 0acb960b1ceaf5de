/*
 * Accumulates grid ranges, each wrapped in a new EssGridRange, and reports the ZOOM_OUT operation
 * type. The ranges are read back through an iterator.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.IEssIterator;

/**
 * Zoom out: each selected member cell is replaced by its parent.
 */
public class EssOpZoomOut extends EssObject implements IEssOpZoomOut {

    public EssOpZoomOut() throws EssException {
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
        return IEssOperation.EEssOperationType.ZOOM_OUT;
    }
}
