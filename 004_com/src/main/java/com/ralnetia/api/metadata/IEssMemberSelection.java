package com.ralnetia.api.metadata;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IEssIterator;

/**
 * This interface allows interaction with a member selection.
 * The selection must be opened before it is queried and closed afterwards.
 */

public interface IEssMemberSelection extends com.ralnetia.api.base.IEssExtendedObject, com.ralnetia.api.base.IEssProperties
{
    /**
     * Query types are plain sequential codes from 1 to 16 and are passed as the type argument of
     * executeQuery. They are not bit flags, so they can't be combined, and no type uses 0. A new
     * type must take a value not already listed here, because a duplicate value would make two
     * types indistinguishable.
     */
    public final static int QUERY_TYPE_CHILDREN = 1;
    public final static int QUERY_TYPE_DESCENDANTS = 2;
    public final static int QUERY_TYPE_BOTTOMLEVEL = 3;
    public final static int QUERY_TYPE_SIBLINGS = 4;
    public final static int QUERY_TYPE_SAMELEVEL = 5;
    public final static int QUERY_TYPE_SAMEGENERATION = 6;
    public final static int QUERY_TYPE_PARENT = 7;
    /**
     * DIMENSION is one of the query types that sit next to the dimension parameter of the six- and
     * eight-argument executeQuery overloads.
     */
    public final static int QUERY_TYPE_DIMENSION = 8;
    /**
     * NAMEDGENERATION and NAMEDLEVEL are the query types next to the genNumber and levelNumber
     * parameters, which only the eight-argument executeQuery overload accepts. The overloads with
     * six arguments or fewer have nowhere to pass a generation or level number.
     */
    public final static int QUERY_TYPE_NAMEDGENERATION = 9;
    public final static int QUERY_TYPE_NAMEDLEVEL = 10;
    public final static int QUERY_TYPE_SEARCH = 11;
    /**
     * SEARCH and WILDSEARCH keep separate codes, 11 and 12, so callers choose between them
     * explicitly through the type argument.
     */
    public final static int QUERY_TYPE_WILDSEARCH = 12;
    /**
     * The uda parameter appears only in the six- and eight-argument executeQuery overloads. The
     * other overloads give no place to name a UDA for this query type.
     */
    public final static int QUERY_TYPE_USERATTRIBUTE = 13;
    public final static int QUERY_TYPE_ANCESTORS = 14;
    /**
     * DTS members are also exposed through getDTSMemberAlias, getCountEnabledDTSMembers,
     * getEnabledDTSMember and getGenerationForEnabledDTSMember. The last two select a member by
     * its precedence.
     */
    public final static int QUERY_TYPE_DTSMEMBERS = 15;
    /**
     * DIMUSERATTRIBUTES sits next to getDimensionUDAs, which returns the UDAs of a named dimension
     * as an array rather than through a selection result.
     */
    public final static int QUERY_TYPE_DIMUSERATTRIBUTES = 16;

    /**
     * The option values are distinct powers of two (1, 2, 4, 8), so each one occupies its own bit
     * and they can be ORed into the binary mask that executeQuery(selection, aliasTable, options)
     * takes. For example, MEMBERSONLY | COUNTONLY gives 9. Any new option must take the next
     * unused bit, 16, or it will overlap an existing flag.
     */
    public final static int QUERY_OPTION_MEMBERSONLY = 1;
    public final static int QUERY_OPTION_ALIASESONLY = 2;
    /**
     * MEMBERSANDALIASES is a bit of its own, 4, and not MEMBERSONLY | ALIASESONLY, which would be
     * 3. A mask test for it has to check the value 4.
     */
    public final static int QUERY_OPTION_MEMBERSANDALIASES = 4;
    /**
     * This flag is the fourth bit of the option mask. getCountMembers is the method that returns
     * the size of the result of a selection.
     */
    public final static int QUERY_OPTION_COUNTONLY = 8;
    
    /**
     * This method allows you to get the member selection's name
     * 
     * @return String Name of Member Selection
     * @throws EssException
     */
    public String getName() throws EssException;

