/*
 * Runs an interactive text console that reads commands from standard input and acts on a signed-on
 * session of the API, mostly on the root domain's users, servers, clusters and connection pools.
 * runInterpreter creates the API object, sets up the reader and loops over input lines; it handles
 * blank lines and quit itself and hands every other line to executeCmd. executeCmd matches the
 * first word, or its menu number, case-insensitively, reads any further input it needs with its
 * own prompt from the same reader, then prints the result or an error. The API object, the reader
 * and the prompt are instance state shared by both methods, so runInterpreter must set them up
 * before any command runs. Besides the numbered menu there is a second set of unnumbered commands
 * for load tests, memory, sleeping and starting programs.
 */
package com.ralnetia.api.session;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.datasource.IEssOlapServer;
import com.ralnetia.api.domain.IEssCluster;
import com.ralnetia.api.domain.IEssConnectionPool;
import com.ralnetia.api.domain.IEssDomain;
import com.ralnetia.api.domain.IEssEnterpriseServer;
import com.ralnetia.api.domain.IEssUser;
import com.ralnetia.server.plugins.tcpip.RalnetiaEnterprise;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Holds one console's state: the API object, the input reader, the prompt text and flags from the
 * constructor that shape the exit messages.
 */
public class EssUserCommandConsole 
{
    /**
     * Created in runInterpreter and null until then, so executeCmd depends on runInterpreter
     * having run first.
     */
    private IRalnetia m_ess;
    /**
     * Wraps System.in; executeCmd reads the extra parameter lines for a command from this same
     * reader, so each command's reply line is taken from the same stream as the commands.
     */
    private BufferedReader m_reader;
    /**
     * Printed after each handled line; the setprompt command replaces it, and the new text takes
     * effect at the next prompt.
     */
    private String m_prompt;
    private boolean m_confirmExit;
    /**
     * When true, the help text and the exit question say that quitting shuts down the server
     * rather than just closing the console.
     */
    private boolean m_calledFromServer;

    /**
     * Starts a stand-alone console with the prompt shown, then maps the interpreter's result to
     * the process exit status: 0 when input ended or the user confirmed quit, 1 when setup failed.
     */
    public static void main(String[] args) 
    {
    	EssUserCommandConsole console = new EssUserCommandConsole("ESS>", false, false, false);
    	if ( console.runInterpreter() )
    	{
    		System.exit(0);
    	}
    	else 
    	{
    		System.exit(1);
    	}
    }

    /**
     * Defaults to the "ESS>" prompt, showing it at once, with confirmExit set and the stand-alone
     * wording for quit.
     */
    public EssUserCommandConsole()
    {
        this( "ESS>", false, true, false );
    }

    /**
     * The loop prints the prompt only after it handles each line, so the first prompt is printed
     * here; with suppressPrompt true the first command is read with no prompt shown.
     */
    public EssUserCommandConsole( String prompt, boolean suppressPrompt,
    		                      boolean confirmExit, boolean calledFromServer )
    {
    	m_calledFromServer = calledFromServer;
        m_prompt = prompt;
        if ( !suppressPrompt )
        {
            System.out.print(m_prompt);
        }
        m_confirmExit = confirmExit;
    }
 
