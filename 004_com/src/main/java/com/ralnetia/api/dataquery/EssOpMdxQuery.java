/*
 * Holds the settings of an MDX query operation: the query text, whether the result is dataless,
 * whether cell attributes are wanted and how members are identified. The setters change one
 * setting each, or all four at once through setQuery. getMdxQueryInfo packs the settings into a
 * fixed four-element array of serializable values for use inside the package.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;

public class EssOpMdxQuery extends EssObject implements IEssOpMdxQuery {
    // implements IEssOpMdxQuery

    private IEssOpMdxQuery.EEssMemberIdentifierType m_mbrIdType = IEssOpMdxQuery.EEssMemberIdentifierType.NAME;
    private boolean m_isDataless;
    /**
     * Defaults to true, so attributes are requested unless a caller turns them off.
     */
    private boolean m_isNeedCellAttributes = true;
    private String m_querySpec = "";

    public EssOpMdxQuery() throws EssException {
    }

    // begin public functions

    public IEssOpMdxQuery.EEssMemberIdentifierType getMemberIdentifierType() throws EssException {
        return m_mbrIdType;
    }

    // if null is passed, will throw an exception
    public void setMemberIdentifierType(IEssOpMdxQuery.EEssMemberIdentifierType type) throws EssException {

        EssObject.assertParamIsNotNull(type);

        m_mbrIdType = type;
    }

    public String getQuerySpec() throws EssException {
        return m_querySpec;
    }

    // if null is passed, will throw an exception
    public void setQuerySpec(String mdxQuery) throws EssException {
        EssObject.assertParamIsNotNull(mdxQuery);

        m_querySpec = mdxQuery;
    }

    // if the mdxQuery is set to null, will throw an exception
    public void setQuery(boolean dataless, String mdxQuery, boolean includeAttributesInResult, IEssOpMdxQuery.EEssMemberIdentifierType memberIdentifierType) throws EssException {
        EssObject.assertParamIsNotNull(mdxQuery);
        // The identifier type is checked too, and both checks run before any field changes, so a
        // rejected call leaves the earlier settings intact.
        EssObject.assertParamIsNotNull(memberIdentifierType);

        m_isDataless = dataless;
        m_querySpec = mdxQuery;
        m_isNeedCellAttributes = includeAttributesInResult;
        m_mbrIdType = memberIdentifierType;
    }

    public boolean isDataless() throws EssException {
        return m_isDataless;
    }

    public void setDataless(boolean isDataless) throws EssException {
        m_isDataless = isDataless;
    }

    public boolean isNeedCellAttributes() throws EssException {
        return m_isNeedCellAttributes;
    }

    public void setNeedCellAttributes(boolean isNeedCellAttributes) throws EssException {
        m_isNeedCellAttributes = isNeedCellAttributes;
    }

    // begin IEssOperation functions

    public IEssOperation.EEssOperationType getOperationType() throws EssException {
        return IEssOperation.EEssOperationType.MDX_QUERY;
    }

    /**
     * internal
     */
    java.io.Serializable[] getMdxQueryInfo() throws EssException {
        // Positions are fixed as query text, dataless flag, attributes flag, then the identifier
        // type's string value, so moving an entry changes what each index holds.
        java.io.Serializable params[] = new java.io.Serializable[4];

        params[0] = m_querySpec;
        params[1] = m_isDataless ? Boolean.TRUE : Boolean.FALSE;
        params[2] = m_isNeedCellAttributes ? Boolean.TRUE : Boolean.FALSE;
        params[3] = m_mbrIdType.stringValue();

        return params;
    }
}
