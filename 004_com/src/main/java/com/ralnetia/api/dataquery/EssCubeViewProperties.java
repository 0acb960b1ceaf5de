package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.domain.EssDomainObject;

import java.io.Serializable;

/**
 * This domain object is used internally by the Java API to pass CubeView properties
 * between the calling layer and the OLE DB driver code.
 */
public class EssCubeViewProperties extends EssDomainObject implements Serializable, Cloneable {

	static final long serialVersionUID = 4469L;

	/**
	 * Name of the CubeView
	 */
	public String name;

	/**
	 * Description of the CubeView object
	 */
	public String description;

	/**
	 * Shows alias name or member when true 
	 */
	public boolean aliasNames;

	/**
	 * Alias table used in CubeView
	 */
	public String aliasTable;

	/**
	 * Navigate the members of the cube even if data doesn't exist
	 */
	public boolean enableDatalessNavigation;

	/**
	 * Number of generations to drill down
	 */
	public short drillLevel;

	/**
	 * Drill down to the base level if no level was chosen
	 */
	public boolean drillOnLeaf;

	/**
	 * Display empty grid error message from designer
	 */
	public boolean emptyGridError;

	/**
	 * Include point of view in data out
	 */
	public boolean includeSelection;

	/**
	 * Indentation style in CubeView
	 */
	public short indentStyle;

	/**
	 * Retrieve in latest mode
	 */
	public boolean latest;

	/**
	 * Latest member of CubeView
	 */
	public String latestMember;

	/**
	 * Show repeat member name if they aren't shown on the CubeView
	 */
	public boolean repeatMemberNames;

	/**
	 * Retain threads for CubeView
	 */
	public boolean retainThread;

	/**
	 * Apply point of view properties to all members within the selected group
	 */
	public boolean withinSelectedGroup;

	/**
	 * Apply point of view properties to selected row or column only
	 */
	public boolean selectionOnly;

	/**
	 * Hide missing rows in CubeView
	 */
	public boolean suppressMissing;

	/**
	 * Display underscore character in a number instead of suppressing the column or row
	 */
	public boolean suppressUnderscore;

	/**
	 * Hide zero rows in CubeView
	 */
	public boolean suppressZeros;

	/**
	 * Opens CubeView in Update Mode
	 */
	public boolean updateMode;

	/**
	 * Display alias either as a description or both for a row dimension
	 */
	public boolean useBothForRowDims;

	public boolean mtCachingEnabled = false;

	/**
	 * Name of JDBC connection pool used by this am
	 */
	public String usedConnPoolName = "";

	/**
	 * Enables Hybrid Analysis. If set to false, then SQL Interface parts of the query will not go to the relational database.
	 */
	public boolean enableHybridAnalysis = true;

	/**
	 * Display unknown, non-duplicate members with outline members
	 */
	public boolean displayUnknownMembers = false;

	//SSO: Formula properties
	public boolean formulas;

	/**
	 * Display Cell Note Indicators
	 */
	public boolean formulaZoom;

	/**
	 * Display CellNote Indicator Even If Member Formula
	 */
	public boolean formulaKarOnly;

	/**
	 * Fill CellNote Indicators in all the cells
	 */
	public boolean formulaFill;
	
	/**
	 * Defaults are delegated to the full constructor: empty name and description, alias table
	 * "Default", drill level 0, indent style 2, empty latest member and pool name, every flag
	 * false.
	 */
	public EssCubeViewProperties() {
		// This call passes false for hybrid analysis, so objects built here end up with
		// enableHybridAnalysis false even though the field initializer says true; the constructor
		// assignment runs after the initializer and wins.
		this("", "", false, "Default", false, (short) 0, false, false, false, (short) 2, false, "", false, false,
				false, false, false, false, false, false, false, false, "", false, false, false, false, false, false);
	}

	/**
	 * Same defaults as the no-argument constructor, with only the name and description taken from
	 * the caller.
	 */
	public EssCubeViewProperties(String sName, String sDescription) {
		this(sName, sDescription, false, "Default", false, (short) 0, false, false, false, (short) 2, false, "", false,
				false, false, false, false, false, false, false, false, false, "", false, false, false, false, false,
				false);
	}

