/*
 * Loads the API's configuration from a properties file and answers typed lookups (boolean, String,
 * int, int array), using built-in defaults when a key has no value. A constructor reads the named
 * file and may follow one redirect to a second file. It then checks the domain store settings. On
 * any failure it falls back to a class-path resource with the default file name, or to defaults
 * alone. Each getter first asks the loaded Properties, whose own defaults are the JVM system
 * properties. Only when no value is found does it consult a per-type table of known keys, and it
 * throws EssException for keys missing from that table.
 */
package com.ralnetia.api.session;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Instances are independent of one another; the only shared state is the two static fields
 * s_essPropsFileName and s_isService.
 */
public class RalnetiaProperties {

 /**
  * Keys come in pairs: a PROP_ name and a DEF or DEFVAL value. A default takes effect only through
  * a branch in the matching getDefault*Value method, so declaring a constant alone leaves the key
  * without a fallback.
  */
 static public final String PROP_LICENSE_KEY                     = "licenseKey";
 static public final String DEF_LICENSE_KEY                      = "xxxxx";

 static public final String PROP_JAPI_NET_RETRY_COUNT            = "japi.netRetryCount";
 static public final int DEFVAL_JAPI_NET_RETRY_COUNT             = 20;

 static public final String PROP_JAPI_NET_RETRY_INTERVAL         = "japi.netRetryInterval";
 static public final int    DEFVAL_JAPI_NET_RETRY_INTERVAL       = 1000;

 static public final String PROP_JAPI_TCPIP_PORT                 = "japi.tcpip.port";
 static public final int    DEFVAL_JAPI_TCPIP_PORT               = 5001;

 static public final String PROP_japi_tcpip_ssl_enable           = "japi.tcpip.ssl.enable";
 static public final boolean DEFVAL_japi_tcpip_ssl_enable        = false;

 static public final String PROP_system_allowLPC                 = "system.allowLPC";
 static public final boolean DEFVAL_system_allowLPC              = false;

 static public final String PROP_service_olap_dataQuery_grid_maxRows = "service.olap.dataQuery.grid.maxRows";
 static public final int DEFVAL_service_olap_dataQuery_grid_maxRows  = 0;

 static public final String PROP_service_olap_dataQuery_grid_maxColumns = "service.olap.dataQuery.grid.maxColumns";
 static public final int DEFVAL_service_olap_dataQuery_grid_maxColumns  = 0;

 static public final String PROP_SERVER_TCPIP_PORT               = "server.tcpip.port";
 static public final int DEFVAL_SERVER_TCPIP_PORT                = 5001;

 static public final String PROP_SERVER_TCPIP_HOST_NAME          = "server.tcpip.host";
 static public final String DEFVAL_SERVER_TCPIP_HOST_NAME        = null;

 static public final String PROP_SERVER_TCPIP_BACKLOG            = "server.tcpip.backlog";
 static public final int DEFVAL_SERVER_TCPIP_BACKLOG             = 1000;

 static public final String PROP_SERVER_TCPIP_THREADPOOL_ENABLE  = "server.tcpip.threadPool.enable";
 static public final boolean DEFVAL_SERVER_TCPIP_THREADPOOL_ENABLE = false;

 static public final String PROP_SERVER_TCPIP_THREADPOOL_SIZE    = "server.tcpip.threadPool.size";
 static public final int DEFVAL_SERVER_TCPIP_THREADPOOL_SIZE     = 10;

 static public final String PROP_server_tcpip_maxReqQueueSize                  = "server.tcpip.maxReqQueueSize";
 static public final int DEFVAL_server_tcpip_maxReqQueueSize                   = 1000;

 static public final String PROP_server_tcpip_waitIfQueueFull                  = "server.tcpip.waitIfQueueFull";
 static public final boolean DEFVAL_server_tcpip_waitIfQueueFull               = false;

 static public final String PROP_server_tcpip_bufferedSocketIO                  = "server.tcpip.bufferedSocketIO";
 static public final boolean DEFVAL_server_tcpip_bufferedSocketIO               = false;

 static public final String PROP_server_maxSessions              = "server.maxSessions";
 static public final int    DEFVAL_server_maxSessions            = 5000;

 static public final String PROP_service_olap_direct             = "service.olap.direct";
 static public final boolean DEFVAL_service_olap_direct          = false;

 static public final String PROP_service_olap_localGridOperations = "service.olap.localGridOperations";
 static public final boolean  DEFVAL_service_olap_localGridOperations    = false;

 static public final String PROP_service_olap_localMemberSelection = "service.olap.localMemberSelection";
 static public final boolean  DEFVAL_service_olap_localMemberSelection    = false;

 static public final String PROP_srini_useDomainStoreForConfig         = "srini.useDomainStoreForConfig";
 static public final boolean DEFVAL_srini_useDomainStoreForConfig      = true;

  static public final String PROP_srini_orbtype_direct           = "srini.orbtype.direct";
  static public final boolean DEFVAL_srini_orbtype_direct        = false;

  static public final String PROP_srini_useJavaAgent           = "srini.useJavaAgent";
  static public final boolean DEFVAL_srini_useJavaAgent        = false;

 static public final String PROP_SRINI_LOG                       = "srini.log";
 static public final boolean DEFVAL_SRINI_LOG                    = false;

