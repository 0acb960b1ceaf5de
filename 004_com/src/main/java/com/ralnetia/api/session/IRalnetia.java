package com.ralnetia.api.session;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IRalneTiaObject;
import com.ralnetia.api.base.IEssCollection;
import com.ralnetia.api.base.IEssEnum;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.datasource.IEssOlapServer;
import com.ralnetia.api.domain.IEssDomain;

/**
 * <p>The Ralnetia object is the root of the object hierarchy. All
 * other Ralnetia objects stem from the Ralnetia object. The interface for the
 * Ralnetia object uses the interface IRalnetia.</p>
 */
public interface IRalnetia extends IRalneTiaObject {

    /**
     * An interface constant is implicitly public, static and final. Being a compile-time constant,
     * its value is copied into code that uses it, so such code keeps the old value until it is
     * rebuilt.
     */
    String JAPI_VERSION = "7.1.3";

    //
    // functions in IRalnetia
    //

    /**
     * Returns the version of JAPI.
     *
     * @return the version of JAPI
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    String getApiVersion()
            throws EssException;

    /**
     * @return more details about the API version
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    String getApiVersionDetail()
            throws EssException;

    /**
     * Returns the name of the active user.
     *
     * @return the name of the active user
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    String getUserName()
            throws EssException;

    /**
     * Returns the name of the domain associated with the Ralnetia session.
     *
     * @return the name of the domain associated with the Ralnetia session
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    String getDomainName()
            throws EssException;

    /**
     * Indicates whether metadata and the table of contents are cached for all
     * applications and databases on the client.  Applications retrieve metadata
     * and the table of contents faster if metadata and the table of contents are cached on
     * the client.
     *
     * @return <b><code>true</code></b> if metadata and the table of contents
     * are cached on the client; <b><code>false</code></b> if metadata and the table of contents
     * are not cached on the client
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    boolean isGlobalClientCachingEnabled()
            throws EssException;

    /**
     * Sets whether metadata and the table of contents are cached for all
     * applications and databases on the client.  Applications retrieve metadata
     * and the table of contents faster if metadata and the table of contents are cached on
     * the client.
     *
     * @param bEnable <b><code>true</code></b> to cache metadata and the table of
     * contents on the client; <b><code>false</code></b> to not cache metadata and the table of
     * contents on the client
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    void setGlobalClientCachingEnabled(boolean bEnable)
            throws EssException;

    /**
     * Indicates whether secure communication is enabled for the Ralnetia session.
     *
     * @return <b><code>true</code></b> if secure communication is enabled;
     * <b><code>false</code></b> if secure communication is not enabled
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    boolean isSecureCommunicationEnabled()
            throws EssException;

    /**
     * Turns on secure communication for the Ralnetia session.  After you have enabled
     * secure communication, you must disconnect from the Ralnetia sessions and
     * reconnect.  This function is useful when you have non-secure communication between
     * client and server and you want to initiate secure communication between client and server.
     * You can enable secure communication at any time and between any client and server, but
     * once it is enabled, it must be enabled in both the client and the server in order to function.
     *
     * @param bEnable <b><code>true</code></b> to enable secure communication;
     * <b><code>false</code></b> to disable secure communication
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    void setSecureCommunicationEnabled(boolean bEnable)
            throws EssException;

    /**
     * Returns the number of times Ralnetia communication is retried before a
     * failure is reported.
     *
     * @return the number of times Ralnetia communication is retried before a
     * failure is reported
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    int getNetRetryCount()
            throws EssException;

    /**
     * Sets the number of times Ralnetia communication is retried before a
     * failure is reported.
     *
     * @param nValue The number of times Ralnetia communication is retried before
     * a failure is reported.
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    void setNetRetryCount(int nValue)
            throws EssException;

    /**
     * Returns the length of time between Ralnetia communication retry attempts
     * (in milliseconds). The retry interval is ignored if the retry count is zero.
     *
     * @return the length of time between Ralnetia communication retry attempts
     * (in milliseconds)
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    int getNetRetryInterval()
            throws EssException;

    /**
     * Sets the length of time between Ralnetia communication retry attempts
     * (in milliseconds). The retry interval is ignored if the retry count is zero.
     *
     * @param nValue The length of time between Ralnetia communication retry
     * attempts (in milliseconds)
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    void setNetRetryInterval(int nValue)
            throws EssException;

    /**
     * Indicates whether the global server thread is enabled for the Ralnetia API.
     *
     * @return <b><code>true</code></b> if the dedicated server thread is needed;
     * <b><code>false</code></b> if the dedicated server thread is not needed
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    boolean isDedicatedServerThreadNeeded()
            throws EssException;

    /**
     * Turns on the global server thread for the Ralnetia API.  Turning on the global server thread for the Ralnetia API
     * applies to sessions on all servers and agents. However, it will not be applied to the current session
     * or current server. This option is recommended where there are multiple threads accessing the same
     * server using the Ralnetia object.
     *
     * @param bNeed <b><code>true</code></b> to enable the global server thread;
     * <b><code>false</code></b> to disable the global server thread
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    void setDedicatedServerThreadNeeded(boolean bNeed)
            throws EssException;

    /**
     * Indicates whether assertions are enabled for the Ralnetia API.
     *
     * @return <b><code>true</code></b> if assertions are enabled; <b><code>false</code></b> if assertions are not enabled
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    boolean isAssertionsEnabled()
            throws EssException;

    /**
     * Turns on assertions for the Ralnetia session. This option is useful for debugging.
     *
     * @param bNeed <b><code>true</code></b> to enable assertions; <b><code>false</code></b> to disable assertions
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    void setAssertionsEnabled(boolean bNeed)
            throws EssException;

    /**
     * Gets an abbreviated list of all running Ralnetia instances.
     *
     * @return an array of location information objects that represent the running Ralnetia instances
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    IEssLocationInfo[] getLocationInfoForRunningEnterpriseServers()
            throws EssException;

    /**
     * Signs on to the Ralnetia domain and opens an Ralnetia session with the specified
     * server, user name, and password using the specified plug-in and port. The Ralnetia session is meaningful for this service only if
     * global client caching is enabled.  To turn on global client caching, use the setGlobalClientCachingEnabled function.
     *
     * @param sServer      The computer on which the Ralnetia Service is running. Format: //xxx.xxx.xxx.xxx.
     * Valid values:<ul>
     * <li>the name of the computer or the IP address of the computer (for example, "//tcp:my_pc2")</li>
     * <li>the URL of the computer and the port (for example, "//http://www.pcserver.example:7001")</li>
     * <li>the name of a deployment server (for example, "//tcp:demoesb")</li></ul>
     * @param sUser        The name of the Ralnetia user
     * @param sPassword    The password of the user
     * @param sDomain      The name of the domain in which the Ralnetia Service is defined
     * @param eBroker      The plug-in used by the server
     * @param nBrokerPort  The port number of the plug-in on which the server is listening
     * @return the signed on Ralnetia domain
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    IEssDomain signOn(String sServer, String sUser, String sPassword,
                      String sDomain, EEssOrbPluginType eBroker,
                      int nBrokerPort)
            throws EssException;

    /**
     * Signs on to the Ralnetia domain and opens an Ralnetia session with the specified
     * server, user name, and password using the specified plug-in and default port for
     * the security server referenced.  This Ralnetia session is meaningful
     * for this service only if global client caching is enabled.  To turn
     * on global client caching, use the setGlobalClientCachingEnabled function.
     *
     * @param sServer   The computer on which the Ralnetia Service is running. Format: //xxx.xxx.xxx.xxx.
     * Valid values:<ul>
     * <li>the name of the computer or the IP address of the computer (for example, "//tcp:my_pc2")</li>
     * <li>the URL of the computer and the port (for example, "//http://www.pcserver.example:7001")</li>
     * <li>the name of a deployment server (for example, "//tcp:demoesb")</li></ul>
     * @param sUser     The name of the Ralnetia user
     * @param sPassword The password of the user
     * @param eBroker   The plug-in used by the server
     * @param nSvrPort  The port number of the security server on which the plug-in is listening
     * @return the signed on Ralnetia domain
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    IEssDomain signOn(String sServer, String sUser, String sPassword,
                      EEssOrbPluginType eBroker, int nSvrPort)
            throws EssException;

    /**
     * Signs on to the Ralnetia domain and opens an Ralnetia session with the specified
     * server, user name, and password using the default plug-in and port for the
     * security server referenced. The Ralnetia session is meaningful
     * for this service only if global client caching is enabled.  To turn
     * on global client caching, use the setGlobalClientCachingEnabled function.
     *
     * @param sServer   The computer on which the Ralnetia Service is running. Format: //xxx.xxx.xxx.xxx.
     * Valid values:<ul>
     * <li>the name of the computer or the IP address of the computer (for example, "//tcp:my_pc2")</li>
     * <li>the URL of the computer and the port (for example, "//http://www.pcserver.example:7001")</li>
     * <li>the name of a deployment server (for example, "//tcp:demoesb")</li></ul>
     * @param sUser     The name of the Ralnetia user
     * @param sPassword The password of the user
     * @param sDomain   The name of the domain in which the Ralnetia Service is defined
     * @return the signed on Ralnetia domain
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    IEssDomain signOn(String sServer, String sUser, String sPassword,
                      String sDomain)
            throws EssException;

    /**
     * Signs on to the Ralnetia domain and default Security server and opens an
     * Ralnetia session with the specified server, user name, and password.
     * The Ralnetia session is meaningful for this service only if global client
     * caching is enabled.  To turn on global client caching, use the setGlobalClientCachingEnabled
     * function.
     *
     * @param sServer   The computer on which the Ralnetia Service is running. Format: //xxx.xxx.xxx.xxx.
     * Valid values:<ul>
     * <li>the name of the computer or the IP address of the computer (for example, "//tcp:my_pc2")</li>
     * <li>the URL of the computer and the port (for example, "//http://www.pcserver.example:7001")</li>
     * <li>the name of a deployment server (for example, "//tcp:demoesb")</li></ul>
     * @param sUser     The name of the Ralnetia user
     * @param sPassword The password of the user
     * @return the signed-on Ralnetia domain
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    IEssDomain signOn(String sServer, String sUser, String sPassword)
            throws EssException;

    /**
     * Signs on to the Ralnetia domain and opens an Ralnetia session with the specified
     * server, application, user name, and password. The Ralnetia session is meaningful
     * for this service only if global client caching is enabled.  To turn
     * on global client caching, use the setGlobalClientCachingEnabled function.
     *
     * @param sServer     The computer on which the Ralnetia Service is running. Format: //xxx.xxx.xxx.xxx.
     * Valid values:<ul>
     * <li>the name of the computer or the IP address of the computer (for example, "//tcp:my_pc2")</li>
     * <li>the URL of the computer and the port (for example, "//http://www.pcserver.example:7001")</li>
     * <li>the name of a deployment server (for example, "//tcp:demoesb")</li></ul>
     * @param sUser       The name of the Ralnetia user
     * @param sPassword   The password of the user
     * @param sAppName    The name of the application
     * @param sSessionPwd The session password which was specified when the application was started. If the session password is not
     *                    required, specify null.
     * @return the signed on Ralnetia server
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    IEssOlapServer signOn(String sServer, String sUser, String sPassword,
                          String sAppName, String sSessionPwd)
            throws EssException;

    /**
     * Signs on to the Ralnetia domain and opens an Ralnetia session for
     * a user who was authenticated using a Client Security Services (CSS)
     * token.
     * The Ralnetia session is meaningful for this service only if global client
     * caching is enabled.  To turn on global client caching, use the setGlobalClientCachingEnabled
     * function.
     *
     * @param sServer     The computer on which the Ralnetia Service is running.
     * Format: //xxx.xxx.xxx.xxx.  Valid values:<ul>
     * <li>the name of the computer or the IP address of the computer (for example, "//tcp:my_pc2")</li>
     * <li>the URL of the computer and the port (for example, "//http://www.pcserver.example:7001")</li>
     * <li>the name of a deployment server (for example, "//tcp:demoesb")</li></ul>
     * @param sCssToken   The CSS token of the user
     * @param sAppName    The name of the application
     * @param sSessionPwd The session password which was specified when
     *                    the application was started. If the session password is not
     *                    required, specify null.
     * @param bSecured    Indicates whether secure communication is enabled
     *                    for the session.
     * @return the signed on Ralnetia server
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    IEssOlapServer signOn(String sServer, String sCssToken, String sAppName,
                          String sSessionPwd, boolean bSecured)
            throws EssException;

    /**
     * Returns the CSS token used to establish the current Ralnetia session.
     *
     * @return the CSS token used to establish the current Ralnetia session
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    String getCssToken()
            throws EssException;

    /**
     * Restores the specified CSS token and returns the user name.
     *
     * @return the user name associated with the specified CSS token
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    String restoreCssToken(String sCssToken)
            throws EssException;

    /**
     * Returns an array of all active sessions in the Ralnetia object.
     *
     * @return an array of all active sessions in the Ralnetia object
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    IEssSession[] getSessions()
            throws EssException;

    /**
     * Signs off all active Ralnetia sessions.
     *
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    void signOff()
            throws EssException;

    /**
     * Indicates whether the current Ralnetia session is signed on.
     *
     * @return <b><code>true</code></b> if the current Ralnetia session is signed
     * on; <b><code>false</code></b> if the current Ralnetia session is not signed on
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    boolean isSignedOn()
            throws EssException;

    /**
     * Returns the root domain associated with the current Ralnetia session.
     *
     * @return the root domain associated with the current Ralnetia session
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    IEssDomain getRootDomain()
            throws EssException;

    /**
     * Changes the password of the anonymous user.
     *
     * @param sPassword The new password of the anonymous user.
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    void changePassword(String sPassword)
            throws EssException;

    /**
     * Create an empty IEssValueAny to hold any Java or IV value type.
     *
     * @return a new IEssValueAny
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    IEssValueAny createIEssValueAny()
            throws EssException;

    /**
     * Create an empty IEssCollection for storing any IV value type.
     *
     * @return a new IEssCollection
     * @throws EssException If an error occurs in the Ralnetia API.
     */
    IEssCollection createIEssCollection()
            throws EssException;

