/*
 * Holds a single one-cell range chosen with set, together with the cube view given at
 * construction. It reports the PIVOT operation type.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.IEssIterator;

/**
 * Pivot: the dimension of the member cell moves to the other axis.
 */
public class EssOpPivot extends EssObject implements IEssOpPivot {

    public EssOpPivot(EssCubeView cubeView) throws EssException {
        m_cubeView = cubeView;
    }

    private EssCollection m_ranges = new EssCollection("", 0, null);
    private EssCubeView m_cubeView;

    public void set(int row, int col) throws EssException {
        // A fresh collection is made on every call, so only the last cell is kept: set(2, 0)
        // followed by set(3, 1) leaves one range at row 3, column 1, one row by one column.
        m_ranges = new EssCollection("", 0, null);
        m_ranges.add(new EssGridRange(row, col, 1, 1));
    }

    public IEssIterator getRanges() throws EssException {
        return m_ranges.getIterator();
    }

    public IEssOperation.EEssOperationType getOperationType() throws EssException {
        return IEssOperation.EEssOperationType.PIVOT;
    }
}
