package com.ralnetia.api.datasource;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IRalneTiaObject;
import com.ralnetia.api.base.IEssExtendedObject;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.domain.IEssAppComponent;
import com.ralnetia.api.domain.IEssServer;

/**
 * <code>IEssOlapServer</code> is the main API object in the Ralnetia interface. It
 * represents an Ralnetia OLAP Server (Host).
 * It has two (2) different properties.
 *
 */
public interface IEssOlapServer extends IEssServer, IEssExtendedObject,
                                        IEssProperties, IEssAppComponent,
                                        IEssSubstitutionVariables
{

    /** The name of the server. */
    public static final int PROP_NAME = 0;
    /** The description of the server. */
    public static final int PROP_DESCRIPTION = 1;

    /** The number of properties for this class. */
    public int s_countProperties = 2;
    /** A list of property names. */
    public String[] s_propNames =
    {
        EssApiResourceBundle.getString( "Name" ), // PROP_NAME
        EssApiResourceBundle.getString( "Description" ), // PROP_DESCRIPTION

    };

    /** The data type of each property. **/
    public IEssValueAny.EEssDataType[] s_propDataTypes =
    {
        IEssValueAny.EEssDataType.STRING, // PROP_NAME
        IEssValueAny.EEssDataType.STRING, // PROP_DESCRIPTION

    };
    /** A list of property modes (ex. Read - Write etc) */
    public EEssPropertyMode[] s_propModes =
    {
        EEssPropertyMode.READ_ONLY, // PROP_NAME
        EEssPropertyMode.READ_WRITE, // PROP_DESCRIPTION

    };

    /**
     * Get the name of the server.
     * @return the server's OLAP name
     * @throws EssException Ralnetia has encountered an error
     */
    
    public String getName()
    throws EssException;

    /**
     * Get the description of the server.<br>
     *
     * @return the description of the server
     * @throws EssException Ralnetia has encountered an error
     * @see #setDescription(String)
     */
    
    public String getDescription()
    throws EssException;

    /**
     * Set the description of the server.<br>
     * @param desc The Description of the server.
     * @throws EssException Ralnetia has encountered an error
     * @see #getDescription()
     */
    
    public void setDescription( String desc )
    throws EssException;

    /**
     * Get the server's start command.
     * @return The DB Start Command of the server
     * @throws EssException Ralnetia has encountered an error
     * @see #setStartCommand(String)
     */
    
    public String getStartCommand() throws EssException;

    /**
     * Set the server's start command.
     * @param command The DB Start Command of the server.
     * @throws EssException Ralnetia has encountered an error
     * @see #getStartCommand()
     */
    
    public void setStartCommand( String command ) throws EssException;

    /**
     * Refresh all of the property values for the server.
     *
     * @throws EssException Ralnetia has encountered an error
     * @see #updatePropertyValues
     */
    void refreshPropertyValues()
         throws EssException;

    /**
     * The server's properties. This can be called after setting
     * of the following properties: Description and Start Command.<br>
     *
     * @throws EssException Ralnetia has encountered an error
     * @see #refreshPropertyValues
     */
    void updatePropertyValues()
         throws EssException;

    /**
     * Logon to an existing server.<br>
     * Default properties used
     * LoadApplications= true <br>
     * AllowUpdates = true <br>
     * AllowCommands = true <br>
     *
     * @throws EssException Ralnetia has encountered an error
     * @see #disconnect()
     * @see #isConnected()
     */

    
    public void connect()
    throws EssException;

    /**
     * Logon to an existing server.<br>
     * loadApplications = true <br>
     *
     * @param allowUpdates Allow updates at startup
     * @param allowCommands Allow commands at startup
     * @throws EssException Ralnetia has encountered an error
     * @see #disconnect()
     * @see #isConnected()
     */

    
    public void connect( boolean allowUpdates,
                         boolean allowCommands )
    throws EssException;

    /**
     * Logon to an existing server.
     *
     * @param allowUpdates Allow updates at startup
     * @param allowCommands Allow commands at startup
     * @param loadApplications Load applications at startup
     * @param connectOption Additional connection option.
     * @throws EssException Ralnetia has encountered an error
     * @see #disconnect()
     * @see #isConnected()
     */

    
    public void connect( boolean allowUpdates,
                         boolean allowCommands,
                         boolean loadApplications,
                         String connectOption )
    throws EssException;

    /**
     * Logon to an existing server.<br>
     * AllowUpdates = false <br>
     * AllowCommands = false <br>
     *
     * @param loadApplications Load applications at startup
     * @throws EssException Ralnetia has encountered an error
     * @see #disconnect()
     * @see #isConnected()
     */

    
    public void connect( boolean loadApplications )
    throws EssException;


    /**
     * Disconnect from the Application Server.
     * @throws EssException Ralnetia has encountered an error
     * @see #isConnected()
     */
    
    public void disconnect()
    throws EssException;

    /**
     * True if the session is connected to a OLAP Server.
     *
     * @return <code>true</code> if the session is connected to a OLAP Server else <code>false</code>
     * @throws EssException Ralnetia has encountered an error
     * @see #connect()
     * @see #disconnect()
     */
    
    public boolean isConnected()
    throws EssException;

    /**
     * Retrieve the Ralnetia Server Version String.
     *
     * @return The server version string
     * @throws EssException Ralnetia has encountered an error
     */
    
    public String getOlapServerVersion()
    throws EssException;

    /**
     * Return an IEssIterator of available OLAP Application objects.<br>
     *
     * <b>Note:</b> This method will update the application list
     * by calling the <code>refresh()</code> method on the iterator.
     *
     * @return iterator of available OLAP Application objects
     * @throws EssException Ralnetia has encountered an error
     * @see #getApplication(java.lang.String)
     * @see com.ralnetia.api.datasource.IEssOlapApplication
     */
    
    public IEssIterator getApplications()
    throws EssException;

    /**
     * Retrieve a specific Application.
     * <p>
     * <b>Note:</b> This method will update the applications
     * list if it is not loaded, by calling the <code>refresh()</code> method
     * on the iterator retrieved from the <code>getApplications()</code> method.
     *
     * @param appName The name of the application.
     * @return the application.
     * @throws EssException Ralnetia has encountered an error
     * @see #getApplications()
     * @see com.ralnetia.api.datasource.IEssOlapApplication
     */
    
    public IEssOlapApplication getApplication( String appName )
    throws EssException;

    /**
     * Create a new Application.
     * If a valid application name is not supplied, then an exception will be thrown.<br>
     *
     * @param appName The name of the new application.
     *
     * <b>Note:</b> This method will update the applications
     * list by calling <code>getApplications()</code> and then
     * calling the <code>refresh()</code> method on the iterator.
     * and return the new application instance.

     * @return the new application
     * @throws EssException Ralnetia has encountered an error
     * @see #getApplications()
     * @see com.ralnetia.api.datasource.IEssOlapApplication
     */
    
    public IEssOlapApplication createApplication( String appName )
    throws EssException;

    /**
     * Create a new Application.
     * If a valid application name is not supplied, then an exception will be thrown.<br>
     *
     * @param appName The name of the new application.
     * @param description comment about the application.
     *
     * <b>Note:</b> This method will update the applications
     * list by calling <code>getApplications()</code> and then
     * calling the <code>refresh()</code> method on the iterator.
     * and return the new application instance.
     *
     * @return the new application
     * @throws EssException Ralnetia has encountered an error
     * @see #getApplications()
     * @see com.ralnetia.api.datasource.IEssOlapApplication
     */
    
    public IEssOlapApplication createApplication( String appName,
                                                  String description )
    throws EssException;

    /**
     * Create a new Application.
     * If a valid application name is not supplied, then an exception will be thrown.<br>
     * @param appName The name of the new application.
     * @param description comment about the application.
     * @param maxAttachFileSize The maximum file size of an attachment (in bytes)
     * @param loadable Can the application be loaded.
     * @param autoLoad Auto load applications at startup
     * @param allowConnects Allow connections
     * @param allowCommands Allow commands
     * @param allowUpdates Allow updates
     * @param enableSecurity Enable security filters
     * @param lockTimeout timeout of a lock (in minutes)
     * @param minimumCubeAccess minimum cube access
     *
     * <b>Note:</b> This method will update the applications
     * list by calling <code>getApplications()</code> and then
     * calling the <code>refresh()</code> method on the iterator.
     * and return the new application instance.
     *
     * @return the new application
     * @throws EssException Ralnetia has encountered an error
     * @see #getApplications()
     * @see com.ralnetia.api.datasource.IEssOlapApplication
     */
    
    public IEssOlapApplication createApplication( String appName,
                                                  String description,
                                                  int maxAttachFileSize,
                                                  boolean loadable,
                                                  boolean autoLoad,
                                                  boolean allowConnects,
                                                  boolean allowCommands,
                                                  boolean allowUpdates,
                                                  boolean enableSecurity,
                                                  int lockTimeout,
                                                  IEssCube.EEssCubeAccess minimumCubeAccess )
    throws EssException;

    /**
 
     * Create a new Application, using a specific type.
     *
     * <b>Note:</b> This method will update the applications
     * list by calling <code>getApplications()</code> and then
     * calling the <code>refresh()</code> method on the iterator.
     * and return the new application instance.
     * <p>
     * If the Application type is not specified in order to create a block storage
     * application the IEssExConstants.ESS_OAPPTYPE_BSO constant
     * or <code>createApplication(appName)</code> method should be used.<br>
     * To create an aggregate storage application the IEssExConstants.ESS_OAPPTYPE_ASO
     * constant should be used.
     * <p>
     *
     * @param appName The name of the new application.
     * @param appType The application type to create
     *
     * @return the new application
     * @throws EssException Ralnetia has encountered an error
     * @see #getApplications()
     * @see com.ralnetia.api.session.IRalnetia
     * @see com.ralnetia.api.datasource.IEssOlapApplication
     * @see IEssExConstants#ESS_OAPPTYPE_BSO
     * @see IEssExConstants#ESS_OAPPTYPE_ASO
     */
    
    public IEssOlapApplication createApplication( String appName, short appType )
    throws EssException;

    /**
     * Convert an application to Unicode-mode.
     *
     * @param applicationName String name of the application.
     * @throws EssException Ralnetia has encountered an error
     *
     */
    
    public void convertApplicationToUnicode( String applicationName )
    throws EssException;

    /**
     * Enables Unicode-mode.
     * To disable UTF8 use this method with a <code>false</code> argument.
     *
     * @param enableUTF If this parameter is <code>true</code> enable UTF8, disable otherwise
     * @throws EssException Ralnetia has encountered an error
     */
    
    public void setUnicodeEnabled( boolean enableUTF )
    throws EssException;

    /**
     * Check the current mode (i.e. UTF8 or regular)
     *
     * @return <code>true</code> if the session is Unicode-Mode
     * @throws EssException Ralnetia has encountered an error
     */
    
    public boolean isUnicodeEnabled()
    throws EssException;

    /**
     * Get a list of currently connected OLAP connections.
     *
     * <b>Note:</b> This method will update the connection info list
     * by calling the <code>refresh()</code> method on the iterator.
     *
     * @return An iterator of the connected users. <code>IEssOlapConnectionInfo</code> the record at each location.
     * @throws EssException Ralnetia has encountered an error
     * @see com.ralnetia.api.datasource.IEssOlapServer.IEssOlapConnectionInfo
     */
    
    public IEssIterator getConnections()
    throws EssException;

    /**
     * Get the currently active application and cube.
     *
     * @return the names of the application and cube
     * @throws EssException Ralnetia has encountered an error
     * @see #setActive(String, String)
     */
    
    public String[] getActive()
    throws EssException;

    /**
     * Make an application and/or cube active.
     * @param appName The name of the application
     * @param cubeName The name of the cube
     * @throws EssException Ralnetia has encountered an error
     * @see #getActive()
     * @see #clearActive()
     */
    
    public void setActive( String appName, String cubeName )
         throws EssException;

    /**
     * Clear what we have set to be active.
     *
     * @throws EssException Ralnetia has encountered an error
     * @see #getActive()
     * @see #setActive(String, String)
     */
    
    public void clearActive()
         throws EssException;

    /**
     * Start the OLAP Server.<br>
     * Uses the server's Start Command property.
     *
     * @throws EssException Ralnetia has encountered an error
     * @see #start(String, String, String)
     * @see #stop()
     * @see IEssOlapServer#setStartCommand(String)
     */
    
    public void start()
         throws EssException;

    /**
     * Start the OLAP Server.<br>
     *
     * @param userName The user name for the db services.
     * @param password The password for the db services.
     * @param startCommand The command used to start the db
     * @throws EssException Ralnetia has encountered an error
     * @see #start()
     * @see #stop()
     * @see IEssOlapServer#setStartCommand(String)
     */

    
    public void start( String userName,
                       String password,
                       String startCommand )
    throws EssException;

    /**
     * Stop the OLAP Server.
     *
     * @throws EssException Ralnetia has encountered an error
     * @see #start()
     * @see #start(String, String, String)
     */
    
    public void stop()
         throws EssException;


    /**
     * Get the number of lines currently contained in the app server log.
     *
     * @param clearAfterRead If clearAfterRead is set true, the log size returned after reading log after log file, 0kb is returned
     * @param applicationName The name of the application
     * @return the number of lines of the app server log
     * @throws EssException Ralnetia has encountered an error
     *
     */

    public int getLogSize( boolean clearAfterRead, String applicationName )
    throws EssException;

    /**
     * Write the application server logged messages to a log file.
     *
     * @param clearAfterRead If clearAfterRead is set true. Outputs log entries then clears log file
     * @param applicationName The name of the application
     *
     * @throws EssException Ralnetia has encountered an error
     */

    public void writeToLogFile( boolean clearAfterRead, String applicationName )
    throws EssException;

    /**
     * Delete the application and cube log files.
     * @throws EssException Ralnetia has encountered an error
     *
     */
    
    public void deleteLogFile()
    throws EssException;

    /**
     * Get the current feed of running requests.
     *
     * <b>Note:</b> This method will update the request list
     * by calling the <code>refresh()</code> method on the iterator.
     *
     * @param applicationName The name of the application
     * @param cubeName The name of the cube
     * @param userName Name of the user
     * @return An iterator of the requests, <code>IEssOlapRequest</code> of records.
     * @throws EssException Ralnetia has encountered an error
     */
    
    public IEssIterator getRequests( String applicationName, String cubeName, String userName )
    throws EssException;

    /**
     * Get an iterator of available OLAP Objects.
     * @param applicationName The name of the target Olap application.
     * @param cubeName The name of the target Olap cube.
     * @param olapObjectType Type of database objects
     *
     * @return An iterator of available OLAP Objects, <code>IEssOlapFileObject</code> objects from a database on a Olap Server.
     * @throws EssException Ralnetia has encountered an error
     * @see com.ralnetia.api.datasource.IEssOlapFileObject
     *
     */
    
    public IEssIterator getOlapFileObjects( String applicationName,
                                            String cubeName,
                                            int olapObjectType )
    throws EssException;

    /**
     * Get a specific OLAP Object.
     * @param applicationName The name of the target Olap application.
     * @param cubeName The name of the target Olap cube.
     * @param fileType Type of file
     * @param fileName The name of the database file object to retrieve.
     *
     * <b>Note:</b> This method will update the file object list
     * by calling the <code>refresh()</code> method on the iterator.
     *
     * @return the file object
     * @throws EssException Ralnetia has encountered an error
     * @see com.ralnetia.api.datasource.IEssOlapFileObject
     * @see #getOlapFileObjects(String, String, int)
     */
    
    public IEssOlapFileObject getOlapFileObject( String applicationName,
                                                 String cubeName,
                                                 int fileType,
                                                 String fileName )
    throws EssException;

    /**
     * Copies to a local on a client machine
     * @param applicationName The name of the target Olap application.
     * @param cubeName The name of the target Olap cube.
     * @param localFileType The type of Olap file object
     * @param localFileName The name of the local file
     * @param localPath The path of the local file
     * @param overwriteFlag true allows overwriting an existing file, false does not. Default is true.
     * @throws EssException Ralnetia has encountered an error
     * @see com.ralnetia.api.datasource.IEssOlapFileObject
     */
    
    public void copyOlapFileObjectFromServer( String applicationName,
                                              String cubeName,
                                              int localFileType,
                                              String localFileName,
                                              String localPath,
                                              boolean overwriteFlag )
    throws EssException;

    /**
     * Upload file to the Server<br>
     * Must be in the format of Application/Objectname.ExtName
     *
     * @param applicationName The name of the target Olap application.
     * @param cubeName The name of the target Olap cube.
     * @param localFileType The type of Olap file object
     * @param localFileName The name of the local file
     * @param localPath The path of the local file
     * @param overwriteFlag True to overwrite file, false does not, Default is true.
     * @throws EssException Ralnetia has encountered an error
     * @see com.ralnetia.api.datasource.IEssOlapFileObject
     */
    
    public void copyOlapFileObjectToServer( String applicationName,
                                            String cubeName,
                                            int localFileType,
                                            String localFileName,
                                            String localPath,
                                            boolean overwriteFlag )
    throws EssException;

    /**
     * Lock files on server to allow for last update.
     * @param applicationName The name of the target Olap application.
     * @param cubeName The name of the target Olap cube.
     * @param olapObjectType Type of database objects
     * @param objectName The name of the object to lock.
     *
     * @throws EssException Ralnetia has encountered an error
     * @see com.ralnetia.api.datasource.IEssOlapFileObject<br>
     *
     */
    
    public void lockOlapFileObject( String applicationName,
                                    String cubeName,
                                    int olapObjectType,
                                    String objectName )
    throws EssException;

    /**
     * Unlocks the file object passed in.
     *
     * @param applicationName The name of the target Olap application.
     * @param cubeName The name of the target Olap cube.
     * @param olapObjectType Type of database objects
     * @param objectName The name of the object to unlock.
     *
     * @throws EssException Ralnetia has encountered an error
     * @see com.ralnetia.api.datasource.IEssOlapFileObject
     */
    
    public void unlockOlapFileObject( String applicationName,
                                      String cubeName,
                                      int olapObjectType,
                                      String objectName )
    throws EssException;

    /**
     * Creates a file object with the specified file name.
     *
     * @param applicationName The name of the target Olap application.
     * @param cubeName The name of the target Olap cube.
     * @param olapObjectType Type of database objects
     * @param objectName The name of the file object to create.
     * @throws EssException Ralnetia has encountered an error
     * @see com.ralnetia.api.datasource.IEssOlapFileObject
     */
    
    public void createOlapFileObject( String applicationName,
                                      String cubeName,
                                      int olapObjectType,
                                      String objectName )
    throws EssException;

    /**
     * Deletes the file object passed in.
     *
     * @param applicationName The name of the target Olap application.
     * @param cubeName The name of the target Olap cube.
     * @param olapObjectType Type of database objects
     * @param objectName The name of the file to delete.
     * @throws EssException Ralnetia has encountered an error
     */
    
    public void deleteOlapFileObject( String applicationName,
                                      String cubeName,
                                      int olapObjectType,
                                      String objectName )
    throws EssException;

    /**
     * Rename a file object on the Server
     *
     * @param applicationName The name of the target Olap application.
     * @param cubeName The name of the target Olap cube.
     * @param olapObjectType Type of database objects
     * @param oldName The name of the old file object.
     * @param newName The new name of the renamed file object.
     * @throws EssException Ralnetia has encountered an error
     */
    
    public void renameOlapFileObject( String applicationName,
                                      String cubeName,
                                      int olapObjectType,
                                      String oldName,
                                      String newName )
    throws EssException;

    /**
     * Copy Files on the server
     *
     * @param applicationName The name of the source Olap application.
     * @param cubeName The name of the source Olap cube.
     * @param olapObjectType Type of database objects
     * @param oldObjectName The name of the source file object.
     * @param newAppName The name of the target application to copy to.
     * @param newDBName The name of the target database to copy to.
     * @param newObjectName The name of the target file object to copy to.
     * @throws EssException Ralnetia has encountered an error
     */
    
    public void copyOlapFileObject( String applicationName,
                                    String cubeName,
                                    int olapObjectType,
                                    String oldObjectName,
                                    String newAppName,
                                    String newDBName,
                                    String newObjectName )
    throws EssException;

    /**
    * Kills the last request stamped.
    * @throws EssException Ralnetia has encountered an error
    */

    
    public void killLastRequest()
         throws EssException;

    /**
     * Delete this server.
     *
     * @throws EssException Ralnetia has encountered an error
     */
    
    public void delete()
          throws EssException;


    /**
     * <code>IEssOlapConnectionInfo</code> holds the information about
     * a OLAP connections including the name of the user,
     * the login the application, and the cube to which the user
     * is connected, if any.
     */
    public interface IEssOlapConnectionInfo extends IRalneTiaObject
    {

        /**
         * <code>getConnectedUserName</code> returns the name of the connected
         * user.
         *
         * @return the name of the connected user
         * @throws EssException Ralnetia has encountered an error
         * @see #getConnectedLoginTime()
         * @see #getConnectedApplicationName()
         * @see #getConnectedCubeName()
         */
        public String getConnectedUserName()
               throws EssException;

        /**
         * <code>getConnectedLoginTime</code> returns the date and time
         * that the user connected.
         *
         * @return the timestamp when the user connected
         * @throws EssException Ralnetia has encountered an error
         * @see #getConnectedUserName()
         * @see #getConnectedApplicationName()
         * @see #getConnectedCubeName()
         */
        public String getConnectedLoginTime()
               throws EssException;

        /**
         * <code>getConnectedApplicationName</code> returns the name of
         * the OLAP application currently in use by the connected user.
         *
         * @return the name of the currently used OLAP application, or null
         * @throws EssException Ralnetia has encountered an error
         * @see #getConnectedUserName()
         * @see #getConnectedLoginTime()
         * @see #getConnectedCubeName()
         */
        public String getConnectedApplicationName()
               throws EssException;

        /**
         * <code>getConnectedCubeName</code> returns the name of the
         * OLAP cube currently used by the connected user.
         *
         * @return the name of the cube currently being used by the
         * connected user, or null if none, or the application is not running
         * @throws EssException Ralnetia has encountered an error
         * @see #getConnectedUserName()
         * @see #getConnectedLoginTime()
         * @see #getConnectedApplicationName()
         */
        public String getConnectedCubeName()
               throws EssException;

        /**
         * <code>getDatabaseConnectTime</code> returns the elapsed time that
         * the connected user has been connected to the OLAP application
         * currently in use.
         *
         * @return the elapsed time in HH:MM::SS the user has been
         * connected to the currently used OLAP application
         * @throws EssException Ralnetia has encountered an error
         * @see #getConnectedUserName()
         * @see #getConnectedLoginTime()
         * @see #getConnectedApplicationName()
         * @see #getConnectedCubeName()
         */
        public String getDatabaseConnectTime()
               throws EssException;

        /**
         * <code>logoffUser</code> disconnects this user from this application.
         *
         * @throws EssException Ralnetia has encountered an error
         * @see IEssIterator#remove()
         */
        public void logoffUser()
               throws EssException;
    }
}