    /**
     * A class nested in an interface is implicitly public and static, so it is reached as
     * IRalnetia.Home without an instance.
     */
    final class Home {
        /**
         * interface IRalnetia requires a static member function "IRalnetia.Home.create" to
         * initialize an Ralnetia session. The Ralnetia session is meaningful
         * for this service only if global client caching is enabled.  To turn
         * on global client caching, use the setGlobalClientCachingEnabled function.
         *
         * @param sTcpAddr    The computer on which the Ralnetia Service is running. Format: //xxx.xxx.xxx.xxx.
         * Valid values:<ul>
         * <li>the name of the computer or the IP address of the computer (for example, "//tcp:my_pc2")</li>
         * <li>the URL of the computer (or the name of a deployment server) and the port (for example, "//http://www.pcserver.example:7001" or "//http://demoesb:7001")</li></ul>
         * @return the Ralnetia session
         * @throws EssException If an error occurs in the Ralnetia API.
         */
        public static IRalnetia create(String sTcpAddr)
                throws EssException {
            // System.getProperty returns null when ralnetia.properties is unset, and that null
            // goes to the constructor unchanged. sTcpAddr is passed on without any format check
            // here.
            String sProp = System.getProperty("ralnetia.properties");
            return new com.ralnetia.api.session.Ralnetia(sTcpAddr, sProp);
        }
    }

