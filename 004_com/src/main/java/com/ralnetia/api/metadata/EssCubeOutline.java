/*
 * Wraps one cube outline held on the server, addressed by an integer handle kept in a shared
 * EssOutlineContext, and forwards every edit, lookup and query to the plugin of the OLAP context
 * together with that handle. An outline object starts without a handle; open or create gets one
 * from the server, and close gives it back and resets the handle to 0. Most operations first
 * check, when EssObject.s_enableAssertions is on, that the outline is open. Outline properties are
 * read from the server once into a local cache; setters change only that cache until
 * updatePropertyValues writes it back. Lookups and queries turn server handles and property
 * records into EssMember objects through a five-slot constructor argument array, and enabled DTS
 * members are cached as a flat array of name and generation pairs.
 */
package com.ralnetia.api.metadata;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.EssValueAny;
import com.ralnetia.api.base.IEssCollection;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.datasource.EssCube;
import com.ralnetia.api.datasource.EssOlapContext;
import com.ralnetia.api.datasource.IEssCube;
import com.ralnetia.api.datasource.IEssOlapApplication;
import com.ralnetia.api.datasource.IEssOlapServer;
import com.ralnetia.api.session.Ralnetia;

import java.util.Date;
import java.util.Vector;

/**
 * The parent set on this object is its cube; getCube casts getParent and relies on that, and open,
 * create and restructureCube take the server, application and cube names from it.
 */
public class EssCubeOutline extends EssObject implements IEssCubeOutline {

	/**
	 * Cached outline properties; null until the first getter or setter loads them. Setters change
	 * only this copy, and the server sees the edits only when updatePropertyValues sends it.
	 */
	private EssOutlineProperties		m_otlProps;
	/**
	 * Context shared with dimension and member objects: it holds the outline handle, the OLAP
	 * context with its plugin, the cube and this outline. getContextValue hands it out under
	 * "HySys_outlineContext".
	 */
	private EssOutlineContext			m_otlCxt;
	/**
	 * Flat array of enabled DTS members: even slots hold names, odd slots hold generations as
	 * text. For example {"A","2","B","3"} describes two members, A at generation 2 and B at
	 * generation 3.
	 */
	private String[]					m_dtsMembersInfo;
	/**
	 * Read-only flag recorded by the three-argument open; create passes this value to the server
	 * when it builds a new outline.
	 */
	private boolean						m_readOnly;
	
	/**
	 * Used by generateCurrencyOutline. The argument must be an Object[] holding an Integer source
	 * handle in slot 0 and the EssCube in slot 1. The plugin generates a currency outline from the
	 * source handle, the new handle is stored, and the base state becomes open. Only the handle
	 * and the OLAP context are filled in here; the cube and outline fields of the context stay
	 * unset.
	 */
	public EssCubeOutline(Object o) throws EssException {
		super("", null);
		m_otlCxt = new EssOutlineContext();
		m_otlCxt.olapCxt = (EssOlapContext)getContextValue("HySys_olapContext");
		Object [] constructorParams = (Object [])o;
		
		int hOtl = ((Integer)constructorParams[0]).intValue();
		EssCube esscube =(EssCube)constructorParams[1];
		// Setting the parent makes getCube return this cube for the new outline.
		setParent (esscube);

		m_otlCxt.hOtl = m_otlCxt.olapCxt.orbPlugin.essOtlGenerateCurrencyOutline(hOtl);
		super.open();
		
	}
	/**
	 * Builds the context without a handle. The outline cannot be used for edits or lookups until
	 * open or create has obtained a handle from the server.
	 */
	public EssCubeOutline(String s, int creationType, EssCube outlineParent) throws EssException	{
		super(s,outlineParent);
		// Take the OLAP context from the parent for server interaction
		m_otlCxt = new EssOutlineContext();
		m_otlCxt.olapCxt = (EssOlapContext)getContextValue("HySys_olapContext");
		m_otlCxt.cube = outlineParent;
		m_otlCxt.outline = this;
	}


	// Property accessors
	public int getCountProperties() throws EssException 				{ return 6; }
	public String[] getPropertyNames() throws EssException				{ return s_propNames; }
	public IEssValueAny.EEssDataType[] getPropertyDataTypes() throws EssException	{ return s_propDataTypes; }
	public IEssProperties.EEssPropertyMode[] getPropertyModes() throws EssException	{ return s_propModes; }

	/**
	 * Index dispatch for the generic property interface. With bSet true the value is written;
	 * otherwise the current value is returned wrapped in EssValueAny. Indices 4 and 5 are
	 * read-only and throw on a set, and any index outside 0 to 5 throws Property_not_found.
	 * Example: index 2 with bSet false converts the cached short code to an EEssCubeType and
	 * returns it wrapped.
	 */
	protected  IEssValueAny getOrSetPropertyValue(int index, IEssValueAny ev, boolean bSet) throws EssException {
		switch (index) {
		case 0: // name
			// A name set returns the value it was given; the other settable properties fall
			// through to the final return.
			if (bSet) {setName(ev.getString()); return ev;}
			return new EssValueAny(getName());
			
		case 1: // case sensitive
			if (bSet) {setCaseSensitive(ev.getBoolean());}
			else return new EssValueAny(isCaseSensitive());
			break;
			
		case 2: // outline type
			if (bSet) {setOutlineType((IEssCube.EEssCubeType) ev.getEssEnum());}
			else return new EssValueAny(getOutlineType());
			break;
			
		case 3: // auto configure
			if (bSet) {setAutoConfigure(ev.getBoolean());}
			else return new EssValueAny(isAutoConfigure());
			break;
			
		case 4: // count of alias tables
			if (bSet) {throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));}
			else return new EssValueAny(getCountAliasTables());
			
