/*
 * Declares what a cube offers its callers: property getters and setters, outline, member and view
 * access, reports and calculations, data loads and exports, server file objects, substitution
 * variables, security and custom functions. Three parallel static arrays describe the properties
 * by position, giving each one a localized display name, a value type and a read mode. Seven
 * nested final classes act as fixed value sets. Each keeps a name table, an int table and a
 * constant table in the same order, and converts between them by linear search. The nested filter
 * interface is the type returned by the security-filter methods.
 */
package com.ralnetia.api.datasource;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.IRalneTiaObject;
import com.ralnetia.api.base.IEssExtendedObject;
import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.EssSequentialIterator;
import com.ralnetia.api.base.EssValueAny;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssSequentialIterator;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.dataquery.EssCubeView;
import com.ralnetia.api.dataquery.IEssCubeView;
import com.ralnetia.api.domain.IEssAppComponent;
import com.ralnetia.api.metadata.EssCubeOutline;
import com.ralnetia.api.metadata.EssDimension;
import com.ralnetia.api.metadata.EssDimensionProperties;
import com.ralnetia.api.metadata.EssMember;
import com.ralnetia.api.metadata.EssMemberSelection;
import com.ralnetia.api.metadata.IEssCubeOutline;
import com.ralnetia.api.metadata.IEssDimension;
import com.ralnetia.api.metadata.IEssMember;
import com.ralnetia.api.metadata.IEssMemberSelection;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * A cube (database) of an OLAP application.
 */
public interface IEssCube extends IEssExtendedObject, IEssProperties, IEssAppComponent, IEssSubstitutionVariables
{
	/**
	 * Display names for the cube properties, read from the resource bundle when the interface is
	 * initialised, so the text is localized. Position, not text, links each name to the same index
	 * in s_propDataTypes and s_propModes. There are 49 entries, from Name at index 0 to
	 * Tot_mem_in_mem_comp_blocks at index 48.
	 */
	String[] s_propNames = { com.ralnetia.api.base.EssApiResourceBundle.getString("Name"), com.ralnetia.api.base.EssApiResourceBundle.getString("Description"), com.ralnetia.api.base.EssApiResourceBundle.getString("Loadable"), com.ralnetia.api.base.EssApiResourceBundle.getString("Autoload"), com.ralnetia.api.base.EssApiResourceBundle.getString("Cube_access"), com.ralnetia.api.base.EssApiResourceBundle.getString("Max_mem_non_comp_blocks"), com.ralnetia.api.base.EssApiResourceBundle.getString("Calc_no_agg_missing"), com.ralnetia.api.base.EssApiResourceBundle.getString("Calc_no_avg_missing"), com.ralnetia.api.base.EssApiResourceBundle.getString("Calc_two_pass"), com.ralnetia.api.base.EssApiResourceBundle.getString("Data_compress"), com.ralnetia.api.base.EssApiResourceBundle.getString("Calc_create_block"), com.ralnetia.api.base.EssApiResourceBundle.getString("Currency_cube_name"), com.ralnetia.api.base.EssApiResourceBundle.getString("Currency_conv_type_member_name"), com.ralnetia.api.base.EssApiResourceBundle.getString("Currency_conversion_type"), com.ralnetia.api.base.EssApiResourceBundle.getString("Index_page_size"), com.ralnetia.api.base.EssApiResourceBundle.getString("Index_cache_size"), com.ralnetia.api.base.EssApiResourceBundle.getString("Application"), com.ralnetia.api.base.EssApiResourceBundle.getString("Cube_type"), com.ralnetia.api.base.EssApiResourceBundle.getString("Cube_load_status"), com.ralnetia.api.base.EssApiResourceBundle.getString("Count_of_users"), com.ralnetia.api.base.EssApiResourceBundle.getString("Count_locks"), com.ralnetia.api.base.EssApiResourceBundle.getString("Count_dimensions"), com.ralnetia.api.base.EssApiResourceBundle.getString("Data_load_status"), com.ralnetia.api.base.EssApiResourceBundle.getString("Elapsed_cube_time"), com.ralnetia.api.base.EssApiResourceBundle.getString("Currency_country_member_name"), com.ralnetia.api.base.EssApiResourceBundle.getString("Currency_time_member_name"), com.ralnetia.api.base.EssApiResourceBundle.getString("Currency_category_member_name"), com.ralnetia.api.base.EssApiResourceBundle.getString("Currency_partition_member_name"), com.ralnetia.api.base.EssApiResourceBundle.getString("Currency_type_member_name"), com.ralnetia.api.base.EssApiResourceBundle.getString("Data_cache_size"), com.ralnetia.api.base.EssApiResourceBundle.getString("Declared_block_size"), com.ralnetia.api.base.EssApiResourceBundle.getString("Actual_block_size"), com.ralnetia.api.base.EssApiResourceBundle.getString("Declared_max_blocks"), com.ralnetia.api.base.EssApiResourceBundle.getString("Actual_max_blocks"), com.ralnetia.api.base.EssApiResourceBundle.getString("Non_missing_leaf_blocks"), com.ralnetia.api.base.EssApiResourceBundle.getString("Paged_out_blocks"), com.ralnetia.api.base.EssApiResourceBundle.getString("Paged_in_blocks"), com.ralnetia.api.base.EssApiResourceBundle.getString("Total_blocks"), com.ralnetia.api.base.EssApiResourceBundle.getString("Non_exclusive_lock_count"), com.ralnetia.api.base.EssApiResourceBundle.getString("Exclusive_lock_count"), com.ralnetia.api.base.EssApiResourceBundle.getString("Tot_mem_paged_in_blocks"), com.ralnetia.api.base.EssApiResourceBundle.getString("Tot_mem_blocks"), com.ralnetia.api.base.EssApiResourceBundle.getString("Tot_mem_index"), com.ralnetia.api.base.EssApiResourceBundle.getString("Non_missing_non_leaf_blocks"), com.ralnetia.api.base.EssApiResourceBundle.getString("Block_density"), com.ralnetia.api.base.EssApiResourceBundle.getString("Sparse_density"), com.ralnetia.api.base.EssApiResourceBundle.getString("Compression_ratio"), com.ralnetia.api.base.EssApiResourceBundle.getString("In_mem_comp_blocks"), com.ralnetia.api.base.EssApiResourceBundle.getString("Tot_mem_in_mem_comp_blocks") };

