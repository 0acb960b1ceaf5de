/*
 * Describes a retrieve operation whose kind and option bits are derived from its settings. A
 * non-empty query spec makes it a conditional retrieve, which changes getOperationType and also
 * gates the hide-attributes bit in getOptions. The grammar defaults to RALNETIA and the spec to
 * empty, so a new instance is a plain, unlocked retrieve.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;

public class EssOpRetrieve extends EssObject implements IEssOpRetrieve {
    // implements IEssOpRetrieve

    private boolean m_isNoAttributes;
    private boolean m_lockDataBlocks;
    private String m_querySpec;
    private IEssCubeView.EEssQueryGrammar m_queryGrammar;

    public EssOpRetrieve() throws EssException {
        m_isNoAttributes = false;
        m_lockDataBlocks = false;
        m_querySpec = "";
        m_queryGrammar = IEssCubeView.EEssQueryGrammar.RALNETIA;
    }

    // public functions

    public boolean isLockDataBlocks() throws EssException {
        return m_lockDataBlocks;
    }

    public void setLockDataBlocks(boolean lock) throws EssException {
        m_lockDataBlocks = lock;
    }

    public String getQuerySpec() throws EssException {
        return m_querySpec;
    }

    public IEssCubeView.EEssQueryGrammar getQueryGrammar() throws EssException {
        return m_queryGrammar;
    }

    // throws an exception if the querySpec is set to null.
    public void setQuery(String querySpec, IEssCubeView.EEssQueryGrammar queryGrammar) throws EssException {
        EssObject.assertParamIsNotNull(querySpec);
        EssObject.assertParamIsNotNull(queryGrammar);

        m_querySpec = querySpec;
        m_queryGrammar = queryGrammar;
    }

    /**
     * The spec starts empty and setQuery rejects null, so in practice only an empty string makes
     * this false.
     */
    public boolean isConditionalRetrieve() throws EssException {
        if (m_querySpec != null && !m_querySpec.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isNoAttributes() throws EssException {
        return m_isNoAttributes;
    }

    /**
     * The flag is stored regardless of the spec, but getOptions honours it only while a query spec
     * is set.
     */
    public void setNoAttributes(boolean isNoAttributes) throws EssException {
        m_isNoAttributes = isNoAttributes;
    }

    // begin IEssOperation functions

    public IEssOperation.EEssOperationType getOperationType() throws EssException {
        if (isConditionalRetrieve()) {
            return IEssOperation.EEssOperationType.CONDITIONAL_RETRIEVE;
        } else {
            return IEssOperation.EEssOperationType.RETRIEVE;
        }
    }

    /* internal */
    public int getOptions() throws EssException {
        // For example, locking with spec "x" and attributes hidden gives 1 | 0x1000 = 0x1001,
        // while hiding attributes with an empty spec adds nothing.
        int options = 0;

        // block lock flag; unlocking adds no bits
        if (isLockDataBlocks()) {
            options |= 1;
        } else {
            options |= 0;
        }

        // hide attributes flag
        if (isConditionalRetrieve() && isNoAttributes()) {
            options |= 0x1000;
        }

        return options;
    }
}