		case 5: // alias table names
			if (bSet) {throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));}
			else return new EssValueAny(getAliasTableNames());
			
		default:
			throw new EssException(EssApiResourceBundle.getString("Property_not_found"));
		}
		// Reached only after a successful set of index 1, 2 or 3, so callers get null back from
		// those sets.
		return null;
	}
	
	// Property value access methods - for outline properties only
	public boolean isCaseSensitive() throws EssException {
        if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_otlProps.caseSensitive;
	}

	public void setCaseSensitive(boolean b) throws EssException {
        if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		// Changes only the cached copy; call updatePropertyValues to send it to the server.
		m_otlProps.caseSensitive = b;
	}

	public IEssCube.EEssCubeType getOutlineType() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		// The cache holds the outline type as a short code; EssOutlineProperties converts it to
		// the API enum.
		return EssOutlineProperties.convOutlineType(m_otlProps.outlineType);
	}

	public void setOutlineType(IEssCube.EEssCubeType cubeType) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		// Inverse conversion from the enum to the code, narrowed to short to fit the cached field.
		m_otlProps.outlineType = (short) EssOutlineProperties.convOutlineType(cubeType);
	}

	public boolean isAutoConfigure() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_otlProps.autoConfigure;
	}

	public void setAutoConfigure(boolean b) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		m_otlProps.autoConfigure = b;
	}

	public int getCountAliasTables() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		// Both alias table values come from the same cached load, so the count and the name array
		// reflect the server at the same moment.
		return m_otlProps.numAliasTables;
	}

	public String[] getAliasTableNames() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_otlProps.aliasTables;
	}
	
	public boolean isGenerationNameByPrefix() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		// True only when the stored code is 0; any other code reads as false.
		return (m_otlProps.usGenNameBy == 0);
	}

	public void setGenerationNameByPrefix(boolean isPrefix) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		// Prefix is stored as 0 and anything else as 1, so the getter above round-trips exactly.
		m_otlProps.usGenNameBy = (isPrefix? (short)0: (short)1);
	}

	public int getUseNameOf() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_otlProps.usUseNameOf;
	}

	public void setUseNameOf(int value) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		// Accepts 0 to 4; for example 5 throws and leaves the cache as it was. The cache is loaded
		// before the check, so even an invalid value causes the first server read.
		if (value < 0 || value > 4)
			throw new EssException(EssApiResourceBundle.getString("Invalid_value_for_generation"));
		m_otlProps.usUseNameOf = (short) value;
	}

	public int getDelimiter() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_otlProps.cDelimiter;
	}

	public void setDelimiter(int value) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		// Accepts 0 to 2 and stores it as a byte.
		if (value < 0 || value > 2)
			throw new EssException(EssApiResourceBundle.getString("Invalid_value_for_delimiter"));
		m_otlProps.cDelimiter = (byte) value;
	}

	public int getDateFormat() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_otlProps.usDateFormat;
	}

	public void setDateFormat(int value) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		// Only 0 and 1 are accepted.
		if (value < 0 || value > 1)
			throw new EssException(EssApiResourceBundle.getString("Invalid_value_for_date_format"));
		m_otlProps.usDateFormat = (short) value;
	}
	
	public int getBucketingType() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_otlProps.usBucketingType;
	}

	public void setBucketingType(int value) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		// Accepts 0 to 3; a value such as 4 throws before the cache changes.
		if (value < 0 || value > 3)
			throw new EssException(EssApiResourceBundle.getString("Invalid_value_for_bucketing_type"));
		m_otlProps.usBucketingType = (short) value;
	}

	public String getDefaultTrueString() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_otlProps.pszDefaultTrueString;
	}

	public void setDefaultTrueString(String s) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		// The string setters do no validation; the value, null included, is stored as given and
		// sent on the next updatePropertyValues.
		m_otlProps.pszDefaultTrueString = s;
	}

	public String getDefaultFalseString() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_otlProps.pszDefaultFalseString;
	}

	public void setDefaultFalseString(String s) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		m_otlProps.pszDefaultFalseString = s;
	}

	public String getDefaultAttrCalcDimName() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_otlProps.pszDefaultAttrCalcDimName;
	}

	public void setDefaultAttrCalcDimName(String s) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		m_otlProps.pszDefaultAttrCalcDimName = s;
	}

	public String getDefaultSumMbrName() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_otlProps.pszDefaultSumMbrName;
	}

	public void setDefaultSumMbrName(String s) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		m_otlProps.pszDefaultSumMbrName = s;
	}

	public String getDefaultCountMbrName() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_otlProps.pszDefaultCountMbrName;
	}

	public void setDefaultCountMbrName(String s) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		m_otlProps.pszDefaultCountMbrName = s;
	}

	public String getDefaultAverageMbrName() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_otlProps.pszDefaultAverageMbrName;
	}

	public void setDefaultAverageMbrName(String s) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		m_otlProps.pszDefaultAverageMbrName = s;
	}

	public String getDefaultMinMbrName() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_otlProps.pszDefaultMinMbrName;
	}

	public void setDefaultMinMbrName(String s) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		m_otlProps.pszDefaultMinMbrName = s;
	}

	public String getDefaultMaxMbrName() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		return m_otlProps.pszDefaultMaxMbrName;
	}

	public void setDefaultMaxMbrName(String s) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshPropertyValues_ifNotAlreadyCached();
		m_otlProps.pszDefaultMaxMbrName = s;
	}

	// Other public methods
	private void refreshPropertyValues_ifNotAlreadyCached() throws EssException {
		// Loads only when no copy exists. After that the cache is kept until refreshPropertyValues
		// runs, so changes made on the server meanwhile are not seen.
		if (null==m_otlProps)
			refreshPropertyValues();
	}
	
	public void refreshPropertyValues() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		// Replaces the whole cache, so any local setter edits not yet sent by updatePropertyValues
		// are lost.
		m_otlProps = m_otlCxt.olapCxt.orbPlugin.essOtlGetOutlineInfo(m_otlCxt.hOtl);
	}
	
	public void updatePropertyValues() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		// If the properties were never loaded there is nothing to send, and no server call is
		// made.
		if (null!=m_otlProps) {
			m_otlCxt.olapCxt.orbPlugin.essOtlSetOutlineInfo(m_otlCxt.hOtl, m_otlProps);
		}
	}
		
	public void open() throws EssException {
		// The plain open is read-only, with compute off and no forced reload.
		open(true, false, false);
	}
	
	public void open(boolean computeOn, boolean forceReload) throws EssException {
		// This overload always opens read-only; use the three-argument form for a writable
		// outline.
		open(true, computeOn, forceReload);
	}
	
	/**
	 * Requires the outline to be closed when assertions are on. The server, application and cube
	 * names come from the parent chain, and the credentials come from the root session: the user
	 * name, the password under "HySys_password" and the token flag of the sign-on context.
	 */
	public void open(boolean readOnly, boolean computeOn, boolean forceReload) throws EssException {

        if (EssObject.s_enableAssertions) assertOutlineIsNotOpen();
		
		IEssCube cube = getCube();
		IEssOlapApplication app = cube.getApplication();
		IEssOlapServer server = app.getOlapServer();
		
		Ralnetia root = (Ralnetia) getRoot();
		String password = (String) root.getContextValue("HySys_password");

		// The cube name is passed twice. The trailing false and null, compared with true and a
		// property set in create, tell the server to open an existing outline rather than build a
		// new one.
		m_otlCxt.hOtl = m_otlCxt.olapCxt.orbPlugin.openOutline(server.getName(), root.getUserName(), password ,m_otlCxt.olapCxt.signOnCxt.accessToken.passwordIsToken ,app.getName(),cube.getName(), cube.getName(), readOnly, computeOn, forceReload, false, null);

		// The local open state is set only after the server returns a handle, so a failing
		// openOutline leaves this object closed.
		super.open();
		m_otlCxt.open = true;
		m_readOnly = readOnly;
	}

	public boolean isOpen() throws EssException {
		return super.isOpen();	
	}

	/**
	 * Builds a new outline on the server with the given case sensitivity, type and auto-configure
	 * flag, through the same openOutline call as open. m_readOnly is false on a fresh object.
	 * Unlike open, this method does not set the open flag of the context.
	 */
	public void create(boolean caseSensitive, IEssCube.EEssCubeType outlineType, boolean autoConfigure) throws EssException {
		
		if (EssObject.s_enableAssertions) assertOutlineIsNotOpen();
		
		IEssCube cube = getCube();
		IEssOlapApplication app = cube.getApplication();
		IEssOlapServer server = app.getOlapServer();
		
		Ralnetia root = (Ralnetia) super.getRoot();
		String userName = root.getUserName();
		String password = (String) root.getContextValue("HySys_password");
		
		// A fresh property set carries only the three values the caller chose to the server.
		EssOutlineProperties otlProps = new EssOutlineProperties();
		otlProps.autoConfigure = autoConfigure;
		otlProps.caseSensitive = caseSensitive;
		
		// Convert the API cube type to the outline property value
		otlProps.outlineType = (short) EssOutlineProperties.convOutlineType(outlineType);
		
		// The true flag together with otlProps selects creation instead of opening an existing
		// outline.
		m_otlCxt.hOtl = m_otlCxt.olapCxt.orbPlugin.openOutline(server.getName(), userName, password ,m_otlCxt.olapCxt.signOnCxt.accessToken.passwordIsToken , app.getName(),cube.getName(), cube.getName(), m_readOnly, false, false, true, otlProps);
		super.open();
	}


	public void close() throws EssException {
		// A normal close that lets server failures reach the caller.
		close(false);
	}

	public void close(boolean force) throws EssException {
		// Zero is the value the handle is reset to once the outline is closed.
		int hOtl = 0;
		// When forced, failures while closing are ignored
		if (!force) {
            if (EssObject.s_enableAssertions) assertOutlineIsOpen();
			m_otlCxt.olapCxt.orbPlugin.closeOutline(m_otlCxt.hOtl, force);
			super.close();
			m_otlCxt.open = false;
			m_otlCxt.hOtl = hOtl;
		} else {
			try {
				// Runs even when assertions are off; if the outline is not open the exception is
				// caught, so closeOutline is skipped and only the local reset below happens.
				assertOutlineIsOpen();
				m_otlCxt.olapCxt.orbPlugin.closeOutline(m_otlCxt.hOtl, force);
			}
			catch (Throwable e) {
				//ignore
			}
			finally {
				// Runs whether or not the server call failed, so a forced close always leaves the
				// object closed with handle 0.
				super.close();
				m_otlCxt.open = false;
				m_otlCxt.hOtl = hOtl;
			}
		}
	}

	/**
	 * Writes the server outline for this handle. It does not call updatePropertyValues, so cached
	 * property edits are sent only if that method is called first.
	 */
	public void save() throws EssException {
        if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		m_otlCxt.olapCxt.orbPlugin.writeOutline(m_otlCxt.hOtl);
	}


	public void save(IEssCube.EEssRestructureOption restructureOption) throws EssException {
		// Order matters: verify throws before anything is written, and the restructure runs only
		// after a successful save.
		verify();
		save();
		restructureCube(restructureOption);
	}

	public Date getUpdateTime() throws EssException {
        if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		long returnValue = m_otlCxt.olapCxt.orbPlugin.essOtlGetUpdateTime(m_otlCxt.hOtl);
		// The server value is in seconds and Date takes milliseconds since the epoch; for example
		// 86400 becomes 86,400,000 ms, one day after the epoch.
		Date outlineDate = new Date(returnValue * 1000L);
		return outlineDate;
	}

	public void verify() throws EssException {
        if (EssObject.s_enableAssertions) assertOutlineIsOpen();

        Vector errors = m_otlCxt.olapCxt.orbPlugin.verifyOutline(m_otlCxt.hOtl);
        
        // A null vector means the outline verified. Any non-null vector, even an empty one,
        // throws; for errors E1 and E2 the message ends with "\nE1\nE2".
        if (null!=errors) {
        	int nErrors = errors.size();
        	StringBuffer msg = new StringBuffer();
        	for (int i=0; i<nErrors; i++) {
        		msg.append("\n");
        		msg.append(errors.get(i));
        	}
        	throw new EssException(EssApiResourceBundle.getString("Errors_found_during_outline_verification") + msg.toString());
        }
	}

	public IEssDimension createDimension(String name) throws EssException {
		return createDimension(name, null);
	}

	/**
	 * The new dimension goes before beforeSibling when one is given, using the member handle
	 * stored in its context under "HySys_hMember"; with no sibling the handle passed is 0.
	 */
	public IEssDimension createDimension(String name, IEssDimension beforeSibling) throws EssException {
        if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		int hBaseMember = 0;
		if(beforeSibling != null) {
			hBaseMember = ((Integer)((EssObject)beforeSibling).getContextValue("HySys_hMember")).intValue();
		}
		IEssDimension dim = new EssDimension(name, 1, this, hBaseMember);
		return dim;
	}
	
	public IEssDimension createAttributeDimension(String name, IEssDimension.EEssAttributeDataType attrDataType, 
														IEssDimension dimension) 
														throws EssException {

		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		// Creation is handed to the EssDimension factory, which also receives the base dimension
		// and this outline.
		IEssDimension attrDim = EssDimension.createInstance(1, name, attrDataType, dimension, this);
		return attrDim;
	}

	public IEssIterator getDimensions() throws EssException {
        if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		EssCollection membersCollection;
		// The dimensions collection is built by EssObject.create under the name "EssDimensions",
		// with this outline as parent.
		membersCollection = (EssCollection) EssObject.create("EssDimensions", "", 
				2, this);
		return membersCollection;
	}

	private void moveMember(String member, String newParent, String newSibling) 
								throws EssException {

	}

	/**
	 * Moves a member under a new parent and before a sibling. Each object must carry an Integer
	 * handle under "HySys_hMember"; a missing parent or sibling counts as handle 0. The null check
	 * on member runs only when assertions are on.
	 */
	public void moveMember(IEssMember member, IEssMember newParent, IEssMember beforeSibling) 
		throws EssException {
		if (EssObject.s_enableAssertions) {
			if (member == null) throw new EssException(EssApiResourceBundle.getString("Cannot_move_member_The_object_cannot_be_null"));		
		}
        
		int hMember = 0;
		int hNewParent = 0;
		int hNewSibling = 0;
		Integer intObj =  (Integer)((EssObject)member).getContextValue("HySys_hMember");
		hMember = intObj.intValue() ;
		
		if (newParent != null) {
			intObj = (Integer)((EssObject)newParent).getContextValue("HySys_hMember");
			hNewParent = intObj.intValue();
		}
		
		if (beforeSibling != null) {
			intObj = (Integer)((EssObject)beforeSibling).getContextValue("HySys_hMember");
			hNewSibling = intObj.intValue();
		}

		// When all three handles are 0 the move goes by name, passing null for a missing parent or
		// sibling; otherwise it goes by handle, with 0 standing for a missing one.
		if (hMember == 0 && hNewParent==0 && hNewSibling==0) {
			m_otlCxt.olapCxt.orbPlugin.essOtlMoveMember(m_otlCxt.hOtl, member.getName(), newParent == null ? null : newParent.getName(), beforeSibling == null ? null : beforeSibling.getName());
		} else {
			m_otlCxt.olapCxt.orbPlugin.essOtlMoveMember(m_otlCxt.hOtl, hMember, hNewParent, hNewSibling);			
		}
	}

	/**
	 * Wraps the name in a one-element array and returns the first result; no match throws with
	 * code 1.
	 */
	public IEssMember findMember(String memberName) throws EssException {
		String []memberNames = {memberName};
		IEssIterator it = findMembers(memberNames);
		
		if(it.getCount() == 0)
			throw new EssException(EssApiResourceBundle.getString("Cannot_find_member_Object_not_found"), 1);
		else 
			return ((IEssMember)it.getAt(0));	
				
	}
	
	/**
	 * A null or empty name array returns an empty iterator without a server call. The server
	 * returns one property record per found member; null records are skipped, so the collection
	 * can hold fewer members than the record count.
	 */
	public IEssIterator findMembers(String[] memberNames) throws EssException {
		EssCollection membersCollection = null;
		
		if(memberNames != null && memberNames.length > 0) {
			EssMemberProperties[]  mp = m_otlCxt.olapCxt.orbPlugin.essOtlGetMembers(m_otlCxt.hOtl,memberNames);
			int count = mp==null?0:mp.length;
			
			if(count > 0) {
				membersCollection = new EssCollection("", 0,  this, count);

				// One argument array is reused for every member: slots 0 and 1, the plugin and the
				// outline handle, are fixed, while slots 2 to 4 are set again on each pass before
				// the member is built.
				Object []constructorParams = new Object[5];
				constructorParams[0] = m_otlCxt.olapCxt.orbPlugin;
				constructorParams[1] = new Integer(m_otlCxt.hOtl);

				for (int i = 0; i < count; i++) 
				{
					if (mp[i] != null)
					{
						constructorParams[2] = new Integer(mp[i].hMbr);
						constructorParams[3] = mp[i];
						constructorParams[4] = this;
						
						membersCollection.add(new EssMember(constructorParams, this, (int) m_otlCxt.hOtl));
					}
					
				}
				return membersCollection.getIterator();
			}
		}

		// Create an empty collection if there was nothing found or if the caller didn't specify any names
		membersCollection = new EssCollection();
		
		return (membersCollection.getIterator());
		
	}

	/**
	 * Finds the member by name; handle 0 throws with code 1. If the member is not itself a
	 * dimension, that is, its dimension name differs, the method calls itself with that dimension
	 * name, so a member name resolves to its dimension; for example "Jan" in dimension "Year"
	 * leads to a second call with "Year". Unlike most methods, no open check is made here.
	 */
	public IEssDimension findDimension(String dimName) throws EssException {
		
		IEssDimension foundDim = null;
		EssMemberProperties mp = null;
		int hMember = 0;
        
		hMember = m_otlCxt.olapCxt.orbPlugin.essOtlFindMember(m_otlCxt.hOtl,dimName);

		if(hMember == 0 )
			throw new EssException(EssApiResourceBundle.getString("Cannot_find_dimension_Object_not_found"), 
		        1);
		else {
			
			mp = m_otlCxt.olapCxt.orbPlugin.essOtlGetMemberInfo(m_otlCxt.hOtl, hMember);
			
			if(mp.szDimName.equals(dimName))
				foundDim = new EssDimension(hMember,mp, m_otlCxt,  this);
			else
				foundDim = findDimension(mp.szDimName);
			
		}
		
		return foundDim;
	}

	public void restructureCube(IEssCube.EEssRestructureOption restructureOption) throws EssException {
        if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		// The application and cube names come from the parent chain, and the restructure option's
		// int value is narrowed to short.
		m_otlCxt.olapCxt.orbPlugin.restructureCube(m_otlCxt.hOtl, getCube().getApplication().getName(), getCube().getName(), (short)restructureOption.intValue());
	}

	public void createAliasTable(String aliasTableName) throws EssException {
        if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		m_otlCxt.olapCxt.orbPlugin.essOtlCreateAliasTable(m_otlCxt.hOtl, aliasTableName);
	}

	public void copyAliasTable(String copyToAliasTableName, String copyFromAliasTableName, boolean keepOriginal)
																									throws EssException {
        if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		// Both names are checked whether or not assertions are on.
		EssObject.assertParamIsNotNull(copyToAliasTableName, copyFromAliasTableName);

		m_otlCxt.olapCxt.orbPlugin.essOtlCopyAliasTable(m_otlCxt.hOtl, copyToAliasTableName, copyFromAliasTableName, keepOriginal);
	}

	public void renameAliasTable(String oldAliasTableName, String newAliasTableName) throws EssException {
        if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		EssObject.assertParamIsNotNull(oldAliasTableName, newAliasTableName);

		m_otlCxt.olapCxt.orbPlugin.essOtlRenameAliasTable(m_otlCxt.hOtl, oldAliasTableName, newAliasTableName);

	}

	public void clearAliasTable(String aliasTableName) throws EssException {
        if (EssObject.s_enableAssertions) assertOutlineIsOpen();

		// The null check runs whether or not assertions are on.
		EssObject.assertParamIsNotNull(aliasTableName);
		m_otlCxt.olapCxt.orbPlugin.essOtlClearAliasTable(m_otlCxt.hOtl, aliasTableName);
	}

	public void deleteAliasTable(String aliasTableName) throws EssException {
        if (EssObject.s_enableAssertions) assertOutlineIsOpen();

		EssObject.assertParamIsNotNull(aliasTableName);
		m_otlCxt.olapCxt.orbPlugin.essOtlDeleteAliasTable(m_otlCxt.hOtl, aliasTableName);		
	}

	public IEssMember findAlias(String aliasTableName, String aliasName) throws EssException {
        if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		
		int hMember = m_otlCxt.olapCxt.orbPlugin.essOtlFindAlias(m_otlCxt.hOtl, aliasTableName, aliasName);
		// Handle 0 means no member has that alias in the table, and the method throws with code 1.
		if(hMember == 0)
			throw new EssException(EssApiResourceBundle.getString("Cannot_find_member_for_alias_Object_not_found"), 1);
		
		// Same five-slot layout as findMembers: plugin, outline handle, member handle, member
		// properties and this outline; the properties come from a second server call for the found
		// handle.
		Object []constructorParams = new Object[5];
		EssMemberProperties mp = m_otlCxt.olapCxt.orbPlugin.essOtlGetMemberInfo(m_otlCxt.hOtl, hMember);
		constructorParams[0] = m_otlCxt.olapCxt.orbPlugin;
		constructorParams[1] = new Integer(m_otlCxt.hOtl);
		constructorParams[2] = new Integer(hMember);
		constructorParams[3] = mp;
		constructorParams[4] = this;
		
		EssMember member = null;
		
		if (mp.szDimName.equals(mp.szMember)) 
			member = new EssMember(constructorParams, this, m_otlCxt.hOtl); 
		else
			member = new EssMember(constructorParams, this, m_otlCxt.hOtl);
		return member;
	}

	public String getDTSMemberAlias(String aliasTableName, String memberName) throws EssException {
        if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		// The alias text comes straight from the server; nothing is cached.
		return m_otlCxt.olapCxt.orbPlugin.essOtlGetDTSMemberAlias(m_otlCxt.hOtl, aliasTableName, memberName);	
	}
	
	public void setDTSMemberAlias(String aliasTableName, String memberName, String aliasName) throws EssException {
        // Unlike the alias-table methods, the null checks here run only when assertions are on.
        if (EssObject.s_enableAssertions) {
        	assertOutlineIsOpen();
        	assertParamIsNotNull(aliasTableName, memberName, aliasName);
        }
        m_otlCxt.olapCxt.orbPlugin.essOtlSetDTSMemberAlias(m_otlCxt.hOtl, aliasTableName, memberName, aliasName);
	}

	public void deleteDTSMemberAlias(String aliasTableName, String memberName) throws EssException {
        if (EssObject.s_enableAssertions) {
        	assertOutlineIsOpen();
        	assertParamIsNotNull(aliasTableName, memberName);
        }

		m_otlCxt.olapCxt.orbPlugin.essOtlDeleteDTSMemberAlias(m_otlCxt.hOtl, aliasTableName, memberName);
	}

	public void enableDTSMember(String szMemberName, int nSpanGen, boolean fAutoSync) throws EssException {
        if (EssObject.s_enableAssertions) {
        	assertOutlineIsOpen();
        	assertParamIsNotNull(szMemberName);
        }
		// nSpanGen is narrowed to short, so values outside the short range wrap; 70000 becomes
		// 4464.
		m_otlCxt.olapCxt.orbPlugin.essOtlEnableDTSMember(m_otlCxt.hOtl, szMemberName, (short)nSpanGen, fAutoSync);
	}
	public int getCountEnabledDTSMembers() throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		// Always fetches fresh data, which also renews the cache used by the two index getters.
		// The count is half the array length, so 6 entries give 3 members.
		refreshDTSMembersInfo();
		int nMembers = m_dtsMembersInfo.length;
		return (nMembers==0? 0 : nMembers/2);
	}

	public String getEnabledDTSMember(int index) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		// Uses the cache, which can be stale; calling getCountEnabledDTSMembers first loads the
		// current server list. With 4 entries, index 1 returns slot 2 and index 2 throws because 4
		// >= 4. A negative index passes this check, and the array access then throws
		// ArrayIndexOutOfBoundsException.
		refreshDTSMembersInfo_ifNotAlreadyCached();
		if (index*2 >= m_dtsMembersInfo.length)
			throw new EssException(EssApiResourceBundle.getString("Cannot_get_enabled_DTS_member_Index_out_of_bounds"));
		return m_dtsMembersInfo[index*2];
	}
	
	public int getGenerationForEnabledDTSMember(int index) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		refreshDTSMembersInfo_ifNotAlreadyCached();
		if (index*2 >= m_dtsMembersInfo.length)
			throw new EssException(EssApiResourceBundle.getString("Index_out_of_bounds"));
		// The generation is parsed from the odd slot; text that is not a valid short raises
		// NumberFormatException.
		return Short.parseShort(m_dtsMembersInfo[index*2 + 1]);
	}

	public IEssCubeOutline generateCurrencyOutline() throws EssException {
        if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		
		// Packs the argument array the one-argument constructor expects: the current handle and
		// the parent cube.
		Object []constructorParams = new Object[2];
		constructorParams[0] = new Integer (m_otlCxt.hOtl);
		constructorParams[1] = (EssCube)getCube();
		return (IEssCubeOutline)new EssCubeOutline(constructorParams);
		
	}

	/**
	 * Both arguments must be EssDimension instances carrying an Integer under "HySys_hMember";
	 * other implementations fail the cast.
	 */
	public void associateAttributeDimension(IEssDimension attributeDimension, 
															IEssDimension baseDimension) 
																throws EssException {

        if (EssObject.s_enableAssertions) assertOutlineIsOpen();		
		int hAttrDimension = 0;
		int hBaseDimension = 0;
	
		hAttrDimension = ((Integer)((EssDimension)attributeDimension).getContextValue("HySys_hMember")).intValue();
		hBaseDimension = ((Integer)((EssDimension)baseDimension).getContextValue("HySys_hMember")).intValue();
		
		m_otlCxt.olapCxt.orbPlugin.essOtlAssociateAttributeDimension(m_otlCxt.hOtl, hAttrDimension, hBaseDimension);

	}

	public void associateAttributeMember(IEssMember attributeMember, IEssMember baseMember)
		throws EssException  {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		
		int hAttrMember = 0;
		int hBaseMember = 0;
		
		// Same handle lookup as for dimensions, but the arguments must be EssMember instances.
		hAttrMember = ((Integer)((EssMember)attributeMember).getContextValue("HySys_hMember")).intValue();
		hBaseMember = ((Integer)((EssMember)baseMember).getContextValue("HySys_hMember")).intValue();
		
		m_otlCxt.olapCxt.orbPlugin.essOtlAssociateAttributeMember(m_otlCxt.hOtl, hAttrMember, hBaseMember);

	}
	
	
	/**
	 * Name-based overload: the attribute dimension and base member are passed by name, so no
	 * member objects or handles are needed.
	 */
	public void associateAttributeMember(String attributeDimName, String baseMemberName)
		throws EssException  {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		m_otlCxt.olapCxt.orbPlugin.essOtlAssociateAttributeMember(m_otlCxt.hOtl, attributeDimName, baseMemberName);		
	}
	
	public void disassociateAttributeDimension(IEssDimension attributeDimension, 
																IEssDimension baseDimension) 
																	throws EssException {

		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		int hAttrDimension = 0;
		int hBaseDimension = 0;
		
		// The disassociate methods mirror the associate methods and resolve handles the same way
		// before calling the server.
		hAttrDimension = ((Integer)((EssDimension)attributeDimension).getContextValue("HySys_hMember")).intValue();
		hBaseDimension = ((Integer)((EssDimension)baseDimension).getContextValue("HySys_hMember")).intValue();
		
		m_otlCxt.olapCxt.orbPlugin.essOtlDisassociateAttributeDimension(m_otlCxt.hOtl, hAttrDimension, hBaseDimension);

	}

	public void disassociateAttributeMember(IEssMember attributeMember, 
															IEssMember baseMember) 
																throws EssException  {

		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		
		int hAttrMember = 0;
		int hBaseMember = 0;
		
		hAttrMember = ((Integer)((EssMember)attributeMember).getContextValue("HySys_hMember")).intValue();
		hBaseMember = ((Integer)((EssMember)baseMember).getContextValue("HySys_hMember")).intValue();
		
		m_otlCxt.olapCxt.orbPlugin.essOtlDisassociateAttributeMember(m_otlCxt.hOtl, hAttrMember, hBaseMember);

	}


	/**
	 * Gets the matching member handles, then makes one more server call per handle to fetch its
	 * properties. A null handle array returns an empty collection created by the root session.
	 */
	public IEssIterator findAttributeMembers(String attributeDimName, String baseMemberName)
		throws EssException {

		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		EssMemberProperties mp;
		int aMemberArray[] = m_otlCxt.olapCxt.orbPlugin.essOtlFindAttributeMembers(m_otlCxt.hOtl, attributeDimName, baseMemberName);
		Ralnetia root = (Ralnetia)getRoot();
		IEssCollection attributeMemberColl = root.createIEssCollection();
		Object []constructorParams = new Object[5];
		
		if(aMemberArray != null) {
			constructorParams[0] = m_otlCxt.olapCxt.orbPlugin;
			constructorParams[1] = new Integer(m_otlCxt.hOtl);

			int count = aMemberArray.length;
			for (int i = 0; i < count; i++) {
				mp = m_otlCxt.olapCxt.orbPlugin.essOtlGetMemberInfo(m_otlCxt.hOtl, aMemberArray[i]);
				constructorParams[2] = new Integer(aMemberArray[i]);
				constructorParams[3] = mp;
				constructorParams[4] = this;
				
				attributeMemberColl.add(new EssMember(constructorParams, this, (int) m_otlCxt.hOtl));				
			}

		}
		return attributeMemberColl.getIterator();
	}

	/**
	 * No open check here. Each shared member is built from its name, the literal 4, this outline,
	 * its handle and its property record, through a different EssMember constructor from the one
	 * used by the lookups above.
	 */
	public IEssIterator getSharedMembers(String memberName) throws EssException {
		EssMemberProperties[] allMemberProps = null;
		EssCollection collection = null;
		
		allMemberProps = m_otlCxt.olapCxt.orbPlugin.getSharedMembers(m_otlCxt.hOtl, memberName);
		collection = new EssCollection("", 0, this);

		if(allMemberProps != null) {
			int count = allMemberProps.length;
			for (int i = 0; i < count;  i++) {
				collection.add(new EssMember(allMemberProps[i].szMember, 4, this, allMemberProps[i].hMbr,
			 							allMemberProps[i]));
			}
		}
		
		return collection.getIterator();
	}
	/**
	 * The server is asked for results from position 0 up to a limit of 10000000. Slot 0 of the
	 * result holds member handles and slot 1 the matching property records, read as parallel
	 * arrays of equal length. The collection itself is returned as the iterator.
	 */
	public IEssIterator executeQuery(String dimensionName, int nGen, int matchType, String matchStr, String matchStr2,
			String startPos) throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		EssCollection membersCollection = null;
		
		membersCollection = new EssCollection("", 0, this);

		Object[] outArgs = m_otlCxt.olapCxt.orbPlugin
				.essOtlQueryMembersByName(m_otlCxt.hOtl, dimensionName, nGen, matchType,
				        matchStr, matchStr2, startPos, 0, 10000000);

		// outArgs[0] holds the member handles, outArgs[1] their properties
		if (outArgs[0] == null) return membersCollection;

		Object[] constructorParams = new Object[5];

		int[] aMemberArray = (int[]) outArgs[0];
		EssMemberProperties[] aMemberProps = (EssMemberProperties[]) outArgs[1];

		constructorParams[0] = m_otlCxt.olapCxt.orbPlugin;
		constructorParams[1] = new Integer(m_otlCxt.hOtl);
		// Slot 4 never changes, so it is set once outside the loop; slots 2 and 3 are overwritten
		// for each member.
		constructorParams[4] = this;

		for (int i = 0; i < aMemberArray.length; i++) {
			constructorParams[2] = new Integer(aMemberArray[i]);
			constructorParams[3] = aMemberProps[i];

			if ((aMemberProps[i]).usGen == 1) {
				membersCollection.add(new EssMember(constructorParams, this, (int) m_otlCxt.hOtl));
			}
			else
				membersCollection.add(new EssMember(constructorParams, this, (int) m_otlCxt.hOtl));
		}

		return membersCollection;
	}

	
	
	/**
	 * Expression-based query with the same limit and the same parallel-array result layout as the
	 * overload above; a null handle array returns the empty collection.
	 */
	public IEssIterator executeQuery(String queryExpr, String matchStr)
			throws EssException {
		if (EssObject.s_enableAssertions) assertOutlineIsOpen();
		
		EssCollection membersCollection = null;

		membersCollection = new EssCollection("", 0, this);

		Object[] outArgs = m_otlCxt.olapCxt.orbPlugin.essOtlQueryMembersEx(
				m_otlCxt.hOtl, queryExpr, matchStr, 10000000);

		// outArgs[0] holds the member handles, outArgs[1] their properties
		if (outArgs[0] == null)
			return membersCollection;

		Object[] constructorParams = new Object[5];

		int[] aMemberArray = (int[]) outArgs[0];
		EssMemberProperties[] aMemberProps = (EssMemberProperties[]) outArgs[1];

		constructorParams[0] = m_otlCxt.olapCxt.orbPlugin;
		constructorParams[1] = new Integer(m_otlCxt.hOtl);
		constructorParams[4] = this;

		for (int i = 0; i < aMemberArray.length; i++) {
			constructorParams[2] = new Integer(aMemberArray[i]);
			constructorParams[3] = aMemberProps[i];

			if (aMemberProps[i].usGen == 1) {
				membersCollection.add(new EssMember(constructorParams, this,
						(int) m_otlCxt.hOtl));
			} else
				membersCollection.add(new EssMember(constructorParams, this,
						(int) m_otlCxt.hOtl));
		}

		return membersCollection;
	}

	
	// Supporting methods
	public IEssCube getCube() throws EssException {	
		// The parent of an outline is its cube
		return (IEssCube) getParent();
	}

	/**
	 * Two keys are answered from the outline context and any other key goes to the base class. The
	 * handle is boxed anew on each call and reads 0 after close.
	 */
	public Object getContextValue(String key) throws EssException  {
		if (key.equals("HySys_hOtl")) {
			return new Integer(m_otlCxt.hOtl);
		} else if (key.equals("HySys_outlineContext")) {
			return m_otlCxt;
		} else {
			return super.getContextValue(key);
		}
	}
	
	private void assertOutlineIsOpen() throws EssException {
		// Uses the base-class open state set by super.open and cleared by super.close, not the
		// open flag of the context.
		if (!isOpen()) {
			throw new EssException(EssApiResourceBundle.getString("Cannot_perform_operation_The_cube_outline_is_not_open"));
		}
	}
	
	private void assertOutlineIsNotOpen() throws EssException {
		// Throws when the outline is already open, so open and create cannot run twice on one
		// object without a close in between.
		if (isOpen()) {
			throw new EssException(EssApiResourceBundle.getString("Cannot_perform_operation_The_cube_outline_is_not_open"));
		}
	}
	
	private void refreshDTSMembersInfo_ifNotAlreadyCached() throws EssException {
		// Loads the DTS list only when no copy exists yet.
		if (m_dtsMembersInfo==null)
			refreshDTSMembersInfo();
	}
	private void refreshDTSMembersInfo() throws EssException {
		// Replaces the cached pair array with the server's current list of enabled DTS members.
		m_dtsMembersInfo = m_otlCxt.olapCxt.orbPlugin.essOtlGetEnabledDTSMembers(m_otlCxt.hOtl);
	}
}