	/**
	 * Value type of each property, by the same index as s_propNames. For example, index 4
	 * (Cube_access) is ESS_ENUM, matching getCubeAccess returning EEssCubeAccess. Indices 32 to
	 * 48, from Declared_max_blocks onward, are DOUBLE, like their getters.
	 */
	IEssValueAny.EEssDataType[] s_propDataTypes = { IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.BOOLEAN, IEssValueAny.EEssDataType.BOOLEAN, IEssValueAny.EEssDataType.ESS_ENUM, IEssValueAny.EEssDataType.INT, IEssValueAny.EEssDataType.BOOLEAN, IEssValueAny.EEssDataType.BOOLEAN, IEssValueAny.EEssDataType.BOOLEAN, IEssValueAny.EEssDataType.BOOLEAN, IEssValueAny.EEssDataType.BOOLEAN, IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.ESS_ENUM, IEssValueAny.EEssDataType.INT, IEssValueAny.EEssDataType.INT, IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.ESS_ENUM, IEssValueAny.EEssDataType.ESS_ENUM, IEssValueAny.EEssDataType.INT, IEssValueAny.EEssDataType.INT, IEssValueAny.EEssDataType.INT, IEssValueAny.EEssDataType.ESS_ENUM, IEssValueAny.EEssDataType.INT, IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.INT, IEssValueAny.EEssDataType.INT, IEssValueAny.EEssDataType.INT, IEssValueAny.EEssDataType.DOUBLE, IEssValueAny.EEssDataType.DOUBLE, IEssValueAny.EEssDataType.DOUBLE, IEssValueAny.EEssDataType.DOUBLE, IEssValueAny.EEssDataType.DOUBLE, IEssValueAny.EEssDataType.DOUBLE, IEssValueAny.EEssDataType.DOUBLE, IEssValueAny.EEssDataType.DOUBLE, IEssValueAny.EEssDataType.DOUBLE, IEssValueAny.EEssDataType.DOUBLE, IEssValueAny.EEssDataType.DOUBLE, IEssValueAny.EEssDataType.DOUBLE, IEssValueAny.EEssDataType.DOUBLE, IEssValueAny.EEssDataType.DOUBLE, IEssValueAny.EEssDataType.DOUBLE, IEssValueAny.EEssDataType.DOUBLE, IEssValueAny.EEssDataType.DOUBLE };

	/**
	 * Read mode of each property, by the same index. Entries up to Index_page_size at index 14 are
	 * read-write, and each has a setter below. From Index_cache_size at index 15 onward they are
	 * read-only and have only getters. Adding a property therefore means inserting into all three
	 * arrays at the same position.
	 */
	IEssProperties.EEssPropertyMode[] s_propModes = { IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_WRITE, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY };

	/**
	 * The getters and setters from here to setIndexPageSize follow the first fifteen
	 * property-table entries in order, one getter and one setter for each.
	 */
	String getName() throws EssException;

	void setName(String s) throws EssException;

	String getDescription() throws EssException;

	void setDescription(String s) throws EssException;

	boolean isLoadable() throws EssException;

	void setLoadable(boolean flag) throws EssException;

	boolean isAutoLoad() throws EssException;

	void setAutoLoad(boolean flag) throws EssException;

	IEssCube.EEssCubeAccess getCubeAccess() throws EssException;

	void setCubeAccess(IEssCube.EEssCubeAccess cubeAccess) throws EssException;

	int getMaxMemNonCompBlocks() throws EssException;

	void setMaxMemNonCompBlocks(int i) throws EssException;

	boolean isCalcNoAggMissing() throws EssException;

	void setCalcNoAggMissing(boolean flag) throws EssException;

	boolean isCalcNoAvgMissing() throws EssException;

	void setCalcNoAvgMissing(boolean flag) throws EssException;