 static public final String PROP_srini_enableClusterUpdates           = "srini.enableClusterUpdates";
 static public final boolean DEFVAL_srini_enableClusterUpdates        = false;

 static public final String PROP_cache_outline_enable   = "cache.outline.enable";
 static public final boolean DEFVAL_cache_outline_enable    = false;

static public final String PROP_server_tcpip_ssl_enable     = "server.tcpip.ssl.enable";
static public final boolean DEFVAL_server_tcpip_ssl_enable  = false;

static public final String PROP_server_tcpip_httpListener_enable     = "server.tcpip.httpListener.enable";
static public final boolean DEFVAL_server_tcpip_httpListener_enable  = false;

 static public final String PROP_system_dataDir                  = "system.dataDir";
 static public final String DEF_system_dataDir                   = "../data";

 static public final String PROP_system_arborPath                = "system.arborPath";
 static public final String DEF_system_arborPath                 = "../essolap";

 static public final String PROP_system_i18n_encoding                = "system.i18n.encoding";
 static public final String DEFVAL_system_i18n_encoding                 = "utf-8";

 static public final String PROP_system_log_console_enable                = "system.log.console.enable";
 static public final boolean DEFVAL_system_log_console_enable          = true;

 static public final String PROP_system_log_file_enable                = "system.log.file.enable";
 static public final boolean DEFVAL_system_log_file_enable             = false;

 static public final String PROP_system_log_file_name           = "system.log.file.name";
 /**
  * Built from the constant, not the configured data dir: always "../data/ralnetia.log.txt" unless
  * system.log.file.name is set.
  */
 static public final String DEFVAL_system_log_file_name         = DEF_system_dataDir +  "/ralnetia.log.txt";

 static public final String PROP_system_log_file_option           = "system.log.file.option";
 static public final int DEFVAL_system_log_file_option           = 0;

 static public final String PROP_system_log_file_buffer_size             = "system.log.file.buffer.size";
 static public final int DEFVAL_system_log_file_buffer_size              = 0;

 static public final String PROP_system_faultTolerance_reconnectRetryOnSameSvcComp_onErrorCodes             = "system.faultTolerance.reconnectRetryOnSameSvcComp.onErrorCodes";
 /**
  * Zero-length arrays that getDefaultIntArrayValue returns as the same instance on every call
  * where the key is absent.
  */
 static public final int[] DEFVAL_system_faultTolerance_reconnectRetryOnSameSvcComp_onErrorCodes              = new int[0];

 static public final String PROP_system_faultTolerance_retryOnSameSvcComp_onErrorCodes             = "system.faultTolerance.retryOnSameSvcComp.onErrorCodes";
 static public final int[] DEFVAL_system_faultTolerance_retryOnSameSvcComp_onErrorCodes              = new int[0];

 static public final String PROP_system_faultTolerance_retryOnNextSvcComp_onErrorCodes             = "system.faultTolerance.retryOnNextSvcComp.onErrorCodes";
 static public final int[] DEFVAL_system_faultTolerance_retryOnNextSvcComp_onErrorCodes              = new int[0];

 /**
  * No default is declared for this key or listed in any default table, so getIntValue or
  * getStringValue on it throws EssException unless the file or a system property supplies a value.
  */
 static public final String PROP_system_connectionPool_monitorInterval       = "system.connectionPool.monitorInterval";


 static public final String PROP_system_allowAppserverScaling    = "system.allowAppserverScaling";
 static public final boolean DEFVAL_system_allowAppserverScaling = false;

 static public final String PROP_system_cmdShell_start           = "system.cmdShell.start";
 static public final boolean DEFVAL_system_cmdShell_start        = false;

 static public final String PROP_service_location_start          = "service.location.start";
 static public final boolean DEFVAL_service_location_start       = false;

 static public final String PROP_service_messaging_start         = "service.messaging.start";
 static public final boolean DEFVAL_service_messaging_start      = false;

 /**
  * These two keys also have no default branch, so reading either through getStringValue while it
  * is unset throws EssException.
  */
 static public final String PROP_service_messaging_email_server  = "service.messaging.email.server";
 static public final String PROP_service_messaging_email_sender  = "service.messaging.email.sender";

 static public final String PROP_service_event_start             = "service.event.start";
 static public final boolean DEFVAL_service_event_start          = false;

 static public final String PROP_service_event_timerInterval     = "service.event.timerInterval";
 static public final int DEFVAL_service_event_timerInterval      = 60;

 static public final String PROP_webservice_request_redirect_enterpriseServer_url       = "webservice.request.redirect.enterpriseServer.url";
 static public final String DEFVAL_webservice_request_redirect_enterpriseServer_url     = null;

 static public final String PROP_webservice_request_redirect_enterpriseServer_host       = "webservice.request.redirect.enterpriseServer.host";
 static public final String DEFVAL_webservice_request_redirect_enterpriseServer_host     = "localhost";

  static public final String PROP_webservice_request_redirect_enterpriseServer_orbType       = "webservice.request.redirect.enterpriseServer.orbType";
 static public final String DEFVAL_webservice_request_redirect_enterpriseServer_orbType     = "http";

 static public final String PROP_webservice_request_redirect_enterpriseServer_port         = "webservice.request.redirect.enterpriseServer.port";
 static public final int DEFVAL_webservice_request_redirect_enterpriseServer_port         = 11080;

