/*
 * Holds either calculation script text or a file name, with a flag that says which it is. The
 * operation type is derived from that flag.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.IEssIterator;

/**
 * Calculate: runs a calculation script, or a calculation file, on the cube.
 */
public class EssOpCalculate extends EssObject implements IEssOpCalculate {

    public EssOpCalculate() throws EssException {
    }

    /**
     * Defaults to empty text with the flag false, so an operation that was never set reports
     * CALCULATE with an empty script.
     */
    private String m_calc = "";
    private boolean m_isCalcFile;

    public void set(String calcScriptOrFileName, boolean isCalcFile) throws EssException {
        // Null is checked before either field is assigned.
        EssObject.assertParamIsNotNull(calcScriptOrFileName);
        m_calc = calcScriptOrFileName;
        m_isCalcFile = isCalcFile;
    }

    public String getCalcScriptOrFileName() throws EssException {
        return m_calc;
    }

    public boolean isCalcFile() throws EssException {
        return m_isCalcFile;
    }

    /**
     * For example, set("calc.csc", true) yields CALCULATE_FILE; any call with false yields
     * CALCULATE.
     */
    public IEssOperation.EEssOperationType getOperationType() throws EssException {
        return m_isCalcFile ? IEssOperation.EEssOperationType.CALCULATE_FILE : IEssOperation.EEssOperationType.CALCULATE;
    }
}