	boolean isCalcTwoPass() throws EssException;

	void setCalcTwoPass(boolean flag) throws EssException;

	boolean isDataCompress() throws EssException;

	void setDataCompress(boolean flag) throws EssException;

	boolean isCalcCreateBlock() throws EssException;

	void setCalcCreateBlock(boolean flag) throws EssException;

	String getCurrencyCubeName() throws EssException;

	void setCurrencyCubeName(String s) throws EssException;

	String getCurrencyConvTypeMemberName() throws EssException;

	void setCurrencyConvTypeMemberName(String s) throws EssException;

	IEssCube.EEssCurrencyConversionType getCurrencyConvType() throws EssException;

	void setCurrencyConvType(IEssCube.EEssCurrencyConversionType cubeCurrencyConversionType) throws EssException;

	int getIndexPageSize() throws EssException;

	void setIndexPageSize(int i) throws EssException;

	/**
	 * Index_cache_size is read-only in s_propModes and has no setter. From here on the getters
	 * follow the remaining table entries in order; getDefaultAccessLevel and its setter are the
	 * exception and have no table entry.
	 */
	int getIndexCacheSize() throws EssException;

	int getDefaultAccessLevel() throws EssException;

	void setDefaultAccessLevel(int i) throws EssException;

	String getApplicationName() throws EssException;

	IEssCube.EEssCubeType getCubeType() throws EssException;

	/**
	 * Returns EEssLoadStatus. getDataLoadStatus below uses the separate class EEssDataLoadStatus,
	 * which has the same names and codes.
	 */
	IEssCube.EEssLoadStatus getCubeLoadStatus() throws EssException;

	int getCountUsersConnected() throws EssException;

	int getCountLocks() throws EssException;

	int getCountDimensions() throws EssException;

	IEssCube.EEssDataLoadStatus getDataLoadStatus() throws EssException;

	int getElapsedCubeTime() throws EssException;

	String getCurrencyCountryMemberName() throws EssException;

	String getCurrencyTimeMemberName() throws EssException;

	String getCurrencyCategoryMemberName() throws EssException;

	String getCurrencyPartitionMemberName() throws EssException;

	String getCurrencyTypeMemberName() throws EssException;

	int getDataCacheSize() throws EssException;

	int getDeclaredBlockSize() throws EssException;

	int getActualBlockSize() throws EssException;

	/**
	 * From here to the end of the property getters each one returns double, matching the DOUBLE
	 * entries of s_propDataTypes.
	 */
	double getDeclaredMaxBlocks() throws EssException;

	double getActualMaxBlocks() throws EssException;

	double getNonMissingLeafBlocks() throws EssException;

	double getPagedOutBlocks() throws EssException;

	double getPagedInBlocks() throws EssException;

	double getTotalBlocks() throws EssException;

	double getNonExclusiveLockCount() throws EssException;

	double getExclusiveLockCount() throws EssException;

	double getTotMemPagedInBlocks() throws EssException;

	double getTotMemBlocks() throws EssException;

	double getTotMemIndex() throws EssException;

	double getNonMissingNonLeafBlocks() throws EssException;

	double getBlockDensity() throws EssException;

	double getSparseDensity() throws EssException;

	double getCompressionRatio() throws EssException;

	double getInMemCompBlocks() throws EssException;

	double getTotMemInMemCompBlocks() throws EssException;

	void updatePropertyValues() throws EssException;

	void refreshPropertyValues() throws EssException;

	IEssIterator getLocks() throws EssException;

	void removeLocks(int i) throws EssException;

	IEssCubeOutline getOutline() throws EssException;

	IEssCubeOutline openOutline() throws EssException;

	IEssCubeOutline openOutline(boolean autofix, boolean reset, boolean keepLocks) throws EssException;

	IEssMemberSelection openMemberSelection(String expression) throws EssException;

	IEssMemberSelection openMemberSelection(String expression, boolean property) throws EssException;

	IEssMemberSelection openMemberSelection(boolean runtime, boolean bottomUp, String expression, String aliasTable) throws EssException;

	IEssCube copy(String cube, IEssOlapApplication app) throws EssException;

	void delete() throws EssException;

	void rename(String newName) throws EssException;

	/**
	 * EssSecurityFilter reads the application name for its server calls through this method.
	 */
	IEssOlapApplication getApplication() throws EssException;

	IEssCubeView openCubeView(String name) throws EssException;

	IEssCubeView openCubeView(String name, boolean readOnly, boolean recordLocks, boolean useLocks, boolean useLocksWait) throws EssException;

	IEssIterator getOpenCubeViews() throws EssException;

	String report(String script, boolean fileFlag, boolean showGrid) throws EssException;

	IEssSequentialIterator report(String script, boolean fileFlag, boolean useIterator, boolean useIterator2, boolean showGrid) throws EssException;

	String executeMdxQuery(String query, int orderType) throws EssException;

	String report(boolean withData, boolean useClientFile, String script, boolean fileFlag) throws EssException;

	void calculate(String script, boolean fileFlag) throws EssException;

	void calculate() throws EssException;

	void calculate(boolean internal, String fileName) throws EssException;