 static public final String PROP_webservice_encoding             = "webservice.encoding";
 static public final String DEFVAL_webservice_encoding           = "UTF-8";

 static public final String PROP_webservice_guest_name           = "webservice.guest.name";
 static public final String DEFVAL_webservice_guest_name         = "guest";

 static public final String PROP_webservice_guest_password       = "webservice.guest.password";
 static public final String DEFVAL_webservice_guest_password     = "password";

 static public final String PROP_webservice_session_timeout       = "webservice.session.timeout";
 static public final int DEFVAL_webservice_session_timeout     = 5;

 static public final String PROP_nativeSecurity_enabledProviders = "nativeSecurity.enabledProviders";
 static public final String DEFVAL_nativeSecurity_enabledProviders   = "";

 static public final String PROP_nativeSecurity_css_config_file_name = "nativeSecurity.css.config.file.name";
 static public final String DEFVAL_nativeSecurity_css_config_file_name   = "file:////../data/css.xml";

 static public final String PROP_nativeSecurity_winnt_domain       = "nativeSecurity.winnt.domain";
 static public final String DEFVAL_nativeSecurity_winnt_domain     = "localhost";

 static public final String PROP_nativeSecurity_ldap_host        = "nativeSecurity.ldap.host";
 static public final String DEFVAL_nativeSecurity_ldap_host      = "localhost";

 static public final String PROP_nativeSecurity_ldap_port        = "nativeSecurity.ldap.port";
 static public final int    DEFVAL_nativeSecurity_ldap_port      = 389;

 static public final String PROP_nativeSecurity_ldap_admin_name      = "nativeSecurity.ldap.admin.name";
 static public final String DEFVAL_nativeSecurity_ldap_admin_name    = "cn=Directory Manager";

 static public final String PROP_nativeSecurity_ldap_admin_password                  = "nativeSecurity.ldap.admin.password";
 static public final String DEFVAL_nativeSecurity_ldap_admin_password                = "password";

 /**
  * No default branch exists for this key; getStringValue throws EssException if it is not
  * configured.
  */
 static public final String PROP_nativeSecurity_custom_jspiAdapterClassName = "nativeSecurity.custom.jspiAdapterClassName";

 /**
  * Apart from type and file name, none of these keys has a default in the getters. printAll reads
  * the RDBMS and LDAP ones straight from m_props, so an unset key prints as null.
  */
 static public final String PROP_DOMAIN_STORE_TYPE               = "domain.store.type";
 static public final String PROP_DOMAIN_STORE_FILE_NAME          = "domain.store.file.name";
 static public final String PROP_DOMAIN_STORE_LDAP_HOST          = "domain.store.ldap.host";
 static public final String PROP_DOMAIN_STORE_LDAP_PORT          = "domain.store.ldap.port";
 static public final String PROP_DOMAIN_STORE_LDAP_USER          = "domain.store.ldap.user";
 static public final String PROP_DOMAIN_STORE_LDAP_PASSWORD      = "domain.store.ldap.password";
 static public final String PROP_DOMAIN_STORE_RDBMS_JDBC_DRIVER  = "domain.store.rdbms.jdbc.driver";
 static public final String PROP_DOMAIN_STORE_RDBMS_JDBC_URL     = "domain.store.rdbms.jdbc.url";
 static public final String PROP_DOMAIN_STORE_RDBMS_USER         = "domain.store.rdbms.user";
 static public final String PROP_DOMAIN_STORE_RDBMS_PASSWORD     = "domain.store.rdbms.password";

 /**
  * Only autoCreateUser and autoChangePassword have boolean defaults (both false). autoStart and
  * the admin name and password have no default branch in any table.
  */
 static public final String PROP_OLAP_SERVER_AUTOSTART           = "olap.server.autoStart";
 static public final String PROP_OLAP_SERVER_ADMIN_NAME          = "olap.server.admin.name";
 static public final String PROP_OLAP_SERVER_ADMIN_PASSWORD      = "olap.server.admin.password";
 static public final String PROP_OLAP_SERVER_AUTOCREATEUSER      = "olap.server.autoCreateUser";
 static public final String PROP_OLAP_SERVER_AUTOCHANGEPASSWORD  = "olap.server.autoChangePassword";

 /**
  * Used in two places: as the initial path given to FileInputStream, which resolves against the
  * JVM working directory, and as the class-path resource name tried when loading from a file
  * fails.
  */
 static public final String DEF_PROPS_FILE_NAME                  = "ralnetia.properties";

 static public final String VAL_DOMAIN_STORE_TYPE_FILE           = "file";
 static public final String VAL_DOMAIN_STORE_TYPE_RDBMS          = "rdbms";
 static public final String VAL_DOMAIN_STORE_TYPE_LDAP           = "ldap";
 static public final String VAL_DOMAIN_STORE_TYPE_OTHER          = "other";

 /**
  * additionalInit accepts domain.store.type only if it equals one of these strings exactly, case
  * included; any other value aborts the file load and sends the constructor to its fallback.
  */
 static public final String[] VALS_DOMAIN_STORE_TYPE  = {
  VAL_DOMAIN_STORE_TYPE_FILE,
  VAL_DOMAIN_STORE_TYPE_RDBMS,
  VAL_DOMAIN_STORE_TYPE_LDAP,
  VAL_DOMAIN_STORE_TYPE_OTHER
 };

