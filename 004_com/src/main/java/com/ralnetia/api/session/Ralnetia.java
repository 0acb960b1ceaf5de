package com.ralnetia.api.session;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.EssValueAny;
import com.ralnetia.api.base.IRalneTiaObject;
import com.ralnetia.api.base.IEssCollection;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.datasource.EssOlapServer;
import com.ralnetia.api.datasource.IEssOlapServer;
import com.ralnetia.api.domain.EssDomain;
import com.ralnetia.api.domain.IEssDomain;
import com.brinera.dsf.api.DsfSession;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;
import java.util.Vector;

/**
 * This facade object represents the connection point to the enterprise services.
 * An instance of this object must be created before accessing functionality
 * within any of the Ralnetia product modules.
 * This is the "root" of the entire API hierarchy.
 */
public class Ralnetia extends EssObject implements IRalnetia
{
   /**
    * Class constructor.
    */
    public Ralnetia(String apiVerUsed, String propertiesFileName) throws EssException
    {
      super( "", null ); // There is no parent object to tie this to.

      m_cxt = new EssSignOnContext();
      m_cxt.apiVerUsed = apiVerUsed;
      if (propertiesFileName == null)
      {
         // With no file name, the properties come from the built-in defaults.
         m_cxt.essProps = new RalnetiaProperties(true);
      }
      else
      {
         m_cxt.essProps = new RalnetiaProperties(propertiesFileName);
      }

      // These values are read once; later changes go through the setters, which write straight
      // into the shared context.
      m_cxt.netRetryCnt      = m_cxt.essProps.getIntValue("japi.netRetryCount");
      m_cxt.netRetryInvl     = m_cxt.essProps.getIntValue("japi.netRetryInterval");
      m_cxt.sslEnabled       = m_cxt.essProps.getBooleanValue("japi.tcpip.ssl.enable");

      // This is a static field, so every new Ralnetia instance replaces the value that all
      // instances see.
      s_limitsAndDefValues = new EssLimitsAndDefaultValues();
   }


   /** @see IRalneTiaObject#getCountProperties */
   @Override
   public int getCountProperties() throws EssException
   {
      return s_countProperties;
   }

   /** @see IRalneTiaObject#getPropertyNames */
   @Override
   public String[] getPropertyNames() throws EssException
   {
      return s_propNames;
   }

   /** @see IRalneTiaObject#getPropertyDataTypes */
   @Override
   public IEssValueAny.EEssDataType[] getPropertyDataTypes() throws EssException
   {
      return s_propDataTypes;
   }

   /** @see IRalneTiaObject#getPropertyModes */
   @Override
   public IEssProperties.EEssPropertyMode[] getPropertyModes() throws EssException
   {
      return s_propModes;
   }

   /** Gets or sets the value of the property with the given id. */
   @Override
   protected IEssValueAny getOrSetPropertyValue(int propId, IEssValueAny value, boolean set)
      throws EssException
   {
      // For now, all the properties are read-only.
      switch ( propId )
      {
         case Ralnetia.PROP_OBJECT_API_VERSION:
            if ( set ) throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            return new EssValueAny( getApiVersion() );

         case Ralnetia.PROP_USER_NAME:
            if ( set ) throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            return new EssValueAny( getUserName() );

         case Ralnetia.PROP_DOMAIN_NAME:
            if ( set ) throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            return new EssValueAny( getDomainName() );

         // Id 1000 is not counted in s_countProperties or listed in s_propNames, so it can only be
         // reached by its number; it needs a signed-on plugin, or m_cxt.orbPlugin is null.
         case 1000: // invested ralnetia server attribute, used internally by the AIM service
            if ( set ) throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
            return new EssValueAny( m_cxt.orbPlugin.getAIMServicePropertyValue("Invest_Server") );

         default:
            // This should never occur.
            throw new EssException ( EssApiResourceBundle.getString("Property_not_found") );
      }
   }


   /** @see IRalnetia#getApiVersion */
   @Override
   public String getApiVersion() throws EssException
   {
      // This literal must stay in step with the version text in getApiVersionDetail.
      return "7.1.3";
   }

   /** @see IRalnetia#getApiVersionDetail */
   @Override
   public String getApiVersionDetail() throws EssException
   {
      return EssApiResourceBundle.getString("Ralnetia_JAPI_version") + ": " + "7.1.3"
            + ", " + EssApiResourceBundle.getString("The_client_is_compiled_with_version")
            + ": " + m_cxt.apiVerUsed;
   }