	String[][] updateData(String objectName, int objectType, boolean fileFlag, boolean useClientFile, boolean abortOnError, boolean clear) throws EssException;

	String[] getAliasTableNames() throws EssException;

	void loadAliasTable(String tableName, String fileName) throws EssException;

	String getAliasTableName() throws EssException;

	void setAliasTableName(String tableName) throws EssException;

	String[][] getAliasTableEntries(String tableName) throws EssException;

	void deleteAliasTable(String tableName) throws EssException;

	void deleteAllAliasTables() throws EssException;

	boolean isActive() throws EssException;

	void setActive() throws EssException;

	void clearActive() throws EssException;

	void clearAllData() throws EssException;

	void validateCube(String fileName) throws EssException;

	void start() throws EssException;

	void stop() throws EssException;

	String getNoteOfTheDay() throws EssException;

	void setNoteOfTheDay(String noteOfTheDay) throws EssException;

	String getDefaultCalcScript() throws EssException;

	void setDefaultCalcScript(boolean fileFlag, String script) throws EssException;

	String queryMembers(String query) throws EssException;

	boolean isValidMember(String member) throws EssException;

	IEssMember getMember(String name) throws EssException;

	String[] getMemberCalc(String name) throws EssException;

	IEssDimension getDimension(String name) throws EssException;

	IEssIterator getDimensions() throws EssException;

	void buildDimension(String dimName, int ruleObjType, String ruleName, int opts, String opts2) throws EssException;

	void buildDimensionFile(String dimName, int ruleObjType, String ruleName, int opts, String opts2, boolean combine) throws EssException;

	IEssIterator getOlapFileObjects(int objectType) throws EssException;

	IEssOlapFileObject getOlapFileObject(int objectType, String objectName) throws EssException;

	void copyOlapFileObjectFromServer(int objectType, String objectName, String fileName, boolean blocking) throws EssException;

	void copyOlapFileObjectToServer(int objectType, String objectName, String fileName, boolean blocking) throws EssException;

	void lockOlapFileObject(int objectType, String objectName) throws EssException;

	void unlockOlapFileObject(int objectType, String objectName) throws EssException;

	void createOlapFileObject(int objectType, String objectName) throws EssException;

	void deleteOlapFileObject(int objectType, String objectName) throws EssException;

	void renameOlapFileObject(int objectType, String objectName, String newName) throws EssException;

	void copyOlapFileObject(int objectType, String objectName, String destAppName, String destDbName, String destObjectName) throws EssException;

	void createSubstitutionVariable(String variableName, String variableValue) throws EssException;

	void deleteSubstitutionVariable(String variableName) throws EssException;

	String getSubstitutionVariableValue(String variableName) throws EssException;

	String[][] getSubstitutionVariables() throws EssException;

	void archiveBegin(String fileName) throws EssException;

	void archiveEnd() throws EssException;

	void exportData(String fileName, IEssCube.EEssDataLevel dataLevel, short zero1Flag) throws EssException;

	void exportData(String fileName, IEssCube.EEssDataLevel dataLevel, boolean zeroFlag) throws EssException;

	String[][] loadData(String data, int ruleObjectType, String ruleName, boolean useClientFile, boolean abortOnError, boolean clear) throws EssException;

	void loadData(int rulesObjectType, String rulesName, int dataObjectType, String dataName, boolean clear) throws EssException;

	void loadData(boolean clear, boolean uploadData, String data) throws EssException;

	IEssCube.EEssCubeAccess getUserOrGroupAccess(String userOrGroup) throws EssException;

	void setUserOrGroupAccess(String userOrGroup, IEssCube.EEssCubeAccess cubeAccess) throws EssException;

	IEssCube.IEssSecurityFilter createSecurityFilter(String filterName) throws EssException;

	/**
	 * EssSecurityFilter.delete calls this with the filter's stored name.
	 */
	void deleteSecurityFilter(String filterName) throws EssException;

	IEssCube.IEssSecurityFilter getSecurityFilter(String filterName) throws EssException;

	IEssIterator getSecurityFilters() throws EssException;

	String getPerformanceStatistics() throws EssException;

	void resetPerformanceStatisticsTables(int resetSetting, int timeout) throws EssException;

	void createLocationAlias(String alias, String server, String application, String cube, String user, String password) throws EssException;

	void deleteLocationAlias(String alias) throws EssException;

	String[][] getLocationAliases() throws EssException;

	String[][] getAssociatedAttributes(String dimensionName, String memberName) throws EssException;

	void setSpanRelationalSource(boolean spanSources) throws EssException;

	boolean isSpanRelationalSource() throws EssException;

	boolean verifyFormula(String formula) throws EssException;

	String getCalcFunctions() throws EssException;

	void createCDF(String functionName, String functionUsage, String functionDescription, int numParams, String className, String methodName) throws EssException;

	void deleteCDF(String cdf, String functionKey) throws EssException;

	void createCDM(String memberName, String memberDescription, String macroText, String returnType, String className, String methodName) throws EssException;

	void deleteCDM(String cdm, String cdmName) throws EssException;