 static public final String DEF_DOMAIN_STORE_TYPE = VAL_DOMAIN_STORE_TYPE_FILE;

 static public final String DEF_DOMAIN_STORE_FILE_NAME           = "domain.db";
 static public final String DEF_DOMAIN_STORE_RDBMS_JDBC_DRIVER   = "COM.ibm.db2.jdbc.app.DB2Driver";
 static public final String DEF_DOMAIN_STORE_RDBMS_JDBC_URL      = "jdbc:db2:ralnetia";
 static public final String DEF_DOMAIN_STORE_RDBMS_USER          = "db2admin";
 static public final String DEF_DOMAIN_STORE_RDBMS_PASSWORD      = "password";
 static public final String DEF_DOMAIN_STORE_LDAP_HOST           = "localhost";
 static public final int    DEF_DOMAIN_STORE_LDAP_PORT           = 389;
 static public final String DEF_DOMAIN_STORE_LDAP_USER           = "cn=Directory Manager";
 static public final String DEF_DOMAIN_STORE_LDAP_PASSWORD       = "password";

 /**
  * Each new instance reads this in its field initialiser. Assigning it before construction
  * therefore changes which file the no-argument constructor, and any constructor given a null or
  * empty name, tries first.
  */
 static public String s_essPropsFileName = DEF_PROPS_FILE_NAME;
 /**
  * Consulted only for the system.cmdShell.start default, which it forces to false when set.
  */
 static public boolean s_isService = false;

 private String m_propsFileName = s_essPropsFileName;
 private String m_domain_store_type = DEF_DOMAIN_STORE_TYPE;
 private String m_domain_store_file_name = DEF_DOMAIN_STORE_FILE_NAME;
 /**
  * Stays true until a properties source has loaded. The boolean constructor, and the failure path
  * with no class-path resource, leave it true, and printAll then reports default values instead of
  * a file name.
  */
 private boolean m_usingDefaults = true;

 /**
  * Null only after the boolean constructor. Otherwise it is created with System.getProperties() as
  * its defaults, so for keys the file lacks, getProperty returns JVM system properties, including
  * ones set after construction.
  */
 private Properties m_props;

 /**
  * Cached once by loadInstanceVariables at construction. Later edits made through getProperties do
  * not update it, and printAll prints this cached value.
  */
 public boolean m_system_allowAppserverScaling = false;

 /**
  * Delegates with a null name, so the file named by s_essPropsFileName is tried first and
  * system.props.file is the redirect key.
  */
 public RalnetiaProperties() throws EssException {
  this((String)null);
  }

 /**
  * Builds an instance with no Properties object at all, so every getter answers from the default
  * tables. Passing false is rejected with EssException.
  */
 public RalnetiaProperties(boolean usingDefaults) throws EssException {
  if(!usingDefaults)
   throw new EssException(EssApiResourceBundle.getString("Cannot_initialize_properties"));
  m_usingDefaults = true;
  loadInstanceVariables();
  }

 /**
  * Uses system.props.file as the redirect key; a null or empty name keeps the initial
  * s_essPropsFileName.
  */
 public RalnetiaProperties(String propsFileName) throws EssException {
    this(propsFileName,"system.props.file");
 }

 /**
  * Loads i_propsFileName, or the initial default name when it is null or empty. The property named
  * by i_propsFileNameProperty, or failing that system.props.file, may name a second file. If so,
  * that file replaces the first entirely and is not checked for a further redirect. Any Throwable
  * here, including an EssException from additionalInit for a bad store type, sends control to the
  * class-path fallback.
  */
 public RalnetiaProperties(String i_propsFileName,String i_propsFileNameProperty) throws EssException {
  if(i_propsFileName != null && !i_propsFileName.equals(""))
   m_propsFileName = i_propsFileName;

  // System properties become defaults rather than entries, so a value in the file wins over a -D
  // setting, while -D settings fill the keys the file lacks.
  m_props = new Properties(System.getProperties());

  try {
   FileInputStream fis = new FileInputStream(m_propsFileName);
   BufferedInputStream bis = new BufferedInputStream(fis);
   // Properties.load reads the stream as ISO 8859-1 text with backslash escapes, following the
   // standard properties format.
   m_props.load(bis);
   bis.close();
   fis.close();
   //take a look at system.props.file entry to see if one is specified
   String propsFileName= m_props.getProperty(i_propsFileNameProperty);
   // Example: with i_propsFileNameProperty set to app.props.file and only
   // system.props.file=b.properties in the first file, this second lookup finds b.properties. When
   // the key already is system.props.file, the repeated lookup is skipped.
   if(propsFileName== null && !i_propsFileNameProperty.equalsIgnoreCase("system.props.file"))
    propsFileName= m_props.getProperty("system.props.file");
   if(propsFileName != null)
   {
    m_propsFileName = propsFileName;
    // A fresh object drops every entry from the first file, so the redirect target must hold the
    // whole configuration.
    m_props = new Properties(System.getProperties());
    fis = new FileInputStream(m_propsFileName);
    bis = new BufferedInputStream(fis);
    m_props.load(bis);
    bis.close();
    fis.close();
   }

   additionalInit();
   // Set only after validation passes, so on this path a rejected domain store type leaves the
   // flag true until the fallback runs.
   m_usingDefaults = false;
  }
  catch(Throwable e) {
   InputStream is;
   // The lookup uses the fixed default name, whichever file failed. load adds to whatever m_props
   // already holds. If the failure came from additionalInit, the file's entries therefore remain,
   // and the resource's entries override matching keys.
   if((is = getClass().getClassLoader().getResourceAsStream(DEF_PROPS_FILE_NAME)) != null) {
    try {
     m_props.load(is);
     // Here the flag is set before validation. If additionalInit then throws, the message is
     // printed, m_usingDefaults stays false and m_propsFileName keeps the name of the file that
     // was tried.
     m_usingDefaults = false;
     additionalInit();
     is.close();
     // Set only after validation succeeds, so getPropertiesFileName then reports the resource name
     // rather than the file that could not be used.
     m_propsFileName = DEF_PROPS_FILE_NAME;
    } catch (Throwable ee) {
     System.out.println(EssApiResourceBundle.getString("Error_accessing_the_properties_file") + " " + ee.getMessage());
    }
   }
   else
    System.out.println(EssApiResourceBundle.getString("Error_accessing_the_properties_file") + " " + m_propsFileName + ": " + e.getMessage() +
     ". " + EssApiResourceBundle.getString("Using_default_values"));

  }
  // Runs on every path, including defaults-only; the scaling key always has a default branch, so
  // this lookup cannot fail for a missing key.
  loadInstanceVariables();
 }