   /** @see IRalnetia#getUserName */
   @Override
   public String getUserName() throws EssException
   {
      assertUserIsSignedOn();
      return m_cxt.userName;
   }

   /** @see IRalnetia#getDomainName */
   @Override
   public String getDomainName() throws EssException
   {
      assertUserIsSignedOn();
      return m_domainName;
   }


   /** @see IRalnetia#isGlobalClientCachingEnabled */
   @Override
   public boolean isGlobalClientCachingEnabled() throws EssException
   {
      assertUserIsSignedOn();
      return m_cxt.enableCaching;
   }

   /** @see IRalnetia#setGlobalClientCachingEnabled */
   @Override
   public void setGlobalClientCachingEnabled(boolean state) throws EssException
   {
      assertUserIsSignedOn();
      m_cxt.enableCaching = state;
   }

   /** @see IRalnetia#isSecureCommunicationEnabled */
   @Override
   public boolean isSecureCommunicationEnabled() throws EssException
   {
      // Readable and writable without a sign-on, because the flag must be set before signOn
      // creates the plugin.
      return m_cxt.sslEnabled;
   }

   /** @see IRalnetia#setSecureCommunicationEnabled */
   @Override
   public void setSecureCommunicationEnabled(boolean state) throws EssException
   {
      m_cxt.sslEnabled = state;
   }

   /** @see IRalnetia#getNetRetryCount */
   @Override
   public int getNetRetryCount() throws EssException
   {
      return m_cxt.netRetryCnt;
   }

   /** @see IRalnetia#setNetRetryCount */
   @Override
   public void setNetRetryCount(int count) throws EssException
   {
      // Zero is accepted; only negative counts are rejected.
      EssObject.assertParamIsNotNegative(count);
      m_cxt.netRetryCnt = count;
   }

   /** @see IRalnetia#getNetRetryInterval */
   @Override
   public int getNetRetryInterval() throws EssException
   {
      return m_cxt.netRetryInvl;
   }

   /** @see IRalnetia#setNetRetryInterval */
   @Override
   public void setNetRetryInterval(int time) throws EssException
   {
      EssObject.assertParamIsNotNegative(time);
      m_cxt.netRetryInvl = time;
   }

   /** @see IRalnetia#isDedicatedServerThreadNeeded */
   public boolean isDedicatedServerThreadNeeded() throws EssException
   {
      return m_cxt.needDedicatedServerThread;
   }

   /** @see IRalnetia#setDedicatedServerThreadNeeded */
   public void setDedicatedServerThreadNeeded(boolean needDedicatedServerThreadForSession) throws EssException
   {
      m_cxt.needDedicatedServerThread = needDedicatedServerThreadForSession;
   }

   /** @see IRalnetia#isAssertionsEnabled */
   @Override
   public boolean isAssertionsEnabled() throws EssException
   {
      return EssObject.s_enableAssertions;
   }

   /** @see IRalnetia#setAssertionsEnabled */
   @Override
   public void setAssertionsEnabled(boolean enable) throws EssException
   {
      // This is a static flag, so the change applies to every Ralnetia instance in the class
      // loader.
      EssObject.s_enableAssertions = enable;
   }

   /** @see IRalnetia#getLocationInfoForRunningEnterpriseServers */
   @Override
   public IEssLocationInfo[] getLocationInfoForRunningEnterpriseServers()
      throws EssException
   {
      UDPLocate locateUtil = null;
      try
      {
          locateUtil = new UDPLocate();
      }
      catch(Exception e)
      {
         throw new EssException(EssApiResourceBundle.getString("Cannot_locate_running_enterprise_servers")
               + e.getMessage());
      }

      locateUtil.UDPPingAll("Hi All !");
      // This loop has no timeout; it returns only when the locator reports completion, and
      // interrupts are swallowed.
      while( !locateUtil.ifComplete() ) // wait till all the servers respond.
      {
          try{ Thread.sleep( 40 ); } catch( InterruptedException ie){ }
      }

      Vector<String> hostNames = locateUtil.getRespondingHostNames();
      Vector<Object> responses = locateUtil.getResponses();
      IEssLocationInfo[] info = new IEssLocationInfo[hostNames.size()];

      // Host names and responses are matched by index, so both vectors must have the same order
      // and length.
      for( int i = 0; i < hostNames.size() ; i++ )
      {
         Object o = responses.get( i );

         if ( o instanceof EssLocationInfo )
         {
             EssLocationInfo locInfo = (EssLocationInfo) o;
             info[i] = new EssLocationInfo( (String)hostNames.get(i),
                                            locInfo.getSupportedOrbTypeStrings(),
                                            locInfo.getContainerDescription() );
         }
         else
         {
            // NOTE: Minimal information is sent out if the UDP responder
            //       does not belong to an Ralnetia agent.
            info[i] = new EssLocationInfo( (String)hostNames.get( i ),
                                           null, "Unknown." );
         }
      }

      return info;
   }