	String[][] getCDM_CDF(String cdmName) throws EssException;

	IEssAppComponent.EEssAppComponentType getAppComponentType() throws EssException;

	IEssIterator getCubeViews() throws EssException;

	/**
	 * A fixed set of six access levels whose int codes run 0 to 5 in the order the constants are
	 * declared. The three private tables share that order, so index i in each describes the same
	 * level.
	 */
	final class EEssCubeAccess implements com.ralnetia.api.base.IEssEnum {
	    /**
	     * Each constant is a distinct instance, and every lookup in this class compares with ==,
	     * so identity is what makes two values equal.
	     */
	    public static final EEssCubeAccess NONE = new EEssCubeAccess();
	    public static final EEssCubeAccess FILTER_ACCESS = new EEssCubeAccess();
	    public static final EEssCubeAccess READ_CUBE_DATA = new EEssCubeAccess();
	    public static final EEssCubeAccess READ_WRITE_CUBE_DATA = new EEssCubeAccess();
	    public static final EEssCubeAccess CALCULATE_CUBE_DATA = new EEssCubeAccess();
	    public static final EEssCubeAccess DESIGN_CUBE = new EEssCubeAccess();
	    /**
	     * These public codes mirror s_intValues. Change both together, or code that uses these
	     * constants will disagree with intValue and sm_fromInt.
	     */
	    public static final int NONE_INT_VALUE = 0;
	    public static final int FILTER_ACCESS_INT_VALUE = 1;
	    public static final int READ_CUBE_DATA_INT_VALUE = 2;
	    public static final int READ_WRITE_CUBE_DATA_INT_VALUE = 3;
	    public static final int CALCULATE_CUBE_DATA_INT_VALUE = 4;
	    public static final int DESIGN_CUBE_INT_VALUE = 5;
	    /**
	     * Length of all three tables; the loops below stop at this count rather than at an array
	     * length.
	     */
	    private static final int s_countValues = 6;
	    private static final String[] s_strValues = {"NONE", "FILTER_ACCESS", "READ_CUBE_DATA", "READ_WRITE_CUBE_DATA", "CALCULATE_CUBE_DATA", "DESIGN_CUBE"};
	    private static final int[] s_intValues = {0, 1, 2, 3, 4, 5};
	    /**
	     * Must stay below the constants. Static fields initialise in textual order, so placing
	     * this table above them would fill it with nulls.
	     */
	    private static final EEssCubeAccess[] s_values = {NONE, FILTER_ACCESS, READ_CUBE_DATA, READ_WRITE_CUBE_DATA, CALCULATE_CUBE_DATA, DESIGN_CUBE};

	    /**
	     * Case-insensitive linear search over the names: "design_cube" matches index 5 and returns
	     * DESIGN_CUBE. Null or an unknown name matches nothing and throws.
	     */
	    public static EEssCubeAccess sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * Searches the int table: 3 returns READ_WRITE_CUBE_DATA, while -1 or 6 throws.
	     */
	    public static EEssCubeAccess sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public static EEssCubeAccess[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    /**
	     * Finds this instance by identity and returns the name at the same index. An instance made
	     * with the class's implicit public constructor is in no table, so this throws for it.
	     */
	    public String stringValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_strValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * Same identity search, but returns the int code; for example, FILTER_ACCESS gives 1.
	     */
	    public int intValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_intValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * Instance form required by IEssEnum. The receiver plays no part and the static lookup
	     * decides, so any constant can convert any code.
	     */
	    public com.ralnetia.api.base.IEssEnum fromInt(int arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromInt(arg);
	    }

	    public com.ralnetia.api.base.IEssEnum fromString(String arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromString(arg);
	    }

	    /**
	     * Always 6, the shared table length, however many instances exist.
	     */
	    public int getCountPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_countValues;
	    }

	    public String[] getPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_strValues;
	    }