	/**
	 * Argument order must match the field assignments below and the calls in clone() and the short
	 * constructors; many adjacent booleans mean a swapped pair still compiles silently.
	 */
	public EssCubeViewProperties(String sName, String sDescription, boolean boolAliasNames, String sAliasTable,
			boolean boolEnableDatalessNavigation, short shDrillLevel, boolean boolDrillOnLeaf,
			boolean boolEmptyGridError, boolean boolIncludeSelection, short shIndentStyle, boolean boolLatest,
			String sLatestMember, boolean boolRepeatMemberNames, boolean boolRetainThread,
			boolean boolWithinSelectedGroup, boolean boolSelectionOnly, boolean boolSuppressMissing,
			boolean boolSuppressUnderscore, boolean boolSuppressZeros, boolean boolUpdateMode,
			boolean boolUseBothForRowDims, boolean boolMTCachingEnabled, String sUsedConnPoolName,
			boolean boolEnableHybridAnalysis, boolean displayUnknownMembers, boolean formulas, boolean formulaZoom,
			boolean formulaKarOnly, boolean formulaFill) {
		
		this.name = sName;
		this.description = sDescription;
		this.aliasNames = boolAliasNames;
		this.aliasTable = sAliasTable;
		this.enableDatalessNavigation = boolEnableDatalessNavigation;
		this.drillLevel = shDrillLevel;
		this.drillOnLeaf = boolDrillOnLeaf;
		this.emptyGridError = boolEmptyGridError;
		this.includeSelection = boolIncludeSelection;
		this.indentStyle = shIndentStyle;
		this.latest = boolLatest;
		this.latestMember = sLatestMember;
		this.repeatMemberNames = boolRepeatMemberNames;
		this.retainThread = boolRetainThread;
		this.withinSelectedGroup = boolWithinSelectedGroup;
		this.selectionOnly = boolSelectionOnly;
		this.suppressMissing = boolSuppressMissing;
		this.suppressUnderscore = boolSuppressUnderscore;
		this.suppressZeros = boolSuppressZeros;

		this.updateMode = boolUpdateMode;
		this.useBothForRowDims = boolUseBothForRowDims;
		this.mtCachingEnabled = boolMTCachingEnabled;
		this.usedConnPoolName = sUsedConnPoolName;
		this.enableHybridAnalysis = boolEnableHybridAnalysis;
		this.displayUnknownMembers = displayUnknownMembers;
		//SSO: Formula properties
		this.formulas = formulas;
		this.formulaZoom = formulaZoom;
		this.formulaKarOnly = formulaKarOnly;
		this.formulaFill = formulaFill;
	}

	/**
	 * Builds a new instance through the full constructor instead of super.clone(), so a new field
	 * must be added here as well as in copyPropertiesTo or it falls back to its default in clones.
	 */
	public Object clone() {
		return new EssCubeViewProperties(name, description, aliasNames, aliasTable, enableDatalessNavigation,
				drillLevel, drillOnLeaf, emptyGridError, includeSelection, indentStyle, latest, latestMember,
				repeatMemberNames, retainThread, withinSelectedGroup, selectionOnly, suppressMissing, suppressUnderscore,
				suppressZeros, updateMode, useBothForRowDims, mtCachingEnabled, usedConnPoolName,
				enableHybridAnalysis, displayUnknownMembers, formulas, formulaZoom, formulaKarOnly, formulaFill);
	}
	
	/**
	 * Throws ClassCastException when obj is not an EssCubeViewProperties.
	 */
	public void copyPropertiesTo(EssDomainObject obj) throws EssException {		
		copyPropertiesTo((EssCubeViewProperties) obj);
	}	
	
	/**
	 * Overwrites every field of the target; strings are shared by reference, which is fine because
	 * String is immutable.
	 */
	public void copyPropertiesTo(EssCubeViewProperties cvPropObj) throws EssException {
		cvPropObj.name = name;
		cvPropObj.description = description;
		cvPropObj.aliasNames = aliasNames;
		cvPropObj.aliasTable = aliasTable;
		cvPropObj.enableDatalessNavigation = enableDatalessNavigation;
		cvPropObj.drillLevel = drillLevel;
		cvPropObj.drillOnLeaf = drillOnLeaf;
		cvPropObj.emptyGridError = emptyGridError;
		cvPropObj.includeSelection = includeSelection;
		cvPropObj.indentStyle = indentStyle;
		cvPropObj.latest = latest;
		cvPropObj.latestMember = latestMember;
		cvPropObj.repeatMemberNames = repeatMemberNames;
		cvPropObj.retainThread = retainThread;
		cvPropObj.withinSelectedGroup = withinSelectedGroup;
		cvPropObj.selectionOnly = selectionOnly;
		cvPropObj.suppressMissing = suppressMissing;
		cvPropObj.suppressUnderscore = suppressUnderscore;
		cvPropObj.suppressZeros = suppressZeros;

		cvPropObj.updateMode = updateMode;
		cvPropObj.useBothForRowDims = useBothForRowDims;
		cvPropObj.mtCachingEnabled = mtCachingEnabled;
		cvPropObj.usedConnPoolName = usedConnPoolName;
		cvPropObj.enableHybridAnalysis = enableHybridAnalysis;
		cvPropObj.displayUnknownMembers = displayUnknownMembers;
		//SSO: Formula properties
		cvPropObj.formulas = formulas;
		cvPropObj.formulaZoom = formulaZoom;
		cvPropObj.formulaKarOnly = formulaKarOnly;
		cvPropObj.formulaFill = formulaFill;
	}	
	
}
