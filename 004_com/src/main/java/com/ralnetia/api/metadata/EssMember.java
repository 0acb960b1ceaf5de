/*
 * Represents one member of a cube outline and keeps its properties in a cached EssMemberProperties
 * record that is loaded lazily: by member handle when the outline is open, or by name from the
 * server after this member's cube is made active. Getters load the record if needed and then read
 * it. Property setters change only the cached record, and updatePropertyValues is what writes it
 * back to the outline. Structural operations (adding, deleting and renaming members, formulas,
 * aliases, UDAs, sorting) call m_otlCxt.olapCxt.orbPlugin directly with the outline handle hOtl
 * and the member handle m_hMbr. Child creation builds a record and calls the six-argument
 * constructor in mode 1, which adds the new member under this member's handle.
 */
package com.ralnetia.api.metadata;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.EssValueAny;
import com.ralnetia.api.base.IEssCollection;
import com.ralnetia.api.base.IEssExtendedObject;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.datasource.EssCube;
import com.ralnetia.api.datasource.EssOlapContext;
import com.ralnetia.api.datasource.IEssCube;
import com.ralnetia.api.session.Ralnetia;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class EssMember extends EssObject implements IEssMember
{
    /**
     * Cached property record. Null means nothing has been loaded yet, and both lazy loaders test
     * for null to decide whether to call the server. Setters write only into this record; their
     * changes reach the outline when updatePropertyValues sends the whole record.
     */
    private EssMemberProperties m_mbrProps;

    /**
     * Outline handle of this member, passed with hOtl to every outline call. It holds whatever
     * handle a constructor was given and is replaced by the handle essOtlAddMember returns when a
     * member is added. setContextValue can also overwrite it.
     */
    private int                 m_hMbr;

    /**
     * Supplies the outline handle hOtl, the open flag read by refreshPropertyValues, and olapCxt,
     * whose orbPlugin and hCtx carry every server call. The assertion helpers treat a null context
     * or an hOtl of 0 as no open outline.
     */
    private EssOutlineContext   m_otlCxt;

    /**
     * Created by the first getChildMembers call and returned unchanged by every later call.
     */
    private EssCollection       m_childMembers;

    /**
     * EssMember
     * 
     * @param propss
     * @throws EssException
     */
    public EssMember(EssMemberProperties propss) throws EssException
    {
        // The name comes from the record and the parent is null. m_otlCxt stays null here, so
        // every assertion helper reports that this object has no open outline.
        super(propss.szMember, null);
        m_mbrProps = propss;
        m_otlCxt = null;
    }

    /**
     * Constructor for EssMember.
     * 
     * @param objParms
     *            Object
     * @throws EssException
     */
    public EssMember(Object objParms, EssObject parent, int otlHandle) throws EssException
    {
        // Chains with mode 0 and null properties, so nothing is added to the outline. The chained
        // constructor leaves m_otlCxt set, either to the context found through the lookup or to a
        // fresh one, so the hOtl write below always has a target.
        this("", 0, parent, 0, (EssMemberProperties) null);

        // Expected layout: index 2 is an Integer member handle, index 3 the property record and
        // index 4 the parent object. getAssociatedAttributes also fills indexes 0 and 1, which
        // this constructor does not read.
        Object[] parms = (Object[]) objParms;

        m_hMbr = ((Integer) parms[2]).intValue(); // hMbr
        m_mbrProps = (EssMemberProperties) parms[3]; // m_mbrProps
        EssCubeOutline pparent = null;

        // Only an outline at index 4 replaces both the context and the parent. Any other object
        // there leaves both as the chained constructor set them.
        if (parms[4] instanceof EssCubeOutline)
        {
            pparent = (EssCubeOutline) parms[4]; // parent
            m_otlCxt = (EssOutlineContext) pparent.getContextValue("HySys_outlineContext");

            // Re-parents the object to the outline, overriding the parent passed to the chained
            // constructor, so setCubeActive later reaches the cube through the outline.
            super.setParent(pparent);
        }

        // Writes the handle into whichever context object m_otlCxt now refers to. That object may
        // be one obtained through a lookup rather than a new one.
        m_otlCxt.hOtl = otlHandle;

        // The chained call used an empty name, so the real name is taken from the record here.
        super.setName(m_mbrProps.szMember);
    }

    /**
     * EssMember
     * 
     * @param szName
     * @param objParms
     * @param parent
     * @param hMbrParms
     * @param mbrProps
     * @throws EssException
     */
    public EssMember(
        String szName,
        int objParms,
        EssObject parent,
        int hMbrParms,
        EssMemberProperties mbrProps)
        throws EssException {
        // Same as the six-argument form with sibling handle 0.
        this(szName, objParms, parent, hMbrParms, mbrProps, 0);
    }

    /**
     * EssMember
     * 
     * @param szName
     *                : (as per the parameter passed by the caller)
     * @param objParms
     *            : indicates the creation mode for the EssMember object (1:
     *            add a new member to the outline)
     * @param parent
     *            (passed by the caller) : could be a Cube, Dimension, an
     *            member, Cube Outline.
     * @param hMbrParms
     *            (passed by the caller) .
     * @param mbrProps
     *            (passed by the caller)
     * @param sibling
     *            (passed by the caller)
     * @throws EssException
     */
    public EssMember(
        String szName,
        int objParms,
        EssObject parent,
        int hMbrParms,
        EssMemberProperties mbrProps,
        int sibling)
        throws EssException {
        super(szName, parent);

        // Looked up through this class's getContextValue, which passes this key on to the
        // inherited lookup.
        m_otlCxt = (EssOutlineContext) getContextValue("HySys_outlineContext");
        // A handle passed in is kept as is unless mode 1 below replaces it with the handle of a
        // newly added member.
        m_hMbr = hMbrParms;
        m_mbrProps = mbrProps;

        // Add member if necessary
        if (null != m_otlCxt)
        {
            // Mode 1 means add. The add runs only when a context was found; with no context the
            // else branch builds one and nothing is added, whatever the mode.
            if (objParms == 1)
            {
                // A caller that passes no record gets a minimal one containing the name, with an
                // empty currency member and comment.
                if( m_mbrProps == null )
                {
                    m_mbrProps = new EssMemberProperties();
                    m_mbrProps.szMember = szName;
                    m_mbrProps.szCurMember = "";
                    m_mbrProps.szComment = "";
                }

                // Inserts the member under the parent's handle, read from the parent's
                // "HySys_hMember" context value, which must be an Integer, next to the sibling
                // handle (0 when none). The returned handle replaces hMbrParms.
                m_hMbr = m_otlCxt.olapCxt.orbPlugin.essOtlAddMember(
                    m_otlCxt.hOtl,
                    m_mbrProps,
                    ((Integer) parent.getContextValue("HySys_hMember")).intValue(),
                    sibling);
            }
        }
        else
        {
            // The new context gets only the OLAP context, fetched through the inherited lookup;
            // nothing else in it is filled in here.
            m_otlCxt = new EssOutlineContext();
            m_otlCxt.olapCxt = (EssOlapContext) getContextValue("HySys_olapContext");
        }

    } // end EssMember

    /**
     * EssMember
     * 
     * @param szName
     * @param objParms
     * @param parent
     *            the cube the member is of.
     * @throws EssException
     */
    public EssMember(String szName, int objParms, EssCube parent) throws EssException
    {
        // The cube is the parent and no handle or record is given. In mode 1 the member is added
        // under the cube's "HySys_hMember" value with a minimal record.
        this(szName, objParms, parent, 0, null);
    }

    /**
     * EssMember
     * 
     * @param szName
     * @param objParms
     * @param hMbrParms
     * @param mbrProps
     * @param parent
     *            dimension the member is of.
     * @param otlCxt
     * @throws EssException
     */
    public EssMember(
        String szName,
        int objParms,
        int hMbrParms,
        EssMemberProperties mbrProps,
        EssDimension parent,
        EssOutlineContext otlCxt)
        throws EssException {
        super(szName, parent);

        // Unlike the six-argument form, the context is passed in directly instead of being looked
        // up.
        m_otlCxt = otlCxt;
        m_hMbr = hMbrParms;
        m_mbrProps = mbrProps;

        if (null != m_otlCxt)
        {
            if (objParms == 1)
            {
                // In mode 1 any record the caller passed is discarded and replaced by a minimal
                // one, and the member is always added with sibling 0.
                m_mbrProps = new EssMemberProperties();
                m_mbrProps.szMember = szName;
                m_mbrProps.szCurMember = "";
                m_mbrProps.szComment = "";

                m_hMbr = m_otlCxt.olapCxt.orbPlugin.essOtlAddMember(
                    m_otlCxt.hOtl,
                    m_mbrProps,
                    ((Integer) parent.getContextValue("HySys_hMember")).intValue(),
                    0);
            }
        } // if
        else
        {
            m_otlCxt = new EssOutlineContext();
            m_otlCxt.olapCxt = (EssOlapContext) getContextValue("HySys_olapContext");
        }

    } // end EssMember

    /**
     * getCountProperties
     * 
     * @return int
     * @throws EssException
     */
    public int getCountProperties() throws EssException
    {
        // 17 matches the property indexes 0 to 16 that getOrSetPropertyValue handles.
        return 17;
    }

    /**
     * getPropertyNames
     * 
     * @return String[]
     * @throws EssException
     */
    public String[] getPropertyNames() throws EssException
    {
        return s_propNames;
    }

    /**
     * getPropertyDataTypes
     * 
     * @return EEssDataType[]
     * @throws EssException
     */
    public IEssValueAny.EEssDataType[] getPropertyDataTypes() throws EssException
    {
        return s_propDataTypes;
    }

    /**
     * getPropertyModes
     * 
     * @return EEssPropertyMode[]
     * @throws EssException
     */
    public IEssProperties.EEssPropertyMode[] getPropertyModes() throws EssException
    {
        return s_propModes;
    }

    /**
     * Shared accessor for the indexed properties: i picks the property and toSet chooses write or
     * read. Only the name (0) and description (1) accept writes; they break out and return the
     * value passed in. Every other index throws on a write, and an unknown index throws in both
     * modes. For example, (3, v, false) returns the level number, while (3, v, true) throws.
     */
    protected IEssValueAny getOrSetPropertyValue(int i, IEssValueAny value, boolean toSet)
        throws EssException
    {
        switch (i)
        {
        case 0: // kName
        {
            if (toSet)
            {
                setName(value.getString());
            }
            else
            {
                return new EssValueAny(getName());
            }
            break;
        }
        case 1: // kDescription
        {
            if (toSet)
            {
                setDescription(value.getString());
            }
            else
            {
                return new EssValueAny(getDescription());
            }
            break;
        }
        case 2: // kIsDimensionRootMember
        {
            if (toSet)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }

            return new EssValueAny(isDimensionRootMember());
        }
        case 3: // kLevelNumber
        {
            if (toSet)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }

            return new EssValueAny(getLevelNumber());
        }
        case 4: // kGenerationNumber
        {
            if (toSet)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }

            return new EssValueAny(getGenerationNumber());
        }
        case 5: // kConsolidationType
        {
            if (toSet)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }

            return new EssValueAny(getConsolidationType());
        }
        case 6: // kIsTwoPassCalculationMember
        {
            if (toSet)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }

            return new EssValueAny(isTwoPassCalculationMember());
        }
        case 7: // kIsExpenseMember
        {
            if (toSet)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }

            return new EssValueAny(isExpenseMember());
        }
        case 8: // kCurrencyConversionType
        {
            if (toSet)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }

            return new EssValueAny(getCurrencyConversionType());
        }
        case 9: // kCurrencyCategoryOrName
        {
            if (toSet)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }

            return new EssValueAny(getCurrencyCategoryOrName());
        }
        case 10: // kTimeBalanceOption
        {
            if (toSet)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }

            return new EssValueAny(getTimeBalanceOption());
        }
        case 11: // kTimeBalanceSkipOption
        {
            if (toSet)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }

            return new EssValueAny(getTimeBalanceSkipOption());
        }
        case 12: // kShareOption
        {
            if (toSet)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }

            return new EssValueAny(getShareOption());
        }
        case 13: // kChildCount
        {
            if (toSet)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }

            return new EssValueAny(getChildCount());
        }
        case 14: // kIsAttributesAssociated
        {
            if (toSet)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }

            return new EssValueAny(isAttributesAssociated());
        }
        case 15: // kAttributeValue
        {
            if (toSet)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }

            // This property is always reported as text. A DATE value is formatted with the default
            // locale's date format, and any other value goes through toString.
            IEssValueAny esValue = getAttributeValue();

            if (esValue.getDataType() == IEssValueAny.EEssDataType.DATE)
            {
                DateFormat df = DateFormat.getDateInstance();

                // Formatting in UTC keeps the printed calendar date from moving with the local
                // time zone.
                df.setTimeZone(TimeZone.getTimeZone("UTC"));

                return (new EssValueAny(df.format(esValue.getDate())));
            }
            else
            {
                return (new EssValueAny(esValue.toString()));
            }
        }
        case 16: // kDimensionName
        {
            if (toSet)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }

            return new EssValueAny(getDimensionName());
        }
        default:
        {
            throw new EssException(EssApiResourceBundle.getString("Property_not_found"));
        }
        } // end switch

        // Reached only by the two writable cases, which echo the given value back to the caller.
        return value;
    }

    /**
     * getName
     * 
     * @return String
     * @throws EssException
     */
    public String getName() throws EssException
    {
        return super.getName();
    }

    /**
     * setName
     * 
     * @param value
     *            String
     * @throws EssException
     */
    public void setName(String value) throws EssException
    {
        // Like every guard in this class, the check runs only when s_enableAssertions is set. With
        // it off, the change goes ahead without testing for an open outline.
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        // Changes the object's name. The record's szMember is mirrored below so that a later
        // updatePropertyValues carries the new name.
        super.setName(value);

        // A record that has not been loaded yet is not loaded here; only an existing one is
        // updated.
        if (m_mbrProps != null)
        {
            m_mbrProps.szMember = value;
        }
    }

    /**
     * getDescription
     * 
     * @return String
     * @throws EssException
     */
    public String getDescription() throws EssException
    {
        // Loads the record only when none is cached. A null comment is reported as an empty
        // string.
        refreshPropertyValues_ifNotAlreadyCached();

        return m_mbrProps.szComment != null ? m_mbrProps.szComment : "";
    }

    /**
     * setDescription
     * 
     * @param value
     *            String
     * @throws EssException
     */
    public void setDescription(String value) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        // The record must exist before the write. Without this load, a first-time setter call
        // would have no record to write into.
        refreshPropertyValues_ifNotAlreadyCached();
        m_mbrProps.szComment = value;
    }

    /**
     * isDimensionRootMember
     * 
     * @return boolean
     * @throws EssException
     */
    public boolean isDimensionRootMember() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        // The root member is recognised by its name matching the dimension name, ignoring case.
        // Member "Year" in dimension "year" counts as the root, and a null dimension name gives
        // false.
        boolean retval = false;

        if (m_mbrProps != null)
        {
            if ((m_mbrProps.szDimName != null) && m_mbrProps.szDimName.equalsIgnoreCase(getName()))
            {
                retval = true;
            }
        }

        return retval;
    }

    /**
     * getLevelNumber
     * 
     * @return int
     * @throws EssException
     */
    public int getLevelNumber() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        return m_mbrProps.usLevel;
    }

    /**
     * getGenerationNumber
     * 
     * @return int
     * @throws EssException
     */
    public int getGenerationNumber() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        return m_mbrProps.usGen;
    }

    /**
     * getConsolidationType
     * 
     * @return EEssConsolidationType
     * @throws EssException
     */
    public EEssConsolidationType getConsolidationType() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        // The stored short code is converted back to the enum through sm_fromInt.
        return EEssConsolidationType.sm_fromInt(m_mbrProps.usConsolidation);
    }

    /**
     * setConsolidationType
     * 
     * @param value
     *            EEssConsolidationType
     * @throws EssException
     */
    public void setConsolidationType(EEssConsolidationType value) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        refreshPropertyValues_ifNotAlreadyCached();
        // The enum's int value is narrowed to a short. Only the cached record changes here;
        // updatePropertyValues must be called to write it to the outline.
        m_mbrProps.usConsolidation = (short) value.intValue();
    }

    /**
     * isTwoPassCalculationMember
     * 
     * @return boolean
     * @throws EssException
     */
    public boolean isTwoPassCalculationMember() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        return m_mbrProps.fTwoPass;
    }

    /**
     * setTwoPassCalculationMember
     * 
     * @param value
     *            boolean
     * @throws EssException
     */
    public void setTwoPassCalculationMember(boolean value) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        refreshPropertyValues_ifNotAlreadyCached();
        m_mbrProps.fTwoPass = value;
    }

    /**
     * isExpenseMember
     * 
     * @return boolean
     * @throws EssException
     */
    public boolean isExpenseMember() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        return m_mbrProps.fExpense;
    }

    /**
     * setExpenseMember
     * 
     * @param value
     *            boolean
     * @throws EssException
     */
    public void setExpenseMember(boolean value) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        refreshPropertyValues_ifNotAlreadyCached();
        m_mbrProps.fExpense = value;
    }

    /**
     * getCurrencyConversionType
     * 
     * @return EEssCurrencyConversionType
     * @throws EssException
     */
    public EEssCurrencyConversionType getCurrencyConversionType() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        return EEssCurrencyConversionType.sm_fromInt(m_mbrProps.usConversion);
    }

    /**
     * setCurrencyConversionType
     * 
     * @param value
     *            EEssCurrencyConversionType
     * @throws EssException
     */
    public void setCurrencyConversionType(EEssCurrencyConversionType value) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        refreshPropertyValues_ifNotAlreadyCached();
        m_mbrProps.usConversion = (short) value.intValue();
    }

    /**
     * getCurrencyCategoryOrName
     * 
     * @return String
     * @throws EssException
     */
    public String getCurrencyCategoryOrName() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        // A null currency member reads as an empty string, the same value the constructors store
        // for new members.
        return m_mbrProps.szCurMember != null ? m_mbrProps.szCurMember : "";
    }

    /**
     * setCurrencyCategoryOrName
     * 
     * @param value
     *            String
     * @throws EssException
     */
    public void setCurrencyCategoryOrName(String value) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        refreshPropertyValues_ifNotAlreadyCached();
        m_mbrProps.szCurMember = value;
    }

    /**
     * getTimeBalanceOption
     * 
     * @return EEssTimeBalanceOption
     * @throws EssException
     */
    public EEssTimeBalanceOption getTimeBalanceOption() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        return EEssTimeBalanceOption.sm_fromInt(m_mbrProps.usTimeBalance);
    }

    /**
     * setTimeBalanceOption
     * 
     * @param value
     *            EEssTimeBalanceOption
     * @throws EssException
     */
    public void setTimeBalanceOption(EEssTimeBalanceOption value) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        refreshPropertyValues_ifNotAlreadyCached();
        m_mbrProps.usTimeBalance = (short) value.intValue();
    }

    /**
     * getTimeBalanceSkipOption
     * 
     * @return EEssTimeBalanceSkipOption
     * @throws EssException
     */
    public EEssTimeBalanceSkipOption getTimeBalanceSkipOption() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        return EEssTimeBalanceSkipOption.sm_fromInt(m_mbrProps.usSkip);
    }

    /**
     * setTimeBalanceSkipOption
     * 
     * @param value
     *            EEssTimeBalanceSkipOption
     * @throws EssException
     */
    public void setTimeBalanceSkipOption(EEssTimeBalanceSkipOption value) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        refreshPropertyValues_ifNotAlreadyCached();
        m_mbrProps.usSkip = (short) value.intValue();
    }

    /**
     * getShareOption
     * 
     * @return EEssShareOption
     * @throws EssException
     */
    public EEssShareOption getShareOption() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        return EEssShareOption.sm_fromInt(m_mbrProps.usShare);
    }

    /**
     * setShareOption
     * 
     * @param value
     *            EEssShareOption
     * @throws EssException
     */
    public void setShareOption(EEssShareOption value) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        refreshPropertyValues_ifNotAlreadyCached();
        m_mbrProps.usShare = (short) value.intValue();
    }

    /**
     * getDimensionStorageType
     * 
     * @return EEssDimensionStorageType
     * @throws EssException
     */
    public IEssDimension.EEssDimensionStorageType getDimensionStorageType() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        // Storage type goes through EssDimension's converter in both directions instead of the
        // enum's own int value.
        return EssDimension.convDimensionStorageType(m_mbrProps.usStorage);
    }

    /**
     * setDimensionStorageType
     * 
     * @param value
     *            EEssDimensionStorageType
     * @throws EssException
     */
    public void setDimensionStorageType(IEssDimension.EEssDimensionStorageType value) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        refreshPropertyValues_ifNotAlreadyCached();
        // The converter's result is narrowed to a short, mirroring the conversion the getter uses.
        m_mbrProps.usStorage = (short) EssDimension.convDimensionStorageType(value);
    }

    /**
     * getDimensionCategory
     * 
     * @return EEssDimensionCategory
     * @throws EssException
     */
    public IEssDimension.EEssDimensionCategory getDimensionCategory() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        return IEssDimension.EEssDimensionCategory.sm_fromInt(m_mbrProps.usCategory);
    }

    /**
     * setDimensionCategory
     * 
     * @param value
     *            EEssDimensionCategory
     * @throws EssException
     */
    public void setDimensionCategory(IEssDimension.EEssDimensionCategory value) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        refreshPropertyValues_ifNotAlreadyCached();
        m_mbrProps.usCategory = (short) value.intValue();
    }

    /**
     * getDimensionStorageCategory
     * 
     * @return EEssDimensionStorageCategory
     * @throws EssException
     */
    public IEssDimension.EEssDimensionStorageCategory getDimensionStorageCategory() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        return IEssDimension.EEssDimensionStorageCategory.sm_fromInt(m_mbrProps.usStorageCategory);
    }

    /**
     * setDimensionStorageCategory
     * 
     * @param value
     *            EEssDimensionStorageCategory
     * @throws EssException
     */
    public void setDimensionStorageCategory(IEssDimension.EEssDimensionStorageCategory value) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        refreshPropertyValues_ifNotAlreadyCached();
        m_mbrProps.usStorageCategory = (short) value.intValue();
    }

    /**
     * getAttributeMemberDataType
     * 
     * @return EEssAttributeDataType
     * @throws EssException
     */
    public IEssDimension.EEssAttributeDataType getAttributeMemberDataType() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        // Attribute[0] holds the type code as decimal text, so it is parsed before conversion. The
        // record must already contain an Attribute array.
        return EssDimension.convAttributeType(Short.parseShort(m_mbrProps.Attribute[0]));
    }

    /**
     * setAttributeMemberDataType
     * 
     * @param value
     *            EEssAttributeDataType
     * @throws EssException
     */
    public void setAttributeMemberDataType(IEssDimension.EEssAttributeDataType value) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        refreshPropertyValues_ifNotAlreadyCached();

        // The type is converted to the numeric code stored in Attribute[0]. The defaults below
        // match how getAttributeValue parses each code: 8 as a double, 9 as a boolean, 10 as plain
        // text and 11 as whole seconds.
        short attrType = (short) EssDimension.convAttributeType(value);
        String val = "";

        // default attribute value per attribute type code
        switch (attrType)
        {
        case 8:
            val = "0.0";
            break;

        case 9:
            val = "false";
            break;

        case 10:
            val = "";
            break;

        // Any code outside 8 to 11 leaves the value as an empty string.
        case 11:
            val = "0";
            break;
        }

        // Replaces the whole pair, so any earlier value is reset to the type's default. Choosing
        // the type with code 9 stores {"9", "false"}.
        m_mbrProps.Attribute = new String[]
            { "" + attrType, val };
    }

    /**
     * getChildCount
     * 
     * @return int
     * @throws EssException
     */
    public int getChildCount() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        // Loads the record first. getCountChildMembers reads the same field without loading.
        return m_mbrProps.ulChildCount;
    }

    /**
     * isAttributesAssociated
     * 
     * @return boolean
     * @throws EssException
     */
    public boolean isAttributesAssociated() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        return m_mbrProps.fAttributed;
    }

    /**
     * getAttributeValue
     * 
     * @return IEssValueAny
     * @throws EssException
     */
    public IEssValueAny getAttributeValue() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        // A record without an attribute pair yields an empty value instead of an exception.
        if (m_mbrProps.Attribute == null)
        {
            return (new EssValueAny());
        }

        // The code text picks how the value text Attribute[1] is parsed.
        switch (Short.parseShort(m_mbrProps.Attribute[0]))
        {
        case 8:
        {
            return (new EssValueAny(Double.parseDouble(m_mbrProps.Attribute[1])));
        }
        case 9:
        {
            // Boolean parsing of a String gives true only for "true" in any letter case; any other
            // text, including null, gives false.
            Boolean bool = new Boolean(m_mbrProps.Attribute[1]);

            return (new EssValueAny(bool.booleanValue()));
        }
        case 10:
        {
            return (new EssValueAny(m_mbrProps.Attribute[1]));
        }
        case 11:
        {
            DateFormat df = DateFormat.getDateInstance();

            df.setTimeZone(TimeZone.getTimeZone("UTC"));

            // stored value is in seconds
            Date date = new Date(Long.parseLong(m_mbrProps.Attribute[1]) *
                1000L);
                
            // The stored seconds are multiplied by 1000 to get Date milliseconds: "86400" becomes
            // 86400000, one day after the epoch. The result is formatted in UTC and returned as a
            // string value, not a date value.
            String dtstr = df.format(date);

            return (new EssValueAny(dtstr));
        }
        } // end switch

        // Any code outside 8 to 11 yields an empty value.
        return (new EssValueAny());
    }

    /**
     * getDimensionName
     * 
     * @return String
     * @throws EssException
     */
    public String getDimensionName() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        // Returned as stored and may be null; unlike the other string getters there is no
        // empty-string default.
        return m_mbrProps.szDimName;
    }

    /**
     * getParentMemberName
     * 
     * @return String
     * @throws EssException
     */
    public String getParentMemberName() throws EssException
    {
        // Relationship names use the second loader, which also fetches when a record exists but
        // none of the four names is set yet.
        refreshPropertyValues2_ifNotAlreadyCached();

        return m_mbrProps.ParentMbrName != null ? m_mbrProps.ParentMbrName : "";
    }

    /**
     * getFirstChildMemberName
     * 
     * @return String
     * @throws EssException
     */
    public String getFirstChildMemberName() throws EssException
    {
        refreshPropertyValues2_ifNotAlreadyCached();

        return m_mbrProps.ChildMbrName != null ? m_mbrProps.ChildMbrName : "";
    }

    /**
     * getPreviousSiblingMemberName
     * 
     * @return String
     * @throws EssException
     */
    public String getPreviousSiblingMemberName() throws EssException
    {
        refreshPropertyValues2_ifNotAlreadyCached();

        return m_mbrProps.PrevMbrName != null ? m_mbrProps.PrevMbrName : "";
    }

    /**
     * getNextSiblingMemberName
     * 
     * @return String
     * @throws EssException
     */
    public String getNextSiblingMemberName() throws EssException
    {
        refreshPropertyValues2_ifNotAlreadyCached();

        return m_mbrProps.NextMbrName != null ? m_mbrProps.NextMbrName : "";
    }

    /**
     * Loads the record if needed and returns its member number.
     * refreshPropertyValues2_ifNotAlreadyCached may later overwrite this field with a value read
     * by name.
     */
    public int getMemberNumber() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        return m_mbrProps.mbrNumber;
    }

    /**
     * Loads the record if needed and returns its dimension number, which the second loader may
     * also refresh.
     */
    public int getDimensionNumber() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        return m_mbrProps.dimNumber;
    }

    /**
     * Loads the record if needed and returns the cached relational-descendant flag.
     */
    public boolean isRelationalDescendantPresent() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        return m_mbrProps.isRelDesc;
    }

    /**
     * Cache-only setter, like the others: the flag reaches the outline through
     * updatePropertyValues.
     */
    public void setRelationalDescendantPresent(boolean value) throws EssException
    {
        if ( s_enableAssertions )
        {
            assertOutlineIsOpenForWrite();
        }

        refreshPropertyValues_ifNotAlreadyCached();
        m_mbrProps.isRelDesc = value;
    }

    
    /**
     * Loads the record if needed and returns the cached relational-partition flag.
     */
    public boolean isRelationalPartitionEnabled() throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();

        return m_mbrProps.isRelPartEnabled;
    }
    
    /**
     * Cache-only setter; updatePropertyValues writes the flag to the outline.
     */
    public void setRelationalPartitionEnabled(boolean value) throws EssException
    {
        if ( s_enableAssertions )
        {
            assertOutlineIsOpenForWrite();
        }

        refreshPropertyValues_ifNotAlreadyCached();
        m_mbrProps.isRelPartEnabled = value;
    }

    /**
     * Reads the count without loading, so a member with no cached record reports 0 here, while
     * getChildCount would load the record first.
     */
    public int getCountChildMembers() throws EssException
    {
        return m_mbrProps != null ? m_mbrProps.ulChildCount : 0;
    }

    /**
     * Sends the entire cached record to the outline at this member's handle, which is how the
     * setters' changes reach the outline. With no record cached there is nothing to send and the
     * call does nothing.
     */
    public void updatePropertyValues() throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        if (m_mbrProps != null)
        {            
            
            m_otlCxt.olapCxt.orbPlugin.essOtlSetMemberInfo(
                    m_otlCxt.hOtl,
                    m_hMbr,
                    m_mbrProps);            
        }
    }

    /**
     * The first call loads the full record and later calls do nothing. A record that has gone
     * stale stays cached until refreshPropertyValues is called directly.
     */
    private void refreshPropertyValues_ifNotAlreadyCached() throws EssException
    {
        if (m_mbrProps == null)
        {
            refreshPropertyValues();
        }
    }

    /**
     * Second loader, for the parent, child and sibling names. It fetches when no record exists or
     * when all four names are null; a single non-null name is enough to skip the fetch.
     */
    private void refreshPropertyValues2_ifNotAlreadyCached() throws EssException
    {
        if (m_mbrProps == null ||
                            ( m_mbrProps.ParentMbrName == null && /* not already set ... */
                            m_mbrProps.NextMbrName == null &&
                            m_mbrProps.PrevMbrName == null &&
                            m_mbrProps.ChildMbrName == null))
        {
            // Without an outline context nothing is fetched here.
            if (m_otlCxt != null)
            { // check for currently active cube ...
                // The by-name lookup below passes only the session context and the name, so this
                // member's cube is made active first.
                setCubeActive();

                // With no record at all, the full by-name result becomes the record.
                if (m_mbrProps == null)
                { // if for some reason we
                    // got to here without
                    // having already got a
                    // propCache ... construct
                    // one (with all props)
                    m_mbrProps = m_otlCxt.olapCxt.orbPlugin.essMainGetMemberInfo(
                        m_otlCxt.olapCxt.hCtx,
                        getName());
                }
                else
                {// fill out the unfilled parent, child, prev and next names
                    // With an existing record, only the four relationship names and the four
                    // numbering fields are copied from a fresh by-name read. Other fields keep
                    // their cached values, including setter changes not yet sent.
                    EssMemberProperties tmp = m_otlCxt.olapCxt.orbPlugin.essMainGetMemberInfo(
                        m_otlCxt.olapCxt.hCtx,
                        getName());
                    m_mbrProps.ParentMbrName = tmp.ParentMbrName;
                    m_mbrProps.ChildMbrName = tmp.ChildMbrName;
                    m_mbrProps.PrevMbrName = tmp.PrevMbrName;
                    m_mbrProps.NextMbrName = tmp.NextMbrName;

                    // these could have been set already by refreshPropertyValues_ifNotAlreadyCached
                    // before
                    m_mbrProps.mbrNumber = tmp.mbrNumber;
                    m_mbrProps.dimNumber = tmp.dimNumber;
                    m_mbrProps.usGen = tmp.usGen;
                    m_mbrProps.usLevel = tmp.usLevel;
                }
            }
        }

    }

    /**
     * Finds the cube through the parent: an outline, a member selection or a dimension leads to
     * its cube, and a cube is used directly. Any other parent throws, including an EssMember,
     * which is the parent of every child created by createChildMember.
     */
    private void setCubeActive() throws EssException
    {
        IEssExtendedObject parent = getParent();

        if (parent instanceof EssCubeOutline)
        {
            EssCubeOutline olParent = (EssCubeOutline) parent;

            IEssCube cube = olParent.getCube();
            cube.setActive();

        }
        else if (parent instanceof EssCube)
        {
            ((IEssCube) parent).setActive();
        }
        else if (parent instanceof EssMemberSelection)
        {
            IEssCube cube = ((EssMemberSelection) parent).getCube();
            cube.setActive();
        }
        else if (parent instanceof EssDimension)
        {
            // get the parent of the parent (a cube or a cube outline)
            parent = parent.getParent();
            // A dimension's own parent must be a cube or an outline; anything else throws below.
            if (parent instanceof EssCube)
            {
                ((EssCube) parent).setActive();
            }
            else if( parent instanceof EssCubeOutline )
            {
                ((EssCubeOutline) parent).getCube().setActive();
            }
            else
            {
                throw new EssException(EssApiResourceBundle.getString("Unable_to_set_cube_active_Unknown_parent_type"));
            }
        }
        else
            throw new EssException(EssApiResourceBundle.getString("Unable_to_set_cube_active_Unknown_parent_type"));
    }

    /**
     * refreshPropertyValues
     * 
     * @throws EssException
     */
    public void refreshPropertyValues() throws EssException
    {
        // if outline is open - read from the outline
        if( m_otlCxt != null && m_otlCxt.open == true )
        {
            // With an open outline the record is read by member handle. The whole cached record is
            // replaced, so setter changes not yet sent through updatePropertyValues are lost.
            m_mbrProps = m_otlCxt.olapCxt.orbPlugin.essOtlGetMemberInfo(
                m_otlCxt.hOtl,
                m_hMbr);
        }
        else
        { // check for currently active cube ...
            // Otherwise the cube is activated and the record is read from the server by the
            // object's current name, again replacing the whole cached record.
            setCubeActive();

            m_mbrProps = m_otlCxt.olapCxt.orbPlugin.essMainGetMemberInfo(
                m_otlCxt.olapCxt.hCtx,
                getName());
        }
    } // refreshPropertyValues

    /**
     * createChildMember
     * 
     * @param szName
     * @return IEssMember
     * @throws EssException
     */
    public IEssMember createChildMember(String szName) throws EssException
    {
        // No insertion point and no share option: the member is appended with default sharing.
        return createChildMember(szName, null, null);
    }

    /**
     * createChildMember
     * 
     * @param szName
     * @param beforeChildMbr
     * @return IEssMember
     * @throws EssException
     */
    public IEssMember createChildMember(String szName, IEssMember beforeChildMbr)
        throws EssException
    {
        // Inserts at the given sibling with default sharing.
        return createChildMember(szName, beforeChildMbr, null);
    }

    /**
     * createChildMember
     * 
     * @param szName
     * @param beforeChildMbr
     * @param shareOpt
     * @return IEssMember
     * @throws EssException
     */
    public IEssMember createChildMember(
        String szName,
        IEssMember beforeChildMbr,
        EEssShareOption shareOpt)
        throws EssException {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        // The insertion point is the given sibling's handle, read through its "HySys_hMember"
        // context value; it is 0 when no sibling is given. The sibling must be an EssObject for
        // the cast to work.
        int sibling = (beforeChildMbr == null) ? 0 : ((Integer) ((EssObject) beforeChildMbr)
            .getContextValue("HySys_hMember")).intValue();

        EssMemberProperties props = new EssMemberProperties();
        props.szMember = szName;
        props.szCurMember = "";
        props.szComment = "";

        // Without a share option the new record keeps its default share value.
        if (null != shareOpt)
        {
            props.usShare = (short) shareOpt.intValue();
        }

        // children of attribute members are attribute members as well
        refreshPropertyValues_ifNotAlreadyCached();
        // The parent's category has to be known, hence the load just above. A parent in the
        // attribute category makes the child an attribute member with fixed storage, share and
        // consolidation settings.
        if (m_mbrProps.usCategory == IEssDimension.EEssDimensionCategory.ATTRIBUTE_INT_VALUE)
        {
            props.usStorage = IEssDimension.EEssDimensionStorageType.SPARSE_INT_VALUE;
            props.usCategory = IEssDimension.EEssDimensionCategory.ATTRIBUTE_INT_VALUE;
            props.usStorageCategory = IEssDimension.EEssDimensionStorageCategory.ATTRIBUTE_INT_VALUE;
            props.usShare = EEssShareOption.DYNAMIC_CALC_INT_VALUE;
            props.usConsolidation = EEssConsolidationType.IGNORE_INT_VALUE;
            props.fTwoPass = false;
            props.fExpense = false;

            // The child shares the parent's attribute array object rather than a copy. An in-place
            // edit to one array shows in both until setAttributeMemberDataType gives one of them a
            // new array.
            props.Attribute = m_mbrProps.Attribute;

            props.szDimName = "";
        }

        // Mode 1 with handle 0: the six-argument constructor adds the member under this member's
        // m_hMbr, next to the sibling, and stores the handle the outline returns.
        return new EssMember(szName, 1, (EssObject) this, 0, // pass handle 0 to 'Add'
            props, sibling);
    } // createChildMember

    /**
     * createChildMember
     * 
     * @param szName
     * @param beforeChildMbr
     * @param szDesc
     * @param consType
     * @param fTwoPass
     * @param fExpense
     * @param currConvType
     * @param szCurrencyMbr
     * @param timeBalOption
     * @param timeBalSkipOption
     * @param shareOption
     * @return IEssMember
     * @throws EssException
     */
    public IEssMember createChildMember(
        String szName,
        IEssMember beforeChildMbr,
        String szDesc,
        EEssConsolidationType consType,
        boolean fTwoPass,
        boolean fExpense,
        EEssCurrencyConversionType currConvType,
        String szCurrencyMbr,
        EEssTimeBalanceOption timeBalOption,
        EEssTimeBalanceSkipOption timeBalSkipOption,
        EEssShareOption shareOption)
        throws EssException {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        // Sibling handle resolved as in the three-argument form; 0 appends the member.
        int sibling = (beforeChildMbr == null) ? 0 : ((Integer) ((EssObject) beforeChildMbr)
            .getContextValue("HySys_hMember")).intValue();

        // Every enum argument is dereferenced for its int value, so none of them may be null.
        EssMemberProperties props = new EssMemberProperties();
        props.szMember = szName;
        props.szComment = szDesc;
        props.usConsolidation = (short) consType.intValue();
        props.fTwoPass = fTwoPass;
        props.fExpense = fExpense;
        props.usConversion = (short) currConvType.intValue();
        props.szCurMember = szCurrencyMbr;
        props.usTimeBalance = (short) timeBalOption.intValue();
        props.usSkip = (short) timeBalSkipOption.intValue();
        // The values are narrowed to shorts as the setters do, but here they go to the outline at
        // once through the add in the constructor.
        props.usShare = (short) shareOption.intValue();

        return new EssMember(szName, 1, (EssObject) this, 0, // pass handle 0 to 'Add'
            props, sibling);
    }

    /**
     * createChildAttributeMember
     * 
     * @param szName
     * @param attrType
     * @param beforeChildMbr
     * @return IEssMember
     * @throws EssException
     */
    public IEssMember createChildAttributeMember(
        String szName,
        IEssDimension.EEssAttributeDataType attrType,
        IEssMember beforeChildMbr)
        throws EssException {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        int sibling = (beforeChildMbr == null) ? 0 : ((Integer) ((EssObject) beforeChildMbr)
            .getContextValue("HySys_hMember")).intValue();

        EssMemberProperties props = new EssMemberProperties();
        props.szMember = szName;
        props.szCurMember = "";
        props.szComment = "";
        // The same fixed attribute-member settings that createChildMember applies under an
        // attribute parent.
        props.usStorage = IEssDimension.EEssDimensionStorageType.SPARSE_INT_VALUE;
        props.usCategory = IEssDimension.EEssDimensionCategory.ATTRIBUTE_INT_VALUE;
        props.usStorageCategory = IEssDimension.EEssDimensionStorageCategory.ATTRIBUTE_INT_VALUE;
        props.usShare = EEssShareOption.DYNAMIC_CALC_INT_VALUE;
        props.usConsolidation = EEssConsolidationType.IGNORE_INT_VALUE;
        props.fTwoPass = false;
        props.fExpense = false;
        // The attribute pair comes from EssDimension's initializer for the chosen type code, not
        // from this parent's pair.
        props.Attribute = EssDimension.initAttribValue((short) EssDimension
            .convAttributeType(attrType));

        return new EssMember(szName, 1, (EssObject) this, 0, // pass handle 0 to 'Add'
            props, sibling);
    }

    /**
     * sortChildren
     * 
     * @param fSortAsc
     *            boolean
     * @throws EssException
     */
    public void sortChildren(boolean fSortAsc) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpen();
        }

        // Ascending maps to 0 and descending to 1. Sorting checks only for an open outline, not
        // the write check.
        m_otlCxt.olapCxt.orbPlugin.essOtlSortChildren(
            m_otlCxt.hOtl,
            m_hMbr,
            fSortAsc ? (short) 0 : (short) 1);
    }

    /**
     * getChildMembers
     * 
     * @return IEssIterator
     * @throws EssException
     */
    public IEssIterator getChildMembers() throws EssException
    {
        return getChildMembers(false);
    }

    /**
     * getChildMembers
     * 
     * @param fSorted
     *            boolean
     * @return IEssIterator
     * @throws EssException
     */
    public IEssIterator getChildMembers(boolean fSorted) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpen();
        }

        // The collection is built once, so the fSorted flag of the first call decides sorting for
        // good: getChildMembers(true) after getChildMembers() returns the unsorted collection.
        if (m_childMembers == null)
        {
            // collection type: 3 sorted, 2 unsorted
            int opts = fSorted ? 3 : 2;

            m_childMembers = new EssCollection("com.ralnetia.api.metadata.EssMember", "", opts, this);
        }

        return m_childMembers;
    }

    /**
     * delete
     * 
     * @throws EssException
     */
    public void delete() throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        // A root member removes its whole dimension, and any other member is deleted alone. The
        // root check may first load the record.
        if (isDimensionRootMember())
        {
            m_otlCxt.olapCxt.orbPlugin.essOtlDeleteDimension(
                m_otlCxt.hOtl,
                m_hMbr,
                null);
        }
        else
        {
            m_otlCxt.olapCxt.orbPlugin.essOtlDeleteMember(m_otlCxt.hOtl, m_hMbr);
        }
    }

    /**
     * rename
     * 
     * @param szNewName
     *            String
     * @throws EssException
     */
    public void rename(String szNewName) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        // Only the outline is renamed. The object's name and the cached szMember keep the old
        // value.
        m_otlCxt.olapCxt.orbPlugin.essOtlRenameMember(m_otlCxt.hOtl, m_hMbr, szNewName);
    }

    /**
     * getLastFormula
     * 
     * @return String
     * @throws EssException
     */
    public String getLastFormula() throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpen();
        }

        // Read from the outline on every call; nothing is cached.
        return m_otlCxt.olapCxt.orbPlugin.essOtlGetMemberLastFormula(m_otlCxt.hOtl, m_hMbr);
    }

    /**
     * getFormula
     * 
     * @return String
     * @throws EssException
     */
    public String getFormula() throws EssException
    {
        // A cached record takes priority, so the outline is read only when no record has been
        // loaded.
        if (m_mbrProps == null)
        {// no cached properties: read from the outline
            if (s_enableAssertions)
            {
                assertOutlineIsOpen();
            }

            return m_otlCxt.olapCxt.orbPlugin.essOtlGetMemberFormula(m_otlCxt.hOtl, m_hMbr);
        }
        else
        {
            return m_mbrProps.formula;
        }

    }

    /**
     * setFormula
     * 
     * @param formula
     *            String
     * @throws EssException
     */
    public void setFormula(String formula) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        // The outline is updated at once, unlike the property setters. The cache is kept in step
        // so that getFormula returns the same text.
        m_otlCxt.olapCxt.orbPlugin.essOtlSetMemberFormula(m_otlCxt.hOtl, m_hMbr, formula);

        if (m_mbrProps != null)
        {
            m_mbrProps.formula = formula;
        }

    }

    /**
     * deleteFormula
     * 
     * @throws EssException
     */
    public void deleteFormula() throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        m_otlCxt.olapCxt.orbPlugin.essOtlDeleteMemberFormula(m_otlCxt.hOtl, m_hMbr);

        if (m_mbrProps != null)
        {
            // A deleted formula is cached as an empty string, not null.
            m_mbrProps.formula = "";
        }

    }

    /**
     * getAlias
     * 
     * @param szName
     *            String
     * @return String
     * @throws EssException
     */
    public String getAlias(String szName) throws EssException
    {
        // Members from a cube view skip the open-outline check, because their default alias comes
        // from the record.
        if (s_enableAssertions)
        {
            // presently only Default alias is supported for members collected in
            // CubeView.
            if (m_mbrProps == null || m_mbrProps.fromCubeView == false)
            {
                assertOutlineIsOpen();
            }
        }

        // A null table name means the Default table.
        if (szName == null)
        {
            szName = "Default";
        }

        // getting default alias from member props if from the outline.
        if (m_mbrProps != null && szName.equalsIgnoreCase("Default"))
        {
            // The Default alias is served from the record without a server call, whatever source
            // the record came from.
            return m_mbrProps.defaultAlias;
        }

        // for members collected in CubeView... we don't know about
        // any aliases, just the default, which is handled above.
        if (m_mbrProps != null && m_mbrProps.fromCubeView == true)
        {
            // Cube-view members carry only the default alias, so a request for any other table is
            // refused.
            throw new EssException(EssApiResourceBundle.getString("Cannot_perform_operation_The_cube_outline_is_not_open") + " " + EssApiResourceBundle.getString("This_operation_is_not_allowed_on_member_objects_obtained_using_IEssCubeView.memberSelection"));
        }

        // Any other table is read from the outline by member handle.
        return m_otlCxt.olapCxt.orbPlugin.essOtlGetMemberAlias(m_otlCxt.hOtl, m_hMbr, szName);
    }

    /**
     * setAlias
     * 
     * @param szTable
     *            String
     * @param szName
     *            String
     * @throws EssException
     */
    public void setAlias(String szTable, String szName) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        if (szTable == null)
        {
            szTable = "Default";
        }

        // Written to the outline at once. Only the Default table is mirrored into the record.
        m_otlCxt.olapCxt.orbPlugin.essOtlSetMemberAlias(m_otlCxt.hOtl, m_hMbr, szTable, szName);

        // setting default alias for the props if from the outline.
        if (m_mbrProps != null && szTable.equalsIgnoreCase("Default"))
        {
            m_mbrProps.defaultAlias = szName;
        }

    }

    /**
     * deleteAlias
     * 
     * @param szTable
     *            String
     * @throws EssException
     */
    public void deleteAlias(String szTable) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        // Passed on as given, null table included.
        m_otlCxt.olapCxt.orbPlugin.essOtlDeleteMemberAlias(m_otlCxt.hOtl, m_hMbr, szTable);

        // setting default alias for the props if from the outline.
        if (m_mbrProps != null && (szTable == null || szTable.equalsIgnoreCase("Default")))
        {
            // A null table counts as Default here, matching the defaulting in getAlias and
            // setAlias.
            m_mbrProps.defaultAlias = "";
        }

    }

    /**
     * addAliasCombination
     * 
     * @param szTable
     *            String
     * @param szLabel
     *            String
     * @param szCombination
     *            String
     * @throws EssException
     */
    public void addAliasCombination(String szTable, String szLabel, String szCombination)
        throws EssException {
        if (s_enableAssertions)
        {
            // Adding a combination checks only for an open outline, not the write check, and
            // requires all three strings to be non-null.
            assertOutlineIsOpen();

            assertParamIsNotNull(szTable, szLabel, szCombination);
        }

        m_otlCxt.olapCxt.orbPlugin.essOtlAddAliasCombination(
            m_otlCxt.hOtl,
            m_hMbr,
            szTable,
            szLabel,
            szCombination);
    }

    /**
     * deleteAliasCombination
     * 
     * @param szTable
     *            String
     * @param szCombination
     *            String
     * @throws EssException
     */
    public void deleteAliasCombination(String szTable, String szCombination) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
            // Only the combination string is checked; the table may be null.
            assertParamIsNotNull(szCombination);
        }

        m_otlCxt.olapCxt.orbPlugin.essOtlDeleteAliasCombination(
            m_otlCxt.hOtl,
            m_hMbr,
            szTable,
            szCombination);
    }

    /**
     * getAliasCombinations
     * 
     * @param szTable
     *            String
     * @return String[]
     * @throws EssException
     */
    public String[] getAliasCombinations(String szTable) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpen();
        }

        // Read from the outline on every call.
        return m_otlCxt.olapCxt.orbPlugin.essOtlGetAliasCombinations(
            m_otlCxt.hOtl,
            m_hMbr,
            szTable);
    }

    /**
     * getUDAs
     * 
     * @return String[]
     * @throws EssException
     */
    public String[] getUDAs() throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpen();
        }

        // The cached UDA list takes priority over the outline, and the open-outline assertion runs
        // even when the cache answers.
        if (m_mbrProps != null)
        {
            return m_mbrProps.udas;
        }

        // no cached properties: read from the outline
        return m_otlCxt.olapCxt.orbPlugin.essOtlGetUserAttributes(m_otlCxt.hOtl, m_hMbr);
    }

    /**
     * createUDA
     * 
     * @param szName
     *            String
     * @throws EssException
     */
    public void createUDA(String szName) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        // Goes to the outline at once; any UDA list already cached in the record is not updated.
        m_otlCxt.olapCxt.orbPlugin.essOtlSetUserAttribute(m_otlCxt.hOtl, m_hMbr, szName);
    }

    /**
     * deleteUDA
     * 
     * @param szName
     *            String
     * @throws EssException
     */
    public void deleteUDA(String szName) throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpenForWrite();
        }

        // Outline-only change; a cached UDA list keeps the deleted name.
        m_otlCxt.olapCxt.orbPlugin.essOtlDeleteUserAttribute(m_otlCxt.hOtl, m_hMbr, szName);
    }

    /**
     * getAssociatedAttributes
     * 
     * @return IEssIterator
     * @throws EssException
     */
    public IEssIterator getAssociatedAttributes() throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpen();
        }

        // get associated attribute member (Integer) handles
        int[] intArray = m_otlCxt.olapCxt.orbPlugin.essOtlGetAssociatedAttributes(
            m_otlCxt.hOtl,
            m_hMbr);

        // create IEssCollection for returning the associated attribute members
        IEssCollection col = ((Ralnetia) getRoot()).createIEssCollection();

        // A null handle array yields an empty iterator.
        if (intArray != null)
        {
            // create parameter array once and reuse for each member constructor
            Object[] parms = new Object[5];
            // Slots 0, 1 and 4 are filled once, and the loop refills slots 2 and 3 for each
            // member. The constructor copies the handle and the record reference into its own
            // fields, so refilling the slots does not change members already built.
            parms[0] = m_otlCxt.olapCxt.orbPlugin;
            parms[1] = new Integer(m_otlCxt.hOtl);
            // The parent slot is this member rather than an outline, so each new member keeps the
            // context the constructor found through its lookup, and the handle written to it is
            // this member's hOtl.
            parms[4] = this; // parent

            for (int i = 0; i < intArray.length; ++i)
            {
                // get member properties
                EssMemberProperties mbrProps = m_otlCxt.olapCxt.orbPlugin
                    .essOtlGetMemberInfo(m_otlCxt.hOtl, intArray[i]);

                // create new EssMember representing an associated attribute member
                parms[2] = new Integer(intArray[i]); // .hMbr
                // Each attribute member receives its record, read by handle just above, so its
                // getters need no further load.
                parms[3] = mbrProps; // .m_mbrProps

                col.add(new EssMember(parms, this, m_otlCxt.hOtl));
            }
        }

        // return Iterator for retrieving associated attribute members from
        // collection
        return col.getIterator();
    }

    /**
     * getRelatedMemberNames
     * 
     * @return String[]
     * @throws EssException
     */
    public String[] getRelatedMemberNames() throws EssException
    {
        if (s_enableAssertions)
        {
            assertOutlineIsOpen();
        }

        return m_otlCxt.olapCxt.orbPlugin.essOtlGetRelatedMemberNames(m_otlCxt.hOtl, m_hMbr);
    }

    /**
     * getContextValue
     * 
     * @param szName
     *            String
     * @return Object
     * @throws EssException
     */
    public Object getContextValue(String szName) throws EssException
    {
        // The member handle is answered here as a new Integer on each call. Child creation and
        // sibling placement read handles this way; every other key goes to the inherited lookup.
        if (szName.equals("HySys_hMember"))
        {
            return new Integer(m_hMbr);
        }

        return super.getContextValue(szName);
    }

    /**
     * setContextValue
     * 
     * @param szName
     *            String
     * @param pVal
     *            Object
     * @throws EssException
     */
    public void setContextValue(String szName, Object pVal) throws EssException
    {
        // Only the handle key can be written, and its value must be an Integer. Any other key
        // throws.
        if (szName.equals("HySys_hMember"))
        {
            m_hMbr = ((Integer) pVal).intValue();
        }
        else
        {
            throw new EssException(EssApiResourceBundle.getString("Invalid_parameter"));
        }
    }

    public void assertOutlineIsOpen() throws EssException
    {
        // A missing context or an outline handle of 0 counts as no open outline. This check guards
        // the reading operations.
        if (m_otlCxt == null || m_otlCxt.hOtl == 0)
        {
            throw new EssException(EssApiResourceBundle.getString("Cannot_perform_operation_The_cube_outline_is_not_open") + " " + EssApiResourceBundle.getString("This_operation_is_not_allowed_on_member_objects_obtained_using_IEssCube_getMember_and_is_allowed_only_on_member_objects_obtained_using_open_outline_or_member_selection_sequence"));
        }
    }

    public void assertOutlineIsOpenForWrite() throws EssException
    {
        // The same test as assertOutlineIsOpen, with a different message. Writing operations call
        // this one.
        if (m_otlCxt == null || m_otlCxt.hOtl == 0)
        {
            throw new EssException(EssApiResourceBundle.getString("This_operation_is_not_allowed_on_member_objects_obtained_using_IEssCube_getMember_and_is_allowed_only_on_member_objects_obtained_using_open_outline"));
        }
    }

    /**
     * Checks that the object was obtained from an open outline or a member
     * selection sequence.
     * 
     * @throws EssException
     */
    private void assertObjectObtainedUsingOpenOutlineOrMemberSelection() throws EssException
    {
        // The same test again, with a third message.
        if (m_otlCxt == null || m_otlCxt.hOtl == 0)
        {
            throw new EssException(EssApiResourceBundle.getString("Cannot_perform_operation_This_operation_is_not_allowed_on_member_objects_obtained_using_IEssCubegetMember_and_is_allowed_only_on_member_objects_obtained_using_open_outline_or_member_selection_sequence"));
        }
    }

} // end class EssMember
