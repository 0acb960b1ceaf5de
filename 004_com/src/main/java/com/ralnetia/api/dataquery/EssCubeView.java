/*
 * Wraps one server-side cube view, identified by an integer handle that the ORB plugin returns, as
 * a property-bearing object with a grid. The constructors look up the sign-on context and open or
 * adopt a handle, and most of them also build the grid view and mark the object open. Property
 * getters and setters work on a local EssCubeViewProperties copy, which is fetched lazily from the
 * server and sent back only by updatePropertyValues or save. performOperation turns an operation
 * object into grid arrays, ranges, a value and options, sends them through
 * performCubeViewOperation, and loads the reply into the grid, the cascade operation or an MDX
 * data set. The linked-object, drill, data-point and member-selection helpers use the same plugin
 * call with their own opcodes.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.EssValueAny;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.datasource.EssCube;
import com.ralnetia.api.datasource.EssOlapServer;
import com.ralnetia.api.datasource.IEssCube;
import com.ralnetia.api.datasource.IEssOlapApplication;
import com.ralnetia.api.domain.EssDomain;
import com.ralnetia.api.metadata.EssMember;
import com.ralnetia.api.metadata.EssMemberProperties;
import com.ralnetia.api.metadata.IEssMember;
import com.ralnetia.api.session.EssOrbPlugin;
import com.ralnetia.api.session.EssSignOnContext;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Vector;

public class EssCubeView
    extends EssObject
    implements IEssCubeView
{
    /**
     * Opcodes that the helper methods below pass as the opType argument of
     * performCubeViewOperation. performOperation instead passes IEssOperation type values cast to
     * short through the same parameter.
     */
    public static final short OP_DT_getInfo_listReports_executeFirstReport = 31;
    public static final short OP_CreateLRO = 33;
    public static final short OP_DeleteLROs = 34;
    public static final short OP_DrillOrLink = 35;
    public static final short OP_DataPoint = 36;
    public static final short OP_ReportXMLA = 37;
    public static final short OP_DeleteLRO = 38;
    public static final short OP_GetLROBytes = 39;
    public static final short OP_UpdateLRO = 40;
    public static final short OP_DrillAcross = 41;
    public static final short OP_MemberSelection = 42;

    /**
     * Local copy of the server-side view properties. It stays null until the first typed getter or
     * setter calls refreshPropertyValues_ifNotAlreadyCached. Edits made through the setters change
     * only this copy until updatePropertyValues sends it or save stores a renamed clone.
     */
    private EssCubeViewProperties m_cubeViewProps;
    private EssCube m_db;
    private EssSignOnContext m_signOnCxt;
    private EssOrbPlugin m_ifsDrvr;
    /**
     * Handle returned by openCubeView. Every plugin call for this view passes it, and
     * getContextValue exposes it under the key HySys_hCubeView.
     */
    private int m_cubeViewHndl;
    private EssGridView m_gridView;
    /**
     * Set by performOperation when the last grid result came from an XMLA report, and cleared by
     * any other grid result. getHtmlOutput renders it in preference to the grid strings.
     */
    private String m_xmlOutput;
    /**
     * Becomes true after a grid-producing operation finishes while caching is enabled in the local
     * property copy. While it is true and the grid has not been edited, performOperation sends
     * only the cache flag instead of the grid arrays. setMidTierCachingEnabled(false) clears it.
     */
    private boolean m_mtCached = false;
    /**
     * Set only by an MDX query and reset to null at the start of every performOperation.
     * getMdDataSet therefore returns a data set only if no other operation has run since the MDX
     * query.
     */
    private IEssMdDataSet m_mdDataSet;

    /**
     * Opens a view on a named server, application and database with the caller's credentials. The
     * passwordIsToken flag from the sign-on context tells the plugin how to read password, and the
     * four booleans are passed through in order.
     */
    public EssCubeView(String cubeViewName, String olapSvrName, String userName, String password,
                       String appName, String dbName, boolean deferLoadMetadata,
                       boolean deferLoadOutline, boolean forceOpen, boolean allowMultiSessions,
                       EssDomain domain)
        throws EssException
    {
        super(cubeViewName, domain);

        // The domain context must hold a sign-on context. Its orb plugin carries every later
        // server call made by this object.
        m_signOnCxt = (EssSignOnContext) getContextValue("HySys_signOnContext");

        m_ifsDrvr = m_signOnCxt.orbPlugin;

        m_cubeViewHndl = m_ifsDrvr.openCubeView(olapSvrName, userName, password,
                                              m_signOnCxt.accessToken.passwordIsToken,
                                              appName, dbName, deferLoadMetadata,
                                              deferLoadOutline, forceOpen, allowMultiSessions);
        // The grid is built before the view is marked open, so methods that pass
        // assertCubeViewIsOpen find a grid in place.
        m_gridView = new EssGridView(cubeViewName, this);
      	super.open();
    }

    /**
     * Opens a view on a server without naming an application or database. allowSessionReuse is
     * handed straight to the plugin.
     */
    public EssCubeView(String cubeViewName, String userName, String password, String olapSvrName,
                       boolean allowSessionReuse, EssDomain domain)
        throws EssException
    {
        super(cubeViewName, domain);

        m_signOnCxt = (EssSignOnContext) getContextValue("HySys_signOnContext");

        m_ifsDrvr = m_signOnCxt.orbPlugin;

        m_cubeViewHndl = m_ifsDrvr.openCubeView(olapSvrName, userName, password, m_signOnCxt.accessToken.passwordIsToken,
                                          allowSessionReuse);

        m_gridView = new EssGridView(cubeViewName, this);
      	super.open();
    }

    public EssCubeView(String viewName, int cubeViewHndl, EssCube db)
        throws EssException
    {
        // Delegates to the seven-argument constructor with all four open flags set to false.
        this(viewName, cubeViewHndl, db, false, false, false, false);
    }

    /**
     * Sets only the sign-on context and the plugin. No server view is opened, m_cubeViewHndl stays
     * 0, m_gridView stays null and super.open() is not called.
     */
    public EssCubeView(String viewName, int cubeViewHndl, EssDomain domain)
        throws EssException
    {
        super(viewName, domain);

        m_signOnCxt = (EssSignOnContext) getContextValue("HySys_signOnContext");

        m_ifsDrvr = m_signOnCxt.orbPlugin;
    }

    /**
     * Opens a view on the database passed as db and takes the three names by walking from the cube
     * to its application and then to the server. The user name, password and plugin come from the
     * context values HySys_userName, HySys_password and HySys_orbPlugin. The four booleans go in
     * the positions where the first constructor passes its defer, force and multi-session flags.
     */
    public EssCubeView(String viewName, int cubeViewHndl, EssCube db,
                       boolean LockOnOpen, boolean FetchOnOpen, boolean UseExpenseReporting,
                       boolean RetainOriginalGrid)
        throws EssException
    {
       super(viewName, db);
       m_signOnCxt = (EssSignOnContext) getContextValue("HySys_signOnContext");
       String userName;
       String password;
       m_ifsDrvr = (EssOrbPlugin) getContextValue("HySys_orbPlugin");
       userName = (String) getContextValue("HySys_userName");
       password = (String) getContextValue("HySys_password");
       EssCube cube;
       cube = db;
       IEssOlapApplication olapApp;
       // The cube's parent is cast to an application and the application's parent to
       // EssOlapServer. A db whose ancestors have other types fails here with ClassCastException.
       olapApp = (IEssOlapApplication)cube.getParent();
       EssOlapServer olapSvr;
       olapSvr = (EssOlapServer)olapApp.getParent();
       m_cubeViewHndl = m_ifsDrvr.openCubeView(olapSvr.getName(), userName, password,
                                             m_signOnCxt.accessToken.passwordIsToken, olapApp.getName(), cube.getName(), LockOnOpen, FetchOnOpen,
                                             UseExpenseReporting, RetainOriginalGrid);

       m_gridView = new EssGridView(viewName, this);
     	super.open();
    }



    /**
     * Equals the number of cases, 0 through 21, in getOrSetPropertyValue. Adding an indexed
     * property means changing both places.
     */
    public int getCountProperties()
        throws EssException
    {
        return 22;
    }

    public String[] getPropertyNames()
        throws EssException
    {
        return s_propNames;
    }

    public IEssValueAny.EEssDataType[] getPropertyDataTypes()
        throws EssException
    {
        return s_propDataTypes;
    }

    public IEssProperties.EEssPropertyMode[] getPropertyModes()
        throws EssException
    {
        return s_propModes;
    }

    /**
     * Generic accessor behind the property interface. When set is true, it unpacks value as the
     * type that index expects, calls the typed setter and returns the same value object. When set
     * is false, it ignores value and returns a new EssValueAny that wraps the getter's result. For
     * example, index 7 with set false returns the wrapped isSuppressMissing(). An index outside
     * 0..21 throws Property_not_found.
     */
    protected IEssValueAny getOrSetPropertyValue(int index, IEssValueAny value, boolean set)
        throws EssException
    {
        switch (index)
        {
            case (0):
                if (set) setName(value.getString());
                else value = new EssValueAny(getName());
                break;
            case (1):
                if (set) setDescription(value.getString());
                else value = new EssValueAny(getDescription());
                break;
            case (2):
                // Enum properties are cast from getEssEnum, so a value that holds another enum
                // type fails with ClassCastException before the setter runs.
                if (set) setDrillLevel((IEssOpZoomIn.EEssZoomInPreference) value.getEssEnum());
                else value = new EssValueAny(getDrillLevel());
                break;
            case (3):
                if (set) setIncludeSelection(value.getBoolean());
                else value = new EssValueAny(isIncludeSelection());
                break;
            case (4):
                if (set) setSelectionOnly(value.getBoolean());
                else value = new EssValueAny(isSelectionOnly());
                break;
            case (5):
                if (set) setWithinSelectedGroup(value.getBoolean());
                else value = new EssValueAny(isWithinSelectedGroup());
                break;
            case (6):
                if (set) setIndentStyle((EEssIndentStyle) value.getEssEnum());
                else value = new EssValueAny(getIndentStyle());
                break;
            case (7):
                if (set) setSuppressMissing(value.getBoolean());
                else value = new EssValueAny(isSuppressMissing());
                break;
            case (8):
                if (set) setSuppressZero(value.getBoolean());
                else value = new EssValueAny(isSuppressZero());
                break;
            case (9):
                if (set) setSuppressUnderscore(value.getBoolean());
                else value = new EssValueAny(isSuppressUnderscore());
                break;
            case (10):
                if (set) setAliasNames(value.getBoolean());
                else value = new EssValueAny(isAliasNames());
                break;
            case (11):
                if (set) setAliasTable(value.getString());
                else value = new EssValueAny(getAliasTable());
                break;
            case (12):
                if (set) setDatalessNavigation(value.getBoolean());
                else value = new EssValueAny(isDatalessNavigation());
                break;
            case (13):
                if (set) setEmptyGridError(value.getBoolean());
                else value = new EssValueAny(isEmptyGridError());
                break;
            case (14):
                if (set) setRepeatMemberNames(value.getBoolean());
                else value = new EssValueAny(isRepeatMemberNames());
                break;
            case (15):
                if (set) setUseBothForRowDimensions(value.getBoolean());
                else value = new EssValueAny(isUseBothForRowDimensions());
                break;
            case (16):
                if (set) setSpecifyLatestMember(value.getBoolean());
                else value = new EssValueAny(isSpecifyLatestMember());
                break;
            case (17):
                if (set) setLatestMemberName(value.getString());
                else value = new EssValueAny(getLatestMemberName());
                break;
            case (18):
                if (set) setMidTierCachingEnabled(value.getBoolean());
                else value = new EssValueAny(isMidTierCachingEnabled());
                break;
            case (19):
                // The connection pool name can only be read. It is filled from the server's
                // property copy and has no setter.
                if (set) throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
                else value = new EssValueAny(getConnectionPoolName());
                break;
            case (20):
                if (set) setHybridAnalysisEnabled(value.getBoolean( ));
                else value = new EssValueAny(isHybridAnalysisEnabled( ));
                break;
            case (21):
                if (set)  setDisplayUnknownMembers(value.getBoolean());
                else value = new EssValueAny(isDisplayUnknownMembers());
                break;
            default:
                throw new EssException(EssApiResourceBundle.getString("Property_not_found"));
        }
        return value;
    }


    public String getName()
        throws EssException
    {
        return super.getName();
    }

    public void setName(String newName)
        throws EssException
    {
        super.setName(newName);
    }

    public String getDescription()
        throws EssException
    {
        return super.getDescription();
    }

    public void setDescription(String newDescr)
        throws EssException
    {
        // The description check runs only when s_enableAssertions is on. The name setter and
        // getter above apply no check of their own.
        if (s_enableAssertions) assertParamIsValid(2, newDescr);

        super.setDescription(newDescr);
    }

    /**
     * Every typed accessor from here on first makes sure the local property copy exists, which
     * checks that the view is open and fetches the copy on first use. It then reads or writes one
     * field. Writes stay local until updatePropertyValues.
     */
    public void setDrillLevel(IEssOpZoomIn.EEssZoomInPreference drillLevelPref)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        // The enum is stored as its int value narrowed to short. getDrillLevel maps the short back
        // with sm_fromInt.
        m_cubeViewProps.drillLevel = (short) drillLevelPref.intValue();
    }

    public IEssOpZoomIn.EEssZoomInPreference getDrillLevel()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return IEssOpZoomIn.EEssZoomInPreference.sm_fromInt(m_cubeViewProps.drillLevel);
    }

    public void setIncludeSelection(boolean incSelection)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.includeSelection = incSelection;
    }

    public boolean isIncludeSelection()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.includeSelection;
    }

    public void setSelectionOnly(boolean selectionOnly)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.selectionOnly = selectionOnly;
    }

    public boolean isSelectionOnly()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.selectionOnly;
    }

    public void setWithinSelectedGroup(boolean withinSelectedGroup)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.withinSelectedGroup = withinSelectedGroup;
    }

    public boolean isWithinSelectedGroup()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.withinSelectedGroup;
    }

    public void setIndentStyle(EEssIndentStyle indentStyle)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        // Stored as a short in the same way as the drill level. getIndentStyle converts it back
        // with EEssIndentStyle.sm_fromInt.
        m_cubeViewProps.indentStyle = (short) indentStyle.intValue();
    }

    public EEssIndentStyle getIndentStyle()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return EEssIndentStyle.sm_fromInt(m_cubeViewProps.indentStyle);
    }

    public void setSuppressMissing(boolean suppressMissing)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.suppressMissing = suppressMissing;
    }

    public boolean isSuppressMissing()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.suppressMissing;
    }

    public void setSuppressZero(boolean suppressZero)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.suppressZeros = suppressZero;
    }

    public boolean isSuppressZero()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.suppressZeros;
    }

    public void setSuppressUnderscore(boolean suppressUnderscore)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.suppressUnderscore = suppressUnderscore;
    }

    public boolean isSuppressUnderscore()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.suppressUnderscore;
    }

    /**
     * Update mode has no index in getOrSetPropertyValue, so only these typed accessors reach it.
     * The same holds for drill on leaf, retain thread and the formula flags further down.
     */
    public void setUpdateMode(boolean updateMode)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.updateMode = updateMode;
    }

    public boolean isUpdateMode()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.updateMode;
    }

    public void setAliasNames(boolean aliasNames)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.aliasNames = aliasNames;
    }

    public boolean isAliasNames()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.aliasNames;
    }

    public void setAliasTable(String aliasTable)
        throws EssException
    {
        // This null check runs whatever the s_enableAssertions setting, unlike the guarded checks
        // in setDescription and save.
        assertParamIsNotNull(aliasTable);

        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.aliasTable = aliasTable == null ? "" : aliasTable;
    }

    public String getAliasTable()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.aliasTable;
    }

    public boolean isDatalessNavigation()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.enableDatalessNavigation;
    }

    public void setDatalessNavigation(boolean enableDatalessNavigation)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.enableDatalessNavigation = enableDatalessNavigation;
    }

    public boolean isDrillOnLeaf()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.drillOnLeaf;
    }

    public void setDrillOnLeaf(boolean drillOnLeaf)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.drillOnLeaf = drillOnLeaf;
    }

    public boolean isEmptyGridError()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.emptyGridError;
    }

    public void setEmptyGridError(boolean emptyGridError)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.emptyGridError = emptyGridError;
    }

    public boolean isSpecifyLatestMember()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.latest;
    }

    public void setSpecifyLatestMember(boolean specifyLatestMember)
        throws EssException
    {
          refreshPropertyValues_ifNotAlreadyCached();
          m_cubeViewProps.latest = specifyLatestMember;
    }

    public String getLatestMemberName()
        throws EssException
    {
         refreshPropertyValues_ifNotAlreadyCached();
         return m_cubeViewProps.latestMember;
    }


    public void setLatestMemberName(String latestMemberName)
        throws EssException
    {
            refreshPropertyValues_ifNotAlreadyCached();
            // A null name is stored as an empty string, so after this setter runs,
            // getLatestMemberName returns "" rather than null.
            m_cubeViewProps.latestMember = latestMemberName == null ? "" : latestMemberName;
    }

    public boolean isMidTierCachingEnabled()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.mtCachingEnabled;
    }

    /**
     * Changes only the local copy, like the other setters. Turning caching off also forgets any
     * cached result, so the next performOperation sends the full grid. Turning it on does not set
     * m_mtCached; that happens only after the next grid operation completes.
     */
    public void setMidTierCachingEnabled(boolean mtCachingEnabled)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.mtCachingEnabled = mtCachingEnabled;
        if (!mtCachingEnabled)
            m_mtCached = false;
    }

    /**
     * Reads usedConnPoolName from the server copy. There is no typed setter, and index 19 of
     * getOrSetPropertyValue rejects writes.
     */
    public String getConnectionPoolName()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.usedConnPoolName;
    }

    /**
     * Retain thread is reachable only through this pair of accessors. Like the other fields, a
     * value set here reaches the server only through updatePropertyValues.
     */
    public boolean isRetainThread()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.retainThread;
    }

    public void setRetainThread(boolean RetainThread)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.retainThread = RetainThread;
    }

    public boolean isRepeatMemberNames()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.repeatMemberNames;
    }

    public void setRepeatMemberNames(boolean repeatMemberNames)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.repeatMemberNames = repeatMemberNames;
    }

    public boolean isUseBothForRowDimensions()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.useBothForRowDims;
    }

    public void setUseBothForRowDimensions(boolean useBothForRowDims)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.useBothForRowDims = useBothForRowDims;
    }

    public boolean isHybridAnalysisEnabled()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.enableHybridAnalysis;
    }

    public void setHybridAnalysisEnabled(boolean enableHybridAnalysis)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.enableHybridAnalysis = enableHybridAnalysis;
    }

    public boolean isDisplayUnknownMembers()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.displayUnknownMembers;
    }

    public void setDisplayUnknownMembers(boolean displayUnknownMembers)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.displayUnknownMembers = displayUnknownMembers;
    }

    /**
     * The formula, formula zoom, formula-Kar-only and formula fill flags below follow the same
     * lazy-load-then-access pattern and are sent only by updatePropertyValues or save.
     */
    public boolean isFormulas()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.formulas;
    }

    public void setFormulas(boolean formulas)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.formulas = formulas;
    }

    public boolean isFormulaZoom()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.formulaZoom;
    }

    public void setFormulaZoom(boolean formulaZoom)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.formulaZoom = formulaZoom;
    }

    public boolean isFormulaKarOnly()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.formulaKarOnly;
    }

    public void setFormulaKarOnly(boolean formulaKarOnly)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.formulaKarOnly = formulaKarOnly;
    }

    public boolean isFormulaFill()
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        return m_cubeViewProps.formulaFill;
    }

    public void setFormulaFill(boolean formulaFill)
        throws EssException
    {
        refreshPropertyValues_ifNotAlreadyCached();
        m_cubeViewProps.formulaFill = formulaFill;
    }

    /**
     * Sends the whole local property copy to the server in one call. If nothing has been read or
     * set yet, the copy is null and nothing is sent, so the call does nothing beyond the open
     * check.
     */
    public void updatePropertyValues()
        throws EssException
    {
        assertCubeViewIsOpen();
        if (m_cubeViewProps != null)
            m_ifsDrvr.setCubeViewProperties(m_cubeViewHndl, m_cubeViewProps);
    }

    /**
     * Loads the properties at most once. Later accessors reuse the cached object until
     * refreshPropertyValues is called explicitly, so changes made on the server in the meantime
     * are not seen.
     */
    protected void refreshPropertyValues_ifNotAlreadyCached()
        throws EssException
    {
        assertCubeViewIsOpen();
        if (m_cubeViewProps == null)
            refreshPropertyValues();
    }

    /**
     * Replaces the local copy with the server's copy and discards any edits not yet sent. It then
     * sets the copy's name to this object's name, so a later push or save carries the local name.
     */
    public void refreshPropertyValues()
        throws EssException
    {
        assertCubeViewIsOpen();
        m_cubeViewProps = m_ifsDrvr.getCubeViewProperties(m_cubeViewHndl);
        m_cubeViewProps.name = getName();
    }



    /**
     * Runs one grid operation in order: it reads and clears the grid-changed flag, then takes
     * ranges, a value and options according to the operation type. Next it flattens the ranges
     * into an array, decides whether to send the grid arrays and calls the plugin. Cascade and MDX
     * replies return early, before the cache flag and the grid are touched. Because the method is
     * synchronized, two operations on the same view cannot interleave on the handle and grid.
     */
    public synchronized void performOperation(IEssOperation op)
        throws EssException
    {
        if ( s_enableAssertions)
        {
            assertParamIsNotNull(op);
            assertCubeViewIsOpen();
        }

        int hCubeView = 1;
        IEssIterator ranges = null;
        // The default payload is an empty string. Only the branches that carry a spec, script,
        // query or cascade info replace it.
        Serializable value = "";
        int options = 0;
        boolean isxmlaReport = false;
        int opType = op.getOperationType().intValue( );
        boolean isGridChanged = true;
		boolean noParsing = false;

        // Cleared before any work, so a failed or non-MDX operation leaves no data set from an
        // earlier query.
        m_mdDataSet = null;
        if (m_gridView != null) {
            // Reads the flag before resetting it. The saved value decides below whether a result
            // cached on the mid tier can be reused.
            isGridChanged = ((Boolean) m_gridView.getContextValue( "HySys_isGridChanged")).booleanValue( );
            // hCubeView is always 1 here, so the flag is always reset
            if ((isGridChanged) || (hCubeView == 1)) {
                m_gridView.setContextValue( "HySys_isGridChanged", new Boolean( false) );
            }
        }

        // Each case takes from the operation only what its type needs and casts op to the matching
        // concrete class. Types without a case throw Operation_not_supported before any server
        // call.
        switch (opType) {
            case (IEssOperation.EEssOperationType.RETRIEVE_INT_VALUE):
            case (IEssOperation.EEssOperationType.CONDITIONAL_RETRIEVE_INT_VALUE):
                EssOpRetrieve opRetrieve = (EssOpRetrieve) op;
                options = opRetrieve.getOptions();
                // A conditional retrieve sends its query spec as the value. A plain retrieve sends
                // only its options together with the grid.
                if (opRetrieve.isConditionalRetrieve())
                {
                    value = opRetrieve.getQuerySpec();
                }
                break;
            case (IEssOperation.EEssOperationType.REPORT_INT_VALUE):
            case (IEssOperation.EEssOperationType.REPORT_FILE_INT_VALUE):
                EssOpReport opReport = (EssOpReport) op;
                if (opReport.isXmlaReport())
                    isxmlaReport = true;

                // The report payload is a two-element array: the spec text or file name, then the
                // no-parsing flag as the string "true" or "false". noParsing is also kept for the
                // reply handling below.
                String data[] = new String[2];
                data[0] = opReport.getReportSpecOrFileName();
                noParsing = opReport.isNoParsing();
                data[1] = noParsing ? "true" : "false";
                value = data;

                options = opReport.getOptions();
                break;
            case (IEssOperation.EEssOperationType.CALCULATE_INT_VALUE):
            case (IEssOperation.EEssOperationType.CALCULATE_FILE_INT_VALUE):
                EssOpCalculate opCalculate = (EssOpCalculate) op;
                value = opCalculate.getCalcScriptOrFileName();
                // options tells the server how to read value: 1 means value holds an inline calc
                // script, and 2 means it holds a calc file name.
                if (!opCalculate.isCalcFile()){
                    options = 1;
                }
                else{
                    options = 2;
                }
                break;
            case (IEssOperation.EEssOperationType.ZOOM_IN_INT_VALUE):
            case (IEssOperation.EEssOperationType.CONDITIONAL_ZOOM_IN_INT_VALUE):
                EssOpZoomIn opZoomIn = (EssOpZoomIn) op;
                ranges = opZoomIn.getRanges();
                options = opZoomIn.getOptions();
                // Only a conditional zoom-in sends a query spec. Asking for NoAttributes on a
                // plain zoom-in is rejected here, before anything is sent.
                if (opZoomIn.isConditionalZoomIn())
                {
                    String querySpec =  opZoomIn.getQuerySpec();
                    value = querySpec;
                }
                else
                    if (opZoomIn.isNoAttributes())
                        throw new EssException(EssApiResourceBundle.getString("NoAttributes_option_can_be_applied_to_conditional_zoomin_operation_only"));
                break;
            case (IEssOperation.EEssOperationType.ZOOM_OUT_INT_VALUE):
                EssOpZoomOut opZoomOut = (EssOpZoomOut) op;
                ranges = opZoomOut.getRanges();
                break;
            case (IEssOperation.EEssOperationType.PIVOT_INT_VALUE):
                EssOpPivot opPivot =(EssOpPivot) op;
                ranges = opPivot.getRanges();
                break;
            case (IEssOperation.EEssOperationType.KEEP_ONLY_INT_VALUE):
                EssOpKeepOnly opKeepOnly = (EssOpKeepOnly) op;
                ranges = opKeepOnly.getRanges();
                break;
            case (IEssOperation.EEssOperationType.REMOVE_ONLY_INT_VALUE):
                EssOpRemoveOnly opRemoveOnly = (EssOpRemoveOnly) op;
                ranges = opRemoveOnly.getRanges();
                break;
            case (IEssOperation.EEssOperationType.LOCK_INT_VALUE):
                // Lock always covers the whole grid. One range is built from 0, 0 and the grid's
                // row and column counts, so a 5-row, 3-column grid gives EssGridRange(0, 0, 5, 3).
                // Without a grid, ranges stays null and no range array is sent.
                EssOpLock opLock = (EssOpLock) op;
                if (m_gridView != null) {
                    EssCollection range = new EssCollection("", 0, null);
                    range.add(new EssGridRange(0,0, m_gridView.getCountRows(), m_gridView.getCountColumns()));
                    ranges = range.getIterator();
                }
                break;
            case (IEssOperation.EEssOperationType.UNLOCK_INT_VALUE):
                // Unlock sends no ranges, value or options. The cast only confirms the class of
                // the operation.
                EssOpUnlock opUnlock = (EssOpUnlock) op;
                break;
            case (IEssOperation.EEssOperationType.CASCADE_INT_VALUE):
                // Cascade sends ranges, options and its cascade info. After the call, the raw
                // result is handed back to this same operation object.
                EssOpCascade opCascade = (EssOpCascade) op;
                ranges = opCascade.getRanges();
                options = opCascade.getOptions();
                value = opCascade.getCascadeInfo();
                break;
            case (IEssOperation.EEssOperationType.UPDATE_INT_VALUE):
                // Update requires a grid and always covers all of it, with a range built the same
                // way as for lock.
                EssOpUpdate opUpdate = (EssOpUpdate) op;
                if (m_gridView == null)
                    throw new EssException(EssApiResourceBundle.getString( "You_need_to_set_the_grid_before_update"));
                EssCollection range = new EssCollection("", 0, null);
                range.add(new EssGridRange(0,0, m_gridView.getCountRows(), m_gridView.getCountColumns()));
                ranges = range.getIterator();
                options = opUpdate.getOptions();
                break;
            case (IEssOperation.EEssOperationType.MDX_QUERY_INT_VALUE):
                EssOpMdxQuery opMdxQuery = (EssOpMdxQuery) op;
                // An MDX query sends only its query info. The grid arrays are skipped below.
                value = opMdxQuery.getMdxQueryInfo();
                break;
            default:
                throw new EssException(EssApiResourceBundle.getString(
                                            "Operation_not_supported"));
        }


        EssGridRange gridRanges[] = null;

        if (ranges != null)
        {
            // Copies the iterator into the array that the plugin call takes. Each element must be
            // an EssGridRange, or the cast fails.
            gridRanges = new EssGridRange[ranges.getCount()];
            for (int i = 0; i < ranges.getCount(); i++)
            {
                gridRanges[i] = (EssGridRange) ranges.getAt(i);
            }
        }

        String values[][] = null;
        byte types[][] = null;
        int mbrNos[][] = null;
        short dimNos[][] = null;
        boolean midTierCached = false;

        // When the last result is cached on the mid tier and the grid has not been edited since,
        // only the flag is sent and the grid arrays stay null. Report, report file and MDX query
        // operations never send grid contents, because their input is the spec in value.
        if (m_mtCached && !isGridChanged)
            midTierCached = true;
        else
            if ((opType != IEssOperation.EEssOperationType.REPORT_INT_VALUE) && (opType != IEssOperation.EEssOperationType.REPORT_FILE_INT_VALUE) && (opType != IEssOperation.EEssOperationType.MDX_QUERY_INT_VALUE)) {
                // These reads require a grid. They send the cell strings, cell types and the
                // member and dimension number matrices of the current grid.
                values = m_gridView.getAllStringValues();
                types = m_gridView.getAllTypes();
                mbrNos = m_gridView.getMbrNos();
                dimNos = m_gridView.getDimNos();
            }

        // opType is narrowed to short for the plugin. The shape of the reply depends on the
        // operation, which is why each branch below casts it differently.
        Serializable result = m_ifsDrvr.performCubeViewOperation (m_cubeViewHndl, midTierCached,
                                                    values, types, mbrNos, dimNos,
                                                    (short) opType,
                                                    gridRanges, value, options);

        // A cascade result is not a grid, so the grid, the cache flag and the XML output are left
        // as they were.
        if (opType == IEssOperation.EEssOperationType.CASCADE_INT_VALUE) {
            ((EssOpCascade)op).setResult(result);
            return;
        }
        else if (opType == IEssOperation.EEssOperationType.MDX_QUERY_INT_VALUE) {
            // init decodes the raw reply. getMdDataSet returns this object until the next
            // performOperation.
            m_mdDataSet = new EssMdDataSet();
            ((EssMdDataSet)m_mdDataSet).init(result);
            return;

        }
        // Records that the server now holds this result, but only when caching is on in the local
        // copy. If the property copy was never loaded, m_mtCached is not changed.
        if ((m_cubeViewProps != null) && m_cubeViewProps.mtCachingEnabled)
            m_mtCached = true;

        // A null or String[] reply carries no grid. It is passed to the grid as the list of
        // unknown member names, and the grid cells, XML output and changed flag are left
        // untouched.
        if ((result == null) || result instanceof String[])
        {
            m_gridView.setUnknownMemberNames((String[]) result);
            return;
        }

		// With no parsing requested, the first element of the reply vector is a single string that
		// the grid loads as it is.
		if (noParsing)
		{
			m_gridView.init( (String) ((Vector) result).elementAt(0) );
			return;
		}

        // The parsed reply is a Vector read by position: 0 an int[][], 1 a byte[][], 2 the
        // String[][] of cell text, 3 a string array and 4 an int[][]. When it holds at least seven
        // elements, 5 is an int[][] and 6 a short[][]. Otherwise those two are passed as null.
        Vector resultMatrix = (Vector) result;
        String stringMatrix[][] = (String[][]) resultMatrix.elementAt(2);
        // Rows are the length of the string matrix and columns the length of its first row. A
        // 4-row matrix with 6 cells in row 0 gives 4 by 6, and an empty matrix gives 0 by 0
        // without reading a row.
        int rows = stringMatrix.length;
        int columns = 0;
        if (rows != 0)
            columns = stringMatrix[0].length;
  		int resultSize = resultMatrix.size();
        m_gridView.init((String[][]) resultMatrix.elementAt(2),
                        (int[][])    resultMatrix.elementAt(0),
                        (byte[][])   resultMatrix.elementAt(1),
                        rows, columns,
                        (String[])   resultMatrix.elementAt(3),
                        (int[][])    resultMatrix.elementAt(4),
                        resultSize >= 7 ? (int[][]) resultMatrix.elementAt(5) : null,
                        resultSize >=7? (short[][]) resultMatrix.elementAt(6) : null);
        // Kept only for XMLA reports and cleared after any other grid result, so getHtmlOutput
        // falls back to the grid strings.
        if (isxmlaReport == true)
            m_xmlOutput = (String) resultMatrix.elementAt(3);
        else
            m_xmlOutput = null;
        // The grid was just reloaded from the server, so it is marked unchanged. The next
        // operation can then reuse a result cached on the mid tier.
        m_gridView.setContextValue( "HySys_isGridChanged", new Boolean( false) );
    }

    /**
     * Sends the given cells and ranges as a data-point request and never uses the cache flag. It
     * returns the first element of the reply as a String[] and leaves the grid and the cache flag
     * untouched.
     */
    public synchronized String[] getMemberCombination(String[][] values, byte[][] types,
                                                      EssGridRange gridRanges[])
            throws EssException
    {
        Vector o = (Vector) m_ifsDrvr.performCubeViewOperation(m_cubeViewHndl, false,
                                             values, types, null, null,
                                             OP_DataPoint, gridRanges, null, 0);
        String retVal[] = (String[]) o.elementAt(0);
        return retVal;
    }

    /**
     * Creates a linked object over the given cells. The payload holds the link name, the app name
     * and an optional byte array, and lroType travels in the options argument. For type 3 with a
     * non-empty appName, appName is a file path. If appInfo is null, the file is read from disk
     * and only its base name is sent, so dir/notes.txt is sent as notes.txt with the file's bytes.
     * Otherwise appInfo is sent as the bytes.
     */
    public synchronized void createLRO(short lroType, String linkName,
                                       String appName, byte appInfo[],
                                       String values[][], byte types[][],
                                       EssGridRange gridRanges[])
        throws EssException
    {
        int mode = 0;
        Serializable data[] = new Serializable[3];
        data[0] = linkName;
        data[1] = appName;
        data[2] = null;

        // type 3 links carry the file contents along with the file name
        if (mode == 0 && lroType == 3 &&
            (appName != null && !appName.equals("")))
        {

            if (appInfo == null)
            {
                try
                {
                    String fName = appName;

                    File inFile = new File(fName);
                    appName = inFile.getName();
                    data[1] = appName;
                    RandomAccessFile file = new RandomAccessFile(inFile, "r");

                    // The file length is cast to int and the whole file is read into one array in
                    // memory.
                    data[2] = new byte[(int) file.length()];
                    file.readFully((byte[]) data[2]);

                    file.close();
                }
                catch (Throwable e)
                {
                    // Any failure while opening or reading the file becomes an EssException, with
                    // the message of the cause appended after a space.
                    throw new EssException(EssApiResourceBundle.getString( "Cannot_create_linked_object_Error_accessing_file") +
                                         " " + e.getMessage());
                }
            }
            else
            {
                data[1] = appName;
                data[2] = appInfo;
            }
        }
        m_ifsDrvr.performCubeViewOperation(m_cubeViewHndl, false,
                                             values, types, null, null,
                                             OP_CreateLRO, gridRanges, data, lroType);
    }

    /**
     * Reads a type 3 file the same way as createLRO, but always from disk, because there is no
     * appInfo parameter. The payload adds a fourth slot with the type boxed as a Short, because
     * the options argument carries lroId. No cells or ranges are sent.
     */
    public synchronized void updateLRO(int lroId, short lroType, String linkName,
                                       String appName)
        throws EssException
    {
        int mode = 0;
        Serializable data[] = new Serializable[4];
        data[0] = linkName;
        data[1] = appName;
        data[2] = null;
        data[3] = new Short(lroType);

        // type 3 links carry the file contents along with the file name
        if (mode == 0 && lroType == 3 &&
            (appName != null && !appName.equals("")))
        {
            try
            {
                String fName = appName;

                File inFile = new File(fName);
                appName = inFile.getName();
                data[1] = appName;
                RandomAccessFile file = new RandomAccessFile(inFile, "r");

                data[2] = new byte[(int) file.length()];
                file.readFully((byte[]) data[2]);

                file.close();
            }
            catch (Throwable e)
            {
                throw new EssException(EssApiResourceBundle.getString("Cannot_create_linked_object_Error_accessing_file") +
                                     " " + e.getMessage());
            }
        }

        m_ifsDrvr.performCubeViewOperation(m_cubeViewHndl, false,
                                                     null, null, null, null,
                                                     OP_UpdateLRO, null, data,
                                                     lroId);

    }

    /**
     * Sends the given cells and ranges with the delete-many opcode. The value is an empty string
     * and the options are 0.
     */
    public synchronized void deleteLROs(String values[][], byte types[][],
                                        EssGridRange gridRanges[])
            throws EssException
    {
        m_ifsDrvr.performCubeViewOperation(m_cubeViewHndl, false,
                                           values, types, null, null, OP_DeleteLROs,
                                           gridRanges, "", 0);
    }

    /**
     * Identifies the linked object only by lroId, which is passed in the options slot. No grid
     * data is sent.
     */
    public synchronized void deleteLRO(int lroId)
        throws EssException
    {
        m_ifsDrvr.performCubeViewOperation(m_cubeViewHndl, false,
                                                     null, null, null, null,
                                                     OP_DeleteLRO, null, "",
                                                     lroId);
    }

    /**
     * Asks the server for the stored content of one linked object and casts the first element of
     * the reply to byte[].
     */
    public synchronized byte[] getLROBytes(int lroId)
        throws EssException
    {
        Vector o = (Vector) m_ifsDrvr.performCubeViewOperation(m_cubeViewHndl, false,
                                                        null, null, null, null,
                                                        OP_GetLROBytes, null, "",
                                                        lroId);
       Object retVal = o.elementAt(0);
       return (byte [])retVal;
    }

    /**
     * If either array is null, both are taken from the current grid, so callers can pass null to
     * use what is shown. This fallback requires a grid. flags goes in the options slot, and the
     * raw reply Vector is returned.
     */
    public synchronized Vector drillThrough(EssGridRange gridRanges[],
                                       String values[][], byte types[][],
                                           int flags)
        throws EssException
    {
        if (values == null || types == null)
        {
            values = m_gridView.getAllStringValues();
            types = m_gridView.getAllTypes();
        }
        Vector o = (Vector) m_ifsDrvr.performCubeViewOperation(m_cubeViewHndl, false,
                                                                                values, types, null, null,
                                                                                OP_DT_getInfo_listReports_executeFirstReport, gridRanges, "",
                                                                                flags);
       return o;
    }

    /**
     * Sends the cells and ranges with the drill-or-link opcode and returns the reply Vector
     * unchanged. No grid fallback is applied here.
     */
    public synchronized Vector getLROs(String values[][], byte types[][],
                                     EssGridRange gridRanges[])
            throws EssException
    {
        Vector o = (Vector) m_ifsDrvr.performCubeViewOperation(m_cubeViewHndl, false,
                                             values, types, null, null,
                                             OP_DrillOrLink, gridRanges, "", 0);
        return o;
    }

    /**
     * Uses the same grid fallback as drillThrough when either array is null. options goes in the
     * options slot, and the reply Vector is returned as it is.
     */
    public synchronized Vector drillAcross(EssGridRange gridRanges[],
                                       String values[][], byte types[][],
                                           int options)
        throws EssException
    {
        if (values == null || types == null)
        {
            values = m_gridView.getAllStringValues();
            types = m_gridView.getAllTypes();
        }
        Vector o = (Vector) m_ifsDrvr.performCubeViewOperation(m_cubeViewHndl, false,
                                                                                values, types, null, null,
                                                                                OP_DrillAcross, gridRanges, "",
                                                                                options);
        return o;
    }

	public synchronized IEssMember[] memberSelection( String dim, String option )
	    throws EssException {
		// Short form: a two-slot payload that holds the dimension and the option string.
		Serializable data[] = new Serializable[2];
		data[0] = dim;
		data[1] = option;
		return memberSelection( data );
	}

	public synchronized IEssMember[] memberSelection( String dim, int option,
		int chkMbrTypes, String xml, String selGenDim, String selGenGen )
	    throws EssException {
		// Long form: six slots in a fixed order. The numeric arguments travel as decimal strings,
		// so option 4 is sent as "4".
		Serializable data[] = new Serializable[6];
		data[0] = dim;
		data[1] = "" + option;
		data[2] = "" + chkMbrTypes;
		data[3] = xml;
		data[4] = selGenDim;
		data[5] = selGenGen;
		return memberSelection( data );
	}

	private IEssMember[] memberSelection( Serializable argument ) throws EssException {
		// Sends the payload with no grid data and expects an EssMemberProperties[] reply. A null
		// reply gives an empty array rather than null.
		EssMemberProperties[] ret = (EssMemberProperties[]) m_ifsDrvr.performCubeViewOperation( m_cubeViewHndl, false,
                                             null, null, null, null,
                                             OP_MemberSelection, null, argument, 0 );
		if ( ret == null )
			return new IEssMember[0];
		IEssMember[] members = new IEssMember[ ret.length ];
		for ( int i = 0; i < ret.length; i++ )
		{
			members[i] = new EssMember( ret[i] );
			// Flags each record as fetched through a cube view. This happens after the EssMember
			// has been built from the record.
			ret[i].fromCubeView = true;
		}
		return members;
	}



    public void save()
        throws EssException
    {
        // Saves under the current name.
        save(getName());
    }

    /**
     * Stores a clone of the local properties in the domain store under newName, so renaming the
     * clone does not rename this view's own copy. The properties are loaded first if needed, and
     * any edits not yet sent are included in what is stored.
     */
    public void save(String newName)
        throws EssException
    {
        if (s_enableAssertions) assertCubeViewIsOpen();

        refreshPropertyValues_ifNotAlreadyCached();
        EssCubeViewProperties newProps = new EssCubeViewProperties();
        m_cubeViewProps.copyPropertiesTo(newProps);
        newProps.name = newName;

        m_ifsDrvr.setDomainStoreObjectProperties(newName, 10, newProps, m_signOnCxt.domainName, true);
    }

    public IEssGridView getGridView()
        throws EssException
    {
        if (s_enableAssertions) assertCubeViewIsOpen();

        // Creates an empty grid on demand, owned by this view, when none exists, for example after
        // the constructor that takes only a domain and handle.
        if (m_gridView == null)
            m_gridView = new EssGridView(getName(), null, null,
                                         null, 0, 0, this);
        return m_gridView;
    }

   public IEssMdDataSet getMdDataSet()
        throws EssException
    {
        // Returns the data set from the last MDX query, or null once any other operation has run.
        if (s_enableAssertions) assertCubeViewIsOpen();

        return m_mdDataSet;
    }



    public void emailOutput(String to, String cc, String bcc, String subject)
        throws EssException
    {
        if (s_enableAssertions) assertCubeViewIsOpen();

        // Sends the current grid's strings with the addressing fields. This needs a grid to be
        // present.
        m_ifsDrvr.emailCubeViewOutput(m_cubeViewHndl, to, cc, bcc, subject, m_gridView.getAllStringValues());
    }

    public String getHtmlOutput()
        throws EssException
    {
        // Renders the kept XMLA output when the last grid result was an XMLA report, and the
        // grid's current strings otherwise.
        if (s_enableAssertions) assertCubeViewIsOpen();

        if (m_xmlOutput != null)
            return m_ifsDrvr.getHtmlOutput(m_cubeViewHndl, m_xmlOutput);
        else
            return m_ifsDrvr.getHtmlOutput(m_cubeViewHndl, m_gridView.getAllStringValues());
    }

    public synchronized void  close()
        throws EssException
    {
        // Acts only on an open view: it closes the server handle, marks the object closed, then
        // removes it from the parent cube's list of open views. The removal is best effort. Any
        // error, including a parent that is not a cube, is swallowed, so close still completes.
        if (isOpen() == true)
        {
        m_ifsDrvr.closeCubeView(m_cubeViewHndl);
        super.close();
        try
        {
         ((EssCollection) getCube().getOpenCubeViews()).remove(this);
        }
        catch(Throwable t){;}
        }
    }

    /**
     * Creates an operation object for execution against this cube viewer.
     *
     * @return the operation object.
     */
    public IEssOpZoomIn createIEssOpZoomIn()
		throws EssException
    {
        return (IEssOpZoomIn)createOperation("com.ralnetia.api.dataquery.IEssOpZoomIn");
    }
    /**
     * Creates an operation object for execution against this cube viewer.
     *
     * @return the operation object.
     */
   public IEssOpZoomOut createIEssOpZoomOut()
		throws EssException
    {
        return (IEssOpZoomOut)createOperation("com.ralnetia.api.dataquery.IEssOpZoomOut");
    }

    /**
     * Creates an operation object for execution against this cube viewer.
     *
     * @return the operation object.
     */
   public IEssOpPivot createIEssOpPivot()
		throws EssException
    {
        return (IEssOpPivot)createOperation("com.ralnetia.api.dataquery.IEssOpPivot");
    }
    /**
     * Creates an operation object for execution against this cube viewer.
     *
     * @return the operation object.
     */
    public IEssOpKeepOnly createIEssOpKeepOnly()
		throws EssException
    {
        return (IEssOpKeepOnly)createOperation("com.ralnetia.api.dataquery.IEssOpKeepOnly");
    }
    /**
     * Creates an operation object for execution against this cube viewer.
     *
     * @return the operation object.
     */
   public IEssOpRemoveOnly createIEssOpRemoveOnly()
		throws EssException
    {
        return (IEssOpRemoveOnly)createOperation("com.ralnetia.api.dataquery.IEssOpRemoveOnly");
    }

    /**
     * Creates an operation object for execution against this cube viewer.
     *
     * @return the operation object.
     */
    public IEssOpRetrieve createIEssOpRetrieve()
		throws EssException
    {
        return (IEssOpRetrieve)createOperation("com.ralnetia.api.dataquery.IEssOpRetrieve");
    }

    /**
     * Creates an operation object for execution against this cube viewer.
     *
     * @return the operation object.
     */
    public IEssOpReport createIEssOpReport()
		throws EssException
    {
        return (IEssOpReport)createOperation("com.ralnetia.api.dataquery.IEssOpReport");
    }

    /**
     * Creates an operation object for execution against this cube viewer.
     *
     * @return the operation object.
     */
    public IEssOpLock createIEssOpLock()
		throws EssException
    {
        return (IEssOpLock)createOperation("com.ralnetia.api.dataquery.IEssOpLock");
    }

   /**
     * Creates an operation object for execution against this cube viewer.
     *
     * @return the operation object.
     */
    public IEssOpUnlock createIEssOpUnlock()
		throws EssException
    {
        return (IEssOpUnlock)createOperation("com.ralnetia.api.dataquery.IEssOpUnlock");
    }

    /**
     * Creates an operation object for execution against this cube viewer.
     *
     * @return the operation object.
     */
    public IEssOpUpdate createIEssOpUpdate()
        throws EssException
    {
        return (IEssOpUpdate)createOperation("com.ralnetia.api.dataquery.IEssOpUpdate");
    }

    /**
     * Creates an operation object for execution against this cube viewer.
     *
     * @return the operation object.
     */
    public IEssOpUndo createIEssOpUndo()
		throws EssException
    {
        return (IEssOpUndo)createOperation("com.ralnetia.api.dataquery.IEssOpUndo");
    }

    /**
     * Creates an operation object for execution against this cube viewer.
     *
     * @return the operation object.
     */
    public IEssOpCalculate createIEssOpCalculate()
		throws EssException
    {
        return (IEssOpCalculate)createOperation("com.ralnetia.api.dataquery.IEssOpCalculate");
    }

    /**
     * Creates an operation object for execution against this cube viewer.
     *
     * @return the operation object.
     */
    public IEssOpCascade createIEssOpCascade()
		throws EssException
    {
        return (IEssOpCascade)createOperation("com.ralnetia.api.dataquery.IEssOpCascade");
    }

    /**
     * Creates an operation object for execution against this cube viewer.
     *
     * @return the operation object.
     */
    public IEssOpMdxQuery createIEssOpMdxQuery()
		throws EssException
    {
        return (IEssOpMdxQuery)createOperation("com.ralnetia.api.dataquery.IEssOpMdxQuery");
    }


   /**
    * Valid only when the parent is an EssCube. Any other parent throws Cannot_navigate_to_cube.
    */
   public IEssCube getCube()
		throws EssException
   {
      if (getParent() instanceof EssCube)
      {
      return (IEssCube)getParent();
      }
      else
          throw new EssException(EssApiResourceBundle.getString("Cannot_navigate_to_cube"));

   }

    /**
     * Shared guard. The property paths always call it, while performOperation, save and the output
     * methods call it only when s_enableAssertions is on.
     */
    private void assertCubeViewIsOpen()
        throws EssException
    {
        if (isOpen() == false)
            throw new EssException(EssApiResourceBundle.getString("Cannot_perform_operation_Cube_view_is_closed"));
    }

    /**
     * Answers HySys_hCubeView with the handle boxed as an Integer and hands every other key to the
     * superclass. The constructors' own lookups also pass through this override.
     */
    public Object getContextValue(String key)
        throws EssException
    {
        if (key.equals("HySys_hCubeView"))
            return new Integer(m_cubeViewHndl);
        else
            return super.getContextValue(key);
    }

    /**
     * Maps an interface name to a new concrete operation. Zoom-in and pivot are built with this
     * view as their argument, and the others without it. A name not listed throws Not_implemented.
     */
    private IEssOperation createOperation(String opName)
		throws EssException
    {

        if (opName.equals("com.ralnetia.api.dataquery.IEssOpZoomIn"))
        {
           return (IEssOpZoomIn)new EssOpZoomIn(this) ;
        }
        else if (opName.equals("com.ralnetia.api.dataquery.IEssOpZoomOut"))
        {
           return (IEssOpZoomOut)new EssOpZoomOut();
        }
        else if (opName.equals("com.ralnetia.api.dataquery.IEssOpPivot"))
        {
           return (IEssOpPivot) new EssOpPivot(this);
        }
        else if (opName.equals("com.ralnetia.api.dataquery.IEssOpKeepOnly"))
        {
           return (IEssOpKeepOnly) new EssOpKeepOnly();
        }
        else if (opName.equals("com.ralnetia.api.dataquery.IEssOpRemoveOnly"))
        {
           return (IEssOpRemoveOnly)new EssOpRemoveOnly();
        }
        else if (opName.equals("com.ralnetia.api.dataquery.IEssOpRetrieve"))
        {
           return (IEssOpRetrieve) new EssOpRetrieve();
        }
        else if (opName.equals("com.ralnetia.api.dataquery.IEssOpReport"))
        {
           return (IEssOpReport)new EssOpReport();
        }
        else if (opName.equals("com.ralnetia.api.dataquery.IEssOpLock"))
        {
           return (IEssOpLock) new EssOpLock();
        }
        else if (opName.equals("com.ralnetia.api.dataquery.IEssOpUnlock"))
        {
           return (IEssOpUnlock) new EssOpUnlock();
        }
        else if (opName.equals("com.ralnetia.api.dataquery.IEssOpUpdate"))
        {
           return (IEssOpUpdate) new EssOpUpdate();
        }
        else if (opName.equals("com.ralnetia.api.dataquery.IEssOpUndo"))
        {
           return (IEssOpUndo)new EssOpUndo();
        }
        else if (opName.equals("com.ralnetia.api.dataquery.IEssOpCalculate"))
        {
           return (IEssOpCalculate)new EssOpCalculate();
        }
        else if (opName.equals("com.ralnetia.api.dataquery.IEssOpCascade"))
        {
           return (IEssOpCascade)new EssOpCascade();
        }
        else if (opName.equals("com.ralnetia.api.dataquery.IEssOpMdxQuery"))
        {
           return (IEssOpMdxQuery)new EssOpMdxQuery();
        }
        else
            throw new EssException(EssApiResourceBundle.getString("Not_implemented"));


    }


   public String getXmlOutput() throws EssException
   {
       // Returns the XMLA text kept by the last grid operation, or null.
       return m_xmlOutput;
   }

   public String [][] getXmlReports() throws EssException
   {
       // Builds a new four-by-two array on every call, where slot 0 of each row is a label and
       // slot 1 the fixed report spec text.
       String queries [][]=new String [4][2];
       queries[0][0]="MD-XML Query #1";
       queries[0][1]="<PAGE (Measures, Market) \nSouth Sales \n<SYM \n<outxml \n<COLUMN (Scenario, Year) \nActual Budget \nJan Feb \n<IDESC \"100\" \n! ";

       queries[1][0]="MD-XML Query #2";
       queries[1][1]="<PAGE (Measures) Sales  \n<SYM \n<outxml \n<COLUMN (Scenario, Year) Actual Budget Jan Feb \n<ROW(Market, Product) South East <IDESC \"100\" !";

       queries[2][0]="MD-XML Query #3";
       queries[2][1]="<PAGE (Measures) Sales  \n<SYM \n<outxml \n<COLUMN (Scenario, Year) Actual Budget Jan Feb  \n<ROW(Market, Product) South East <IDESC \"100\" !";

       queries[3][0]="MD-XML Query #4";
       queries[3][1]="<PAGE (Measures) Sales \n<outxml \n<SYM \n<COLUMN (Market, Scenario, Year) South East Actual Budget Jan Feb\n<ROW(Product) <IDESC \"100\" !";


       return queries;
   }

   public String getXslForXml() throws EssException
   {
        // Looks up the resource string under the This_is_XSL key on every call, with no caching.
        String xsl = EssApiResourceBundle.getString("This_is_XSL");
        return xsl;
   }
}
