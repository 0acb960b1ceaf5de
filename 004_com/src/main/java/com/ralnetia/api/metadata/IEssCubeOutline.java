/*
 * Declares the operations on one cube's outline: opening it with read-only, compute and reload
 * flags; editing dimensions, members, alias tables, DTS members and attribute links; saving with
 * or without a restructure option; and closing. Its six generic properties are described by three
 * parallel arrays indexed alike. The typed getters and setters also cover attribute defaults the
 * arrays leave out, such as the true and false strings, summary member names, date format and
 * bucketing.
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
 * The outline of a cube: its dimensions and members, opened for reading or editing.
 */
public interface IEssCubeOutline extends com.ralnetia.api.base.IEssExtendedObject, com.ralnetia.api.base.IEssProperties
{
	/**
	 * Interface fields are implicitly public, static and final, and each name is looked up in the
	 * resource bundle once, when the interface is initialized. Index 0 is Name, 1 case
	 * sensitivity, 2 outline type, 3 auto-configure, 4 alias table count and 5 alias table names.
	 */
	String[] s_propNames = { com.ralnetia.api.base.EssApiResourceBundle.getString("Name"), com.ralnetia.api.base.EssApiResourceBundle.getString("Case_sensitive"), com.ralnetia.api.base.EssApiResourceBundle.getString("Outline_type"), com.ralnetia.api.base.EssApiResourceBundle.getString("Auto_configure"), com.ralnetia.api.base.EssApiResourceBundle.getString("Count_of_alias_tables"), com.ralnetia.api.base.EssApiResourceBundle.getString("Alias_table_names") };

	/**
	 * Indexes 1 and 3 are BOOLEAN, 2 is ESS_ENUM for the cube type, 4 is INT, and 0 and 5 are
	 * STRING.
	 */
	com.ralnetia.api.base.IEssValueAny.EEssDataType[] s_propDataTypes = { com.ralnetia.api.base.IEssValueAny.EEssDataType.STRING, com.ralnetia.api.base.IEssValueAny.EEssDataType.BOOLEAN, com.ralnetia.api.base.IEssValueAny.EEssDataType.ESS_ENUM, com.ralnetia.api.base.IEssValueAny.EEssDataType.BOOLEAN, com.ralnetia.api.base.IEssValueAny.EEssDataType.INT, com.ralnetia.api.base.IEssValueAny.EEssDataType.STRING };

	/**
	 * Only the two alias-table entries are READ_ONLY, matching getCountAliasTables and
	 * getAliasTableNames, which have no setters. Indexes 1 to 3 have setters: setCaseSensitive,
	 * setOutlineType and setAutoConfigure.
	 */
	com.ralnetia.api.base.IEssProperties.EEssPropertyMode[] s_propModes = { com.ralnetia.api.base.IEssProperties.EEssPropertyMode.READ_WRITE, com.ralnetia.api.base.IEssProperties.EEssPropertyMode.READ_WRITE, com.ralnetia.api.base.IEssProperties.EEssPropertyMode.READ_WRITE, com.ralnetia.api.base.IEssProperties.EEssPropertyMode.READ_WRITE, com.ralnetia.api.base.IEssProperties.EEssPropertyMode.READ_ONLY, com.ralnetia.api.base.IEssProperties.EEssPropertyMode.READ_ONLY };

	boolean isCaseSensitive() throws EssException;

	void setCaseSensitive(boolean b) throws EssException;

	IEssCube.EEssCubeType getOutlineType() throws EssException;

	void setOutlineType(IEssCube.EEssCubeType cubeType) throws EssException;

	boolean isAutoConfigure() throws EssException;

	void setAutoConfigure(boolean b) throws EssException;

	int getCountAliasTables() throws EssException;

	String[] getAliasTableNames() throws EssException;

	/**
	 * The generation-naming, name-use, delimiter, date-format and bucketing settings are plain int
	 * or boolean values, with no enum type to limit their range.
	 */
	boolean isGenerationNameByPrefix() throws EssException;

	void setGenerationNameByPrefix(boolean isPrefix) throws EssException;

	int getUseNameOf() throws EssException;

	void setUseNameOf(int value) throws EssException;

	int getDelimiter() throws EssException;

	void setDelimiter(int value) throws EssException;

	int getDateFormat() throws EssException;

	void setDateFormat(int value) throws EssException;

	int getBucketingType() throws EssException;

	void setBucketingType(int value) throws EssException;

	String getDefaultTrueString() throws EssException;

	void setDefaultTrueString(String s) throws EssException;

	String getDefaultFalseString() throws EssException;

	void setDefaultFalseString(String s) throws EssException;

	String getDefaultAttrCalcDimName() throws EssException;

	void setDefaultAttrCalcDimName(String s) throws EssException;

	String getDefaultSumMbrName() throws EssException;

	void setDefaultSumMbrName(String s) throws EssException;

	String getDefaultCountMbrName() throws EssException;

	void setDefaultCountMbrName(String s) throws EssException;