    /**
     * This method should be called before performing any operation on the 
     * selection.
     * @throws EssException
     */
    public void open() throws EssException;

    /**
     * This method should be called before completing operation on the selection
     * @throws EssException
     */
    public void close() throws EssException;

    /**
     * Use this method to execute a selection. The selection must be opened
     * before using this method. Make sure to close the selection before
     * exiting the object.
     * @param selection The selection to execute
     * @throws EssException
     */
    public void executeQuery(String selection) throws EssException;

    /**
     * Use this method to execute a selection. The selection must be opened
     * before using this method. Make sure to close the selection before
     * exiting the object.
     * @param selection The string of member(s) to choose
     * @param type The type of query, like IEssMemberSelection.QUERY_TYPE_BOTTOMLEVEL
     * @param option The option, like IEssMemberSelection.QUERY_OPTION_MEMBERSANDALIASES
     * @param dimension Name of dimension to query
     * @param alias Name of alias table
     * @param uda Name of UDA
     * @throws EssException
     */
    public void executeQuery(String selection,
        int type,
        int option,
        String dimension,
        String alias,
        String uda
        ) throws EssException;

    /**
     * Use this method to execute a selection. The selection must be opened
     * before using this method. Make sure to close the selection before
     * exiting the object.
     * @param selection The string of member(s) to choose
     * @param type The type of query, like IEssMemberSelection.QUERY_TYPE_BOTTOMLEVEL
     * @param option The option, like IEssMemberSelection.QUERY_OPTION_MEMBERSANDALIASES
     * @param dimension Name of dimension to query
     * @param alias Name of alias table
     * @param uda Name of UDA
     * @param genNumber Generation number
     * @param levelNumber Level number
     * @throws EssException
     */
    public void executeQuery(String selection,
        int type,
        int option,
        String dimension,
        String alias,
        String uda,
        int genNumber,
        int levelNumber
        ) throws EssException;
    /**
     * Use this method to execute a selection. The selection must be opened
     * before using this method. Make sure to close the selection before
     * exiting the object.
     * @param selection The selection to execute
     * @param aliasTable Name of the alias table for query conditions
     * @throws EssException
     */
    public void executeQuery(String selection, String aliasTable) throws EssException;

    /**
     * Use this method to execute a selection. The selection must be opened
     * before using this method. Make sure to close the selection before
     * exiting the object.
     * @param selection The selection to execute
     * @param aliasTable Name of the alias table for query conditions
     * @param options Output options as binary mask
     * @throws EssException
     */
    public void executeQuery
        (String selection, String aliasTable, int options
        ) throws EssException;

    /**
     * Use this method to get the number of members in the result of a 
     * a member selection. 
     * @return int number of members that meet search criteria.
     * @throws EssException
     */
    public int getCountMembers() throws EssException;

    /**
     * Use this method to get an iterator of members in the result of a 
     * a member selection. 
     * @return IEssIterator An iterator of members
     * @throws EssException
     */
    public IEssIterator getMembers() throws EssException;

    /**
     * Use this method to get the cube of this member selection.
     * @return IEssCube The cube.
     * @throws EssException
     */
    public com.ralnetia.api.datasource.IEssCube getCube
        () throws EssException;

    /**
     * Use this method to get the param that indicates if this object is
     * case sensitive.
     * @return boolean true if it's that way.
     * @throws EssException
     */
    public boolean isCaseSensitive() throws EssException;

    /**
     * Use this method to get the param that indicates if this object is
     * autoconfigured.
     * @return boolean true if it's that way.
     * @throws EssException
     */
    public boolean isAutoConfigure() throws EssException;

    /**
     * Use this method to get the outline type associated with this selection.
     * @return EEssCubeType the type
     * @throws EssException
     */
    public com.ralnetia.api.datasource.IEssCube.EEssCubeType getOutlineType
        () throws EssException;

    /**
     * Use this method to get the number of alias tables.
     * @return int the number of alias tables
     * @throws EssException
     */
    public int getCountAliasTables() throws EssException;

    /**
     * Use this method to get the alias table names of this member selection.
     * @return String[] alias table names
     * @throws EssException
     */
    public String[] getAliasTableNames
        () throws EssException;

