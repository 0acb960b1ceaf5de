package com.ralnetia.api.metadata;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.EssValueAny;
import com.ralnetia.api.base.IEssExtendedObject;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.datasource.EssCube;
import com.ralnetia.api.datasource.EssOlapContext;
import com.ralnetia.api.datasource.IEssCube;

/**
 * Dimension of a cube, backed either by an open outline (member handle m_hMbr plus cached member
 * info m_mbrInfo) or by the cube's olap context (cached dimension info m_dimProps). Each cache is
 * loaded on first use and kept until refreshPropertyValues. Setters change only the cached member
 * info until updatePropertyValues writes it.
 */
public class EssDimension extends EssObject implements IEssDimension
{
    private EssOutlineContext m_otlCxt;
    private int               m_hMbr;
    private EssMember         m_rootMbr;
    private EssDimensionProperties   m_dimProps;
    private EssMemberProperties      m_mbrInfo;


    //
    //      Allows cube outline datasource objects to create a new dimension object.
    //      This invokes a low-level api call to add a new dimension to the outline.
    //      Only opCode 1 (add) is supported.
    //
    public static EssDimension createInstance(int opCode, String name, IEssDimension.EEssAttributeDataType attrDataType, IEssDimension relativeTo, EssCubeOutline parent) throws EssException
    {
        if (opCode == 1)
        {
            // A null relativeTo gives parent handle 0. Otherwise relativeTo must be an EssObject
            // whose "HySys_hMember" context value is an Integer, or the casts throw.
            int hParent = (relativeTo == null)? 0 : ((Integer)((EssObject)relativeTo).getContextValue("HySys_hMember")).intValue();

            EssMemberProperties mbrProps = new EssMemberProperties();
            mbrProps.szMember    = name;
            mbrProps.szCurMember = "";
            mbrProps.szComment   = "";
            mbrProps.szDimName   = name;
            // These four values are the same ones updatePropertyValues re-applies to any member
            // whose category is ATTRIBUTE, so a later update keeps them.
            mbrProps.usCategory     = EEssDimensionCategory.ATTRIBUTE_INT_VALUE;
            mbrProps.usStorage      = EEssDimensionStorageType.SPARSE_INT_VALUE;
            mbrProps.usStorageCategory = EEssDimensionStorageCategory.ATTRIBUTE_INT_VALUE;
            mbrProps.usShare        = IEssMember.EEssShareOption.DYNAMIC_CALC_INT_VALUE;
            // NONE converts to code 0, which initAttribValue turns into { "0", "" }.
            mbrProps.Attribute      = initAttribValue((short)convAttributeType(attrDataType));

           // invokeCode 1 makes the constructor call essOtlAddDimension. The prepared properties
           // are used only when the parent supplies an outline context.
           return new EssDimension(name, 1, (EssObject)parent, mbrProps, hParent);
        }
        else
        {
            // Any opCode other than 1 is rejected before any server call.
            throw new EssException(EssApiResourceBundle.getString("Internal_error_Invalid_factory_option"));
        }
    }


    //        constructors - begin
    //

    public EssDimension(String szDimension, int invokeCode, EssCubeOutline parent) throws EssException
    {
        // The cast selects the private EssObject constructor; without it this call would resolve
        // to this same constructor.
        this(szDimension, invokeCode, (EssObject)parent);
    }


    public EssDimension(String szDimension, int invokeCode, EssCube parent) throws EssException
    {
        this(szDimension, invokeCode, (EssObject)parent);
    }


    private EssDimension(String szDimension, int invokeCode, EssObject parent) throws EssException
    {
        // Parent handle 0 is what the add call receives when invokeCode is 1.
        this(szDimension, invokeCode, parent, 0);
    }


    public EssDimension(String szDimension, int invokeCode, EssObject parent, int hParent) throws EssException
    {
        this(szDimension, invokeCode, parent, null, hParent);
    }