	String getDefaultAverageMbrName() throws EssException;

	void setDefaultAverageMbrName(String s) throws EssException;

	String getDefaultMinMbrName() throws EssException;

	void setDefaultMinMbrName(String s) throws EssException;

	String getDefaultMaxMbrName() throws EssException;

	void setDefaultMaxMbrName(String s) throws EssException;

	void refreshPropertyValues() throws EssException;

	void updatePropertyValues() throws EssException;

	/**
	 * The three open overloads take growing sets of flags. The shortest takes none, and the
	 * three-argument form adds readOnly ahead of computeOn and forceReload.
	 */
	void open() throws EssException;

	void open(boolean computeOn, boolean forceReload) throws EssException;

	void open(boolean readOnly, boolean computeOn, boolean forceReload) throws EssException;

	boolean isOpen() throws EssException;

	/**
	 * create takes the same three settings that indexes 1 to 3 of the property arrays describe:
	 * case sensitivity, outline type and auto-configure.
	 */
	void create(boolean caseSensitive, IEssCube.EEssCubeType outlineType, boolean autoConfigure) throws EssException;

	void close() throws EssException;

	void close(boolean force) throws EssException;

	void save() throws EssException;

	/**
	 * save has a form with no argument and a form taking the same EEssRestructureOption type that
	 * restructureCube takes.
	 */
	void save(IEssCube.EEssRestructureOption restructureOption) throws EssException;

	Date getUpdateTime() throws EssException;

	void verify() throws EssException;

	IEssDimension createDimension(String name) throws EssException;

	IEssDimension createDimension(String name, IEssDimension beforeSibling) throws EssException;

	IEssDimension createAttributeDimension(String name, IEssDimension.EEssAttributeDataType attrDataType, IEssDimension dimension) throws EssException;

	IEssIterator getDimensions() throws EssException;

	void moveMember(IEssMember member, IEssMember newParent, IEssMember beforeSibling) throws EssException;

	IEssMember findMember(String memberName) throws EssException;

	/**
	 * findMembers takes many names at once and returns an iterator, while findMember returns a
	 * single IEssMember.
	 */
	IEssIterator findMembers(String[] memberNames) throws EssException;

	IEssDimension findDimension(String dimName) throws EssException;

	void restructureCube(IEssCube.EEssRestructureOption restructureOption) throws EssException;

	void createAliasTable(String aliasTableName) throws EssException;

	/**
	 * copyAliasTable takes the target name first and the source second, while renameAliasTable
	 * takes the old name first.
	 */
	void copyAliasTable(String copyToAliasTableName, String copyFromAliasTableName, boolean keepOriginal) throws EssException;

	void renameAliasTable(String oldAliasTableName, String newAliasTableName) throws EssException;

	void clearAliasTable(String aliasTableName) throws EssException;

	void deleteAliasTable(String aliasTableName) throws EssException;

	IEssMember findAlias(String aliasTableName, String aliasName) throws EssException;

	String getDTSMemberAlias(String aliasTableName, String memberName) throws EssException;

	void setDTSMemberAlias(String aliasTableName, String memberName, String aliasName) throws EssException;

	void deleteDTSMemberAlias(String aliasTableName, String memberName) throws EssException;

	void enableDTSMember(String szMemberName, int nSpanGen, boolean fAutoSync) throws EssException;

	/**
	 * Enabled DTS members are listed by index: the count comes from getCountEnabledDTSMembers, and
	 * each member's name and generation are read at the same index.
	 */
	int getCountEnabledDTSMembers() throws EssException;

	String getEnabledDTSMember(int index) throws EssException;

	int getGenerationForEnabledDTSMember(int index) throws EssException;

	IEssCubeOutline generateCurrencyOutline() throws EssException;

	void associateAttributeDimension(IEssDimension attributeDimension, IEssDimension baseDimension) throws EssException;

	void associateAttributeMember(IEssMember attributeMember, IEssMember baseMember) throws EssException;

	/**
	 * associateAttributeMember comes in two forms: one takes member objects, and the other takes
	 * an attribute dimension name and a base member name.
	 */
	void associateAttributeMember(String attributeDimName, String baseMemberName) throws EssException;

	void disassociateAttributeDimension(IEssDimension attributeDimension, IEssDimension baseDimension) throws EssException;

	void disassociateAttributeMember(IEssMember attributeMember, IEssMember baseMember) throws EssException;

	IEssIterator findAttributeMembers(String attributeDimName, String baseMemberName) throws EssException;

	IEssIterator getSharedMembers(String memberName) throws EssException;

	/**
	 * executeQuery has one form with separate dimension, generation, match type, two match strings
	 * and start position, and another taking a single query expression plus a match string.
	 */
	IEssIterator executeQuery(String dimensionName, int nGen, int matchType, String matchStr, String matchStr2, String startPos) throws EssException;

	IEssIterator executeQuery(String queryExpr, String matchStr) throws EssException;

	IEssCube getCube() throws EssException;
}