 /**
  * Checks domain.store.type against VALS_DOMAIN_STORE_TYPE and copies it and
  * domain.store.file.name into fields. Absent keys keep the defaults, so an empty file passes.
  * Because it reads through m_props, a -D system property can also set either value.
  */
 private void additionalInit() throws EssException {
  String domain_store_type;

  if((domain_store_type = m_props.getProperty(PROP_DOMAIN_STORE_TYPE)) != null) {
   boolean isFound = false;
   for(int i = 0; i < VALS_DOMAIN_STORE_TYPE.length; ++i) {
    if(VALS_DOMAIN_STORE_TYPE[i].equals(domain_store_type)) {
     isFound = true;
     break;
    }
   }
   // The constructor catches this; its text reaches the console only when no class-path resource
   // is found.
   if(!isFound)
    throw new EssException(EssApiResourceBundle.getString("Invalid_entry") +
     " " + "'" + PROP_DOMAIN_STORE_TYPE + "=" + domain_store_type + "'" + EssApiResourceBundle.getString("in_properties_file") + ":" + m_propsFileName);
   m_domain_store_type = domain_store_type;
  }

  String domain_store_file_name;
  if((domain_store_file_name = m_props.getProperty(PROP_DOMAIN_STORE_FILE_NAME)) != null)
   m_domain_store_file_name = domain_store_file_name;
 }

 /**
  * Fills the fields cached at construction. A new cached field added here is filled by every
  * constructor.
  */
 private void loadInstanceVariables() throws EssException {
  m_system_allowAppserverScaling = getBooleanValue(PROP_system_allowAppserverScaling);
 }

 public boolean isUsingDefaults() throws EssException { return m_usingDefaults; }

 /**
  * After the class-path fallback this is DEF_PROPS_FILE_NAME, and after a redirect it is the
  * redirect target. After a failed load it still names the file that was tried.
  */
 public String getPropertiesFileName() throws EssException { return m_propsFileName; }