	    /**
	     * Never throws: an instance that matches no table entry prints as an empty string.
	     */
	    public String toString() {
	        try {
	            return stringValue();
	        } catch (com.ralnetia.api.base.EssException ess) {
	            return "";
	        }
	    }
	}

	/**
	 * Three cube kinds coded 0, 1 and 2. getCubeType returns one of them, and s_propDataTypes
	 * marks Cube_type at index 17 as ESS_ENUM.
	 */
	final class EEssCubeType implements com.ralnetia.api.base.IEssEnum {
	    public static final EEssCubeType NORMAL = new EEssCubeType();
	    public static final EEssCubeType CURRENCY = new EEssCubeType();
	    public static final EEssCubeType ASO = new EEssCubeType();
	    public static final int NORMAL_INT_VALUE = 0;
	    public static final int CURRENCY_INT_VALUE = 1;
	    public static final int ASO_INT_VALUE = 2;
	    private static final int s_countValues = 3;
	    /**
	     * These are the exact strings that toString and getPossibleValues give back.
	     */
	    private static final String[] s_strValues = {"NORMAL", "CURRENCY", "ASO"};
	    private static final int[] s_intValues = {0, 1, 2};
	    /**
	     * Order must match s_strValues and s_intValues: ASO is last in all three, at index 2.
	     */
	    private static final EEssCubeType[] s_values = {NORMAL, CURRENCY, ASO};

	    /**
	     * "aso" or "Aso" returns ASO because the match ignores case; null throws because
	     * equalsIgnoreCase(null) is false for every entry.
	     */
	    public static EEssCubeType sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * sm_fromInt(1) returns CURRENCY; any value outside 0 to 2 throws.
	     */
	    public static EEssCubeType sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public static EEssCubeType[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    /**
	     * Identity search; CURRENCY gives "CURRENCY".
	     */
	    public String stringValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_strValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * NORMAL gives 0, the same as its table index, because this set's codes start at 0.
	     */
	    public int intValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_intValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public com.ralnetia.api.base.IEssEnum fromInt(int arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromInt(arg);
	    }

	    /**
	     * Delegates to the static parse, so the result never depends on which constant it is
	     * called on.
	     */
	    public com.ralnetia.api.base.IEssEnum fromString(String arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromString(arg);
	    }

	    /**
	     * Returns 3, the table length.
	     */
	    public int getCountPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_countValues;
	    }

	    public String[] getPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_strValues;
	    }

	    /**
	     * Falls back to an empty string instead of passing the lookup's exception on.
	     */
	    public String toString() {
	        try {
	            return stringValue();
	        } catch (com.ralnetia.api.base.EssException ess) {
	            return "";
	        }
	    }
	}

	/**
	 * Currency conversion kinds coded NONE 0, DIVISION 1 and MULTIPLICATION 2. This is the type of
	 * getCurrencyConvType and setCurrencyConvType, and it is read-write at index 13 of the
	 * property tables.
	 */
	final class EEssCurrencyConversionType implements com.ralnetia.api.base.IEssEnum {
	    public static final EEssCurrencyConversionType NONE = new EEssCurrencyConversionType();
	    public static final EEssCurrencyConversionType DIVISION = new EEssCurrencyConversionType();
	    public static final EEssCurrencyConversionType MULTIPLICATION = new EEssCurrencyConversionType();
	    public static final int NONE_INT_VALUE = 0;
	    public static final int DIVISION_INT_VALUE = 1;
	    public static final int MULTIPLICATION_INT_VALUE = 2;
	    private static final int s_countValues = 3;
	    /**
	     * The NONE name also appears in EEssCubeAccess, but parsing "NONE" with each class gives
	     * two different objects.
	     */
	    private static final String[] s_strValues = {"NONE", "DIVISION", "MULTIPLICATION"};
	    private static final int[] s_intValues = {0, 1, 2};
	    private static final EEssCurrencyConversionType[] s_values = {NONE, DIVISION, MULTIPLICATION};

	    /**
	     * "Division" returns DIVISION. A leading or trailing space leaves the name unmatched and
	     * throws, since no trimming is done.
	     */
	    public static EEssCurrencyConversionType sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * A stored 2 maps back to MULTIPLICATION; 3 throws.
	     */
	    public static EEssCurrencyConversionType sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public static EEssCurrencyConversionType[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    /**
	     * Returns the name at the index where this instance sits in s_values.
	     */
	    public String stringValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_strValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * DIVISION gives 1.
	     */
	    public int intValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_intValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * Static lookup behind the IEssEnum instance form.
	     */
	    public com.ralnetia.api.base.IEssEnum fromInt(int arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromInt(arg);
	    }

	    public com.ralnetia.api.base.IEssEnum fromString(String arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromString(arg);
	    }

	    public int getCountPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_countValues;
	    }

	    /**
	     * Returns the three names in code order, NONE first.
	     */
	    public String[] getPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_strValues;
	    }

	    /**
	     * An empty string stands in for a failed lookup.
	     */
	    public String toString() {
	        try {
	            return stringValue();
	        } catch (com.ralnetia.api.base.EssException ess) {
	            return "";
	        }
	    }
	}

	/**
	 * Data levels coded from 1 rather than 0: ALL_DATA 1, LEVEL0_BLOCKS 2, INPUT_LEVEL_DATA_BLOCKS
	 * 3. exportData takes one of these.
	 */
	final class EEssDataLevel implements com.ralnetia.api.base.IEssEnum {
	    public static final EEssDataLevel ALL_DATA = new EEssDataLevel();
	    public static final EEssDataLevel LEVEL0_BLOCKS = new EEssDataLevel();
	    public static final EEssDataLevel INPUT_LEVEL_DATA_BLOCKS = new EEssDataLevel();
	    public static final int ALL_DATA_INT_VALUE = 1;
	    public static final int LEVEL0_BLOCKS_INT_VALUE = 2;
	    public static final int INPUT_LEVEL_DATA_BLOCKS_INT_VALUE = 3;
	    private static final int s_countValues = 3;
	    private static final String[] s_strValues = {"ALL_DATA", "LEVEL0_BLOCKS", "INPUT_LEVEL_DATA_BLOCKS"};
	    /**
	     * Codes start at 1, so index and code differ by one: index 0 holds code 1.
	     */
	    private static final int[] s_intValues = {1, 2, 3};
	    private static final EEssDataLevel[] s_values = {ALL_DATA, LEVEL0_BLOCKS, INPUT_LEVEL_DATA_BLOCKS};

	    public static EEssDataLevel sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * sm_fromInt(0) throws here, even though 0 is valid in five of the other six sets in this
	     * interface; sm_fromInt(2) returns LEVEL0_BLOCKS.
	     */
	    public static EEssDataLevel sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public static EEssDataLevel[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    /**
	     * INPUT_LEVEL_DATA_BLOCKS gives its own name, from index 2.
	     */
	    public String stringValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_strValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * ALL_DATA returns 1, not its index 0.
	     */
	    public int intValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_intValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public com.ralnetia.api.base.IEssEnum fromInt(int arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromInt(arg);
	    }

	    /**
	     * Parses through sm_fromString, so "all_data" gives ALL_DATA.
	     */
	    public com.ralnetia.api.base.IEssEnum fromString(String arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromString(arg);
	    }

	    public int getCountPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_countValues;
	    }

	    public String[] getPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_strValues;
	    }

	    /**
	     * Never throws; an unknown instance gives an empty string.
	     */
	    public String toString() {
	        try {
	            return stringValue();
	        } catch (com.ralnetia.api.base.EssException ess) {
	            return "";
	        }
	    }
	}

	/**
	 * Four load states coded 0 to 3, returned by getDataLoadStatus. Its names and codes equal
	 * those of EEssLoadStatus, but the two are separate classes, so their constants are never ==
	 * to each other.
	 */
	final class EEssDataLoadStatus implements com.ralnetia.api.base.IEssEnum {
	    public static final EEssDataLoadStatus NOT_LOADED = new EEssDataLoadStatus();
	    public static final EEssDataLoadStatus LOADING = new EEssDataLoadStatus();
	    public static final EEssDataLoadStatus LOADED = new EEssDataLoadStatus();
	    public static final EEssDataLoadStatus UNLOADING = new EEssDataLoadStatus();
	    public static final int NOT_LOADED_INT_VALUE = 0;
	    public static final int LOADING_INT_VALUE = 1;
	    public static final int LOADED_INT_VALUE = 2;
	    public static final int UNLOADING_INT_VALUE = 3;
	    private static final int s_countValues = 4;
	    private static final String[] s_strValues = {"NOT_LOADED", "LOADING", "LOADED", "UNLOADING"};
	    private static final int[] s_intValues = {0, 1, 2, 3};
	    /**
	     * Table order NOT_LOADED, LOADING, LOADED, UNLOADING, which also gives the code of each.
	     */
	    private static final EEssDataLoadStatus[] s_values = {NOT_LOADED, LOADING, LOADED, UNLOADING};

	    /**
	     * "LOADED" returns this class's LOADED; parsing the same text with EEssLoadStatus gives a
	     * different object.
	     */
	    public static EEssDataLoadStatus sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * 3 returns UNLOADING; 4 or more throws, as does any negative value.
	     */
	    public static EEssDataLoadStatus sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public static EEssDataLoadStatus[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    /**
	     * LOADING gives "LOADING".
	     */
	    public String stringValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_strValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * LOADED gives 2.
	     */
	    public int intValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_intValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public com.ralnetia.api.base.IEssEnum fromInt(int arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromInt(arg);
	    }

	    public com.ralnetia.api.base.IEssEnum fromString(String arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromString(arg);
	    }

	    /**
	     * Returns 4, one per declared constant.
	     */
	    public int getCountPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_countValues;
	    }

	    public String[] getPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_strValues;
	    }

	    /**
	     * Prints the name, or an empty string if the lookup fails.
	     */
	    public String toString() {
	        try {
	            return stringValue();
	        } catch (com.ralnetia.api.base.EssException ess) {
	            return "";
	        }
	    }
	}

	/**
	 * The cube's own load state, returned by getCubeLoadStatus. It has the same four names and
	 * codes as EEssDataLoadStatus, so a value moves between the two only through its code or name,
	 * e.g. EEssLoadStatus.sm_fromInt(d.intValue()).
	 */
	final class EEssLoadStatus implements com.ralnetia.api.base.IEssEnum {
	    public static final EEssLoadStatus NOT_LOADED = new EEssLoadStatus();
	    public static final EEssLoadStatus LOADING = new EEssLoadStatus();
	    public static final EEssLoadStatus LOADED = new EEssLoadStatus();
	    public static final EEssLoadStatus UNLOADING = new EEssLoadStatus();
	    public static final int NOT_LOADED_INT_VALUE = 0;
	    public static final int LOADING_INT_VALUE = 1;
	    public static final int LOADED_INT_VALUE = 2;
	    public static final int UNLOADING_INT_VALUE = 3;
	    private static final int s_countValues = 4;
	    private static final String[] s_strValues = {"NOT_LOADED", "LOADING", "LOADED", "UNLOADING"};
	    private static final int[] s_intValues = {0, 1, 2, 3};
	    /**
	     * Same order as the name and code tables, so index 2 is LOADED with code 2.
	     */
	    private static final EEssLoadStatus[] s_values = {NOT_LOADED, LOADING, LOADED, UNLOADING};

	    /**
	     * "unloading" returns UNLOADING; an empty string matches nothing and throws.
	     */
	    public static EEssLoadStatus sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * 0 returns NOT_LOADED.
	     */
	    public static EEssLoadStatus sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public static EEssLoadStatus[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    /**
	     * Identity search over this class's own four constants only.
	     */
	    public String stringValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_strValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * UNLOADING gives 3.
	     */
	    public int intValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_intValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * The instance form ignores its receiver and uses the static lookup.
	     */
	    public com.ralnetia.api.base.IEssEnum fromInt(int arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromInt(arg);
	    }

	    public com.ralnetia.api.base.IEssEnum fromString(String arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromString(arg);
	    }

	    public int getCountPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_countValues;
	    }

	    /**
	     * Returns the four names in code order.
	     */
	    public String[] getPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_strValues;
	    }

	    public String toString() {
	        try {
	            return stringValue();
	        } catch (com.ralnetia.api.base.EssException ess) {
	            return "";
	        }
	    }
	}

	/**
	 * Four options coded 1 to 4 in declaration order, starting at 1 like EEssDataLevel.
	 */
	final class EEssRestructureOption implements com.ralnetia.api.base.IEssEnum {
	    public static final EEssRestructureOption KEEP_ALL_DATA = new EEssRestructureOption();
	    public static final EEssRestructureOption KEEP_INPUT_LEVEL_DATA = new EEssRestructureOption();
	    public static final EEssRestructureOption KEEP_LEVEL0_DATA = new EEssRestructureOption();
	    public static final EEssRestructureOption DISCARD_ALL_DATA = new EEssRestructureOption();
	    public static final int KEEP_ALL_DATA_INT_VALUE = 1;
	    public static final int KEEP_INPUT_LEVEL_DATA_INT_VALUE = 2;
	    public static final int KEEP_LEVEL0_DATA_INT_VALUE = 3;
	    public static final int DISCARD_ALL_DATA_INT_VALUE = 4;
	    private static final int s_countValues = 4;
	    private static final String[] s_strValues = {"KEEP_ALL_DATA", "KEEP_INPUT_LEVEL_DATA", "KEEP_LEVEL0_DATA", "DISCARD_ALL_DATA"};
	    /**
	     * KEEP_INPUT_LEVEL_DATA is code 2 and KEEP_LEVEL0_DATA is code 3, the reverse of the codes
	     * EEssDataLevel gives input-level and level-0 data. Codes cannot be carried from one set
	     * to the other by number.
	     */
	    private static final int[] s_intValues = {1, 2, 3, 4};
	    private static final EEssRestructureOption[] s_values = {KEEP_ALL_DATA, KEEP_INPUT_LEVEL_DATA, KEEP_LEVEL0_DATA, DISCARD_ALL_DATA};

	    /**
	     * "keep_level0_data" returns KEEP_LEVEL0_DATA.
	     */
	    public static EEssRestructureOption sm_fromString(String s) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_strValues[i].equalsIgnoreCase(s)) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * sm_fromInt(4) returns DISCARD_ALL_DATA; 0 throws.
	     */
	    public static EEssRestructureOption sm_fromInt(int n) throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_intValues[i] == n) return s_values[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    public static EEssRestructureOption[] sm_values() throws com.ralnetia.api.base.EssException {
	        return s_values;
	    }

	    /**
	     * KEEP_ALL_DATA gives "KEEP_ALL_DATA", from index 0.
	     */
	    public String stringValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_strValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * KEEP_ALL_DATA returns 1, one more than its index.
	     */
	    public int intValue() throws com.ralnetia.api.base.EssException {
	        for (int i = 0; i < s_countValues; i++) {
	            if (s_values[i] == this) return s_intValues[i];
	        }
	        throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
	    }

	    /**
	     * Delegates to the static lookup.
	     */
	    public com.ralnetia.api.base.IEssEnum fromInt(int arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromInt(arg);
	    }

	    public com.ralnetia.api.base.IEssEnum fromString(String arg) throws com.ralnetia.api.base.EssException {
	        return sm_fromString(arg);
	    }

	    public int getCountPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_countValues;
	    }

	    /**
	     * Returns the four names in code order.
	     */
	    public String[] getPossibleValues() throws com.ralnetia.api.base.EssException {
	        return s_strValues;
	    }

	    /**
	     * Gives an empty string when the lookup throws.
	     */
	    public String toString() {
	        try {
	            return stringValue();
	        } catch (com.ralnetia.api.base.EssException ess) {
	            return "";
	        }
	    }
	}

	/**
	 * A security filter of the cube.
	 */
	interface IEssSecurityFilter extends IRalneTiaObject
	{
		/**
		 * EssSecurityFilter returns the name stored at construction without asking the server.
		 */
		String getName() throws EssException;

		/**
		 * EssSecurityFilter implements this by calling its cube's deleteSecurityFilter with that
		 * name.
		 */
		void delete() throws EssException;
	}
}
