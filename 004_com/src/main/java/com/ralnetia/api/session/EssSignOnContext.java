package com.ralnetia.api.session;

import com.ralnetia.api.domain.EssDomain;

import javax.swing.JApplet;

/**
 * The context info that has to be shared/maintained across various JAPI classes.
 *
 */
public class EssSignOnContext {

   /* DATA MEMBERS */

   /** Name of the user who is currently signed on. */
   public String userName = "";

   /** Password of the user who is currently signed on. */
   public String password;

   /** Access token returned by the sign-on. */
   public EssAccessToken accessToken;

   /** Name of the host to which the sign-on is made. */
   public String edsSvrName;

   /** Name of the domain. */
   public String domainName;

   /** IEssDomain object corresponding to the 'domainName'. */
   public EssDomain domain;

   /** ORB plugin used for the signed on session. */
   public EssOrbPlugin orbPlugin;

   /** whether the sign-on is complete */
   public boolean signedOn = false;

   /** Port over which the sign-on is made. */
   public int port;

   /** Applet. */
   public JApplet applet;

   /** API version string that the client is compiled against. */
   public String apiVerUsed;

   /** Global caching enabled/disabled flag. */
   public boolean enableCaching = false;

   /** The properties object */
   public RalnetiaProperties essProps;

   /** Number of times communication needs to be retried with Ralnetia server. */
   public int netRetryCnt;

   /** The interval between two consequent retries for
    *  Ralnetia server communication */
   public int netRetryInvl;

   /** Secure Sockets Layer enabled/disabled flag. */
   public boolean sslEnabled = false;

   /** The EES URL to which the application is signing on. */
   public String eesUrl;

   /**
    * Whether the server should handle the requests of this connection on a dedicated thread.
    */
   public boolean needDedicatedServerThread = false;
}