 /**
  * Prints the source, then the domain store settings for its type, then a few general settings
  * resolved with defaults; passwords are not printed. A store type of other passes additionalInit
  * but reaches the final else and throws EssException after two lines are printed. getIntValue for
  * server.maxSessions throws NumberFormatException on a non-numeric entry.
  */
 public void printAll() throws EssException {
  System.out.println(EssApiResourceBundle.getString("Properties_file_used") + ": " + (m_usingDefaults ? EssApiResourceBundle.getString("None_using_default_values") : m_propsFileName));
  System.out.println("<" + EssApiResourceBundle.getString("prop") + ">" + PROP_DOMAIN_STORE_TYPE + "=" + m_domain_store_type);
  if(m_domain_store_type.equals(VAL_DOMAIN_STORE_TYPE_FILE))
   System.out.println("<" + EssApiResourceBundle.getString("prop") + ">" + PROP_DOMAIN_STORE_FILE_NAME + "=" + m_domain_store_file_name);
  else if(m_domain_store_type.equals(VAL_DOMAIN_STORE_TYPE_RDBMS)) {
   // Read raw with no defaults. m_props is non-null here because only the boolean constructor
   // leaves it null, and that constructor keeps the file type.
   System.out.println("<" + EssApiResourceBundle.getString("prop") + ">" + PROP_DOMAIN_STORE_RDBMS_JDBC_DRIVER + "=" + m_props.getProperty(PROP_DOMAIN_STORE_RDBMS_JDBC_DRIVER));
   System.out.println("<" + EssApiResourceBundle.getString("prop") + ">" + PROP_DOMAIN_STORE_RDBMS_JDBC_URL + "=" + m_props.getProperty(PROP_DOMAIN_STORE_RDBMS_JDBC_URL));
   System.out.println("<" + EssApiResourceBundle.getString("prop") + ">" + PROP_DOMAIN_STORE_RDBMS_USER + "=" + m_props.getProperty(PROP_DOMAIN_STORE_RDBMS_USER));
  } else if(m_domain_store_type.equals(VAL_DOMAIN_STORE_TYPE_LDAP)) {
   System.out.println("<" + EssApiResourceBundle.getString("prop") + ">" + PROP_DOMAIN_STORE_LDAP_HOST + "=" + m_props.getProperty(PROP_DOMAIN_STORE_LDAP_HOST));
   System.out.println("<" + EssApiResourceBundle.getString("prop") + ">" + PROP_DOMAIN_STORE_LDAP_PORT + "=" + m_props.getProperty(PROP_DOMAIN_STORE_LDAP_PORT));
   System.out.println("<" + EssApiResourceBundle.getString("prop") + ">" + PROP_DOMAIN_STORE_LDAP_USER + "=" + m_props.getProperty(PROP_DOMAIN_STORE_LDAP_USER));
  } else
   throw new EssException(EssApiResourceBundle.getString("Domain_store_type_not_supported"));

  System.out.println("<" + EssApiResourceBundle.getString("prop") + ">" + PROP_nativeSecurity_enabledProviders + "=" + getStringValue(PROP_nativeSecurity_enabledProviders));
  System.out.println("<" + EssApiResourceBundle.getString("prop") + ">" + PROP_system_i18n_encoding + "=" + getStringValue(PROP_system_i18n_encoding));
  System.out.println("<" + EssApiResourceBundle.getString("prop") + ">" + PROP_system_dataDir + "=" + getStringValue(PROP_system_dataDir));
  System.out.println("<" + EssApiResourceBundle.getString("prop") + ">" + PROP_system_arborPath + "=" + getStringValue(PROP_system_arborPath));

  System.out.println("<" + EssApiResourceBundle.getString("prop") + ">" + PROP_server_maxSessions + "=" + getIntValue(PROP_server_maxSessions));
  System.out.println("<" + EssApiResourceBundle.getString("prop") + ">" + PROP_system_allowAppserverScaling + "=" + m_system_allowAppserverScaling);

 }

 public String getDomainStoreType() throws EssException { return m_domain_store_type; }

 public String getDomainStoreFileName() throws EssException { return m_domain_store_file_name; }

 /**
  * Returns the live object, not a copy. Changes made through it are seen by every getter, though
  * not by fields already set at construction. Returns null after the boolean constructor.
  */
 public Properties getProperties() throws EssException { return m_props; }

 /**
  * Only the exact lowercase string true yields true; TRUE, yes and an empty value all yield false.
  * Only an absent key falls through to the default table. Example: system.log.info=True returns
  * false, while no entry returns the default, true.
  */
 public boolean getBooleanValue(String key) throws EssException {
  String value = null;
  if(m_props != null)
   value = m_props.getProperty(key);

  if(value == null)
   return getDefaultBooleanValue(key);

  return value.equals("true");
 }

 /**
  * A chain of key comparisons in which the first match wins; all but the first comparison ignore
  * case. A key with no branch throws EssException, so a new boolean setting needs a branch here
  * before getBooleanValue can be called on it while unset.
  */
 public boolean getDefaultBooleanValue(String key) throws EssException {
  if(key.equals(PROP_OLAP_SERVER_AUTOCHANGEPASSWORD))
   return false;
  else if(key.equalsIgnoreCase(PROP_OLAP_SERVER_AUTOCREATEUSER))
   return false;
  else if(key.equalsIgnoreCase("system.debugLog"))
   return false;
  else if(key.equalsIgnoreCase("system.log.request"))
   return true;
  else if(key.equalsIgnoreCase("system.log.info"))
   return true;
  else if(key.equalsIgnoreCase("system.log.error"))
   return true;
  else if(key.equalsIgnoreCase(PROP_system_log_console_enable))
   return true;
  else if(key.equalsIgnoreCase(PROP_system_log_file_enable))
   return false;
  else if(key.equalsIgnoreCase(PROP_system_allowAppserverScaling))
   return false;
  else if(key.equalsIgnoreCase(PROP_system_cmdShell_start))
   return s_isService ? false : DEFVAL_system_cmdShell_start;
  else if(key.equalsIgnoreCase(PROP_service_location_start))
   return DEFVAL_service_location_start;
  else if(key.equalsIgnoreCase(PROP_service_messaging_start))
   return DEFVAL_service_messaging_start;
  else if(key.equalsIgnoreCase(PROP_service_event_start))
   return DEFVAL_service_event_start;
  else if(key.equalsIgnoreCase(PROP_service_olap_direct))
   return DEFVAL_service_olap_direct;
  else if(key.equalsIgnoreCase(PROP_service_olap_localGridOperations))
   return DEFVAL_service_olap_localGridOperations;
  else if(key.equalsIgnoreCase(PROP_service_olap_localMemberSelection))
   return DEFVAL_service_olap_localMemberSelection;
  else if(key.equalsIgnoreCase(PROP_service_olap_direct))
   return DEFVAL_service_olap_direct;
  else if(key.equalsIgnoreCase(PROP_srini_useJavaAgent))
   return DEFVAL_srini_useJavaAgent;
  else if(key.equalsIgnoreCase(PROP_srini_orbtype_direct))
   return DEFVAL_srini_orbtype_direct;
  else if(key.equalsIgnoreCase(PROP_cache_outline_enable))
   return DEFVAL_cache_outline_enable;
  else if(key.equalsIgnoreCase(PROP_SRINI_LOG))
   return DEFVAL_SRINI_LOG;
  else if(key.equalsIgnoreCase(PROP_SERVER_TCPIP_THREADPOOL_ENABLE))
   return DEFVAL_SERVER_TCPIP_THREADPOOL_ENABLE;
  else if(key.equalsIgnoreCase(PROP_server_tcpip_waitIfQueueFull))
   return DEFVAL_server_tcpip_waitIfQueueFull;
  else if(key.equalsIgnoreCase(PROP_srini_useDomainStoreForConfig))
   return DEFVAL_srini_useDomainStoreForConfig;
  else if(key.equalsIgnoreCase(PROP_srini_enableClusterUpdates))
   return DEFVAL_srini_enableClusterUpdates;
  else if(key.equalsIgnoreCase(PROP_server_tcpip_ssl_enable))
   return DEFVAL_server_tcpip_ssl_enable;
  else if(key.equalsIgnoreCase(PROP_server_tcpip_httpListener_enable))
   return DEFVAL_SERVER_TCPIP_THREADPOOL_ENABLE;
  else if(key.equalsIgnoreCase(PROP_japi_tcpip_ssl_enable))
   return DEFVAL_japi_tcpip_ssl_enable;
  else if(key.equalsIgnoreCase(PROP_server_tcpip_bufferedSocketIO))
   return DEFVAL_server_tcpip_bufferedSocketIO;
  else if(key.equalsIgnoreCase(PROP_system_allowLPC))
   return DEFVAL_system_allowLPC;


  throw new EssException(EssApiResourceBundle.getString("Property_is_not_found_in_the_properties_file") + ": " + key);
 }