   /** @see IRalnetia#signOn(String,String,String,EEssOrbPluginType,int) */
   @Override
   public IEssDomain signOn(String CSSToken, String domainName, String tcpAddress,
                            EEssOrbPluginType defaultPluginType, int port)
      throws EssException
   {
      // A CSS token sign-on passes the fixed user name "cssToken" and uses the token as the
      // password.
      return signOn("cssToken",
                    CSSToken,
                    domainName,
                    tcpAddress,
                    defaultPluginType,
                    port);
   }

   /** @see IRalnetia#signOn(String,String,String,String,EEssOrbPluginType,int)*/
   public IEssDomain  signOn(String userName, String password,
                             String domainName, String tcpAddress,
                             EEssOrbPluginType defaultPluginType, int port)
      throws EssException
   {
      try {
         // Any validation failure is turned into a single generic message, so the name of the bad
         // argument is not reported.
         EssObject.assertParamIsValid(1, userName);
         EssObject.assertParamIsNotNull(0, password);
         EssObject.assertParamIsValid(1, domainName);
         EssObject.assertParamIsNotNull(1, tcpAddress);
      } catch (EssException e) {
         String errStr = EssApiResourceBundle.getString("Cannot_sign_on_user_Invalid_sign_on_attempt");
         throw new EssException(errStr);
      }
      try {
         // The port is checked separately, so its validation message is appended to the error.
         EssObject.assertParamIsValid(100, port);
      }
      catch (EssException xcp) {
         throw new EssException(EssApiResourceBundle.getString("Cannot_sign_on_user")
                                             +xcp.getMessage());
      }


      Object pluginObj = signOn(userName,
                                password,
                                domainName,
                                tcpAddress,
                                defaultPluginType,
                                port,
                                (String)null,
                                (String)null);
      return (IEssDomain)pluginObj;
   }

   /** @see IRalnetia#signOn(String,String,String) */
   @Override
   public IEssDomain signOn(String CSSToken, String domainName, String serviceURL)
      throws EssException
   {
      IEssDomain domain = signOn("cssToken",
                                 CSSToken,
                                 domainName,
                                 serviceURL);
      return domain;
   }

   /** @see IRalnetia#signOn(String,String,String,String) */
   public IEssDomain  signOn(String userName, String password,
                             String domainName, String serviceURL)
      throws EssException
   {
      Object pluginObj = signOn_internal(userName,
                                         password,
                                         domainName,
                                         serviceURL,
                                         (String) null);

      return (IEssDomain)pluginObj;
   }

   /** @see IRalnetia#signOn(String,String,String,String,String) */
   public IEssOlapServer signOn(String userName, String password,
                                String domainName, String serviceURL,
                                String serverModuleName) throws EssException
   {
      EssObject.assertParamIsValid(1,serverModuleName);

      Object pluginObj = signOn_internal(userName,
                                         password,
                                         domainName,
                                         serviceURL,
                                         EssObject.getFinalHostName(serverModuleName));

      return (IEssOlapServer)pluginObj;
   }

   /** @see IRalnetia#signOn(String,String,String,String,boolean) */
   public IEssOlapServer signOn(String CSSToken, String domainName,
                            String serviceURL, String serverModuleName,
                            boolean validateServerModule) throws EssException
   {
      EssObject.assertParamIsValid(1,serverModuleName);
      Object pluginObj =  signOn_internal("cssToken",
                                          CSSToken,
                                          domainName,
                                          serviceURL,
                                          EssObject.getFinalHostName(serverModuleName));
      return (IEssOlapServer)pluginObj;
   }