    /**
     * A hand-built enum: each constant is its own instance, and every lookup compares by identity
     * (==). Four values are public. Three more are private and can be reached only by name through
     * sm_fromString.
     */
    final class EEssOrbPluginType implements IEssEnum {
        //------------------------------------------//
        // All the semantics related to static members
        // and static methods are under here.
        //------------------------------------------//

        /**
         * TCP/IP
         */
        public static final EEssOrbPluginType TCPIP = new EEssOrbPluginType();

        /**
         * HTTP
         */
        public static final EEssOrbPluginType HTTP = new EEssOrbPluginType();

        /**
         * EJB
         */
        public static final EEssOrbPluginType EJB = new EEssOrbPluginType();

        /**
         * CORBA
         */
        public static final EEssOrbPluginType CORBA = new EEssOrbPluginType();

        // The following values aren't public.
        private static final EEssOrbPluginType DCOM = new EEssOrbPluginType();

        private static final EEssOrbPluginType CORBA_VISIBROKER = new EEssOrbPluginType();

        private static final EEssOrbPluginType DIRECT = new EEssOrbPluginType();

        /**
         * Each *_INT_VALUE must equal the position of its constant in s_values, because intValue
         * returns that position and sm_fromInt indexes by it: TCPIP is 0, CORBA is 3.
         */
        public static final int TCPIP_INT_VALUE = 0;

