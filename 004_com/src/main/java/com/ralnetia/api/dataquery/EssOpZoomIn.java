/*
 * Collects the settings of a zoom-in on a cube view. The zoom is either immediate, over grid
 * ranges added by addCell or addRange, or conditional, driven by a non-empty query spec.
 * getOptions folds the direction, level preference and hide-attributes flag into one integer of
 * bit flags, and the conditional case drops the level code. While no preference is set,
 * getPreference falls back to the drill level of the cube view given to the constructor.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.IEssIterator;

public class EssOpZoomIn extends EssObject implements IEssOpZoomIn {
    // implements IEssOpZoomIn

    private EssCollection m_ranges;
    /**
     * Starts null and stays null until setPreference, which rejects null, so null means no
     * preference has been chosen.
     */
    private IEssOpZoomIn.EEssZoomInPreference m_pref;
    private boolean m_isZoomDown;
    private boolean m_isNoAttributes;
    private String m_querySpec;
    private IEssCubeView.EEssQueryGrammar m_queryGrammar;

    /**
     * Used only to supply the default preference, and consulted on every getPreference call while
     * m_pref is null.
     */
    private EssCubeView m_cubeView;

    public EssOpZoomIn(EssCubeView cubeView) throws EssException {
        m_isZoomDown = true;
        m_isNoAttributes = false;

        m_ranges = new EssCollection("", 0, null);
        m_querySpec = "";
        m_queryGrammar = IEssCubeView.EEssQueryGrammar.RALNETIA;
        m_cubeView = cubeView;
    }

    // begin public functions

    // immediate zoom in
    public void addCell(int row, int col) throws EssException {
        // Same as a range of one row and one column starting at the cell.
        addRange(row, col, 1, 1);
    }

    // immediate zoom in
    public void addRange(int startRow, int startCol, int noRows, int noCols) throws EssException {
        EssGridRange gridRange = new EssGridRange(startRow, startCol, noRows, noCols);

        // Ranges are appended in call order and no overlap or duplicate check is made here.
        m_ranges.add(gridRange);
    }

    // immediate zoom in
    public int getCountRanges() throws EssException {
        return m_ranges.getCount();
    }

    // immediate zoom in
    public IEssIterator getRanges() throws EssException {
        return m_ranges.getIterator();
    }

    public IEssOpZoomIn.EEssZoomInPreference getPreference() throws EssException {
        if (m_pref == null) {
            return m_cubeView.getDrillLevel();
        } else {
            return m_pref;
        }
    }

    // throws an exception if pref is set to null
    public void setPreference(boolean isZoomDown, IEssOpZoomIn.EEssZoomInPreference pref) throws EssException {
        // Sets the direction together with the preference, overwriting any direction given earlier
        // by setZoomDown or setQuery.
        EssObject.assertParamIsNotNull(pref);

        m_pref = pref;
        m_isZoomDown = isZoomDown;
    }

    public String getQuerySpec() throws EssException {
        return m_querySpec;
    }

    public IEssCubeView.EEssQueryGrammar getQueryGrammar() throws EssException {
        return m_queryGrammar;
    }

    // throws an exception if querySpec is set to null
    public void setQuery(boolean zoomDown, String querySpec, IEssCubeView.EEssQueryGrammar queryGrammar) throws EssException {
        EssObject.assertParamIsNotNull(querySpec);
        EssObject.assertParamIsNotNull(queryGrammar);

        m_isZoomDown = zoomDown;
        m_querySpec = querySpec;
        m_queryGrammar = queryGrammar;
    }

    public boolean isZoomDown() throws EssException {
        return m_isZoomDown;
    }

    public void setZoomDown(boolean isZoomDown) throws EssException {
        m_isZoomDown = isZoomDown;
    }

    public boolean isConditionalZoomIn() throws EssException {
        if (m_querySpec != null && !m_querySpec.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isNoAttributes() throws EssException {
        return m_isNoAttributes;
    }

    public void setNoAttributes(boolean isNoAttributes) throws EssException {
        m_isNoAttributes = isNoAttributes;
    }

    // begin IEssOperation functions

    public IEssOperation.EEssOperationType getOperationType() throws EssException {
        if (isConditionalZoomIn()) {
            return IEssOperation.EEssOperationType.CONDITIONAL_ZOOM_IN;
        } else {
            return IEssOperation.EEssOperationType.ZOOM_IN;
        }
    }

    /**
     * internal
     */
    public int getOptions() throws EssException {
        // Combines independent bit groups: 0x1000 hides attributes, 0x80 means down and 0x100
        // means up, and a level code of 1 to 7 sits in the low bits.
        int options = 0;

        // hide attributes flag
        if (isNoAttributes()) {
            options |= 0x1000;
        }

        // zoom in or zoom out flag
        if (isZoomDown()) {
            options |= 0x80;
        } else {
            options |= 0x100;
        }

        // zoom level code
        if (!isConditionalZoomIn()) {
            // Reads m_pref directly rather than through getPreference, so no level code is added
            // while no preference is set. For example, zooming down to NEXT_LEVEL gives 0x80 | 1 =
            // 0x81, and zooming up to BOTTOM_LEVEL with attributes hidden gives 0x1000 | 0x100 | 3
            // = 0x1103.
            if (m_pref == IEssOpZoomIn.EEssZoomInPreference.NEXT_LEVEL) {
                options |= 1;
            } else if (m_pref == IEssOpZoomIn.EEssZoomInPreference.ALL_LEVELS) {
                options |= 2;
            } else if (m_pref == IEssOpZoomIn.EEssZoomInPreference.BOTTOM_LEVEL) {
                options |= 3;
            } else if (m_pref == IEssOpZoomIn.EEssZoomInPreference.SIBLING_LEVEL) {
                options |= 4;
            } else if (m_pref == IEssOpZoomIn.EEssZoomInPreference.SAME_LEVEL) {
                options |= 5;
            } else if (m_pref == IEssOpZoomIn.EEssZoomInPreference.SAME_GENERATION) {
                options |= 6;
            } else if (m_pref == IEssOpZoomIn.EEssZoomInPreference.CALC_LEVEL) {
                options |= 7;
            }
        }

        return options;
    }
}