    public EssDimension(String szDimension, int invokeCode, EssObject parent, EssMemberProperties mbrInfo, int hParent) throws EssException
    {
        // The parent must be set first, because getContextValue below resolves the context keys
        // through it.
        super(szDimension, parent);

        m_otlCxt = (EssOutlineContext)getContextValue("HySys_outlineContext");

        // With an outline context and an invokeCode other than 1, nothing is loaded here. m_hMbr
        // stays 0 and both caches stay null until a getter fills them.
        if (m_otlCxt != null)
        {
            //
            //      With an open outline and invokeCode 1 (add), the dimension is added
            //      to the outline and its member handle is kept.
            //
            if (invokeCode == 1)
            {
                m_mbrInfo = mbrInfo;
                // Defaults apply only when the caller gave no properties; the numeric fields stay
                // 0.
                if (m_mbrInfo == null)
                {
                    m_mbrInfo = new EssMemberProperties();
                    m_mbrInfo.szMember   = szDimension;
                    m_mbrInfo.szCurMember = "";
                    m_mbrInfo.szComment   = "";
                    m_mbrInfo.szDimName  = szDimension;
                }

                // The returned handle identifies this dimension in every later outline call,
                // including updatePropertyValues and delete.
                m_hMbr = m_otlCxt.olapCxt.orbPlugin.essOtlAddDimension(m_otlCxt.hOtl, m_mbrInfo, hParent, getName());
            }
        }
        else
        {
            //
            //      No open outline: the dimension properties are read through the
            //      olap context of the cube.
            //

            m_otlCxt = new EssOutlineContext();
            // Only olapCxt is assigned here; the outline handle is left as the new context holds
            // it.
            m_otlCxt.olapCxt = (EssOlapContext)getContextValue("HySys_olapContext");

            //
            //          Load the dimension properties.
            //
            m_dimProps = m_otlCxt.olapCxt.orbPlugin.essMainGetDimensionInfo(m_otlCxt.olapCxt.hCtx, szDimension)[0];

            //
            //          Use the dimension name as reported by the server.
            //
            super.setName(m_dimProps.DimName);
        }
    }


    //
    //      For internal consumption only, this constructor supports getting a
    //      dimension from an outline, obtained using
    //      EssCubeOutline::getDimension().
    //
    public EssDimension(
            int hMbr,
            EssMemberProperties mbrInfo,
            EssOutlineContext otlCxt,
            EssCubeOutline cubeOutline) throws EssException
    {
        // The name is taken from mbrInfo, so mbrInfo must not be null.
        super("", cubeOutline);

        super.setName(mbrInfo.szMember);
        m_otlCxt = otlCxt;
        m_hMbr = hMbr;
        m_mbrInfo = mbrInfo;
    }


    //
    //  (getDimension() in EssMemberSelection)
    //
    public EssDimension(String name, EssObject parent, Object data) throws EssException
    {
        // invokeCode 0 skips the add call. If the parent has no outline context, this still
        // queries dimension info by name before the fields below are overwritten.
        this(name, 0, parent);

        // data is an Object[] with the member handle as an Integer at index 2, the member
        // properties at 3 and the owning member selection at 4. Other indexes are not read.
        Object[] orbData = (Object[])data;

        m_hMbr = ((Integer)orbData[2]).intValue();
        m_mbrInfo = (EssMemberProperties)orbData[3];
        EssMemberSelection mbrSel = (EssMemberSelection)orbData[4];

        super.setName(m_mbrInfo.szMember);
        // Re-parenting to the selection makes setCubeActive activate the selection's cube.
        super.setParent(mbrSel);
    } //EssDimension()


    //
    //  (getDimension() in EssCube)
    //
    public EssDimension(EssDimensionProperties dimProps, EssCube cube) throws EssException
    {
        super(dimProps.DimName, cube);
        m_otlCxt = new EssOutlineContext();
        // Preloading the dimension info means the main-API getters make no server call until
        // refreshPropertyValues.
        m_dimProps = dimProps;
        m_otlCxt.olapCxt = (EssOlapContext)getContextValue("HySys_olapContext");
    } //EssDimension()


    //        constructors - end
    //
    //      =============================================================================
    //

    //      =============================================================================
    //        IEssProperties interface - begin

    /**
     *    Number of properties that
     *    EssDimension supports.
     */
    public int getCountProperties() throws EssException
    {
        // Must equal the number of storage ids handled by getOrSetPropertyValue, 0 through 5.
        return 6;
    }

    /**
     *    Returns the names of properties
     *    that EssDimension supports.
     */
    public String[] getPropertyNames() throws EssException
    {
        return s_propNames;
    }

    /**
     *    Returns the data type of properties
     *    supported by this object.
     *
     *    @see        com.ralnetia.api.base.IEssValueAny
     */
    public IEssValueAny.EEssDataType[] getPropertyDataTypes() throws EssException
    {
        return s_propDataTypes;
    }