        public static final int HTTP_INT_VALUE = 1;

        public static final int EJB_INT_VALUE = 2;

        public static final int CORBA_INT_VALUE = 3;

        /**
         * Must equal the length of s_strValues and s_values. The loops run to this count, so a
         * larger count indexes past the arrays and a smaller one hides the last entries.
         */
        private static final int s_countValues = 4;
        /**
         * Kept in the same order as s_values: entry i is the name of s_values[i].
         */
        private static final String[] s_strValues = {"TCPIP", "HTTP", "EJB", "CORBA"};
        /**
         * Static fields initialize in text order, so this array must stay below the constant
         * declarations. If it were placed above them, it would hold nulls.
         */
        private static final EEssOrbPluginType[] s_values = {EEssOrbPluginType.TCPIP, EEssOrbPluginType.HTTP, EEssOrbPluginType.EJB, EEssOrbPluginType.CORBA};

        private static final int s_privateCountValues = 4;
        /**
         * Searched only after the public names, so its "TCPIP" entry is never the one that
         * matches. The private values have names but no int value.
         */
        private static final String[] s_privateStrValues = {"DCOM", "CORBA_VISIBROKER", "DIRECT", "TCPIP"};
        private static final EEssOrbPluginType[] s_privateValues = {EEssOrbPluginType.DCOM, EEssOrbPluginType.CORBA_VISIBROKER, EEssOrbPluginType.DIRECT, EEssOrbPluginType.TCPIP};

