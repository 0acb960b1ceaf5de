package com.ralnetia.api.datasource;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IEssEnum;
import com.ralnetia.api.base.IEssExtendedObject;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;

/**
 * <code>IEssOlapApplication</code> represents an OLAP application.
 *  It has nineteen (19) different properties.
 */
public interface IEssOlapApplication extends IEssExtendedObject,
                                  IEssProperties,
                                  IEssSubstitutionVariables
{
    /**
     * Fetch the dbs application name.
     *
     * @return the dbs application name.
     * @throws EssException Ralnetia has encountered an error
     */
    String getName()
    throws EssException;

    /**
     * Retrieve a descriptive comment about the application.
     *
     * @return the description of the application.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #setDescription(String)
     */
    String getDescription()
    throws EssException;

    /**
     * Set a descriptive comment about the application.
     *
     * @param description The description of application to set.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #getDescription()
     */
    void setDescription(String description)
        throws EssException;

    /**
     * Fetch the type of the application.<br>
     *  Types include:
     *
     *  BSO - Block Storage <br>
     *  ASO - Aggregate Storage <br>
     *  LRO - Linked Reporting Objects <br>
     *  UDA - UDA Storage <br>
     *  OTH - Other Storage <br>
     *
     *  @return the type the application.
     *  @throws EssException Ralnetia has encountered an error
   */
    String getType()
    throws EssException;

    /**
     * Fetch the locale setting for the application. The locale specifies
     * language, territory and the character set associated with the
     * application data.
     *
     * @return the locale setting for the application.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see com.ralnetia.api.session.IRalnetia#getAvailableLocales
     * @see com.ralnetia.api.session.IRalnetia#isLocaleValid(String)
     */
    String getLocale()
    throws EssException;

    /**
     * Fetch the maximum size an attachment file can hold (in bytes).
     *
     * @return the maximum size an attachment file can hold (in bytes).
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #setMaxAttachFileSize(int)
     */
    int getMaxAttachFileSize()
    throws EssException;

    /**
     * Set the maximum size an attachment file can hold (in bytes).
     *
     * @param maxAttachFileSize The maximum size an attachment file can hold (in bytes).
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #getMaxAttachFileSize()
     */
    void setMaxAttachFileSize(int maxAttachFileSize)
        throws EssException;

    /**
     * Get whether the user can load the application.
     *
     * @return <code>true</code> if the user can load the application.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #setLoadable(boolean)
     */
    boolean isLoadable()
    throws EssException;

    /**
     * Set whether the user can load the application.
     *
     * @param loadable <code>true</code> if the user can load the application.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #isLoadable()
     */
    void setLoadable(boolean loadable)
        throws EssException;

    /**
     * Get whether the application should be automatically started when Ralnetia is started.
     *
     * @return <code>true</code> if the application should be automatically started when Ralnetia is started.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #setAutoLoad(boolean)
     */
    boolean isAutoLoad()
    throws EssException;

    /**
     * Set whether the application should be automatically started when Ralnetia is started.
     *
     * @param autoLoad <code>true</code> if the application should be automatically started when Ralnetia is started.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #isAutoLoad()
     */
    void setAutoLoad(boolean autoLoad)
        throws EssException;

    /**
     * Get whether the application server allows commands to users other
     * than Supervisors or the application creator..
     *
     * @return <code>true</code> if the application server allows commands to users other
     * than Supervisors or the application creator.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #setAllowCommands(boolean)
     */
    boolean isAllowCommands()
    throws EssException;

    /**
     * Set whether the application server allows commands to users other
     * than Supervisors or the application creator.
     *
     * @param allowCommands <code>true</code> if the application server allows commands to users other
     * than Supervisors or the application creator.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #isAllowCommands()
     */
    void setAllowCommands(boolean allowCommands)
        throws EssException;


    /**
     * Get whether users other than Supervisors and the application creator can
     * successfully connect to the application.
     *
     * @return <code>true</code> if users other than Supervisors and the application creator can
     * successfully connect to the application.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #setAllowConnects(boolean)
     */
    boolean isAllowConnects()
    throws EssException;

    /**
     * Set whether users other than Supervisors and the application creator can
     * successfully connect to the application.
     *
     * @param allowConnects <code>true</code> if users other than Supervisors and the application creator can
     * successfully connect to the application.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #isAllowConnects()
     */
    void setAllowConnects(boolean allowConnects)
        throws EssException;

    /**
     * Get whether users other than Supervisors and the application creator can update
     * the data in this application.
     *
     * @return <code>true</code> if users other than Supervisors and the application creator can update
     * the data in this application.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #setAllowUpdates(boolean)
     */
    boolean isAllowUpdates()
    throws EssException;

    /**
     * Set whether users other than Supervisors and the application creator can update
     * the data in this application.
     *
     * @param allowUpdates <code>true</code> if users other than Supervisors and the application creator can update
     * the data in this application.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #isAllowUpdates()
     */
    void setAllowUpdates(boolean allowUpdates)
        throws EssException;

    /**
     * Get if filter access should be limited to what is specifically given in the filter, not to
     * the existence or non-existence of filters.
     *
     * @return <code>true</code> if filter access should be limited to what is specifically given in the filter, not to
     * the existence or non-existence of filters.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #setEnableSecurity(boolean)
     */
    boolean isEnableSecurity()
    throws EssException;

    /**
     * Set if filter access should be limited to what is specifically given in the filter, not to
     * the existence or non-existence of filters.
     *
     * @param enableSecurity <code>true</code> if filter access should be limited to what is specifically given in the filter, not to
     * the existence or non-existence of filters.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #isEnableSecurity()
     */
    void setEnableSecurity(boolean enableSecurity)
        throws EssException;

    /**
     * Fetch the time interval (minutes), the proceeding inactivity of which will cause Ralnetia
     * to disconnect users from the application. Users are still connected but inactive. If the
     * value is 0, then user locks are never timed out.
     *
     * @return the time interval (minutes).
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #setLockTimeout(int)
     */
    int getLockTimeout()
    throws EssException;

    /**
     * Set the time interval (minutes), the proceeding inactivity of which will cause Ralnetia
     * to disconnect users from the application. Users are still connected but inactive. If the
     * value is 0, then user locks are never timed out.
     *
     * @param lockTimeout time interval (minutes), the proceeding inactivity of which will cause Ralnetia
     * to disconnect users from the application. Users are still connected but inactive. If the
     * value is 0, then user locks are never timed out.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #getLockTimeout()
     */
    void setLockTimeout(int lockTimeout)
        throws EssException;

    /**
     * Retrieve the application server's minimum cube access level. This must be one
     * of the values of <code>IEssCube.EEssCubeAccess</code>: NONE, READ, WRITE, OR CALC.
     *
     * @return the application server's minimum cube access level.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #setMinimumCubeAccess(IEssCube.EEssCubeAccess)
     */
    IEssCube.EEssCubeAccess getMinimumCubeAccess()
    throws EssException;

    /**
     * Set the application server's minimum cube access level. This must be one
     * of the values of <code>IEssCube.EEssCubeAccess</code>: NONE, READ, WRITE, OR CALC.
     *
     * @param minimumCubeAccess the application server's minimum cube access level.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #getMinimumCubeAccess()
     */
    void setMinimumCubeAccess(IEssCube.EEssCubeAccess minimumCubeAccess)
        throws EssException;

    /**
     * Fetch the load status of the application. Use the
     * <code>refreshPropertyValues</code> before calling this.
     *
     * @return the load status of the application.
     * @throws EssException Ralnetia has encountered an error
     * @see EEssLoadStatus
     * @see #refreshPropertyValues
     */
    EEssLoadStatus getAppLoadStatus()
    throws EssException;

    /**
     * Fetch the number of users currently connected to the application. Use the
     * <code>refreshPropertyValues</code> before calling this.
     *
     * @return the number of users currently connected to the application.
     * @throws EssException Ralnetia has encountered an error
     * @see #refreshPropertyValues
     */
    int getCountUsersConnected()
    throws EssException;

    /**
     * Fetch the elapsed time of the application. Use the
     * <code>refreshPropertyValues</code> before calling this.
     *
     * @return the elapsed time of the application.
     * @throws EssException Ralnetia has encountered an error
     * @see #refreshPropertyValues
     */
    int getElapsedAppTime()
    throws EssException;

    /**
     * Fetch the number of cubes in the application. Use the
     * <code>refreshPropertyValues</code> before calling this.
     *
     * @return the number of cubes in the application.
     * @throws EssException Ralnetia has encountered an error
     * @see #refreshPropertyValues
     */
    int getCountCubes()
    throws EssException;

    /**
     * Fetch the name of the server of the application. Use the
     * <code>refreshPropertyValues</code> before calling this.
     *
     * @return the server name of the application.
     * @throws EssException Ralnetia has encountered an error
     * @see #refreshPropertyValues
     */
    public String getServerName()
    throws EssException;

    /**
     * Fetch the data storage type of the application. Use the
     * <code>refreshPropertyValues</code> before calling this.
     *
     * @return the data storage type of the application.
     * @throws EssException Ralnetia has encountered an error
     * @see #refreshPropertyValues
     */
    EEssDataStorageType getDataStorageType()
    throws EssException;

    /**
     * Refresh all of the property values for the application.
     *
     * @throws EssException Ralnetia has encountered an error
     * @see #updatePropertyValues
     */
    void refreshPropertyValues()
    throws EssException;

    /**
     * The application's properties.  This can be called after setting any
     * of the following properties: description, max attachment file size,
     * loadable, autoLoad, allowConnects, allowCommands, allowUpdates,
     * enableSecurity, lockTimeout, and minimumCubeAccess. <br>
     * If you want to change multiple properties, use <code>updatePropertyValues(...)</code>.
     *
     * @throws EssException Ralnetia has encountered an error
     * @see #refreshPropertyValues
     */
    void updatePropertyValues()
    throws EssException;


    /**
     * Sets all of the following properties at the same time:
     * description, maxAttachmentFileSize, loadable, autoLoad,
     * allowConnects, allowCommands, allowUpdates, enableSecurity,
     * lockTimeout, and minimumCubeAccess.
     *
     * @param description The description of the application.
     * @param maxAttachmentFileSize The maximum file size for an attachment (in bytes).
     * @param loadable Can the application be loaded?
     * @param autoLoad Indicates whether the application will be autoloaded
     * when the Ralnetia server is started?
     * @param allowConnects Allow user connections to this application?
     * @param allowCommands Allow clients to process commands?
     * @param allowUpdates Allow data updates?
     * @param securityOn Enable filter security on this application?
     * @param lockTimeout The interval of time (in minutes) for which a lock may be held
     * @param minimumCubeAccess The minimum cube access
     *
     * @throws EssException Ralnetia has encountered an error
     * @see #refreshPropertyValues
     */
    void updatePropertyValues( String  description,
                               int     maxAttachmentFileSize,
                               boolean loadable,
                               boolean autoLoad,
                               boolean allowConnects,
                               boolean allowCommands,
                               boolean allowUpdates,
                               boolean securityOn,
                               int     lockTimeout,
                               IEssCube.EEssCubeAccess minimumCubeAccess )
    throws EssException;

    /**
     * Fetch an <code>IEssIterator</code> of all of the cubes for this application.
     *
     * @return An <code>IEssIterator</code> of all of the cubes. <code>IEssCube</code> is returned by the iterator.
     * @throws EssException Ralnetia has encountered an error
     */
    IEssIterator getCubes()
    throws EssException;

    /**
     * Create a new cube for this application. <b>Note:</b> This method will
     * update the cube list. It does this by calling the <code>refresh()</code> method
     * on the iterator that was retrieved from the <code>getCubes()</code> method.
     *
     * @param cubeName The name of cube to create.
     * @param cubeType The type of the cube to create.
     * Possible values are: BSO, ASO, LRO, UDA, and OTH.
     *
     * @return The new cube.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #getCubes()
     */
    IEssCube createCube(String cubeName, IEssCube.EEssCubeType cubeType)
    throws EssException;

    /**
     * Retrieve a specific cube. <b>Note:</b> This method will update the cube list
     * by calling the <code>refresh()</code> method on the iterator from the
     * <code>getCubes()</code> method.
     *
     * @param cubeName The name of the cube to return.
     * @return the specific cube.
     * @throws EssException Ralnetia has encountered an error
     * @see #getCubes()
     */
    IEssCube getCube(String cubeName)
    throws EssException;

    /**
     * Delete a specific cube.
     *
     * @param cubeName Name of the cube to delete.
     * @throws EssException Ralnetia has encountered an error
     */
    void deleteCube(String cubeName)
    throws EssException;

    /**
     * Rename the application. When renaming a linked application,
     * the actual name of the application will get modified.
     *
     * @param applicationName The new name of the application.
     * @throws EssException Ralnetia has encountered an error
     */
    void rename(String applicationName)
    throws EssException;

    /**
     * Creates a new application that is a copy of this application. When
     * copying a linked application, the resultant application will be an
     * exact copy (with all the same properties), and will not be a shared
     * application.
     *
     * @param newApplicationName The new name of the application.
     * @return <code>IEssOlapApplication</code>
     * @throws EssException Ralnetia has encountered an error
     */
    IEssOlapApplication copy(String newApplicationName)
    throws EssException;

    /**
     * Delete the application.
     *
     * @throws EssException Ralnetia has encountered an error
     */
    void delete()
    throws EssException;

    /**
     * Start the application.
     *
     * @throws EssException Ralnetia has encountered an error
     */
    void start()
    throws EssException;

    /**
     * Stop the application.
     *
     * @throws EssException Ralnetia has encountered an error
     */
    void stop()
    throws EssException;

    /**
     * Delete the application and cube log files.
     *
     * @throws EssException Ralnetia has encountered an error
     */
    void deleteLogFile()
    throws EssException;

    /**
     * Fetch the application access that the specified user or group has on the application.
     * This must be one of the values of EEssOlapApplicationAccess.
     *
     * <b>Note:</b> This calls <code>Ralnetia.updateUserGroupInfo()</code> to refresh the
     *  user and group information.
     *
     * @param userOrGroupName The name of the user or group.
     * @return the application access.
     * @throws EssException Ralnetia has encountered an error
     * @see Ralnetia#updateUserGroupInfo()
     * @see EEssOlapApplicationAccess
     */
    EEssOlapApplicationAccess getUserOrGroupAccess(String userOrGroupName)
    throws EssException;

    /**
     * Set the application access on this application. This can be done only
     * on users or groups that were created in Ralnetia, not those imported
     * from another authentication source. The application access that
     * the specified user or group has on the application. This must be
     * one of the values of EEssOlapApplicationAccess.
     *
     * @param userOrGroupName The name of the user or group.
     * @param userAppAccess The application access for the user or group.
     * @throws EssException Ralnetia has encountered an error
     *
     * @see #getUserOrGroupAccess(String)
     * @see EEssOlapApplicationAccess
     */
    void setUserOrGroupAccess(String userOrGroupName, EEssOlapApplicationAccess userAppAccess)
    throws EssException;

    /**
     * Returns the olap server for this application.
     *
     * @return the olap server.
     * @throws EssException Ralnetia has encountered an error
     */

    public IEssOlapServer getOlapServer()
    throws EssException;

    /**
     * The class containing the constants for the load status of an application.
     */
    public final class EEssLoadStatus
            implements IEssEnum
    {

        /** Not_Loaded */
        public static final EEssLoadStatus NOT_LOADED = new EEssLoadStatus();
        /** Loading */
        public static final EEssLoadStatus LOADING = new EEssLoadStatus();
        /** Loaded */
        public static final EEssLoadStatus LOADED = new EEssLoadStatus();
        /** Unloading */
        public static final EEssLoadStatus UNLOADING = new EEssLoadStatus();
        /** NOT_LOADED_INT_VALUE */
        public static final int NOT_LOADED_INT_VALUE = 0;
        /** LOADING_INT_VALUE */
        public static final int LOADING_INT_VALUE = 1;
        /** LOADED_INT_VALUE */
        public static final int LOADED_INT_VALUE = 2;
        /** UNLOADING_INT_VALUE */
        public static final int UNLOADING_INT_VALUE = 3;

        /** The count of the possible values. */
        private static final int s_countValues = 4;
        /** The String values */
        private static final String s_strValues[] =
        {
            EssApiResourceBundle.getString( "Not_Loaded" ),
            EssApiResourceBundle.getString( "Loading" ),
            EssApiResourceBundle.getString( "Loaded" ),
            EssApiResourceBundle.getString( "Unloading" )
        };

        /** The enum values */
        private static final EEssLoadStatus s_values[] =
        {
            NOT_LOADED,
            LOADING,
            LOADED,
            UNLOADING
        };


        /**
         * Find the EEssLoadStatus based on the value of the String passed in.
         *
         * @param str String to find the value for.
         * @return the matching enum.
         * @throws EssException Ralnetia has encountered an error
         */
        public static EEssLoadStatus sm_fromString( String str )
        throws EssException
        {
            // The string lookup walks s_strValues and returns the entry at the same index in
            // s_values. The two arrays must stay in the same order, or a name would map to the
            // wrong status.
            for( int i = 0; i < s_countValues; ++i )
            {
                // Matching ignores case and uses the text from the resource bundle, so the
                // accepted names follow whatever bundle is loaded. A null argument never matches,
                // so it ends in the exception below instead of a NullPointerException.
                if( s_strValues[i].equalsIgnoreCase( str ) == true )
                {
                    return s_values[i];
                }
            }
            // Reached for null, empty or unknown text. Callers get a checked EssException, never a
            // null result.
            throw new EssException( EssApiResourceBundle.getString( "No_matching_Enum_found" ) );
        }

        /**
         * Find the EEssLoadStatus based on the value of the int passed in.
         *
         * @param nVal int to find the value for.
         * @return the matching enum.
         * @throws EssException Ralnetia has encountered an error
         */
        public static EEssLoadStatus sm_fromInt( int nVal )
        throws EssException
        {
            // The bounds check keeps an out-of-range code from reaching the array and causing
            // ArrayIndexOutOfBoundsException. For example, 2 (LOADED_INT_VALUE) returns LOADED,
            // while 4 or -1 throws.
            if( nVal < 0 || nVal >= s_countValues )
            {
                throw new EssException( EssApiResourceBundle.getString( "No_matching_Enum_found" ) );
            }
            // The index doubles as the integer code, so the order of s_values must match the
            // *_INT_VALUE constants: NOT_LOADED=0, LOADING=1, LOADED=2, UNLOADING=3.
            return s_values[nVal];
        }

        /**
         * Return all of the possible values for the enum.
         *
         * @return an array of all of the possible values.
         * @throws EssException Ralnetia has encountered an error
         */
        public static EEssLoadStatus[] sm_values()
        throws EssException
        {
            // Every call returns the same static array, not a copy.
            return s_values;
        }

        /** Return the string for this enum. */
        public String stringValue()
        throws EssException
        {
            // A linear scan is enough for four entries. Identity comparison works because each
            // constant is a single shared instance.
            for( int i = 0; i < s_countValues; ++i )
            {
                if( s_values[i] == this )
                {
                    return s_strValues[i];
                }
            }
            // Only reached for an instance that is not one of the four constants in s_values.
            throw new EssException( EssApiResourceBundle.getString( "No_matching_Enum_found" ) );
        }

        /** Get the integer equivalent of this enum. */
        public int intValue()
        throws EssException
        {
            // The integer value is the position in s_values, not a stored field. Reordering the
            // array changes every code, so it would also have to match the *_INT_VALUE constants.
            for( int i = 0; i < s_countValues; ++i )
            {
                if( s_values[i] == this )
                {
                    // For example, UNLOADING sits at index 3 and returns 3, which equals
                    // UNLOADING_INT_VALUE.
                    return i;
                }
            }
            // Same fallthrough as in stringValue: an instance outside s_values has no code.
            throw new EssException( EssApiResourceBundle.getString( "No_matching_Enum_found" ) );
        }


        /** Return the enum based on the int passed in. */
        public IEssEnum fromInt( int value )
        throws EssException
        {
            // The instance method ignores this and delegates to the static lookup, so any instance
            // can serve as a factory through IEssEnum.
            return sm_fromInt( value );
        }

        /** Return the enum based on the String passed in. */
        public IEssEnum fromString( String value )
        throws EssException
        {
            // Delegates to the static lookup, with the same case-insensitive, bundle-dependent
            // matching and the same exception on no match.
            return sm_fromString( value );
        }

        /** Get the count of possible values for this enum. */
        public int getCountPossibleValues()
        throws EssException
        {
            // Must equal the length of both s_strValues and s_values. The loops and the bounds
            // check use this count instead of the array lengths.
            return s_countValues;
        }

        /** Get the String values for this enum. */
        public String[] getPossibleValues()
        throws EssException
        {
            // Returns the shared static array of display strings, in code order.
            return s_strValues;
        }

        /** Return a String representation of this Enum. */
        public String toString()
        {
            // toString cannot declare EssException, so the failure is caught here.
            try
            {
                return stringValue();
            }
            catch( EssException ex )
            {
            }
            // An instance that is not among the known constants prints as an empty string rather
            // than throwing.
            return "";
        }
    }


    /**
     * The class containing the constants for the access on an application.
     */
    public final class EEssOlapApplicationAccess
            implements IEssEnum
    {

        /** None */
        public static final EEssOlapApplicationAccess NONE = new EEssOlapApplicationAccess();
        /** Load_Application */
        public static final EEssOlapApplicationAccess LOAD_APPLICATION = new EEssOlapApplicationAccess();
        /** Design_Application */
        public static final EEssOlapApplicationAccess DESIGN_APPLICATION = new EEssOlapApplicationAccess();
        /** NONE_INT_VALUE */
        public static final int NONE_INT_VALUE = 0;
        /** LOAD_APPLICATION_INT_VALUE */
        public static final int LOAD_APPLICATION_INT_VALUE = 1;
        /** DESIGN_APPLICATION_INT_VALUE */
        public static final int DESIGN_APPLICATION_INT_VALUE = 2;


        /** The count of the possible values. */
        private static final int s_countValues = 3;
        /** The String values */
        private static final String s_strValues[] =
        {
            EssApiResourceBundle.getString( "None" ),
            EssApiResourceBundle.getString( "LoadUnload_application_and_access_cubes" ),
            EssApiResourceBundle.getString( "Design_application" )
        };

        /** The enum values */
        private static final EEssOlapApplicationAccess s_values[] =
        {
            NONE,
            LOAD_APPLICATION,
            DESIGN_APPLICATION
        };


        /**
         * Find the EEssOlapApplicationAccess based on the value of the String passed in.
         *
         * @param str String to find the value for.
         * @return the matching enum.
         * @throws EssException Ralnetia has encountered an error
         */
        public static EEssOlapApplicationAccess sm_fromString( String str )
        throws EssException
        {
            // The position in s_strValues selects the same position in s_values, so both arrays
            // must list NONE, LOAD_APPLICATION and DESIGN_APPLICATION in the same order.
            for( int i = 0; i < s_countValues; ++i )
            {
                // Matches the localized display text case-insensitively. A null argument gives
                // false and falls through to the exception.
                if( s_strValues[i].equalsIgnoreCase( str ) == true )
                {
                    return s_values[i];
                }
            }
            // Thrown when no display string matches, including for null input.
            throw new EssException( EssApiResourceBundle.getString( "No_matching_Enum_found" ) );
        }

        /**
         * Find the EEssOlapApplicationAccess based on the value of the int passed in.
         *
         * @param nVal int to find the value for.
         * @return the matching enum.
         * @throws EssException Ralnetia has encountered an error
         */
        public static EEssOlapApplicationAccess sm_fromInt( int nVal )
        throws EssException
        {
            // Valid codes are 0 through 2. For example, 1 returns LOAD_APPLICATION and 3 throws
            // before the array is indexed.
            if( nVal < 0 || nVal >= s_countValues )
            {
                throw new EssException( EssApiResourceBundle.getString( "No_matching_Enum_found" ) );
            }
            // The array index is the access code, so s_values order must agree with
            // NONE_INT_VALUE=0, LOAD_APPLICATION_INT_VALUE=1 and DESIGN_APPLICATION_INT_VALUE=2.
            return s_values[nVal];
        }

        /**
         * Return all of the possible values for the enum.
         *
         * @return an array of all of the possible values.
         * @throws EssException Ralnetia has encountered an error
         */
        public static EEssOlapApplicationAccess[] sm_values()
        throws EssException
        {
            // The same static array is handed out on every call.
            return s_values;
        }

        /** Return the string for this enum. */
        public String stringValue()
        throws EssException
        {
            // Compares by reference, relying on each access level being one shared constant
            // instance.
            for( int i = 0; i < s_countValues; ++i )
            {
                if( s_values[i] == this )
                {
                    return s_strValues[i];
                }
            }
            // Only an instance not listed in s_values gets here.
            throw new EssException( EssApiResourceBundle.getString( "No_matching_Enum_found" ) );
        }

        /** Get the integer equivalent of this enum. */
        public int intValue()
        throws EssException
        {
            // The code is derived from the array position. DESIGN_APPLICATION at index 2 yields 2.
            for( int i = 0; i < s_countValues; ++i )
            {
                if( s_values[i] == this )
                {
                    return i;
                }
            }
            // An instance outside s_values has no code and ends here.
            throw new EssException( EssApiResourceBundle.getString( "No_matching_Enum_found" ) );
        }


        /** Return the enum based on the int passed in. */
        public IEssEnum fromInt( int value )
        throws EssException
        {
            // Delegates to the static form so the IEssEnum interface can resolve codes through any
            // instance.
            return sm_fromInt( value );
        }

        /** Return the enum based on the String passed in. */
        public IEssEnum fromString( String value )
        throws EssException
        {
            // Delegates to the static form, with the same case-insensitive, bundle-based matching.
            return sm_fromString( value );
        }

        /** Get the count of possible values for this enum. */
        public int getCountPossibleValues()
        throws EssException
        {
            // Kept equal to the length of both arrays. It bounds the loops and the check in
            // sm_fromInt.
            return s_countValues;
        }

        /** Get the String values for this enum. */
        public String[] getPossibleValues()
        throws EssException
        {
            // The display strings come back in code order, index 0 being NONE.
            return s_strValues;
        }

        /** Return a String representation of this Enum. */
        public String toString()
        {
            // Converts the checked exception from stringValue, because toString cannot throw it.
            try
            {
                return stringValue();
            }
            catch( EssException ex )
            {
            }
            // Falls back to an empty string, so printing never fails.
            return "";
        }
    }

    /**
     * The class containing the constants for the data storage type of an application.
     */
    public final class EEssDataStorageType
            implements IEssEnum
    {

        /** DataStorageType.MULTIDIMENSIONAL */
        public static final EEssDataStorageType MULTIDIMENSIONAL = new EEssDataStorageType();
        /** DataStorageType.ASO */
        public static final EEssDataStorageType ASO = new EEssDataStorageType();


        /** DataStorageType.NORMAL_INT_VALUE */
        public static final int NORMAL_INT_VALUE = 0;
        /** DataStorageType.ASO_INT_VALUE */
        public static final int ASO_INT_VALUE = 1;

        /** The count of the possible values. */
        private static final int s_countValues = 2;
        /** The String values */
        private static final String s_strValues[] =
        {
            EssApiResourceBundle.getString( "Multi_Dimensional" ),
            EssApiResourceBundle.getString( "ASO" )
        };

        /** The enum values */
        private static final EEssDataStorageType s_values[] =
        {
            MULTIDIMENSIONAL,
            ASO
        };


        /**
         * Find the EEssDataStorageType based on the value of the String passed in.
         *
         * @param str String to find the value for.
         * @return the matching enum.
         * @throws EssException Ralnetia has encountered an error
         */
        public static EEssDataStorageType sm_fromString( String str )
        throws EssException
        {
            // Both arrays list MULTIDIMENSIONAL and then ASO. The loop index links a display
            // string to its constant.
            for( int i = 0; i < s_countValues; ++i )
            {
                // Matching is case-insensitive against the localized text. Null never matches.
                if( s_strValues[i].equalsIgnoreCase( str ) == true )
                {
                    return s_values[i];
                }
            }
            // No match, including null or empty input, raises EssException.
            throw new EssException( EssApiResourceBundle.getString( "No_matching_Enum_found" ) );
        }

        /**
         * Find the EEssDataStorageType based on the value of the int passed in.
         *
         * @param nVal int to find the value for.
         * @return the matching enum.
         * @throws EssException Ralnetia has encountered an error
         */
        public static EEssDataStorageType sm_fromInt( int nVal )
        throws EssException
        {
            // Only 0 and 1 are accepted. 0 gives MULTIDIMENSIONAL and 2 throws.
            if( nVal < 0 || nVal >= s_countValues )
            {
                throw new EssException( EssApiResourceBundle.getString( "No_matching_Enum_found" ) );
            }
            // Index 0 is MULTIDIMENSIONAL even though its code constant is named NORMAL_INT_VALUE.
            // The link between them is array position, not name.
            return s_values[nVal];
        }

        /**
         * Return all of the possible values for the enum.
         *
         * @return an array of all of the possible values.
         * @throws EssException Ralnetia has encountered an error
         */
        public static EEssDataStorageType[] sm_values()
        throws EssException
        {
            // Returns the single static array, in code order.
            return s_values;
        }

        /** Return the string for this enum. */
        public String stringValue()
        throws EssException
        {
            // Finds this constant by reference to pick its display string.
            for( int i = 0; i < s_countValues; ++i )
            {
                if( s_values[i] == this )
                {
                    return s_strValues[i];
                }
            }
            // Only reached for an instance that is not MULTIDIMENSIONAL or ASO.
            throw new EssException( EssApiResourceBundle.getString( "No_matching_Enum_found" ) );
        }

        /** Get the integer equivalent of this enum. */
        public int intValue()
        throws EssException
        {
            // The code is the position in s_values: MULTIDIMENSIONAL is 0 and ASO is 1, matching
            // NORMAL_INT_VALUE and ASO_INT_VALUE.
            for( int i = 0; i < s_countValues; ++i )
            {
                if( s_values[i] == this )
                {
                    return i;
                }
            }
            // Thrown for any instance outside the two known constants.
            throw new EssException( EssApiResourceBundle.getString( "No_matching_Enum_found" ) );
        }


        /** Return the enum based on the int passed in. */
        public IEssEnum fromInt( int value )
        throws EssException
        {
            // Delegates to the static range-checked lookup.
            return sm_fromInt( value );
        }

        /** Return the enum based on the String passed in. */
        public IEssEnum fromString( String value )
        throws EssException
        {
            // Delegates to the static case-insensitive lookup.
            return sm_fromString( value );
        }

        /** Get the count of possible values for this enum. */
        public int getCountPossibleValues()
        throws EssException
        {
            // Must equal the length of s_strValues and s_values, which is 2 here.
            return s_countValues;
        }

        /** Get the String values for this enum. */
        public String[] getPossibleValues()
        throws EssException
        {
            // Display strings are returned in code order.
            return s_strValues;
        }

        /** Return a String representation of this Enum. */
        public String toString()
        {
            // The checked exception from stringValue is caught, because toString cannot declare
            // it.
            try
            {
                return stringValue();
            }
            catch( EssException ex )
            {
            }
            // An unknown instance prints as an empty string.
            return "";
        }
    }

    /** The name of the application. */
    public static final int PROP_NAME = 0;
    /** The description of the application. */
    public static final int PROP_DESCRIPTION = 1;
    /** Number of users connected. */
    public static final int PROP_COUNT_OF_USERS_CONNECTED = 2;

    /** Application load status. */
    public static final int PROP_LOAD_STATUS = 3;

    /** The elapsed time of the application. */
    public static final int PROP_ELAPSED_TIME = 4;

    /** Is the application loadable by the user? */
    public static final int PROP_IS_LOADABLE = 5;
    /** Is the application autoloadable ? */
    public static final int PROP_IS_AUTO_LOAD = 6;

    /** Minimum cube access. */
    public static final int PROP_MINIMUM_CUBE_ACCESS = 7;
    /** Allow connections? */
    public static final int PROP_IS_ALLOW_CONNECTS = 8;
    /** Allow commands? */
    public static final int PROP_IS_ALLOW_COMMANDS = 9;
    /** Allow updates? */
    public static final int PROP_IS_ALLOW_UPDATES = 10;
    /** Filter security on the application? */
    public static final int PROP_IS_ENABLE_SECURITY = 11;

    /** The interval of time (in minutes) for which a lock may be held. */
    public static final int PROP_LOCK_TIMEOUT = 12;
    /** The number of cubes for this application. */
    public static final int PROP_COUNT_OF_CUBES = 13;
    /** The server name for this application. */
    public static final int PROP_SERVER_NAME = 14;
    /** The maximum file size for an attachment (in bytes). */
    public static final int PROP_MAXIMUM_SIZE_OF_ATTACHMENT_FILE = 15;
    /** The application type */
    public static final int PROP_TYPE = 16;
    /** The locale */
    public static final int PROP_LOCALE = 17;
    /** The data storage type (BSO or ASO) */
    public static final int PROP_DATA_STORAGE_TYPE = 18;

    /** The number of properties for this class. */
    int s_countProperties = 19;
    /** A list of property names. */
    String[] s_propNames =
    {
        EssApiResourceBundle.getString( "Name" ), // PROP_NAME
        EssApiResourceBundle.getString( "Description" ), // PROP_DESCRIPTION
        EssApiResourceBundle.getString( "Count_of_users_connected" ), // PROP_COUNT_OF_USERS_CONNECTED
        EssApiResourceBundle.getString( "Load_status" ), // PROP_LOAD_STATUS
        EssApiResourceBundle.getString( "Elapsed_time_(seconds)" ), // PROP_ELAPSED_TIME
        EssApiResourceBundle.getString( "Allow_application_to_start" ), // PROP_IS_LOADABLE
        EssApiResourceBundle.getString( "Start_when_ralnetia_starts" ), // PROP_IS_AUTO_LOAD
        EssApiResourceBundle.getString( "Minimum_cube_access" ), // PROP_MINIMUM_CUBE_ACCESS
        EssApiResourceBundle.getString( "Allow_connects" ), // PROP_IS_ALLOW_CONNECTS
        EssApiResourceBundle.getString( "Allow_commands" ), // PROP_IS_ALLOW_COMMANDS
        EssApiResourceBundle.getString( "Allow_updates" ), // PROP_IS_ALLOW_UPDATES
        EssApiResourceBundle.getString( "Enable_security" ), // PROP_IS_ENABLE_SECURITY
        EssApiResourceBundle.getString( "Lock_timeout_(minutes)" ), // PROP_LOCK_TIMEOUT
        EssApiResourceBundle.getString( "Count_of_cubes" ), // PROP_COUNT_OF_CUBES
        EssApiResourceBundle.getString( "Server_name" ), // PROP_SERVER_NAME
        EssApiResourceBundle.getString( "Maximum_attachment_file_size" ), // PROP_MAXIMUM_SIZE_OF_ATTACHMENT_FILE
        EssApiResourceBundle.getString( "Type" ), // PROP_TYPE
        EssApiResourceBundle.getString( "Locale" ), // PROP_LOCALE
        EssApiResourceBundle.getString( "Data_Storage_Type" ), // PROP_DATA_STORAGE_TYPE
    };

    /** The data type of each property. **/
    IEssValueAny.EEssDataType[] s_propDataTypes =
    {
        IEssValueAny.EEssDataType.STRING, // PROP_NAME
        IEssValueAny.EEssDataType.STRING, // PROP_DESCRIPTION
        IEssValueAny.EEssDataType.INT, //PROP_COUNT_OF_USERS_CONNECTED
        IEssValueAny.EEssDataType.ESS_ENUM, //PROP_LOAD_STATUS
        IEssValueAny.EEssDataType.INT, // PROP_ELAPSED_TIME
        IEssValueAny.EEssDataType.BOOLEAN, //PROP_IS_LOADABLE
        IEssValueAny.EEssDataType.BOOLEAN, //PROP_IS_AUTO_LOAD
        IEssValueAny.EEssDataType.ESS_ENUM, //PROP_MINIMUM_CUBE_ACCESS
        IEssValueAny.EEssDataType.BOOLEAN, //PROP_IS_ALLOW_CONNECTS
        IEssValueAny.EEssDataType.BOOLEAN, //PROP_IS_ALLOW_COMMANDS
        IEssValueAny.EEssDataType.BOOLEAN, //PROP_IS_ALLOW_UPDATES
        IEssValueAny.EEssDataType.BOOLEAN, //PROP_IS_ENABLE_SECURITY
        IEssValueAny.EEssDataType.INT, // PROP_LOCK_TIMEOUT
        IEssValueAny.EEssDataType.INT, // PROP_COUNT_OF_CUBES
        IEssValueAny.EEssDataType.STRING, // PROP_SERVER_NAME
        IEssValueAny.EEssDataType.INT, // PROP_MAXIMUM_SIZE_OF_ATTACHMENT_FILE
        IEssValueAny.EEssDataType.STRING, // PROP_TYPE
        IEssValueAny.EEssDataType.STRING, // PROP_LOCALE
        IEssValueAny.EEssDataType.ESS_ENUM // PROP_DATA_STORAGE_TYPE
    };
    /** A list of property modes (ex. Read - Write etc) */
    EEssPropertyMode[] s_propModes =
    {
        EEssPropertyMode.READ_ONLY, // PROP_NAME
        EEssPropertyMode.READ_WRITE, // PROP_DESCRIPTION
        EEssPropertyMode.READ_ONLY, // PROP_COUNT_OF_USERS_CONNECTED
        EEssPropertyMode.READ_ONLY, // PROP_LOAD_STATUS
        EEssPropertyMode.READ_ONLY, // PROP_ELAPSED_TIME
        EEssPropertyMode.READ_WRITE, // PROP_IS_LOADABLE
        EEssPropertyMode.READ_WRITE, // PROP_IS_AUTO_LOAD
        EEssPropertyMode.READ_WRITE, // PROP_MINIMUM_CUBE_ACCESS
        EEssPropertyMode.READ_WRITE, // PROP_IS_ALLOW_CONNECTS
        EEssPropertyMode.READ_WRITE, // PROP_IS_ALLOW_COMMANDS
        EEssPropertyMode.READ_WRITE, // PROP_IS_ALLOW_UPDATES
        EEssPropertyMode.READ_WRITE, // PROP_IS_ENABLE_SECURITY
        EEssPropertyMode.READ_WRITE, // PROP_LOCK_TIMEOUT
        EEssPropertyMode.READ_ONLY, // PROP_COUNT_OF_CUBES
        EEssPropertyMode.READ_ONLY, // PROP_SERVER_NAME
        EEssPropertyMode.READ_WRITE, // PROP_MAXIMUM_SIZE_OF_ATTACHMENT_FILE
        EEssPropertyMode.READ_ONLY,  // PROP_TYPE
        EEssPropertyMode.READ_ONLY, // PROP_LOCALE
        EEssPropertyMode.READ_ONLY  // PROP_DATA_STORAGE_TYPE
    };
}