    /**
     *    Returns the 'modes' associated to each
     *    property. i.e. what operations are allowed
     *    on these properties.
     *
     *    @see        com.ralnetia.api.base.IEssProperties
     */
    public IEssProperties.EEssPropertyMode[] getPropertyModes() throws EssException
    {
        return s_propModes;
    }

    /**
     *    Retrieves or sets the value of a given property.
     *    Only the name (index 0) can be set.
     *
     *      @param   storageId - ordinal property position
     *      @param   value - new property to be 'set'.
     *      @param   setMode - operation mode(get or set).
     *                    <TABLE BORDER=0 ALIGN="CENTER">
     *                      <TR>
     *                        <TD>
     *                        <I>false</I>
     *                      </TD>
     *                      <TD>retrieve property as specified
     *                          by storageId.</TD>
     *                      </TR>
     *                      <TR>
     *                        <TD>
     *                        <I>true</I>
     *                      </TD>
     *                      <TD>set property as specified by
     *                          storageId</TD>
     *                      </TR>
     *                    </TABLE>
     *      @return property of type IEssValueAny
     *              based on property index specified.
     */
    protected IEssValueAny getOrSetPropertyValue(int storageId, IEssValueAny value, boolean setMode) throws EssException
    {
        // Storage ids: 0 name, 1 dimension number, 2 storage type, 3 tag, 4 declared size, 5
        // actual size. Only id 0 can be set; setting any other throws, and ids outside 0-5 throw
        // Property_not_found.
        switch (storageId)
        {
        case 0:
            if (setMode)
            {
                setName(value.getString());
                return value;
            }
            else
            {
                return new EssValueAny(getName());
            }

        case 1:
            if (setMode)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }
            else
            {
                return new EssValueAny(getDimensionNumber());
            }

        case 2:
            if (setMode)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }
            else
            {
                return new EssValueAny(getStorageType());
            }