        /**
         * Matching ignores case, so "http" gives HTTP. A null or unknown name matches nothing and
         * ends in EssException, since equalsIgnoreCase(null) is false.
         */
        public static EEssOrbPluginType sm_fromString(String s)
                throws com.ralnetia.api.base.EssException {
            int i;
            for (i = 0; i < s_countValues; i++) {
                if (s_strValues[i].equalsIgnoreCase(s)) {
                    return s_values[i];
                }
            }
            for (i = 0; i < s_privateCountValues; i++) {
                if (s_privateStrValues[i].equalsIgnoreCase(s)) {
                    return s_privateValues[i];
                }
            }
            throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
        }

        /**
         * Accepts only 0 to 3, the public values. Private values have no number to look up.
         */
        public static EEssOrbPluginType sm_fromInt(int n)
                throws com.ralnetia.api.base.EssException {
            if (n < 0 || n >= s_countValues) {
                throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
            }
            return s_values[n];
        }

        /**
         * Returns the table itself, not a copy, so a caller writing into it changes what
         * sm_fromInt and intValue see.
         */
        public static EEssOrbPluginType[] sm_values() throws com.ralnetia.api.base.EssException {
            return s_values;
        }

        /**
         * Checks the public table first, then the private one, so for TCPIP, which is in both, the
         * public entry answers.
         */
        public String stringValue()
                throws com.ralnetia.api.base.EssException {
            int i = 0;
            for (i = 0; i < s_countValues; i++) {
                if (s_values[i] == this) {
                    return s_strValues[i];
                }
            }

            for (i = 0; i < s_privateCountValues; i++) {
                if (s_privateValues[i] == this) {
                    return s_privateStrValues[i];
                }
            }

            throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
        }

        /**
         * Only public values have an int, so calling this on DCOM, CORBA_VISIBROKER or DIRECT
         * throws EssException.
         */
        public int intValue() throws com.ralnetia.api.base.EssException {
            int i;
            for (i = 0; i < s_countValues; i++) {
                if (s_values[i] == this) {
                    return i;
                }
            }
            throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
        }

        /**
         * Instance forms of the static lookups, required by IEssEnum. The receiver's own value
         * plays no part.
         */
        public com.ralnetia.api.base.IEssEnum fromInt(int arg)
                throws com.ralnetia.api.base.EssException {
            return sm_fromInt(arg);
        }

        public com.ralnetia.api.base.IEssEnum fromString(String arg)
                throws com.ralnetia.api.base.EssException {
            return sm_fromString(arg);
        }

        /**
         * Counts only the four public values, matching getPossibleValues.
         */
        public int getCountPossibleValues()
                throws com.ralnetia.api.base.EssException {
            return s_countValues;
        }

        /**
         * Returns the shared name table. Private names are not listed.
         */
        public String[] getPossibleValues()
                throws com.ralnetia.api.base.EssException {
            return s_strValues;
        }

        /**
         * Falls back to "" instead of throwing. Every declared constant has a name, so "" can come
         * only from another instance made through the implicit public constructor.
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
     * Same identity-based pattern as EEssOrbPluginType, with five values and no private ones.
     */
    final class EEssAuthenticatorType implements IEssEnum {
        /**
         * Deployment server
         */
        public static final EEssAuthenticatorType ENTERPRISE_SERVER = new EEssAuthenticatorType();

        /**
         * LDAP
         */
        public static final EEssAuthenticatorType LDAP = new EEssAuthenticatorType();