    /* Execute the command after parsing and recognizing... */
    private void executeCmd( String cmdLine ) throws Exception
    {
    	// The line is split on spaces, so an inline argument is the single second word, and only
    	// the java command uses words past the second.
    	String[] tokens = EssObject.convStrToStrArr(cmdLine, " ");
    	// An empty line gives "", which matches no command and reaches the unknown-command branch;
    	// runInterpreter does not pass blank lines here.
    	String cmd = (tokens.length > 0) ? tokens[0] : "";
    	String arg = (tokens.length > 1) ? tokens[1] : null;
        
        // Each numbered command matches its name or its menu number; quit and exit (number 1) are
        // listed here but handled in runInterpreter, so they never reach this method.
        if ( cmd.equalsIgnoreCase("help") ||
        	 cmd.equalsIgnoreCase("2") )
        {
            System.out.println("\n" + 
            		(m_calledFromServer ? "1.  quit/exit          - shutdown the server and exit\n" :
            							  "1.  quit/exit          - exit the command console\n"  )+
                               "2.  help               - help for commands\n" + 
            				   "3.  runningeesservers  - lists all the currently running enterprise servers\n" + 
                               "4.  signon             - sign on to domain\n" + 
                               "5.  signoff            - sign off from domain\n" +
                               "6.  apiver             - api version\n" +
                               "7.  apiverdetail       - api version detail\n" +
                               "8.  adduser            - adds an user to the root domain\n" +
                               "9.  changepwd          - changes the password for a user\n" +
                               "10. listusers          - lists the users in the root domain\n" +
                               "11. removeuser         - removes an user in the root domain\n" +
                               "12. addolapserver      - adds an olap server to the root domain\n" +
                               "13. listolapservers    - lists the olap servers in the root domain\n" +
                               "14. removeolapserver   - removes a olap server in the root domain\n" +
                               "15. setprompt          - sets the prompt for the console\n" +
                               "16. synccubereplicas   - sync cube replicas\n" +
                               "17. syncsectoees       - sync security(ess sec file to ees store)\n" +
                               "18. copyOlapApp        - copy olap application from one host to another\n" +
                               "19. copyCube           - copy cube from one host to another\n" +
                               "20. createCluster      - creates a cluster\n" +
                               "21. deleteCluster      - deletes a cluster\n" +
                               "22. listClusters       - lists all clusters\n" +
                               "23. getCluster         - gets a cluster\n" +
                               "24. createConnPool     - creates a connection pool\n" +
                               "25. deleteConnPool     - deletes a connection pool\n" +
                               "26. listConnPools      - lists all connection pools\n" +
                               "27. getConnPool        - gets a connection pool\n" +
                               "28. builddetail        - details about this product build\n" +
                               "29. sessions           - signed on EDS server sessions\n" +
                               "30. addedsserver       - adds an eds server to the root domain\n" +
                               "31. listedsservers     - lists the eds servers in the root domain\n" +
                               "32. removeedsserver    - removes an eds server in the root domain\n" +
                               "\nEnter the number (eg: 19) or the string (eg: copyCube) to invoke a command.");
        }
        else if( cmd.equalsIgnoreCase("helpjdoe") )
        {
            // A second help listing for the unnumbered commands that are not in the menu above.
            System.out.println("runtest     - runs multithread tests for data query\n" +
            				    "runtest2    - check more sessions for olap operations\n" +
            				    "java        - execute any java program\n" +
                                "sysmemory   - get system memory information\n" +
                                "rungc       - run garbage collector\n" +
                                "sleep       - sleep <minutes>\n" +
                                "exec        - exec a process");
        }
        else if ( cmd.equalsIgnoreCase("signon") ||
        		  cmd.equalsIgnoreCase("4") )
        {
            // Most branches catch only EssException, so a parse error or too few fields here
            // reaches runInterpreter's handler, which prints the error and keeps the loop going.
            System.out.println("Enter input as user,passwd,domain,prefServer,plugin,port\n" +
            		           "         or as user,passwd\n" +
            		           "(Eg: system, password, ralnetia, localhost, tcpip, 5001: or  system, password, http://localhost:11080/eds/RalnetiaEnterprise):");
            String input = m_reader.readLine();
            String[] loginParams = EssObject.convStrToStrArr(input, ",");
            try
            {
            	// Two fields sign on with fixed defaults: domain "ralnetia", host "localhost", the
            	// tcpip plugin and port 5001; for example "system,password" gives the same call as
            	// the full six-field form with those values.
            	if ( loginParams.length == 2 )
            	{
            		m_ess.signOn(loginParams[0], loginParams[1], "ralnetia", "localhost", 
            				     IRalnetia.EEssOrbPluginType.sm_fromString("tcpip"), Integer.parseInt("5001") );
            	}
            	else if ( loginParams.length == 3 )
            	{
                    // Three fields pass the third as the preferred server, as in the URL example
                    // in the prompt, with the domain still fixed.
                    m_ess.signOn(loginParams[0], loginParams[1], "ralnetia", loginParams[2]);
            	}
            	else 
            	{
                    // Any other count is read as the full six-field form; four or five fields make
                    // the array index fail, and that exception is handled by the loop.
                    m_ess.signOn(loginParams[0], loginParams[1], loginParams[2],
                    		loginParams[3], IRalnetia.EEssOrbPluginType.sm_fromString(loginParams[4]),
                    		Integer.parseInt(loginParams[5]) );
            	}
                System.out.println("You are signed on.");
            }
            catch (EssException e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }
        else if ( cmd.equalsIgnoreCase("setprompt") ||
        		  cmd.equalsIgnoreCase("15") )
        {
        	String prompt = null;
        	// "setprompt >>" takes the text inline, but since the line was split on spaces the
        	// inline text can't hold a space; the typed-in form can.
        	if ( arg ==null )
        	{
                System.out.println("Enter prompt symbol:");
                prompt = m_reader.readLine();
        	}
        	else 
        	{
        		prompt = arg;
        	}
            // A null read, which happens at end of input, keeps the old prompt.
            if (prompt != null)
            {
                m_prompt = prompt;
            }
        }        
        else if ( cmd.equalsIgnoreCase("syncsectoees") ||
        		  cmd.equalsIgnoreCase("17") )
        {
            System.out.println("Enter input as domName, olapSvrName, olapSvrAdminName, olapSvrAdminPassword\n" +
            		           "         or as domName, olapSvrName\n" + 
            		           "(Eg: ralnetia, localhost, admin, password):");
            String input = m_reader.readLine();
            String[] params = EssObject.convStrToStrArr(input, ",");
            try 
            {
                IEssDomain rootDomain = m_ess.getRootDomain();
                Object[] result = null;
                // Four or more fields send the admin name and password as well; fewer call the
                // two-field form, which still needs at least the domain and server names.
                if(params.length >= 4)
                	result = rootDomain.syncSecurityStores(true, params[0], params[1], params[2], params[3]);
                else
                	result = rootDomain.syncSecurityStores(true, params[0], params[1]);
                
                // The result is read as three String arrays in a fixed order: users added, users
                // whose password was synced, and users whose admin role changed.
                String[] addedUsers = (String[])result[0];
                String[] syncedUsers = (String[])result[1];
                String[] changedAdminUsers = (String[])result[2];
                // Stays true only when all three arrays are empty; for example one added user and
                // no other changes prints one list and skips the in-sync message.
                boolean alreadyInSync = true;
                if(addedUsers.length > 0) {
	                System.out.print("Following users are added to the enterprise domain store: ");
	                for(int i = 0; i < addedUsers.length; ++i)
	                {
	                	if(i != 0) System.out.print(", ");
	                	System.out.print(addedUsers[i]);
	                }
	                System.out.println("");
	                alreadyInSync = false;
                }
                if(syncedUsers.length > 0) {
	                System.out.print("Password is synced up for the following already existing users: ");
	                for(int i = 0; i < syncedUsers.length; ++i)
	                {
	                	if(i != 0) System.out.print(", ");
	                	System.out.print(syncedUsers[i]);
	                }
	                System.out.println("");
	                alreadyInSync = false;
                }
                if(changedAdminUsers.length > 0) {
	                System.out.print("Admin role is changed for the following users: ");
	                for(int i = 0; i < changedAdminUsers.length; ++i)
	                {
	                	if(i != 0) System.out.print(", ");
	                	System.out.print(changedAdminUsers[i]);
	                }
	                System.out.println("");
	                alreadyInSync = false;
                }
                if(alreadyInSync)
                	System.out.println("Enterprise domain store is already in sync with the Ralnetia security file.");
            }
            catch (EssException e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }        
        else if ( cmd.equalsIgnoreCase("synccubereplicas") ||
        		  cmd.equalsIgnoreCase("16") )
        {
            System.out.println("Enter input as primary, replica1, replca2 etc " +
            		           "where each entry is olapSvrName/appName/cubeName:");
            String input = m_reader.readLine();
            String[] params = EssObject.convStrToStrArr(input, ",");
            try 
            {
                IEssDomain rootDomain = m_ess.getRootDomain();
                // The first entry is the primary and the rest are replicas; "a/b/c,d/e/f,g/h/i"
                // gives primary "a/b/c" and a two-element replica array, while a single entry
                // gives an empty replica array.
                String primary = params[0];
                String[] replicas = new String[params.length-1];
                for (int i=0; i<params.length-1; i++)
                {
                	replicas[i] = params[i+1];
                }
                rootDomain.syncCubeReplicas(primary, replicas);
                System.out.println("Synchronized cube replicas.");
            }
            catch (EssException e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }        
        else if ( cmd.equalsIgnoreCase("copyOlapApp") ||
        		  cmd.equalsIgnoreCase("18") )
        {
            System.out.println("Enter input as srcOlapSvrName, srcOlapAppName, destOlapSvrName, destOlapAppName\n" +
                               "(Eg: localhost, sample, localhost, sample9):");
            String input = m_reader.readLine();
            String[] params = EssObject.convStrToStrArr(input, ",");
            try 
            {
                // The four fields are used strictly by position, in the order of the prompt; fewer
                // than four makes the index fail.
                m_ess.getRootDomain().copyOlapApplication(params[0], params[1], params[2], params[3]);
                System.out.println("The olap application is copied.");
            }
            catch (EssException e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        } 
        else if ( cmd.equalsIgnoreCase("copyCube") ||
        		  cmd.equalsIgnoreCase("19") )
        {
            System.out.println("Enter input as srcOlapSvrName, srcOlapAppName, srcCubeName, "+
                    "destOlapSvrName, destOlapAppName, destCubeName (Eg: localhost, sample, basic, " +
                    "localhost, sample, basic9):");
            String input = m_reader.readLine();
            String[] params = EssObject.convStrToStrArr(input, ",");
            try 
            {
                // Six positional fields, source triple then destination triple, as in the example
                // in the prompt.
                m_ess.getRootDomain().copyCube(params[0], params[1], params[2], 
                		params[3], params[4], params[5]);
                System.out.println("The cube is copied.");
            }
            catch (EssException e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        } 
        else if ( cmd.equalsIgnoreCase("signoff") ||
        		  cmd.equalsIgnoreCase("5") )
        {
            // Not wrapped in a catch here, so a sign-off failure reaches the caller;
            // runInterpreter's quit path calls this branch with its own handler.
            m_ess.signOff();
            System.out.println("You are signed off.");
        }
        else if (cmd.equalsIgnoreCase("apiver") ||
        		 cmd.equalsIgnoreCase("6") )
        {
            System.out.println(m_ess.getApiVersion());
        }
        else if (cmd.equalsIgnoreCase("apiverdetail") ||
        		 cmd.equalsIgnoreCase("7") )
        {
            System.out.println(m_ess.getApiVersionDetail());        	
        }
        else if (cmd.equalsIgnoreCase("builddetail") ||
       		     cmd.equalsIgnoreCase("28") )
        {
        	// Build details are only on the concrete Ralnetia class, so this cast assumes m_ess
        	// was created as one; any other implementation fails with a ClassCastException handled
        	// by the loop.
        	Ralnetia ess = (Ralnetia) m_ess;
        	System.out.println(ess.getBuildDetail());        	
        }
        else if (cmd.equalsIgnoreCase("sessions") ||
       		     cmd.equalsIgnoreCase("29") )
        {
            // Prints one user name per line, one line for each session the API object returns.
            IEssSession[] sessions = m_ess.getSessions();
        	for ( int i=0; i<sessions.length; ++i )
        	{
        		System.out.println(sessions[i].getUserName());
        	}
        }
        else if (cmd.equalsIgnoreCase("srdebug") )
        {
        }
        else if (cmd.equalsIgnoreCase("sessinfo") )
        {
        	try {
        		// Reads session information through static fields of the server framework;
        		// Throwable is caught so any failure here, even outside the server process, only
        		// prints an error.
        		System.out.println(RalnetiaEnterprise.s_frameWork.m_dsfSessMgr.getSessionsInfo());
        	}  catch ( Throwable e ){
        		System.out.println("Error: " + e.getMessage());
            }
        }
        else if (cmd.equalsIgnoreCase("runtest2") )
        {
        	String input1 = null;
        	if ( arg ==null )
        	{	
    			System.out.println("Enter input as connsOlapServerConnect, connsOpenOutine, connsOpenMemberSel, " +
               		               "connsOpenCubeView, olapHost, app, cube");
    			input1 = m_reader.readLine();
        	}
        	else 
        	{
        		input1 = arg;
        	}
        	
            // The first four fields are required integers; with more than four, fields five to
            // seven must all be there, otherwise the index fails.
            String[] input2 = EssObject.convStrToStrArr(input1, ",");
            int connsOlapServerConnect = Integer.parseInt(input2[0]);
            int connsOpenOutine = Integer.parseInt(input2[1]);
            int connsOpenMemberSel = Integer.parseInt(input2[2]);
            int connsOpenCubeView = Integer.parseInt(input2[3]);
        	
            String olapHost = "localhost";
            String app1 = "Sample"; 
            String cube1 = "Basic";
            // Without the extra fields the test defaults to host "localhost", application "Sample"
            // and cube "Basic"; for example "runtest2 1,2,3,4" runs with those defaults.
            if (input2.length > 4)
            {
                olapHost = input2[4];
                app1 = input2[5]; 
                cube1 = input2[6];
            }
        	// Runs the test on the console thread, so the console takes no more commands until it
        	// returns.
        	EssLoadTester.olapMaxSessionTest(m_ess.getRootDomain(),
        			connsOlapServerConnect, connsOpenOutine, 
        			connsOpenMemberSel, connsOpenCubeView, 
        			olapHost, app1, cube1);
        }
        else if (cmd.equalsIgnoreCase("java") )
        {
        	String[] input = null;
        	// With inline words, all words after "java" are passed on, so "java -cp x Main a"
        	// gives the array [-cp, x, Main, a].
        	if ( arg !=null )
        	{	
        		int inp = tokens.length-1;
        		input = new String[inp];
        		for ( int i=0; i<inp; ++i )
        		{
        			input[i] = tokens[i+1];
        		}
        	}
        	else 
        	{
	            System.out.println( "Enter input as: [-options] class [args...]" );
	            String inpStr = m_reader.readLine();
	            input = EssObject.convStrToStrArr(inpStr, " ");
        	}
        	// An empty array means nothing was given to run, so only the usage line is printed.
        	if ( input.length == 0 )
        	{
        		System.out.println("Usage: java [-options] class [args...]");
        	}
        	else 
        	{
        		// The program runs on its own thread so the console keeps reading commands while
        		// it runs.
        		JavaExecuter je = new JavaExecuter( input );
        		new Thread(je).start();
        	}
        }
        else if (cmd.equalsIgnoreCase("sysmemory") )
        {
        	Runtime rt = Runtime.getRuntime();
        	long totMemory = rt.totalMemory();
        	long freeMemory = rt.freeMemory();
        	// Integer division rounds down to whole megabytes: 268435456 bytes prints as 256M, and
        	// 268435455 as 255M.
        	System.out.println( "Total memory: " + totMemory + " (" + (totMemory/(1024*1024)) + "M)" +
        			            "\tFree memory: " + freeMemory + " (" + (freeMemory/(1024*1024)) + "M)" );
        }
        else if (cmd.equalsIgnoreCase("sleep") )
        {
            System.out.println( "Enter input as minutes:" );
            String inpStr = m_reader.readLine();
        	int min = Integer.parseInt(inpStr);
        	System.out.println( "Sleeping for " + min + " minutes..." );
        	// The product is computed in int before it widens to the long parameter, so values
        	// above 35791 minutes overflow; the console thread is blocked for the whole sleep.
        	Thread.sleep( min * 60 * 1000 );
        }
        else if (cmd.equalsIgnoreCase("rungc") )
        {
        	System.gc();
        }
        else if (cmd.equalsIgnoreCase("exec") )
        {
            System.out.println( "Enter input as command:" );
            String inpStr = m_reader.readLine();
            String[] input = EssObject.convStrToStrArr(inpStr, ",");
            Runtime rt = Runtime.getRuntime();
            // Only the first comma field is used; Runtime.exec(String) splits that text on
            // whitespace into the program and its arguments.
            Process p = rt.exec( input[0] );
            // Blocks the console until the started process exits.
            p.waitFor();
        }
        else if (cmd.equalsIgnoreCase("runtest") )
        {
        	try {
        		String input1 = null;
	        	if ( arg ==null )
	        	{	
		        	System.out.println("Enter input as numIteration,numThreads,orbType,port,prefHost," +
		        			           "olapSvr,user,password,useConnPool, connPerOp,useCluster," +
		        			           "readOnly,needDedicatedServerThread");
		            input1 = m_reader.readLine();
	        	}
	        	else 
	        	{
	        		input1 = arg;
	        	}
	        	
	            // The whole argument is one comma list; since the line was split on spaces, an
	            // inline list must contain no spaces.
	            String[] input2 = EssObject.convStrToStrArr(input1, ",");
	        	
	            // Only the fields present are written to the load tester's static settings; any
	            // setting not given keeps whatever value EssLoadTester holds.
	            EssLoadTester.s_cntIterations = Integer.parseInt(input2[0]);
	            EssLoadTester.s_cntThreads = Integer.parseInt(input2[1]);
	            // Fields are taken in groups: two required counts, then the ORB type, then the
	            // port, then host, server, user and password together.
	            if ( input2.length > 2 )
	            {
	            	EssLoadTester.s_orbType = IRalnetia.EEssOrbPluginType.sm_fromString(input2[2]);
	            }
	            if ( input2.length > 3 )
	            {
	            	EssLoadTester.s_port = Integer.parseInt(input2[3]);
	            }
	            if ( input2.length > 4 )
	            {
	                EssLoadTester.s_prefHost = input2[4];
	                EssLoadTester.s_olapServer = input2[5];
	                EssLoadTester.s_userName = input2[6];
	                EssLoadTester.s_password = input2[7];
	            }
	            // More than eight fields need all of fields nine to twelve, and lengths of five to
	            // seven or nine to eleven make the index fail; this branch catches Throwable, so
	            // such input only prints an error.
	            if ( input2.length > 8 )
	            {
	                // Only the exact lower-case text "true" gives true; "TRUE" or " true" gives
	                // false.
	                EssLoadTester.s_useConnPool = input2[8].equals("true");
	                EssLoadTester.s_connPerOp = input2[9].equals("true");
	            	EssLoadTester.s_useCluster = input2[10].equals("true");
	                EssLoadTester.s_readOnly = input2[11].equals("true");
	            }
	            if ( input2.length > 12 )
	            {
	            	EssLoadTester.s_needDedicatedServerThread = input2[12].equals("true");
	            }
	        	// The load tester's main is called on this thread with a fixed single argument.
	        	String[] args = {"jdoeTest"};
	        	EssLoadTester.main(args);
	        }  catch ( Throwable e ){
	            System.out.println("Error: " + e.getMessage());
	        }
        }
        else if ( cmd.equalsIgnoreCase("adduser") ||
        		  cmd.equalsIgnoreCase("8") )
        {
            System.out.println("Enter input as userName,password:");
            String inpStr = m_reader.readLine();
            String[] input = EssObject.convStrToStrArr(inpStr, ",");
            try
            {
                // The user is created, the password set, and only then updatePropertyValues is
                // called; this branch catches Exception, so a missing password field is reported
                // here.
                IEssUser newUser = m_ess.getRootDomain().createUser(input[0]);
            	newUser.setPassword(input[1]);
                newUser.updatePropertyValues();
                System.out.println("The user is added to the domain.");
            }
            catch (Exception e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }
        else if ( cmd.equalsIgnoreCase("changepwd") ||
        		  cmd.equalsIgnoreCase("9") )
        {
            System.out.println("Enter input as password\n         or as userName, password");
            String inpStr = m_reader.readLine();
            String[] input = EssObject.convStrToStrArr(inpStr, ",");
            try 
            {
                IEssDomain rootDomain = m_ess.getRootDomain();
                // A name is only used when it differs, case-insensitively, from the signed-on
                // user; for example "admin,new1" while signed on as "system" sets admin's password
                // through the domain.
                if ( (input.length > 1) &&
                     !(input[0].equalsIgnoreCase(m_ess.getUserName())) )
                {
                    IEssUser user = rootDomain.getUser(input[0]);
                	user.setPassword(input[1]);
                	user.updatePropertyValues();
                }
                else 
                {
                    // Otherwise the signed-on user's own password is changed to the last field, so
                    // both "new1" and "system,new1" (when signed on as system) give
                    // changePassword("new1").
                    m_ess.changePassword(input[input.length - 1]);
                }
                System.out.println("The password is changed for the user.");
            }
            catch (EssException e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }
        else if ( cmd.equalsIgnoreCase("listusers") ||
        		  cmd.equalsIgnoreCase("10") )
        {
            try 
            {
                // The users are printed on one line separated by ", ", and the count is asked of
                // the iterator on each pass; an empty domain prints just a blank line.
                IEssIterator iter = m_ess.getRootDomain().getUsers();
                for ( int i=0; i<iter.getCount(); ++i )
                {
                	if ( i != 0 )
                	{
                		System.out.print(", ");
                	}
                	IEssUser user = (IEssUser) iter.getAt(i);
                	System.out.print(user.getName());
                }
                System.out.println();
            }
            catch (EssException e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }
        else if ( cmd.equalsIgnoreCase("runningeesservers") ||
        		  cmd.equalsIgnoreCase("3") )
        {
            try 
            {
                // Prints a three-line block for each running server, each block followed by a
                // blank line.
                IEssLocationInfo[] locInfos = m_ess.getLocationInfoForRunningEnterpriseServers();
                for ( int i=0; i<locInfos.length; ++i )
                {
                	System.out.println("Server name:\t" + locInfos[i].getServerName());
                	System.out.print("ORBs supported:\t");
                	IRalnetia.EEssOrbPluginType[] orbTypes = locInfos[i].getSupportedOrbTypes();
                	// A null ORB list is allowed: the null check in the loop condition stops the
                	// loop, leaving the line empty.
                	for ( int j=0; orbTypes != null && j<orbTypes.length; ++j )
                	{
                		if ( j != 0 )
                		{
                			System.out.print(", ");
                		}
                		System.out.print(orbTypes[j].stringValue());
                	}
                	System.out.println("\nContainer Desc:\t" + locInfos[i].getContainerDescription() + "\n");
                }
                System.out.println();
            }
            catch (EssException e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }
        else if ( cmd.equalsIgnoreCase("removeuser") ||
        		  cmd.equalsIgnoreCase("11") )
        {
            System.out.println("Enter input as userName:");
            String inpStr = m_reader.readLine();
            String[] input = EssObject.convStrToStrArr(inpStr, ",");
            try
            {
            	// Looks the user up by the first comma field, then deletes the object returned.
            	m_ess.getRootDomain().getUser(input[0]).delete();
                System.out.println("The user is removed from the domain.");
            }
            catch (EssException e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }
        else if ( cmd.equalsIgnoreCase("addolapserver") ||
        		  cmd.equalsIgnoreCase("12") )
        {
            System.out.println("Enter input as olapServerName:");
            String inpStr = m_reader.readLine();
            String[] input = EssObject.convStrToStrArr(inpStr, ",");
            try
            {
                // Only the first comma field is used as the server name; this branch catches
                // Exception, not just EssException.
                m_ess.getRootDomain().createOlapServer(input[0]);
                System.out.println("The olap server is added to the domain.");
            }
            catch (Exception e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }
        else if ( cmd.equalsIgnoreCase("addedsserver") ||
      		      cmd.equalsIgnoreCase("30") )
        {
            System.out.println("Enter input as edsServerName:");
            String inpStr = m_reader.readLine();
            String[] input = EssObject.convStrToStrArr(inpStr, ",");
            try
            {
                // Adds the server by the first comma field's name, the same way as addolapserver.
                m_ess.getRootDomain().createEnterpriseServer(input[0]);
                System.out.println("The eds server is added to the domain.");
            }
            catch (Exception e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }
        else if ( cmd.equalsIgnoreCase("listolapservers") ||
        		  cmd.equalsIgnoreCase("13") )
        {
            try 
            {
                IEssIterator iter = m_ess.getRootDomain().getOlapServers();
                for ( int i=0; i<iter.getCount(); ++i )
                {
                	if ( i != 0 )
                	{
                		System.out.print(", ");
                	}
                	IEssOlapServer olapServer = (IEssOlapServer) iter.getAt(i);
                	System.out.print(olapServer.getName());                	
                }
                System.out.println();
            }
            catch (EssException e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }
        else if ( cmd.equalsIgnoreCase("listedsservers") ||
      		      cmd.equalsIgnoreCase("31") )
        {
            try 
            {
                IEssIterator iter = m_ess.getRootDomain().getEnterpriseServers();
                for ( int i=0; i<iter.getCount(); ++i )
                {
                	if ( i != 0 )
                	{
                		System.out.print(", ");
                	}
                	IEssEnterpriseServer edsServer = (IEssEnterpriseServer) iter.getAt(i);
                	System.out.print(edsServer.getName());                	
                }
                System.out.println();
            }
            catch (EssException e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }
        else if ( cmd.equalsIgnoreCase("removeolapserver") ||
        		  cmd.equalsIgnoreCase("14") )
        {
            System.out.println("Enter input as olapServerName:");
            String inpStr = m_reader.readLine();
            try
            {
            	// The raw line, not split on commas, is used as the name, so trailing text after a
            	// comma stays part of it.
            	m_ess.getRootDomain().deleteOlapServer(inpStr);
                System.out.println("The olap server is removed from the domain.");
            }
            catch (EssException e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }
        else if ( cmd.equalsIgnoreCase("removeedsserver") ||
        		  cmd.equalsIgnoreCase("32") )
        {
            System.out.println("Enter input as edsServerName:");
            String inpStr = m_reader.readLine();
            try
            {
            	// As with removeolapserver, the whole line read is taken as the server name.
            	m_ess.getRootDomain().deleteEnterpriseServer(inpStr);
                System.out.println("The eds server is removed from the domain.");
            }
            catch (EssException e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }
        else if ( cmd.equalsIgnoreCase("createCluster") ||
        		  cmd.equalsIgnoreCase("20") )
        {
        	try 
        	{
        		System.out.println("Enter input as clusterName,description,serviceComponenctNames\n"+
                                   "(Eg: demoBasicCluster,this is demo basic cluster, "+ 
        				           "localhost/demo/basic;localhost/demo2/basic):");
        		String inpStr = m_reader.readLine();
        		// Since the line is split on commas, the several service component names go in one
        		// field separated by semicolons, as in the example.
        		String[] input = EssObject.convStrToStrArr(inpStr, ",");
        		IEssCluster cluster = m_ess.getRootDomain().createCluster(input[0]);
        		cluster.setDescription(input[1]);
        		// Description and component names are set before updatePropertyValues is called on
        		// the new cluster.
        		cluster.setServiceComponentNames(input[2]);
        		cluster.updatePropertyValues();
        		System.out.println("The cluster is created in the root domain.");
        	}
        	catch (Exception e)
        	{
        		System.out.println("Error: " + e.getMessage());
        	}
        }
        else if ( cmd.equalsIgnoreCase("deleteCluster") ||
        		  cmd.equalsIgnoreCase("21") )
        {
        	try 
        	{
        		System.out.println("Enter input as clusterName\n(Eg: demoBasicCluster):");
        		String input = m_reader.readLine();
        		m_ess.getRootDomain().deleteCluster(input);
        		System.out.println("The cluster is deleted from the root domain.");
        	}
        	catch (EssException e)
        	{
        		System.out.println("Error: " + e.getMessage());
        	}
        }
        else if ( cmd.equalsIgnoreCase("listClusters") ||
        		  cmd.equalsIgnoreCase("22") )
        {
            try 
            {
                IEssIterator iter = m_ess.getRootDomain().getClusters();
                for ( int i=0; i<iter.getCount(); ++i )
                {
                	if ( i != 0 )
                	{
                		System.out.print(", ");
                	}
                	IEssCluster cluster = (IEssCluster) iter.getAt(i);
                	System.out.print(cluster.getName());                	
                }
                System.out.println();
            }
            catch (EssException e)
            {
                System.out.println("Error: " + e.getMessage());
            }        	
        }
        else if ( cmd.equalsIgnoreCase("getCluster") ||
        		  cmd.equalsIgnoreCase("23") )
        {
        	try 
        	{
        		System.out.println("Enter input as clusterName\n(Eg: demoBasicCluster):");
        		String input = m_reader.readLine();
        		IEssCluster cluster = m_ess.getRootDomain().getCluster(input);
        		System.out.println("Name: " + cluster.getName());
        		System.out.println("Description: " + cluster.getDescription());
        		System.out.println("Service comp names: " + cluster.getServiceComponentNames());
        		System.out.println();
        	}
        	catch (EssException e)
        	{
        		System.out.println("Error: " + e.getMessage());
        	}
        }        
        else if ( cmd.equalsIgnoreCase("createConnPool") ||
        		  cmd.equalsIgnoreCase("24") )
        {
        	try 
        	{
        		System.out.println("Enter input as connPoolName, desc, svcCompName, svcCompIsCluster,"+
        				           "user,password,inititialCapacity,maxCapacity,capacityIncrement,"+
                                   "allowEveryone,allowUsers,allowGroups,waitTimeout\n"+
        				           "(Eg: demoBasicPool, this is a pool, demoBasicCluster, true, "+
        				           "guest, password, 4, 10, 2, true,,,30):");
        		String inpStr = m_reader.readLine();
        		String[] input = EssObject.convStrToStrArr(inpStr, ",");
        		// Thirteen positional fields are read, in the order of the prompt; too few make
        		// the index fail, and this catch of Exception reports it.
        		IEssConnectionPool pool = m_ess.getRootDomain().createConnectionPool(input[0]);
        		pool.setDescription(input[1]);
        		pool.setServiceComponentName(input[2]);
        		// Only the exact text "true" marks the service component as a cluster; any other
        		// value sets false.
        		if ( input[3].equals("true") )
        		{
        			pool.setServiceComponentCluster(true);
        		}
        		else 
        		{
        			pool.setServiceComponentCluster(false);
        		}
        		pool.setUserName(input[4]);
        		pool.setPassword(input[5]);
        		pool.setInitialCapacity(Integer.parseInt(input[6]));
        		pool.setMaximumCapacity(Integer.parseInt(input[7]));
        		pool.setCapacityIncrement(Integer.parseInt(input[8]));
        		// allowEveryone is set only when "true"; any other value leaves the pool's own
        		// value unchanged instead of setting false.
        		if ( input[9].equals("true") )
        		{
        			pool.setAllowEveryone(true);
        		}
        		// Empty user, group and timeout fields skip their setters, as in the example's
        		// ",,," for users and groups.
        		if ( !input[10].equals("") )
        		{
        			pool.setAllowedUserNames(input[10]);
        		}
        		if ( !input[11].equals("") )
        		{
        			pool.setAllowedGroupNames(input[11]);
        		}
        		if ( !input[12].equals("") )
        		{
        			pool.setConnectionWaitTimeout(Integer.parseInt(input[12]));
        		}
        		// Every setter above runs before updatePropertyValues.
        		pool.updatePropertyValues();
        		System.out.println("The connection pool is created in the root domain.");
        	}
        	catch (Exception e)
        	{
        		System.out.println("Error: " + e.getMessage());
        	}
        }
        else if ( cmd.equalsIgnoreCase("deleteConnPool") ||
        		  cmd.equalsIgnoreCase("25") )
        {
        	try 
        	{
        		System.out.println("Enter input as connPoolName\n(Eg: demoBasicPool):");
        		String input = m_reader.readLine();
        		m_ess.getRootDomain().deleteConnectionPool(input);
        		System.out.println("The connection pool is deleted from the root domain.");
        	}
        	catch (EssException e)
        	{
        		System.out.println("Error: " + e.getMessage());
        	}
        }
        else if ( cmd.equalsIgnoreCase("listConnPools") ||
        		  cmd.equalsIgnoreCase("26") )
        {
            try 
            {
                IEssIterator iter = m_ess.getRootDomain().getConnectionPools();
                for ( int i=0; i<iter.getCount(); ++i )
                {
                	if ( i != 0 )
                	{
                		System.out.print(", ");
                	}
                	IEssConnectionPool pool = (IEssConnectionPool) iter.getAt(i);
                	System.out.print(pool.getName());                	
                }
                System.out.println();
            }
            catch (EssException e)
            {
                System.out.println("Error: " + e.getMessage());
            }        	
        }
        else if ( cmd.equalsIgnoreCase("getConnPool") ||
        		  cmd.equalsIgnoreCase("27") )
        {
        	try 
        	{
        		System.out.println("Enter input as connPoolName\n(Eg: demoBasicPool):");
        		String input = m_reader.readLine();
        		IEssConnectionPool pool = m_ess.getRootDomain().getConnectionPool(input);
        		System.out.println("Name: " + pool.getName());
        		System.out.println("Description: " + pool.getDescription());
        		System.out.println("Service component: " + pool.getServiceComponentName());
        		System.out.println("Service component is cluster: " + pool.isServiceComponentCluster());
        		System.out.println("User: " + pool.getUserName());
        		System.out.println("Initial capacity: " + pool.getInitialCapacity());
        		System.out.println("Maximum capacity: " + pool.getMaximumCapacity());
        		System.out.println("Capacity increment: " + pool.getCapacityIncrement());
        		System.out.println("Allow everyone: " + pool.isAllowEveryone());
        		String allUsers = pool.getAllowedUserNames();
        		// A null list of allowed users or groups is printed as empty, not as "null"; the
        		// pool's password is not printed.
        		System.out.println("Allowed users: " + ((allUsers == null) ? "" : allUsers));
        		String allGroups = pool.getAllowedGroupNames();
         		System.out.println("Allowed groups: " + ((allGroups == null) ? "" : allGroups));
        		System.out.println();
        	}
        	catch (EssException e)
        	{
        		System.out.println("Error: " + e.getMessage());
        	}
        }        
        else  
        {
        	// Also reached for the unnumbered quit words, since quit is handled in runInterpreter.
        	System.out.println("Unknown command. Type help for available commands");
        }
        // Each command, known or not, ends with a blank line before the loop prints the prompt.
        System.out.println();
    }
    
    /**
     * Returns true when input ends or quit is confirmed, and false when the setup before the loop
     * throws; errors from single commands are printed and the loop goes on.
     */
    public boolean runInterpreter()
    {
        String cmd = "";
        
        try
        {
            // Creates the API object from the version string given; a failure here skips the loop
            // and returns false.
            m_ess = IRalnetia.Home.create( "7.1.3" );
        	// The retry count and interval are set once, before any command runs.
        	m_ess.setNetRetryCount(1);
        	m_ess.setNetRetryInterval(5);
            // The reader is created here, after the constructor, so all reads share one buffer
            // over System.in.
            m_reader = new BufferedReader(new InputStreamReader(System.in));
            
            while( true )
            {
                try 
                {
                	// A read blocks until a full line or end of input arrives.
                	cmd = m_reader.readLine();
                	// Null means standard input has ended, which leaves the loop and returns true.
                	if ( cmd == null )
                    {
                    	break;
                    }
                	// Surrounding whitespace is removed before matching, so " help " works and a
                	// line of spaces counts as blank.
                	cmd = EssObject.trimBothSides(cmd);
                	// A blank line falls through to print the prompt again.
                	if ( cmd.equalsIgnoreCase("") )
                	{
                		// nothing to run; just show the prompt again
                	} 
                    else if ( cmd.equalsIgnoreCase("quit") ||
                    		   cmd.equalsIgnoreCase("exit") ||
                               cmd.equalsIgnoreCase("1") )
                    {
                    	// The session is signed off before the exit question, so answering "n"
                    	// keeps the console running but already signed off.
                    	if ( m_ess.isSignedOn() )
                        {
                    		try 
                    		{
                    			executeCmd( "signoff" );
                    		}
                        	catch (Exception e)
                        	{
                        		System.out.println("Error: " + e.getMessage());
                        	}
                        }
                    	
                		// The wording depends on whether a server started the console, matching
                		// the help text for quit.
                		if ( m_calledFromServer )
                		{
                			System.out.print("Shutdown the server and exit [y/n] ?");
                		}
                		else 
                		{
                			System.out.print("Exit the command console [y/n] ?");
                		}
                        String ans = m_reader.readLine();
                        // Only "y", in either case, leaves the loop; any other answer, or end of
                        // input, returns to the prompt.
                        if ( ans != null && ans.equalsIgnoreCase("y") )
                        {
                            break;
                        }
                        System.out.println();
                    }
                    else 
                    {
                    	// Every other line, numbers included, goes to executeCmd.
                    	executeCmd( cmd );                    	
                    }
                }
                catch (Exception e)
                {
                    // Catches whatever a command throws, including index and number-format errors
                    // from short input, so one bad command never ends the console.
                    System.out.println("Error: " + e.getMessage() + "\n");
                }
                // The prompt is printed after each handled line, even after an error.
                System.out.print( m_prompt );
            }
            
            // Reached only by break; the finally block runs before the caller gets true.
            return true;
        }
        catch (Exception e)
        {
	        // Reached when setup fails, when creating the API object or the reader throws.
	        System.out.println("Error: " + e.getMessage());
	        return false;
        }
        finally
        {
            try
            {
                // Signs off on every exit path, including a break at end of input and a setup
                // failure, unless the quit path already signed off.
                if ( m_ess != null &&
                	 m_ess.isSignedOn() )
                {
                    m_ess.signOff();
                }
            }
            catch (EssException e)
            {
                System.out.println("Error: " + e.getMessage());                
            }
        }	
    }

}