        case 3:
            if (setMode)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }
            else
            {
                return new EssValueAny(getTag());
            }

        case 4:
            if (setMode)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }
            else
            {
                return new EssValueAny(getDeclaredSize());
            }

        case 5:
            if (setMode)
            {
                throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            }
            else
            {
                return new EssValueAny(getActualSize());
            }

        default:
            throw new EssException(EssApiResourceBundle.getString("Property_not_found"));
        }
    }
    //
    //        IEssProperties interface - end
    //      =============================================================================
    //

    //
    //        IEssDimension interface - begin
    //      =============================================================================
    //

    /**
     *    Retrieves the name of this dimension.
     *
     *    @return        the name of this dimension.
     *
     */
    public String getName() throws EssException
    {
        return super.getName();
    }


    /**
     *    Sets the name of this dimension.
     *
     *    @param        name of this dimension.
     *
     */
    public void setName(String name) throws EssException
    {
        super.setName(name);
    }


    /**
     *    Retrieves the description of this dimension.
     *
     *    @return        the description of this dimension.
     */
    public String getDescription() throws EssException
    {
        // With an open outline the comment comes from member info; otherwise the description comes
        // from the dimension info.
        if ( isOutlineOpenOrMemberSelection() )
        {
            refreshPropertyValues_fromOutlineApi_ifNotAlreadyCached();
            return m_mbrInfo.szComment;
        }
        else
        {
            refreshPropertyValues_fromMainApi_ifNotAlreadyCached();
            return m_dimProps.Description;
        }
    }


    /**
     *    Sets the description (comment) of this dimension.
     *    <br><b>Note:</b> Changes are committed only after the
     *    operation is followed by a call to updatePropertyValues().
     *
     *    @param        description of this dimension
     */
    public void setDescription(String description) throws EssException
    {
        assertOutlineIsOpenForWrite();
        // Loading first avoids writing into a null cache. It also makes updatePropertyValues send
        // the server's full member record with only the comment changed.
        refreshPropertyValues_fromOutlineApi_ifNotAlreadyCached();
        m_mbrInfo.szComment = description;
    }


    /**
     *    Retrieves the assigned dimension number.
     *
     *    @return        a ordinal number assigned to this dimension
     */
    public int getDimensionNumber() throws EssException
    {
        // Always read from dimension info, even when an outline is open.
        refreshPropertyValues_fromMainApi_ifNotAlreadyCached();
        return (int)m_dimProps.DimNumber;
    }


    /**
     *    Retrieves the type of storage for this dimension.
     *
     *    @return        the storage type for this dimension
     */
    public EEssDimensionStorageType getStorageType() throws EssException
    {
        // Both sources go through convDimensionStorageType, where code 3 means NONE.
        if ( isOutlineOpenOrMemberSelection() )
        {
            refreshPropertyValues_fromOutlineApi_ifNotAlreadyCached();
            return convDimensionStorageType(m_mbrInfo.usStorage);
        }
        else
        {
            refreshPropertyValues_fromMainApi_ifNotAlreadyCached();
            return convDimensionStorageType(m_dimProps.DimType);
        }
    }


    /**
     *    Sets the storage type for this dimension.  An exception is thrown if the
     *    outline is not open.
     *
     *    @param        storageType
     *                The storage type for this dimension.
     *
     */
    public void setStorageType(EEssDimensionStorageType storageType) throws EssException
    {
        assertOutlineIsOpenForWrite();
        refreshPropertyValues_fromOutlineApi_ifNotAlreadyCached();
        // NONE is stored as 3; other types store their intValue.
        m_mbrInfo.usStorage = (short)convDimensionStorageType(storageType);
    }


    /**
     *    Retrieves the category of this dimension.
     *
     *
     *    @return        the category of this dimension.
     *
     */
    public EEssDimensionCategory getCategory() throws EssException
    {
        // Throws unless there is a non-zero outline handle; dimensions from IEssCube.getDimension
        // have none.
        assertObjectObtainedUsingOpenOutlineOrMemberSelection();
        refreshPropertyValues_fromOutlineApi_ifNotAlreadyCached();
        return EEssDimensionCategory.sm_fromInt(m_mbrInfo.usCategory);
    } //getCategory()


    /**
     *    Sets the assigned category for this dimension.
     *
     *    @param        category
     *                  The assigned category for this
     *                  dimension.
     *
     */
    public void setCategory(EEssDimensionCategory category) throws EssException
    {
        assertOutlineIsOpenForWrite();
        refreshPropertyValues_fromOutlineApi_ifNotAlreadyCached();
        m_mbrInfo.usCategory = (short)category.intValue();
    }


    /**
     *    Retrieves the data type for this attribute dimension.
     *    This operation is meaningful only if the associated
     *    dimension is an attribute dimension.
     *    <br>
     *
     *    @return        the data type for this attribute dimension.
     *    @see        IEssDimension.EEssAttributeDataType
     */
    public EEssAttributeDataType getAttributeDimensionDataType() throws EssException
    {
        if ( isOutlineOpenOrMemberSelection() )
        {
            refreshPropertyValues_fromOutlineApi_ifNotAlreadyCached();
            // Attribute[0] holds the type code as decimal text, as written by initAttribValue. For
            // example DATE is stored as "11" and read back as DATE. A non-numeric entry throws
            // NumberFormatException.
            short val = Short.parseShort(m_mbrInfo.Attribute[0]);
            return convAttributeType(val);
        }
        else
        {
            refreshPropertyValues_fromMainApi_ifNotAlreadyCached();
            return convAttributeType(m_dimProps.DimDataType);
        }
    } //getAttributeDimensionDataType()


    /**
     *    Sets the data type for this attribute dimension.
     *    This operation is meaningful only if the associated
     *    dimension is an attribute dimension.
     *    <br>
     *
     *    @param        dataType the data type for this attribute dimension.
     *    @see        IEssDimension.EEssAttributeDataType
     */
    public void setAttributeDimensionDataType(EEssAttributeDataType dataType) throws EssException
    {
        assertOutlineIsOpenForWrite();
        refreshPropertyValues_fromOutlineApi_ifNotAlreadyCached();
        // Replaces both the type code and the default value.
        m_mbrInfo.Attribute = initAttribValue((short)convAttributeType(dataType));
    } //setAttributeDimensionDataType()


    //
    //      Builds the attribute value pair { data type code, default value }.
    //
    public static String[] initAttribValue(short dataType)
    {
        // Returns { type code as text, default value }: 8 gives "0.0", 9 "false", 11 "0", and 10
        // or any other code an empty default. For example, 9 yields { "9", "false" }.
        String minVal = "";
        switch (dataType)
        {
            case 8:
                minVal = "0.0";
                break;
            case 9:
                minVal = "false";
                break;
            case 10:
                minVal = "";
                break;
            case 11:
                minVal = "0";
                break;
        }
        return new String[] { ""+dataType, minVal };
    }


    public EEssDimensionTag getTag() throws EssException
    {
        // Tag and sizes come only from dimension info, loaded once and reused until refreshed.
        refreshPropertyValues_fromMainApi_ifNotAlreadyCached();
        return EEssDimensionTag.sm_fromInt(m_dimProps.DimTag);
    } //getTag()


    public int getDeclaredSize() throws EssException
    {
        refreshPropertyValues_fromMainApi_ifNotAlreadyCached();
        return (int)m_dimProps.DeclaredDimSize;
    }


    public int getActualSize() throws EssException
    {
        refreshPropertyValues_fromMainApi_ifNotAlreadyCached();
        return (int)m_dimProps.ActualDimSize;
    }


    /**
     *    Retrieves the storage category of this dimension.
     *    Allowed only on dimensions obtained from an open outline
     *    or a member selection.
     *
     *    @return        the storage category for this dimension
     */
    public EEssDimensionStorageCategory getDimensionStorageCategory() throws EssException
    {
        // Requires a non-zero outline handle.
        assertObjectObtainedUsingOpenOutlineOrMemberSelection();
        refreshPropertyValues_fromOutlineApi_ifNotAlreadyCached();
        return EEssDimensionStorageCategory.sm_fromInt(m_mbrInfo.usStorageCategory);
    }


    /**
     *    Sets the storage category of this dimension.
     *    Allowed only on dimensions obtained from an open outline
     *    or a member selection.
     *
     *    @param        storageCategory the storage category for this dimension.
     */
    public void setDimensionStorageCategory(EEssDimensionStorageCategory storageCategory) throws EssException
    {
        assertObjectObtainedUsingOpenOutlineOrMemberSelection();
        refreshPropertyValues_fromOutlineApi_ifNotAlreadyCached();
        m_mbrInfo.usStorageCategory = (short)storageCategory.intValue();
    } //setDimensionStorageCategory()


    //
    //        IEssDimension interface - end
    //      =============================================================================
    //

    public void refreshPropertyValues() throws EssException
    {
        // With an open outline the member info is always reloaded. Otherwise the dimension info is
        // reloaded only if it was loaded before, and nothing happens when neither applies.
        if ( isOutlineOpenOrMemberSelection() )
            refreshPropertyValues_fromOutlineApi();
        else if (m_dimProps != null)
            refreshPropertyValues_fromMainApi();
    }


    /**
     *    Writes the cached member properties of this dimension to the outline.
     *    Attribute dimensions get fixed storage, storage category and share values.
     */
    public void updatePropertyValues() throws EssException
    {
        assertOutlineIsOpenForWrite();

        // With no cached member info nothing is written, so a setter, which loads the cache, must
        // run before this call for it to have an effect.
        if (m_mbrInfo != null)
        {
            // For the ATTRIBUTE category these values override whatever setStorageType or
            // setDimensionStorageCategory put in the cache.
            if (m_mbrInfo.usCategory == EEssDimensionCategory.ATTRIBUTE_INT_VALUE)
            {
                m_mbrInfo.usStorage = EEssDimensionStorageType.SPARSE_INT_VALUE;
                m_mbrInfo.usStorageCategory = EEssDimensionStorageCategory.ATTRIBUTE_INT_VALUE;
                m_mbrInfo.usShare = IEssMember.EEssShareOption.DYNAMIC_CALC_INT_VALUE;
            }

            // The whole cached record is written for the member handle m_hMbr.
            m_otlCxt.olapCxt.orbPlugin.essOtlSetMemberInfo(m_otlCxt.hOtl, m_hMbr, m_mbrInfo);
        }
    }


    private void refreshPropertyValues_fromMainApi_ifNotAlreadyCached() throws EssException
    {
        // Fetched once; values stay as cached until refreshPropertyValues.
        if (m_dimProps == null)
            refreshPropertyValues_fromMainApi();
    }


    private void refreshPropertyValues_fromOutlineApi_ifNotAlreadyCached() throws EssException
    {
        //
        //      Load the member info from the outline if it hasn't been loaded yet.
        //
        if (m_mbrInfo == null)
            refreshPropertyValues_fromOutlineApi();
    }


    public void refreshPropertyValues_fromOutlineApi() throws EssException
    {
        // Replaces the whole cache, discarding setter changes not yet sent by
        // updatePropertyValues.
        m_mbrInfo = m_otlCxt.olapCxt.orbPlugin
                .essOtlGetMemberInfo(m_otlCxt.hOtl, m_hMbr);
    }

    private void refreshPropertyValues_fromMainApi() throws EssException
    {
        //
        //    the owning cube is made active before the dimension info is queried.
        //
        setCubeActive();

        m_dimProps = m_otlCxt.olapCxt
            .orbPlugin.essMainGetDimensionInfo(m_otlCxt.olapCxt.hCtx,getName())[0];
    }


    private void setCubeActive() throws EssException
    {
        // Only outline, cube and member-selection parents are supported; any other parent throws.
        IEssExtendedObject parent = getParent();
        if (parent instanceof EssCubeOutline)
        {
            ((EssCubeOutline)parent).getCube().setActive();
        }
        else if (parent instanceof EssCube)
        {
            ((IEssCube)parent).setActive();
        }
        else if ( parent instanceof EssMemberSelection )
        {
            ((EssMemberSelection)parent).getCube().setActive();
        }
        else
        {
            throw new EssException(EssApiResourceBundle.getString(
                "Unable_to_set_cube_active_Unknown_parent_type"));
        }
    }


    /**
     *    Deletes the associated dimension from the outline.
     *
     *    @param        destroy
     *                option passed on to the outline delete operation.
     *
     */
    public void delete(String destroy) throws EssException
    {
        assertOutlineIsOpen();
        // destroy is passed to the server unchanged.
        m_otlCxt.olapCxt.orbPlugin.essOtlDeleteDimension(m_otlCxt.hOtl, m_hMbr, destroy);
    }


    /**
     *    Gets the name of the generation associated with the specified generation number
     *
     *    @param	levGenNum
     *                    the generation number.
     *    @return        the generation name.
     *
     */
    public String getGenerationName(int levGenNum) throws EssException
    {
        assertOutlineIsOpen();
        // levGenNum is not range-checked here. The short cast keeps the low 16 bits, so 65537
        // becomes 1.
        return m_otlCxt.olapCxt.orbPlugin.essOtlGetGenName(m_otlCxt.hOtl, getName(), (short)levGenNum);
    }


    /**
     *    Sets the name for the generation associated with the specified generation number.
     *
     *    @param	levGenNum
     *                   the generation number, from 1 through 65535.
     *    @param        name
     *                  the generation name; must not be null.
     *
     */
    public void setGenerationName(int levGenNum, String name) throws EssException
    {
        assertOutlineIsOpen();
        assertParamIsNotNull(name);
        // Checked after the null test and before the call. The accepted range 1 to 65535 passes
        // the short cast as the same 16 bits, with 65535 becoming -1.
        assertGenerationNumberIsValid(levGenNum);
        m_otlCxt.olapCxt.orbPlugin.essOtlSetGenName(m_otlCxt.hOtl, getName(), (short)levGenNum, name);
    }


    /**
     *    Clears the name for the generation associated with the specified generation number.
     *
     *    @param	      levGenNum
     *                    the generation number.
     *
     */
    public void clearGenerationName(int levGenNum) throws EssException
    {
        assertOutlineIsOpen();
        m_otlCxt.olapCxt.orbPlugin.essOtlDeleteGenName(m_otlCxt.hOtl, getName(), (short)levGenNum);
    }


    /**
     *    Retrieves the collection of generation names
     *
     *    @return        the collection of IEssGeneration objects
     *
     */
    public IEssIterator getGenerations() throws EssException
    {
        assertOutlineIsOpen();
        return getGenOrLevels('G');
    }


    /**
     *    Gets the name of the level associated with the specified level number.
     *
     *    @param	      levGenNum
     *                    the level number.
     *    @return        the level name.
     */
    public String getLevelName(int levGenNum) throws EssException
    {
        assertOutlineIsOpen();
        return m_otlCxt.olapCxt.orbPlugin.essOtlGetLevelName(m_otlCxt.hOtl, getName(), (short)levGenNum);
    }


    /**
     *    Sets the name for the level associated to the specified level number.
     *
     *    @param	levGenNum
     *                    the level number, from 0 through 65535.
     *    @param        name       String.  The level name; must not be null
     *
     */
    public void setLevelName(int levGenNum, String name) throws EssException
    {
        assertOutlineIsOpen();
        assertParamIsNotNull(name);
        // Levels start at 0, unlike generations, which start at 1.
        assertLevelNumberIsValid(levGenNum);
        m_otlCxt.olapCxt.orbPlugin.essOtlSetLevelName(m_otlCxt.hOtl, getName(), (short)levGenNum, name);
    }


    /**
     *    Clear the name for the level associated to the specified level number.
     *
     *    @param	levGenNum
     *                    the level number.
     *
     */
    public void clearLevelName(int levGenNum) throws EssException
    {
        assertOutlineIsOpen();
        m_otlCxt.olapCxt.orbPlugin.essOtlDeleteLevelName(m_otlCxt.hOtl, getName(), (short)levGenNum);
    }


    /**
     *    Retrieves the collection of level names associated with this dimension
     *
     *    @return        the collection of IEssLevel objects
     */
    public IEssIterator getLevels() throws EssException
    {
        assertOutlineIsOpen();
        return getGenOrLevels('L');
    }


    /**
     *    Retrieves User Defined Attributes (UDAs) associated with this dimension
     *
     *    @return          the zero-indexed array of UDA names associated with this dimension
     *
     */
    public String[] getUDAs() throws EssException
    {
        assertOutlineIsOpen();
        return m_otlCxt.olapCxt.orbPlugin.essOtlGetDimensionUserAttributes(m_otlCxt.hOtl, getName());
    }


    /**
     *    Get the root member of this dimension, created on first use.
     *    <p>
     *    @return        the root member of this dimension
     *
     */
    public IEssMember getDimensionRootMember() throws EssException
    {
        if (m_rootMbr == null)
            m_rootMbr = new EssMember(getName(), 4, m_hMbr, m_mbrInfo, this, m_otlCxt);
        return m_rootMbr;
    }


    //
    //      The outline returns triples of { number, default name, actual name }.
    //
    private IEssIterator getGenOrLevels(char type) throws EssException
    {
        String[] genLevels =  (type == 'G') ? m_otlCxt.olapCxt.orbPlugin.essOtlGetGenNames(m_otlCxt.hOtl, getName())
                                            : m_otlCxt.olapCxt.orbPlugin.essOtlGetLevelNames(m_otlCxt.hOtl, getName());

        EssCollection coll = new EssCollection("", 0, this);

        // An empty array gives an empty iterator; a null array throws.
        if (genLevels.length > 0)
        {
            // Trailing entries that do not make a full triple are ignored; 7 strings give 2
            // entries.
            int size = genLevels.length/3;

            for (int i=0; i < size; i++)
            {
                // The number text must fit a short, or Short.parseShort throws.
                coll.add(new EssGenOrLevel(type == 'G', Short.parseShort(genLevels[i * 3]), genLevels[(i * 3) + 1], genLevels[(i * 3) + 2]));
            }
        }

        return coll.getIterator();
    }


    //
    //      =============================================================================
    //                EssObject methods - begin
    //

    /**
     *    Implementation of the <code>getContextValue</code> method from EssObject
     *    <p>
     *    @param        cxtKey              the context key as defined in EssObject
     *    @see        EssObject
     *    @return        the context value for a given context key
     */
    public Object getContextValue(String cxtKey) throws EssException
    {
        // createInstance reads this key from the relativeTo dimension to get its parent handle.
        if (cxtKey.equals("HySys_hMember"))
        {
            return new Integer(m_hMbr);
        }
        else
        {
            return super.getContextValue(cxtKey);
        }
    }


    /**
     *    Implementation of the <code>setContextValue</code> method from EssObject.
     *
     *    @param        cxtKey              the context key as defined in EssObject
     *    @param        cxtValue            the context value
     */
    public void setContextValue(String cxtKey, Object cxtValue) throws EssException
    {
        if (cxtKey.equals("HySys_hMember"))
        {
            // cxtValue must be an Integer. This is the only key that can be set, and all others
            // throw.
            m_hMbr = ((Integer)cxtValue).intValue();
        }
        else
        {
            throw new EssException(EssApiResourceBundle.getString("Invalid_parameter"));
        }
    }


    //
    //                EssObject methods - end
    //      =============================================================================
    //


    public void assertOutlineIsOpenForWrite() throws EssException
    {
        //
        //      Throws unless this dimension is from an outline object that is open.
        //

        if ( (m_otlCxt == null) || (m_otlCxt.hOtl == 0) )
        {
            // A null context or an outline handle of 0 means no open outline.
            throw new EssException(EssApiResourceBundle.getString("Cannot_perform_operation_The_cube_outline_is_not_open")
                        + " " +
                EssApiResourceBundle.getString("This_operation_is_not_allowed_on_dimension_objects_obtained_using_IEssCube_getDimension"));
        }
    }


    public void assertOutlineIsOpen() throws EssException
    {
        //
        //      Throws unless this dimension is from an outline object that is open.
        //
        if ( (m_otlCxt == null) || (m_otlCxt.hOtl == 0) )
        {
            throw new EssException(EssApiResourceBundle.getString("Cannot_perform_operation_The_cube_outline_is_not_open")
                     + " " + EssApiResourceBundle.getString("This_operation_is_not_allowed_on_dimension_objects_obtained_using_IEssCube_getDimension"));
        }
    }



    public void assertLevelNumberIsValid(int level) throws EssException
        {
            // 0xFFFF is 65535, the largest value the short casts carry as a distinct 16-bit
            // pattern.
            if ((level < 0) || (level > 0xFFFF))
                throw new EssException(EssApiResourceBundle.getString("Illegal_value_for_level_number_You_must_specify_a_number_between_0_and_65535"));
        }



    public void assertGenerationNumberIsValid(int generation) throws EssException
        {
            if ((generation < 1) || (generation > 0xFFFF))
                throw new EssException("Illegal value for generation number. You must specify a number between 1 and 65535");
        }


    /**
     * Only the outline handle is checked; a member-selection dimension counts only if its context
     * has a non-zero handle.
     */
    private boolean isOutlineOpenOrMemberSelection() throws EssException
    {
        //
        //      Returns true if this dimension has an open outline handle.
        //

        if ( (m_otlCxt == null) || (m_otlCxt.hOtl == 0) )
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /*
     *  Verify that this object was obtained using an open outline,
     *  i.e. that it has an open outline handle.
     */
    private void assertObjectObtainedUsingOpenOutlineOrMemberSelection() throws EssException
    {
        if ( (m_otlCxt == null) || (m_otlCxt.hOtl == 0) )
        {
            throw new EssException(EssApiResourceBundle.getString("This_operation_is_not_allowed_on_dimension_objects_obtained_using_IEssCube_getDimension"));
        }
    }


    /**
     *    Converts an attribute type code (olap engine) to the dimension attribute data type.
     *
     *    @param       attrVal - attribute type code (ess olap engine)
     *    @return      IEssDimension.EEssAttributeDataType
     *    @see         com.ralnetia.api.metadata.IEssDimension.EEssAttributeDataType
     */
    public static EEssAttributeDataType convAttributeType(int attrVal)
    {
        // Codes 8 to 11 map to NUMERIC, BOOLEAN, TEXT and DATE; any other code, including 0, gives
        // NONE.
        switch (attrVal)
        {
        case 8:
            return EEssAttributeDataType.NUMERIC;

        case 9:
            return EEssAttributeDataType.BOOLEAN;

        case 10:
            return EEssAttributeDataType.TEXT;

        case 11:
            return EEssAttributeDataType.DATE;

        default:
            return EEssAttributeDataType.NONE;
        }
    }


    /**
     *    Obtain the dimension attribute data type(olap engine).
     *
     *    @param       attrVal - IEssDimension.EEssAttributeDataType
     *    @return      int     - attribute var type (ess olap engine)
     *    @see         com.ralnetia.api.metadata.IEssDimension.EEssAttributeDataType
     */
    public static int convAttributeType(IEssDimension.EEssAttributeDataType attrVal)
    {
        // Inverse of the int overload. NONE and null give 0, which maps back to NONE.
        if (attrVal == IEssDimension.EEssAttributeDataType.NUMERIC)
            return 8;
        else if (attrVal == IEssDimension.EEssAttributeDataType.BOOLEAN)
            return 9;
        else if (attrVal == IEssDimension.EEssAttributeDataType.DATE)
            return 11;
        else if (attrVal == IEssDimension.EEssAttributeDataType.TEXT)
            return 10;
        else
            return 0;
    }


    static int convDimensionStorageType(EEssDimensionStorageType dimStorType) throws EssException
    {
        // NONE is the one type whose code is not its intValue; the int overload below maps 3 back
        // to NONE.
        if ( dimStorType == IEssDimension.EEssDimensionStorageType.NONE )
            return 3;
        else
            return dimStorType.intValue();
    }


    static EEssDimensionStorageType convDimensionStorageType(int dimStorType) throws EssException
    {
        if ( dimStorType == 3 )
            return EEssDimensionStorageType.NONE;
        else
            return EEssDimensionStorageType.sm_fromInt(dimStorType);
    }

}