        /**
         * Windows NT
         */
        public static final EEssAuthenticatorType WINDOWS_NT = new EEssAuthenticatorType();

        /**
         * Custom
         */
        public static final EEssAuthenticatorType CUSTOM = new EEssAuthenticatorType();

        /**
         * CSS
         */
        public static final EEssAuthenticatorType CSS = new EEssAuthenticatorType();

        /**
         * The int values 0 to 4 are positions in s_values and must stay in step with it.
         */
        public static final int ENTERPRISE_SERVER_INT_VALUE = 0;

        public static final int LDAP_INT_VALUE = 1;

        public static final int WINDOWS_NT_INT_VALUE = 2;

        public static final int CUSTOM_INT_VALUE = 3;

        public static final int CSS_INT_VALUE = 4;

        /**
         * Must equal the length of both tables below, for the same reason as in EEssOrbPluginType.
         */
        private static final int s_countValues = 5;
        /**
         * Three names come from the resource bundle, read once at class initialization, so their
         * text depends on the bundle loaded then. "LDAP" and "CSS" are fixed.
         */
        private static final String[] s_strValues = {com.ralnetia.api.base.EssApiResourceBundle.getString("Deployment_server"), "LDAP", com.ralnetia.api.base.EssApiResourceBundle.getString("Windows_NT"), com.ralnetia.api.base.EssApiResourceBundle.getString("Custom"), "CSS"};
        /**
         * Must stay in the same order as s_strValues and below the constant declarations, so that
         * no entry is null.
         */
        private static final EEssAuthenticatorType[] s_values = {EEssAuthenticatorType.ENTERPRISE_SERVER, EEssAuthenticatorType.LDAP, EEssAuthenticatorType.WINDOWS_NT, EEssAuthenticatorType.CUSTOM, EEssAuthenticatorType.CSS};

        /**
         * Matches against the bundle-derived names, ignoring case. ENTERPRISE_SERVER, WINDOWS_NT
         * and CUSTOM are therefore found only by the bundle's text. A null or unmatched name
         * throws EssException.
         */
        public static EEssAuthenticatorType sm_fromString(String s)
                throws com.ralnetia.api.base.EssException {
            int i;
            for (i = 0; i < s_countValues; i++) {
                if (s_strValues[i].equalsIgnoreCase(s)) {
                    return s_values[i];
                }
            }
            throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
        }

        /**
         * Accepts 0 to 4 only.
         */
        public static EEssAuthenticatorType sm_fromInt(int n)
                throws com.ralnetia.api.base.EssException {
            if (n < 0 || n >= s_countValues) {
                throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
            }
            return s_values[n];
        }

        /**
         * Returns the table itself, not a copy, so writing into it changes later lookups.
         */
        public static EEssAuthenticatorType[] sm_values() throws com.ralnetia.api.base.EssException {
            return s_values;
        }

        /**
         * For three values the result is bundle text and can differ between bundles. intValue
         * gives a number that does not depend on the bundle.
         */
        public String stringValue()
                throws com.ralnetia.api.base.EssException {
            int i;
            for (i = 0; i < s_countValues; i++) {
                if (s_values[i] == this) {
                    return s_strValues[i];
                }
            }
            throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
        }

        public int intValue() throws com.ralnetia.api.base.EssException {
            int i;
            for (i = 0; i < s_countValues; i++) {
                if (s_values[i] == this) {
                    return i;
                }
            }
            throw new com.ralnetia.api.base.EssException(com.ralnetia.api.base.EssApiResourceBundle.getString("No_matching_Enum_found"));
        }

        public com.ralnetia.api.base.IEssEnum fromInt(int arg)
                throws com.ralnetia.api.base.EssException {
            return sm_fromInt(arg);
        }

        public com.ralnetia.api.base.IEssEnum fromString(String arg)
                throws com.ralnetia.api.base.EssException {
            return sm_fromString(arg);
        }

        public int getCountPossibleValues()
                throws com.ralnetia.api.base.EssException {
            return s_countValues;
        }

        /**
         * Returns the shared table, including the bundle-derived names.
         */
        public String[] getPossibleValues()
                throws com.ralnetia.api.base.EssException {
            return s_strValues;
        }

        /**
         * "" is returned only for an instance outside the five declared constants.
         */
        public String toString() {
            try {
                return stringValue();
            } catch (com.ralnetia.api.base.EssException ess) {
                return "";
            }
        }
    }
}