   /** Parses the service URL and signs on with the matching ORB plugin type. */
   private Object signOn_internal(String userName, String password,
                                  String domainName, String serviceURL,
                                  String serverModuleName) throws EssException
   {
      try {
         EssObject.assertParamIsValid(1, userName);
         EssObject.assertParamIsNotNull(0, password);
         EssObject.assertParamIsValid(1, domainName);
         EssObject.assertParamIsNotNull(serviceURL);
      } catch (EssException e) {
         String errStr = EssApiResourceBundle.getString("Cannot_sign_on_user_Invalid_sign_on_attempt");
         throw new EssException(errStr);
      }

      String[] tokenizedStrings = EssObject.convStrToStrArr(serviceURL, ":");
      if ( tokenizedStrings == null || (tokenizedStrings.length == 0) )
      {
         throw new EssException
            (EssApiResourceBundle.getString("Invalid_URL_specified_Valid_values_are")+
             " e.g: http://localhost:11080/eds/RalnetiaEnterprise or tcpip://localhost:5001");
      }


      // Only the scheme name is compared, without case; any other scheme, including one with no
      // ":", goes to the HTTP plugin with the full URL.
      if ( tokenizedStrings[0].equalsIgnoreCase("tcpip") )
      {
         String host = "localhost";
         int port    = 5001;

         switch ( tokenizedStrings.length )
         {
            case 1 :
            {
               // Nothing to do. Use default values.
               break;
            }

            case 2 :
            {
               //Param specified is host name
               host = tokenizedStrings[1].substring(2);
               break;
            }

            case 3 :
            {
               // For tcpip://localhost:5001/ ...

               //Param specified is host name
               host = tokenizedStrings[1].substring(2);

               // Param specified is port number. Also chop off possible appendages
               // following the port in, such as, in http://localhost:5001/roly_poly/.
               String[] tmpStrings = EssObject.convStrToStrArr(tokenizedStrings[2], "/");
               // A non-numeric port throws NumberFormatException, not EssException.
               port = Integer.parseInt( (tmpStrings[0]) );
               break;
            }

            default:
               throw new EssException
                  (EssApiResourceBundle.getString("Invalid_URL_specified_Valid_values_are")+
                   " e.g: http://localhost:11080/eds/RalnetiaEnterprise or tcpip://localhost:5001");
         }

         return signOn(userName,
                       password,
                       domainName,
                       host,
                       EEssOrbPluginType.TCPIP,
                       port,
                       null,
                       serverModuleName);

      }
      else
      {
         // Any other scheme: pass the full URL to the HTTP plugin.
         return signOn(userName,
                       password,
                       domainName,
                       (String)null,
                       EEssOrbPluginType.HTTP,
                       0,
                       serviceURL,
                       serverModuleName);
      }
   }

