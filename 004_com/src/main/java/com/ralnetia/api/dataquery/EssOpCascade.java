/*
 * Collects grid ranges, an opaque serializable cascade description with an options integer, and a
 * slot where a result can be stored. It always reports the CASCADE operation type.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.IEssIterator;

/**
 * Cascade: runs the view's report once per selected member; the server's answer is kept.
 */
public class EssOpCascade extends EssObject implements IEssOpCascade {

    public EssOpCascade() throws EssException {
    }

    /**
     * Each addRange appends one new range object to this collection, and getRanges reads it back
     * through an iterator.
     */
    private EssCollection m_ranges = new EssCollection("", 0, null);

    /**
     * Each call wraps the four numbers in a new EssGridRange without checking them; nothing here
     * removes a range once added.
     */
    public void addRange(int startRow, int startCol, int noRows, int noCols) throws EssException {
        m_ranges.add(new EssGridRange(startRow, startCol, noRows, noCols));
    }

    public IEssIterator getRanges() throws EssException {
        return m_ranges.getIterator();
    }
    private java.io.Serializable m_info;
    private int m_options;
    private java.io.Serializable m_result;

    /**
     * The description and the options are always replaced together.
     */
    public void setCascadeInfo(java.io.Serializable info, int options) throws EssException {
        m_info = info;
        m_options = options;
    }

    public java.io.Serializable getCascadeInfo() throws EssException {
        return m_info;
    }

    public int getOptions() throws EssException {
        return m_options;
    }

    /**
     * The result stays null until this setter is called.
     */
    public void setResult(java.io.Serializable result) throws EssException {
        m_result = result;
    }

    public java.io.Serializable getResult() throws EssException {
        return m_result;
    }

    public IEssOperation.EEssOperationType getOperationType() throws EssException {
        return IEssOperation.EEssOperationType.CASCADE;
    }
}