 /**
  * Unlike getIntValue, an empty string in the file is returned as is; only an absent key reaches
  * the defaults.
  */
 public String getStringValue(String key) throws EssException {
  String value = null;
  if(m_props != null)
   value = m_props.getProperty(key);

  if(value == null)
   return getDefaultStringValue(key);

  return value;
 }

 /**
  * Some defaults are null (server.tcpip.host and the redirect URL), so a null return means nothing
  * is configured, while a key with no branch throws. The license key comparison is case-sensitive;
  * the others ignore case.
  */
 public String getDefaultStringValue(String key) throws EssException {
  if(key.equalsIgnoreCase(PROP_SERVER_TCPIP_HOST_NAME))
   return DEFVAL_SERVER_TCPIP_HOST_NAME;
  else if(key.equals(PROP_LICENSE_KEY))
   return DEF_LICENSE_KEY;
  else if(key.equalsIgnoreCase(PROP_system_dataDir))
   return DEF_system_dataDir;
  else if(key.equalsIgnoreCase(PROP_system_arborPath))
   return DEF_system_arborPath;
  else if(key.equalsIgnoreCase(PROP_nativeSecurity_enabledProviders))
   return DEFVAL_nativeSecurity_enabledProviders;
  else if(key.equalsIgnoreCase(PROP_nativeSecurity_css_config_file_name))
   return DEFVAL_nativeSecurity_css_config_file_name;
  else if(key.equalsIgnoreCase(PROP_nativeSecurity_winnt_domain))
   return DEFVAL_nativeSecurity_winnt_domain;
  else if(key.equalsIgnoreCase(PROP_nativeSecurity_ldap_host))
   return DEFVAL_nativeSecurity_ldap_host;
  else if(key.equalsIgnoreCase(PROP_nativeSecurity_ldap_admin_name))
   return DEFVAL_nativeSecurity_ldap_admin_name;
  else if(key.equalsIgnoreCase(PROP_nativeSecurity_ldap_admin_password))
   return DEFVAL_nativeSecurity_ldap_admin_password;
  else if(key.equalsIgnoreCase(PROP_system_i18n_encoding))
   return DEFVAL_system_i18n_encoding;
  else if(key.equalsIgnoreCase(PROP_system_log_file_name))
   return DEFVAL_system_log_file_name;
  else if(key.equalsIgnoreCase(PROP_webservice_request_redirect_enterpriseServer_host) )
   return DEFVAL_webservice_request_redirect_enterpriseServer_host ;
  else if(key.equalsIgnoreCase(PROP_webservice_request_redirect_enterpriseServer_orbType) )
   return DEFVAL_webservice_request_redirect_enterpriseServer_orbType ;
  else if(key.equalsIgnoreCase(PROP_webservice_request_redirect_enterpriseServer_url) )
   return DEFVAL_webservice_request_redirect_enterpriseServer_url ;
  else if(key.equalsIgnoreCase(PROP_webservice_encoding))
   return DEFVAL_webservice_encoding;
  else if(key.equalsIgnoreCase(PROP_webservice_guest_name))
   return DEFVAL_webservice_guest_name;
  else if(key.equalsIgnoreCase(PROP_webservice_guest_password))
   return DEFVAL_webservice_guest_password;

  throw new EssException(EssApiResourceBundle.getString("Property_is_not_found_in_the_properties_file") + ": " + key);
 }