    /**
     * Use this method to get the generation naming convention.
     * @return boolean true if it's a prefix convention.
     * @throws EssException
     */
    public boolean isGenerationNameByPrefix() throws EssException;

    /**
     * Use this method to get the format as which a selected member's name may be returned.
     * @return int the format type.
     * @throws EssException
     */
    public int getUseNameOf() throws EssException;

    /**
     * Use this method to get the delimiter as which a selected member's name may be returned.
     * @return int the delimiting character.
     * @throws EssException
     */
    public int getDelimiter() throws EssException;

    /**
     * Use this method to get the date format.
     * @return int the date format.
     * @throws EssException
     */
    public int getDateFormat() throws EssException;


    /**
     * Use this method to get the type of bucketing for this object.
     * @return int the type.
     * @throws EssException
     */
    public int getBucketingType () throws EssException;

    /**
     * Use this method to get the default true value string.
     * @return String the string to use to indicate true.
     * @throws EssException
     */
    public String getDefaultTrueString() throws EssException;

    /**
     * Use this method to get the default false value string.
     * @return String the string to use to indicate false.
     * @throws EssException
     */
    public String getDefaultFalseString() throws EssException;

    /**
     * Use this method to get the default name of the attribute calculation dimension.
     * @return String the dimension's name
     * @throws EssException
     */
    public String getDefaultAttrCalcDimName() throws EssException;

    /**
     *	Use this method to get the default member name for sums.
	 * @return String the member name
     * @throws EssException
     */
    public String getDefaultSumMbrName() throws EssException;

    /**
     *  Use this method to get the default member name for counts.
	 * @return String the member name
     * @throws EssException
     */
    public String getDefaultCountMbrName() throws EssException;

    /**
	 * Use this method to get the default member name for averages.
	 * @return String the member name
     * @throws EssException
     */
    public String getDefaultAverageMbrName() throws EssException;

    /**
	 * Use this method to get the default member name for minima.
	 * @return String the member name
     * @throws EssException
     */
    public String getDefaultMinMbrName() throws EssException;

	/**
	 * Use this method to get the default member name for maxima.
     * @return String the member name
     * @throws EssException
     */
    public String getDefaultMaxMbrName() throws EssException;

    /**
     * Use this to get an alias for a DTS Member.
     * @param dtsMember - String member name or alias
     * @param aliasTableName - the alias table to use.
     * @throws EssException
     * @return String DTS Member alias.
     */
    public String getDTSMemberAlias
        (String dtsMember,
            String aliasTableName
        ) throws EssException;

    /**
     * Use this to get the count of enabled DTS Members.
     * @return int count of enabled DTS Members.
     * @throws EssException
     */
    public int getCountEnabledDTSMembers
       () throws EssException;

    /**
     * Use this to get the Member name of an enabled DTS Member.
     * @param precedence precedence of the member
     * @return String name of an enabled DTS Member.
     * @throws EssException
     */
    public String getEnabledDTSMember
        (int precedence) throws EssException;
        

    /**
     * Use this to get the generation of an enabled DTS Member.
     * @param precedence precedence of the member
     * @return int generation number.
     * @throws EssException
     */
    public int getGenerationForEnabledDTSMember
        (int precedence) throws EssException;
        

    /**
     * Use this to get an iterator of generations in a dimension.
     * @param dimension name of the dimension
     * @return IEssIterator the generations
     * @throws EssException
     */
    public IEssIterator getDimensionGenerations
        (String dimension) throws EssException;
        

    /**
     * Use this to get an iterator of levels in a dimension.
     * @param dimension name of the dimension
     * @return IEssIterator the levels
     * @throws EssException
     */
    public IEssIterator getDimensionLevels
        (String dimension) throws EssException;
        

    /**
     * Use this to get an array of UDAs in a dimension.
     * @param dimension name of the dimension
     * @return String[] the UDAs
     * @throws EssException
     */
    public String[] getDimensionUDAs
        (String dimension) throws EssException;
        
    /**
     * Use this to refresh the property values of this selection.
     * @throws EssException
     */
	public void refreshPropertyValues()
		throws EssException;

}
