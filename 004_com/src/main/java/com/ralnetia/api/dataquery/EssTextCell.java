/*
 * Wraps one text cell of a grid view by row and column, reading and writing its value through the
 * grid view on every call and always reporting the TEXT cell type.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IEssValueAny;

public class EssTextCell implements IEssCell {
    // implements IEssCell

    private IEssGridView m_gridView;
    private short m_row;
    private short m_column;

    /**
     * The row and column are narrowed to short when stored and widened back when passed to the
     * grid view.
     */
    public EssTextCell(IEssGridView gridView, int row, int column) throws EssException {
        m_gridView = gridView;
        m_row = (short) row;
        m_column = (short) column;
    }

    // begin interface functions

    public IEssCell.EEssCellType getCellType() throws EssException {
        return IEssCell.EEssCellType.TEXT;
    }

    public IEssValueAny getValue() throws EssException {
        return m_gridView.getValue(m_row, m_column);
    }

    public void setValue(IEssValueAny value) throws EssException {
        m_gridView.setValue(m_row, m_column, value);
    }

    // end interface functions
}