 /**
  * Null and empty both fall back to the default. Any other text goes to Integer.parseInt: 5001
  * works, but " 5001" or "5k" raises NumberFormatException, which is unchecked and not wrapped in
  * EssException.
  */
 public int getIntValue(String key) throws EssException {
  String value = null;
  if(m_props != null)
   value = m_props.getProperty(key);

  if(value == null || value.equals(""))
   return getDefaultIntValue(key);

  return Integer.parseInt(value);
 }

 /**
  * The integer default table; as in the other tables, a key with no branch throws EssException.
  */
 public int getDefaultIntValue(String key) throws EssException {
  if(key.equalsIgnoreCase(PROP_JAPI_NET_RETRY_COUNT))
   return DEFVAL_JAPI_NET_RETRY_COUNT;
  else if(key.equalsIgnoreCase(PROP_JAPI_NET_RETRY_INTERVAL))
   return DEFVAL_JAPI_NET_RETRY_INTERVAL;
  else if(key.equalsIgnoreCase(PROP_service_olap_dataQuery_grid_maxRows))
   return DEFVAL_service_olap_dataQuery_grid_maxRows;
  else if(key.equalsIgnoreCase(PROP_service_olap_dataQuery_grid_maxColumns))
   return DEFVAL_service_olap_dataQuery_grid_maxColumns;
  else if(key.equalsIgnoreCase(PROP_JAPI_TCPIP_PORT))
   return DEFVAL_JAPI_TCPIP_PORT;
  else if(key.equalsIgnoreCase(PROP_SERVER_TCPIP_PORT))
   return DEFVAL_SERVER_TCPIP_PORT;
  else if(key.equalsIgnoreCase(PROP_SERVER_TCPIP_BACKLOG))
   return DEFVAL_SERVER_TCPIP_BACKLOG;
  else if(key.equalsIgnoreCase(PROP_SERVER_TCPIP_THREADPOOL_SIZE))
   return DEFVAL_SERVER_TCPIP_THREADPOOL_SIZE;
  else if(key.equalsIgnoreCase(PROP_server_tcpip_maxReqQueueSize))
   return DEFVAL_server_tcpip_maxReqQueueSize;
  else if(key.equalsIgnoreCase(PROP_nativeSecurity_ldap_port))
   return DEFVAL_nativeSecurity_ldap_port;
  else if(key.equalsIgnoreCase(PROP_server_maxSessions))
   return DEFVAL_server_maxSessions;
  else if(key.equalsIgnoreCase(PROP_service_event_timerInterval))
   return DEFVAL_service_event_timerInterval;
  else if(key.equalsIgnoreCase(PROP_system_log_file_buffer_size))
   return DEFVAL_system_log_file_buffer_size;
  else if(key.equalsIgnoreCase(PROP_webservice_request_redirect_enterpriseServer_port))
   return DEFVAL_webservice_request_redirect_enterpriseServer_port;
  else if(key.equalsIgnoreCase(PROP_system_log_file_option))
   return DEFVAL_system_log_file_option;
  else if(key.equalsIgnoreCase(PROP_webservice_session_timeout))
   return DEFVAL_webservice_session_timeout;

  throw new EssException(EssApiResourceBundle.getString("Property_is_not_found_in_the_properties_file") + ": " + key);
 }

 /**
  * An absent key returns the default array, and an empty string returns a new zero-length array.
  * Any other value is passed with a comma separator to EssObject.convStrToStrArr, and each
  * returned piece is parsed with Integer.parseInt.
  */
 public int[] getIntArrayValue(String key) throws EssException {
  String value = null;
  if(m_props != null)
   value = m_props.getProperty(key);

  if(value == null)
   return getDefaultIntArrayValue(key);

  int[] intArr = null;

  // Checked before splitting so that an empty entry means an explicit empty list rather than a
  // fallback to the default.
  if(value.equals(""))
   return new int[0];

  String[] strArr = EssObject.convStrToStrArr(value,",");

  // The result has one slot per piece the helper returns; a single piece that is not a plain
  // decimal integer aborts the whole call with NumberFormatException.
  intArr = new int[strArr.length];
  for(int i = 0; i < strArr.length; ++i)
   intArr[i] = Integer.parseInt(strArr[i]);

  return  intArr;
 }

 /**
  * Returns the static default arrays, so every caller that falls back for the same key receives
  * the same zero-length instance.
  */
 public int[] getDefaultIntArrayValue(String key) throws EssException {
  if(key.equalsIgnoreCase(PROP_system_faultTolerance_reconnectRetryOnSameSvcComp_onErrorCodes))
   return DEFVAL_system_faultTolerance_reconnectRetryOnSameSvcComp_onErrorCodes;
  else if(key.equalsIgnoreCase(PROP_system_faultTolerance_retryOnSameSvcComp_onErrorCodes))
   return DEFVAL_system_faultTolerance_retryOnSameSvcComp_onErrorCodes;
  else if(key.equalsIgnoreCase(PROP_system_faultTolerance_retryOnNextSvcComp_onErrorCodes))
   return DEFVAL_system_faultTolerance_retryOnNextSvcComp_onErrorCodes;

  throw new EssException(EssApiResourceBundle.getString("Property_is_not_found_in_the_properties_file") + ": " + key);
 }

}
