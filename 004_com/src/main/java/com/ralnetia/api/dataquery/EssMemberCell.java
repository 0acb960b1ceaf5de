/*
 * Wraps one member cell of a grid view at a row and column and reads the grid view on every call,
 * caching nothing. The name, value and attribute word all come from the same grid position, and
 * setValue writes back to it. Each flag test masks one bit of the integer attribute word. The low
 * eight bits carry single flags and the top five bits carry the dimension number.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IEssValueAny;

public class EssMemberCell implements IEssMemberCell {
    // implements IEssMemberCell

    private IEssGridView m_gridView;
    private int m_row;
    private int m_column;

    /**
     * The position is stored as given without bounds checks, so a bad row or column only shows up
     * when a later call reaches the grid view.
     */
    public EssMemberCell(IEssGridView gridView, int row, int column) throws EssException {
        m_gridView = gridView;
        m_row = row;
        m_column = column;
    }

    // begin public functions

    public String getMemberName() throws EssException {
        return m_gridView.getStringValue(m_row, m_column);
    }

    /**
     * Tests bit 0x1. For example, an attribute word of 0x12 makes this false, while isZoominable
     * (0x2) and isStoreData (0x10) are true.
     */
    public boolean isDimensionTop() throws EssException {
        int attributes = m_gridView.getMemberCellAttributes(m_row, m_column);

        return ((attributes & 1) == 1);
    }

    public boolean isZoominable() throws EssException {
        int attributes = m_gridView.getMemberCellAttributes(m_row, m_column);

        return ((attributes & 2) == 2);
    }

    public boolean isNeverShare() throws EssException {
        int attributes = m_gridView.getMemberCellAttributes(m_row, m_column);

        return ((attributes & 4) == 4);
    }

    public boolean isLabelOnly() throws EssException {
        int attributes = m_gridView.getMemberCellAttributes(m_row, m_column);

        return ((attributes & 8) == 8);
    }

    public boolean isStoreData() throws EssException {
        int attributes = m_gridView.getMemberCellAttributes(m_row, m_column);

        return ((attributes & 0x10) == 0x10);
    }

    public boolean isExpShare() throws EssException {
        int attributes = m_gridView.getMemberCellAttributes(m_row, m_column);

        return ((attributes & 0x20) == 0x20);
    }

    public boolean isImpShare() throws EssException {
        int attributes = m_gridView.getMemberCellAttributes(m_row, m_column);

        return ((attributes & 0x40) == 0x40);
    }

    public boolean isDynCalc() throws EssException {
        int attributes = m_gridView.getMemberCellAttributes(m_row, m_column);

        return ((attributes & 0x80) == 0x80);
    }

    /**
     * A word with none of the top bits set, such as 0x12, masks to zero and yields dimension 1, so
     * the result ranges from 1 to 32.
     */
    public int getDimensionNumber() throws EssException {
        int attributes = m_gridView.getMemberCellAttributes(m_row, m_column);
        // the dimension number is kept in the top five bits
        int prefix = attributes & 0xf8000000;
        // an unsigned shift by 27 moves the prefix down to a zero-based number and adds one;
        // e.g. prefix 0x18000000 gives 3 + 1 = 4.
        return 1 + (prefix >>> 27);
    }

    // begin IEssCell functions

    public IEssCell.EEssCellType getCellType() throws EssException {
        return IEssCell.EEssCellType.MEMBER;
    }

    /**
     * Reads through the same grid position, so the result reflects any earlier setValue made at
     * that position.
     */
    public IEssValueAny getValue() throws EssException {
        return m_gridView.getValue(m_row, m_column);
    }

    public void setValue(IEssValueAny value) throws EssException {
        m_gridView.setValue(m_row, m_column, value);
    }

    // end IEssCell functions
}