   /**
    * General method that performs the sign-ons and returns either a domain handle
    * or an Agent handle.
    *
    * @param   userName                 User name
    * @param   password                 Password
    * @param   domainName               Domain name
    * @param   tcpAddress               The TCP address specified for signing on
    * @param   defaultPluginType        The ORB plugin type to use
    * @param   port                     Port number
    * @param   serviceURL               Service URL
    * @param   serverModuleName         The server module name in the event an agent should be returned.
    *
    * @return  the handle of the signed on session.
    *
    * @exception   EssException in the event of any failure to communicate properly with the signed on
    * entity, or some form of validation not passed.
    */
   private Object signOn(String userName, String password, String domainName,
                         String tcpAddress,
                         EEssOrbPluginType defaultPluginType, int port,
                         String serviceURL, String serverModuleName)
                         throws EssException
   {
      // One Ralnetia instance holds one session at a time; signOff must run before it can sign on
      // again.
      if (m_cxt.signedOn) {
         throw new EssException(EssApiResourceBundle.getString("Cannot_sign_on_as_you_are_already_signed_on"));
      }

      // The user name and password are written before the plugin is created, so if the sign-on
      // fails they stay in the context while signedOn is still false.
      m_cxt.applet = null;
      m_cxt.userName = userName;
      m_cxt.password = password;

      // A loopback address is replaced by the local host name, probably so the server sees a real
      // host name; if the lookup fails, the address passed in is used.
      if ((tcpAddress != null) &&
          (tcpAddress.equalsIgnoreCase("localhost") || tcpAddress.equalsIgnoreCase("127.0.0.1")))
      {
         try
         {
            InetAddress localIPAddress = InetAddress.getLocalHost();
            String hostString = localIPAddress.getHostName();
            tcpAddress = hostString;
         }
         catch(Exception e)
         {
            // Ignore, tcpAddress will remain as it is.
         }
      }

      // Try to create the ORB plugin suited for the sign-on.
      try
      {
         m_cxt.orbPlugin = EssOrbPlugin.createPlugin(defaultPluginType,
                                                     m_cxt, tcpAddress, port, serviceURL);
      }
      catch (Throwable xcp)
      {
         String errStr = EssApiResourceBundle.getString("Cannot_sign_on_to_domain");
         throw new EssException( errStr + " " + xcp.getMessage() );
      }

      // If this throws, orbPlugin stays set but signedOn stays false, so a later sign-on simply
      // replaces it.
      m_cxt.accessToken = m_cxt.orbPlugin.signOn( domainName,
                                                  userName,
                                                  password,
                                                  tcpAddress,
                                                  m_cxt.needDedicatedServerThread,
                                                  serverModuleName);

      // Pick up the root domain name from the access token.
      m_rootDomainName = m_cxt.accessToken.rootDomainName;
      // Take the user name reported in the access token.
      m_cxt.userName = m_cxt.accessToken.userName;
      // User has now signed on successfully.
      m_domainName = domainName;
      m_preferredHostName = tcpAddress;
      m_defaultOrbPluginType = defaultPluginType;
      m_cxt.edsSvrName = tcpAddress;
      m_cxt.domainName = domainName;
      // The sign-on context is created before any sign-on, so the retry and SSL settings read here
      // are in place before a plugin is created and can still be changed up to then.
      m_cxt.domain = new EssDomain(domainName, 4, m_cxt, this);
      m_cxt.port = port;

      // This flag is set only after every field is filled in, so a half-finished sign-on never
      // counts as signed on.
      m_cxt.signedOn = true;

      if (serverModuleName == null)
      {
         return m_cxt.domain;
      }
      else
      {
         EssOlapServer ess = new EssOlapServer(serverModuleName, m_cxt.domain,
                                               m_cxt.accessToken.hInstAndCxt);

         // The handle now belongs to the EssOlapServer; clearing it here stops the access token
         // from also holding it.
         m_cxt.accessToken.hInstAndCxt = null; // Transfer the ownership.
         return ess;
      }
   }

   /** @see IRalnetia#getCssToken */
   public String getCssToken() throws EssException
   {
       // There is no sign-on check; before any sign-on the access token is null and this throws
       // NullPointerException.
       return (m_cxt.accessToken.cssToken);
   }

   /** @see IRalnetia#restoreCssToken */
   public String restoreCssToken(String token) throws EssException
   {
      assertUserIsSignedOn();
      return m_cxt.orbPlugin.restoreCssToken(token);
   }

   /** @see IRalnetia#getSessions */
   public IEssSession[] getSessions() throws EssException
   {
      assertUserIsSignedOn();

      DsfSession[] sessions = m_cxt.orbPlugin.getSessions();
      EssSession[] ret = new EssSession[sessions.length];
      for (int i = 0; i < sessions.length; i++)
      {
        ret[i] = new EssSession (sessions[i].getUserName());
      }

      return ret;
   }

   /** @see IRalnetia#signOff */
   public void signOff() throws EssException
   {
      // This throws if the user is not signed on, so the inner check below always holds.
      assertUserIsSignedOn();
      if (m_cxt.signedOn) {
         // The root domain is closed before the plugin, while the connection it depends on is
         // still open.
         if (m_rootDomain != null) {
            m_rootDomain.close();
            m_rootDomain = null;
         }
         try {
            m_cxt.orbPlugin.signOff();
         } finally {
            try {
               m_cxt.orbPlugin.close();
            } finally {
               m_cxt.orbPlugin = null;
               m_cxt.signedOn = false;
            }
         }
      }
   }

   /** @see IRalnetia#isSignedOn */
   public boolean isSignedOn() throws EssException
   {
      return m_cxt.signedOn;
   }

   /** @see IRalnetia#getRootDomain */
   @Override
   public IEssDomain getRootDomain() throws EssException
   {
      assertUserIsSignedOn();
      if (m_rootDomain == null)
      {
         // The root domain is created lazily on first use and then reused until signOff.
         m_rootDomain = (EssDomain)EssObject.create("com.ralnetia.api.domain.EssDomain", m_rootDomainName,
                                                    2, this);
      }
      return m_rootDomain;
   }

