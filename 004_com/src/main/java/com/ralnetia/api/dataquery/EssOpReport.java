/*
 * Holds report script text or a report file name, a no-parsing flag and an XMLA flag. A file
 * marker, set only by setReportFile, chooses between REPORT and REPORT_FILE.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.IEssIterator;

/**
 * Report: runs a report script (or a report file) and puts its output in the grid.
 */
public class EssOpReport extends EssObject implements IEssOpReport {

    public EssOpReport() throws EssException {
    }

    private String m_spec = "";
    private boolean m_noParsing;
    private boolean m_isXmla;
    private boolean m_isFile;

    public void set(String reportSpecOrFileName, boolean noParsing, boolean isXmlaReport) throws EssException {
        // setReportFile also passes through here, so a null file name is checked as well, and both
        // flags are reset to false.
        EssObject.assertParamIsNotNull(reportSpecOrFileName);
        m_spec = reportSpecOrFileName;
        m_noParsing = noParsing;
        m_isXmla = isXmlaReport;
    }

    public void setReportFile(String fileName) throws EssException {
        set(fileName, false, false);
        // Set only after set has stored the name; set itself never touches this marker.
        m_isFile = true;
    }

    public String getReportSpecOrFileName() throws EssException {
        return m_spec;
    }

    public boolean isNoParsing() throws EssException {
        return m_noParsing;
    }

    public boolean isXmlaReport() throws EssException {
        return m_isXmla;
    }

    /* internal */
    public int getOptions() throws EssException {
        // Always zero, so no option bits are sent for a report.
        return 0;
    }

    public IEssOperation.EEssOperationType getOperationType() throws EssException {
        return m_isFile ? IEssOperation.EEssOperationType.REPORT_FILE : IEssOperation.EEssOperationType.REPORT;
    }
}