   /** @see IRalnetia#changePassword */
   @Override
   public void changePassword(String newPassword) throws EssException
   {
      assertUserIsSignedOn();
      m_cxt.orbPlugin.changePassword(newPassword);
   }


   /** @see IRalnetia#createIEssValueAny */
   @Override
   public IEssValueAny createIEssValueAny() throws EssException
   {
      return (IEssValueAny)createObject("com.ralnetia.api.base.IEssValueAny");
   }

   /** @see IRalnetia#createIEssCollection */
   @Override
   public IEssCollection createIEssCollection() throws EssException
   {
      return (IEssCollection)createObject("com.ralnetia.api.base.IEssCollection");
   }

   /** @see IRalneTiaObject#getContextValue */
   @Override
   public Object getContextValue(String key) throws EssException
   {
      // These keys give out the stored password and plugin to anyone who calls with the key
      // string; a null key throws NullPointerException.
      if (key.equals("HySys_password")) {
         return m_cxt.password;
      } else if (key.equals("HySys_userName")) {
         return m_cxt.userName;
      } else if (key.equals("HySys_ssOrbPlugin")) {
         return m_cxt.orbPlugin;
      } else if (key.equals("HySys_signOnContext")) {
         return m_cxt;
      }
      else
      {
         return super.getContextValue(key);
      }
   }

   /**
    * This method provides limited functionality to create certain types objects that will not
    * be retained by the caller. Only the objects that can be returnd by the public interface
    * methods in this class are allowed to be created at present. </br>
    * WARNING: The objects created through this method must not be persisted by the caller, i.e.
    * assigned to a member, or returned by any method called by any of the outsider applications.
    */
   private IRalneTiaObject createObject(String interface_name) throws EssException
   {
      // In the future, if there are issues with this, we can check the
      // call stack to ensure that the call is made from this class and throw
      // exception otherwise.
      if (interface_name.equals("com.ralnetia.api.base.IEssValueAny"))
      {
         return new EssValueAny();
      }
      else if (interface_name.equals("com.ralnetia.api.base.IEssCollection"))
      {
         return new EssCollection("", 0, null);
      }

      throw new EssException(EssApiResourceBundle.getString("Operation_not_supported"));
   }

   /** Utility function for asserting that a user is signed on.
    *
    * @exception  EssException  An exception is thrown if a user is not signed on.
    */
   private void assertUserIsSignedOn() throws EssException
   {
      if (m_cxt.signedOn == false)
      {
         throw new EssException(EssApiResourceBundle.getString("Cannot_perform_operation_User_is_not_signed_on"));
      }
   }


     //////////////////////////////////////////////////////////////////////////////////
     //////  The following methods report the build number and the date/time
     //////  that the source was last changed.
    /**
    * Returns the build number, the last change date and the version details of the jar files.
    */
    public String getBuildDetail() throws EssException
    {
       String jarsDetailsJAPI_JAR = "";
       String jarsDetailsESS_ES_Server_JAR = "";

       try
       {
          // The class is looked up once and kept in the static field; a lookup failure leaves that
          // jar's text empty.
          Class tmpClass = essExceptionClass == null ? (essExceptionClass = classForName("com.ralnetia.api.base.EssException")) : essExceptionClass;
          jarsDetailsJAPI_JAR =  "ess_japi.jar " + EssApiResourceBundle.getString("VERSION") + ": "
              + tmpClass.getPackage().getImplementationVersion() + " ";

          jarsDetailsJAPI_JAR += EssApiResourceBundle.getString("TITLE") + ": "
              + tmpClass.getPackage().getImplementationTitle();
       }
       catch(Throwable e)
       {
          //Ignore
       }

       try
       {
          Class tmpClass = essServerFrameworkClass == null ? (essServerFrameworkClass = classForName("com.ralnetia.server.framework.EssServerFramework")) : essServerFrameworkClass;
          jarsDetailsESS_ES_Server_JAR = "ess_es_server.jar " + EssApiResourceBundle.getString("VERSION") + ": "
              + tmpClass.getPackage().getImplementationVersion() + " ";

          jarsDetailsESS_ES_Server_JAR += EssApiResourceBundle.getString("TITLE") + ": "
              + tmpClass.getPackage().getImplementationTitle();
       }
       catch(Throwable e)
       {
          //Ignore
       }

       return   EssApiResourceBundle.getString("Build_number")  + ":" + getBuildNumber()                                             + "\n" +
                EssApiResourceBundle.getString("Last_changed")  + ":" + "10/20/2004 1:00 pm"                                         + "\n" +
                jarsDetailsJAPI_JAR                                                                         + "\n" +
                jarsDetailsESS_ES_Server_JAR;
    }

    // Reads the build number from japi.default.properties on the class path.
    public int getBuildNumber() throws EssException
    {
       InputStream is = null;
       int buildNumber = 0;

       try
       {
          Properties defaultProps = new Properties();
          is = getClass().getClassLoader().getResourceAsStream("japi.default.properties");
          if (is != null)
          {
             defaultProps.load(is);
             String bn = defaultProps.getProperty("build.number");
             // A value that is not a number is swallowed by the catch below, and 0 is returned.
             if (bn != null) buildNumber = Integer.parseInt(bn);
          }
       }
       catch (Throwable e)
       {
	  // Ignore; the build number stays 0.
       }
       finally
       {
          if (is != null) { try { is.close(); } catch (Throwable e) { /* don't care */ } }
       }

       return buildNumber;
    }

    public String getLastSourceChanged() throws EssException
    {
        return "10/20/2004 1:00 pm";
    }

    /**
     * Reads the build number from default.properties; returns null if the resource
     * is missing and "0" if it has no build number.
     */
    public String test() throws EssException
    {
       Properties defaultProps = new Properties();
       ClassLoader loader = getClass().getClassLoader();
       InputStream is = null;

       try {
          try {
             is = loader.getResourceAsStream("default.properties");
             if (is == null) {
                return null;
             }
             defaultProps.load(is);
             String bn = defaultProps.getProperty("build.number");
             if (bn != null) {
                return bn;
             }
             return "0";
          } catch (Exception e) {
             throw new EssException(e.getMessage());
          }
       } finally {
          if (is != null) { try { is.close(); } catch (Throwable e) { /* don't care */ } }
       }
    }

   // Loads a class by name, converting ClassNotFoundException into NoClassDefFoundError.
   static Class classForName(String name) {
       try {
           return Class.forName(name);
       }
       catch (ClassNotFoundException cnfe) {
           // This is converted to an Error, so only a catch of Throwable, as in getBuildDetail,
           // handles it.
           throw new NoClassDefFoundError(cnfe.getMessage());
       }
   }

   //////////////////////////////////////////////////////////////////////////////////


   /* DATA MEMBERS */

   /** RalnetiaSignOnContext associated with this instance. */
   private EssSignOnContext m_cxt;

   /** One time created domain name value. */
   private String m_domainName = "";

   /** Host name used for the sign-on. */
   private String m_preferredHostName;

   /** ORB plugin type used for the sign-on. */
   private EEssOrbPluginType m_defaultOrbPluginType;

   /** Root domain object, created on first request. */
   private EssDomain m_rootDomain;

   /** One time created root domain name value. */
   private String m_rootDomainName;


   // PERMANENT IDENTIFIERS for IRalneTiaObject interface implementation.

   /** Property Id for object API version. */
   public static final int    PROP_OBJECT_API_VERSION           = 2;
   /** Property Id for the name of the user who signed on successfully
    * with this object. */
   public static final int    PROP_USER_NAME                    = 3;
   /** Property ID for ralnetia domain name*/
   public static final int    PROP_DOMAIN_NAME                  = 4;


   /** Number of properties recognizable by Ralnetia. */
   public static int s_countProperties = 3;
   /** Property names. */
   public static final String[] s_propNames = { EssApiResourceBundle.getString("Ralnetia_JAPI_version"),
                                                 EssApiResourceBundle.getString("Sign-on_user_name"),
                                                 EssApiResourceBundle.getString("Domain_name") };
   /** Property data types. */
   public static final IEssValueAny.EEssDataType[] s_propDataTypes =
        { IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.STRING, IEssValueAny.EEssDataType.STRING };
   /** Property modes. */
   public static final IEssProperties.EEssPropertyMode[] s_propModes =
        { IEssProperties.EEssPropertyMode.READ_ONLY, IEssProperties.EEssPropertyMode.READ_ONLY,
          IEssProperties.EEssPropertyMode.READ_ONLY};

   public static final boolean VERS_FOR_SRINI = false;

   public static EssLimitsAndDefaultValues s_limitsAndDefValues;

   /** Flag indicating whether the agent runs in the same process as the client. */
   public static boolean s_isLocalProcess = false;

   static Class essExceptionClass;
   static Class essServerFrameworkClass;
}
