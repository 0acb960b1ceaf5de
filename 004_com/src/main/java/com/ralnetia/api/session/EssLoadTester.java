/*
 * Runs a multi-threaded load test against a cube server. main starts s_cntThreads worker threads,
 * each of which signs on, opens one cube view and runs s_cntIterations grid operations. main then
 * polls a shared completion counter and prints each thread's summary line from s_results. Each
 * worker steps through a fixed cycle of operations kept in its own m_nextCvOp, rewriting a small
 * sample grid before each one. All settings are public static fields read by every thread, so they
 * must be set before main starts the threads. olapMaxSessionTest is a separate interactive routine
 * that opens many sessions of one kind, waits for Enter, then closes them.
 */
package com.ralnetia.api.session;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.dataquery.IEssCubeView;
import com.ralnetia.api.dataquery.IEssGridView;
import com.ralnetia.api.dataquery.IEssOpKeepOnly;
import com.ralnetia.api.dataquery.IEssOpPivot;
import com.ralnetia.api.dataquery.IEssOpRemoveOnly;
import com.ralnetia.api.dataquery.IEssOpRetrieve;
import com.ralnetia.api.dataquery.IEssOpZoomIn;
import com.ralnetia.api.dataquery.IEssOpZoomOut;
import com.ralnetia.api.dataquery.IEssOperation;
import com.ralnetia.api.datasource.IEssCube;
import com.ralnetia.api.datasource.IEssOlapServer;
import com.ralnetia.api.domain.IEssDomain;
import com.ralnetia.api.metadata.IEssCubeOutline;
import com.ralnetia.api.metadata.IEssMemberSelection;

import java.util.Date;
import java.util.Random;

public class EssLoadTester extends Thread
{
    /**
     * Number of operations each worker runs; the default of six matches the six-step cycle
     * retrieve, zoomin, zoomout, keeponly, removeonly, pivot, so each thread runs that cycle
     * exactly once.
     */
    public static int s_cntIterations = 6; 
    /**
     * Number of worker threads main starts; it also sizes s_threads and s_results, and main waits
     * until this many threads have counted themselves complete.
     */
    public static int s_cntThreads = 1; 
    public static String s_userName = "admin"; 
    public static String s_password = "password"; 
    public static String s_domainName = "ralnetia"; 
    public static String s_olapServer = "localhost"; 
    public static String s_appName = "demo"; 
    public static String s_dbName = "basic"; 
    public static String s_prefHost = "localhost"; 
    public static int s_port = 5001; 
    /**
     * These four flags are passed in this order to every openCubeView call the workers make, while
     * olapMaxSessionTest passes false for all four instead.
     */
    public static boolean s_useConnPool = true; 
    public static boolean s_connPerOp = true; 
    public static boolean s_useCluster = true; 
    public static boolean s_readOnly = true;
    /**
     * Passed to setDedicatedServerThreadNeeded on each worker's IRalnetia instance before sign-on.
     */
    public static boolean s_needDedicatedServerThread = false; 

    private static String[] s_cmdFiles = null;
    private static String[] s_outFiles = null;
    private static EssLoadTester[] s_threads = null;
    /**
     * One summary line per thread, indexed by thread id; a thread writes only its own slot, and a
     * slot still null when printed is reported as not complete.
     */
    private static String[] s_results = null;
    /**
     * Volatile so that main's polling loop sees the increments made by the worker threads.
     */
    private static volatile int s_cntThreadsComplete = 0;
    private static Random rand = new Random(new Date().getTime());
    /**
     * Milliseconds each worker sleeps before every iteration, including the first.
     */
    private static int s_pauseBetweenIteration = 10; 
    private static boolean s_newLinePerEntry = false; 
    private static boolean s_summaryOnly = true; 

    /**
     * Index into s_testCasesEnabled; s_countTestCases is the length of that array.
     */
    public static int TEST_CASE_CUBE_VIEW_OPERATIONS = 0;
    public static int s_countTestCases = 1; 
    /**
     * Per-instance enable flags, one per test case, indexed by the TEST_CASE_ constants.
     */
    public boolean[] s_testCasesEnabled = {true};

    /**
     * Selects the sample grid: 1 is a 3 by 5 grid and 2 is a 12 by 4 grid; any other value makes
     * every iteration throw Unknown test data. and count as failed.
     */
    public static int s_testDataId = 1; 
    public static Boolean s_lock = new Boolean(true);
    /**
     * Start time in milliseconds, set by main just before the threads start, so the reported
     * duration includes sign-on.
     */
    public static long s_time;
    /**
     * ORB plugin type passed to signOn by every worker.
     */
    public static IRalnetia.EEssOrbPluginType s_orbType = IRalnetia.EEssOrbPluginType.TCPIP; 

    private int m_threadId;
    /**
     * Next operation for this thread; each branch in testCubeViewOperations sets it to the
     * following step, so successive iterations walk retrieve, zoomin, zoomout, keeponly,
     * removeonly, pivot and back to retrieve. The value conditional_retrieve is never replaced, so
     * once set it repeats on every iteration.
     */
    private String m_nextCvOp = "retrieve"; 

    /**
     * The thread id is this worker's index into s_results and appears in its printed output.
     */
    public EssLoadTester(int threadId)
    {
        m_threadId = threadId;
    }

    /**
     * Synchronized on the class, so threads ending together do not lose an increment.
     */
    private static synchronized void increment_s_cntThreadsComplete()
    {
        s_cntThreadsComplete++;
    }

    public static void main(String[] args)
    {
        // With no arguments, or with help as the first argument, only the usage line is printed
        // and the JVM exits.
        if (args == null || args.length == 0 || (args.length > 0 && args[0].equals("help")))
        {
            System.out.println("\nUsage: EssLoadTester numIterations=1 numThreads=1 cmdFiles=<commaSeparatedFiles> outFilePrefix=<outFilePrefix>\n");
            System.exit(0);
        }

        System.out.println("\n" + "Ralnetia Enterprise Services Load Test" + "\n--------------------------------------\n");
        System.out.println("Number of threads: " + s_cntThreads);
        System.out.println("Number of iterations per threads: " + s_cntIterations);
        System.out.println("User name: " + s_userName);
        System.out.println("Password: ********");
        System.out.println("Preferred EES server: " + s_prefHost);
        System.out.println("Port: " + s_port);
        System.out.println("OLAP server: " + s_olapServer);
        System.out.println("Use connection pool if available: " + (s_useConnPool ? "true" : "false"));
        System.out.println("Connection per operation: " + (s_connPerOp ? "true" : "false"));
        System.out.println("Use cluster if available: " + (s_useCluster ? "true" : "false"));
        System.out.println("Open in read only mode: " + (s_readOnly ? "true" : "false"));
        System.out.println("\n");

        // Both arrays are sized from s_cntThreads so that thread i owns slot i; the counter is
        // reset before any thread starts.
        s_threads = new EssLoadTester[s_cntThreads];
        s_results = new String[s_cntThreads];
        s_cntThreadsComplete = 0;

        s_time = System.currentTimeMillis();
        for (int i = 0; i < s_cntThreads; i++)
        {
            s_threads[i] = new EssLoadTester(i);
            s_threads[i].start();
        }

        // Polls every 10 ms until the completion count reaches s_cntThreads; workers increment it
        // in their finally block, so failed threads still count. If main is interrupted while
        // sleeping, it returns without printing the results.
        for (;;)
        {
            if (s_cntThreadsComplete == s_cntThreads)
            {
                printCurrentStatus();
                break;
            }
            try
            {
                Thread.sleep(10);
            }
            catch (Exception e) { return; }
        }
        System.out.println("Test Complete. Time taken " + ((System.currentTimeMillis() - s_time) / 1000) + " seconds.");
    }

    /**
     * Prints the summary slots in thread-id order.
     */
    private static void printCurrentStatus()
    {
        for (int i = 0; i < s_cntThreads; i++)
        {
            if (s_results[i] != null)
            {
                System.out.println(s_results[i]);
            }
            else
            {
                System.out.println("\nThread-" + i + " is not complete.");
            }
        }
    }

    /**
     * Runs one worker: sign on, open one view, run the iterations, then close the view and sign
     * off. An EssException in an iteration counts that iteration as failed and the loop continues,
     * because breakOnError is false. Any other exception, such as one from sign-on or the sleep,
     * ends the loop and its message is appended to the summary. For example, with six iterations
     * where the third fails, the line reads Succeeded..5 Failed..1.
     */
    public void run()
    {
        int cntIterations = 0;
        IRalnetia ess = null;

        String prefix = "Thread-" + m_threadId + " iterations";
        int cntSucceeded = 0;
        int cntFailed = 0;

        boolean breakOnError = false;
        IEssCubeView view = null;

        try
        {
            // Each thread creates its own IRalnetia instance and signs on separately, so each
            // thread holds its own session.
            ess = IRalnetia.Home.create("7.1.3");
            ess.setDedicatedServerThreadNeeded(s_needDedicatedServerThread);
            ess.signOn(s_userName, s_password, s_domainName, s_prefHost, s_orbType, s_port);
            IEssDomain domain;
            domain = ess.getRootDomain();
            // Fixed to true, so the run shares the one view opened below, and the domain overload,
            // which opens and closes a view per iteration, is not reached.
            boolean usesViewClass = true; 

            if (s_testCasesEnabled[TEST_CASE_CUBE_VIEW_OPERATIONS] && (usesViewClass == true))
            {
                // The view is opened only when the test case is enabled; otherwise view stays null
                // and the close steps skip it.
                view = domain.openCubeView("LoadTest", s_olapServer, s_appName, s_dbName, s_useConnPool, s_connPerOp, s_useCluster, s_readOnly);
            }

            for (cntIterations = 0; cntIterations < EssLoadTester.s_cntIterations; cntIterations++)
            {
                Thread.sleep(s_pauseBetweenIteration);
                try
                {
                    // When the test case is disabled, the iteration still reaches cntSucceeded++
                    // and counts as succeeded.
                    if (s_testCasesEnabled[TEST_CASE_CUBE_VIEW_OPERATIONS])
                    {
                        if (usesViewClass == true)
                        {
                            try
                            {
                                testCubeViewOperations(view, cntIterations);
                            }
                            catch (EssException e2)
                            {
                                // The error is printed here as well as inside the called method,
                                // then rethrown so that the catch below counts the failure.
                                System.out.println("Error: " + e2);
                                throw e2;
                            }
                        }
                        else
                        {
                            testCubeViewOperations(domain, cntIterations);
                        }
                    }
                    cntSucceeded++;
                }
                catch (EssException e)
                {
                    cntFailed++;
                    if (breakOnError) break;
                }
            }
            // Setting view and ess to null after closing keeps the finally block from closing the
            // view or signing off a second time.
            if (view != null)
            {
                view.close();
                view = null;
            }
            ess.signOff();
            ess = null;
            s_results[m_threadId] = prefix + ": Succeeded.." + cntSucceeded + "  Failed.." + cntFailed + ". ";
        }
        catch (Exception e)
        {
            s_results[m_threadId] = prefix + ": Succeeded.." + cntSucceeded + "  Failed.." + cntFailed + ". " + "Error: "
                    + e.getMessage();
        }
        finally
        {
            // Cleanup for the exception path: errors from closing or signing off are appended to
            // the summary line rather than thrown, so the counter increment at the end is still
            // reached.
            try
            {
                if (view != null) view.close();
            }
            catch (EssException e)
            {
                s_results[m_threadId] = s_results[m_threadId] + "Error: " + e.getMessage();
            }
            try
            {
                if (ess != null && ess.isSignedOn()) ess.signOff();
            }
            catch (EssException e)
            {
                s_results[m_threadId] = s_results[m_threadId] + "Error: " + e.getMessage();
            }
            increment_s_cntThreadsComplete();
        }
    }

    /**
     * Variant that opens its own cube view for a single iteration and closes it before returning,
     * printing the grid cell by cell as it reads it. The view is closed at the end on success and
     * in the catch on failure, so no view outlives the call. The exception is then rethrown for
     * run to count.
     */
    void testCubeViewOperations(IEssDomain domain, int cntIterations) throws EssException
    {
        IEssCubeView view = null;
        try
        {
            view = domain.openCubeView("LoadTest", s_olapServer, s_appName, s_dbName, s_useConnPool, s_connPerOp, s_useCluster, s_readOnly);
            IEssGridView grid = view.getGridView();

            // For data set 1, row 0 holds Product and Market in columns 2 and 3, row 1 holds Jan,
            // Feb and Mar in columns 2 to 4, and row 2 holds Actual and Sales in columns 0 and 1;
            // no other cells are written.
            if (s_testDataId == 1)
            {
                grid.setSize(3, 5);
                grid.setValue(0, 2, "Product");
                grid.setValue(0, 3, "Market");
                grid.setValue(1, 2, "Jan");
                grid.setValue(1, 3, "Feb");
                grid.setValue(1, 4, "Mar");
                grid.setValue(2, 0, "Actual");
                grid.setValue(2, 1, "Sales");
            }
            else if (s_testDataId == 2)
            {
                grid.setSize(12, 4);
                grid.setValue(0, 1, "Actual");
                grid.setValue(0, 2, "Qtr1");
                grid.setValue(0, 3, "New_York");
                grid.setValue(1, 1, "Audio");
                grid.setValue(1, 2, "Visual");
                grid.setValue(2, 0, "Sales");
                grid.setValue(3, 0, "Cost_of_Goods_Sold");
                grid.setValue(4, 0, "Margin");
                grid.setValue(5, 0, "Marketing");
                grid.setValue(6, 0, "Payroll");
                grid.setValue(7, 0, "Miscellaneous");
                grid.setValue(8, 0, "Total_Expenses");
                grid.setValue(9, 0, "Profit");
                grid.setValue(10, 0, "Profit_%");
                grid.setValue(11, 0, "Accounts");
            }
            else throw new EssException("Unknown test data.");

            IEssOperation operation = null;
            // The step is read before the branches advance m_nextCvOp, so the operation name
            // printed below is the one actually performed.
            String next = m_nextCvOp;

            if (next.equals("conditional_retrieve"))
            {
                IEssOpRetrieve op = view.createIEssOpRetrieve();
                operation = op;
                // Unlike the other branches, this one leaves m_nextCvOp unchanged and gives the
                // retrieve a query text in the RALNETIA grammar.
                String query = "{TabDelim}"
                        + "<Column (Scenario, Year)"
                        + "<Row (Market, Product) "
                        + "<Ichild Market "
                        + "<Ichild Product !";
                op.setQuery(query, IEssCubeView.EEssQueryGrammar.RALNETIA);
            }
            else if (next.equals("retrieve"))
            {
                m_nextCvOp = "zoomin";
                operation = view.createIEssOpRetrieve();
            }
            else if (next.equals("zoomin"))
            {
                m_nextCvOp = "zoomout";
                IEssOpZoomIn op = view.createIEssOpZoomIn();
                // The first two arguments match cells of the layout written above: (0,3) is Market
                // in data set 1 and (1,1) is Audio in data set 2.
                if (s_testDataId == 1) op.addRange(0, 3, 1, 1);
                else op.addRange(1, 1, 1, 1);
                operation = op;
            }
            else if (next.equals("zoomout"))
            {
                m_nextCvOp = "keeponly";
                IEssOpZoomOut op = view.createIEssOpZoomOut();
                // (1,2) is Jan in data set 1 and Visual in data set 2; both branches pass the same
                // range.
                if (s_testDataId == 1) op.addRange(1, 2, 1, 1);
                else op.addRange(1, 2, 1, 1);
                operation = op;
            }
            else if (next.equals("keeponly"))
            {
                m_nextCvOp = "removeonly";
                IEssOpKeepOnly op = view.createIEssOpKeepOnly();
                // (1,3) is Feb in data set 1, and (1,2) is Visual in data set 2.
                if (s_testDataId == 1) op.addRange(1, 3, 1, 1);
                else op.addRange(1, 2, 1, 1);
                operation = op;
            }
            else if (next.equals("removeonly"))
            {
                m_nextCvOp = "pivot";
                IEssOpRemoveOnly op = view.createIEssOpRemoveOnly();
                // (1,4) is Mar in data set 1; data set 2 again uses Visual at (1,2).
                if (s_testDataId == 1) op.addRange(1, 4, 1, 1);
                else op.addRange(1, 2, 1, 1);
                operation = op;
            }
            else if (next.equals("pivot"))
            {
                m_nextCvOp = "retrieve";
                IEssOpPivot op = view.createIEssOpPivot();
                // (0,3) matches Market in data set 1, and (1,2) matches Visual in data set 2.
                if (s_testDataId == 1) op.set(0, 3);
                else op.set(1, 2);
                operation = op;
            }

            // The grid is read back from the view after the operation, and each cell's toString is
            // printed followed by a tab. Because every cell is a separate print call, output from
            // several threads can interleave within one grid.
            view.performOperation(operation);
            IEssGridView gv = view.getGridView();
            int rows = gv.getCountRows();
            int cols = gv.getCountColumns();
            System.out.print("Output for Thread: " + m_threadId + "  Iteration: " + cntIterations + "  Operation: " + next
                    + "\n");
            System.out.print("-------------------------------------------------------------------------------\n");
            for (int i = 0; i < rows; i++)
            {
                for (int j = 0; j < cols; j++)
                {
                    IEssValueAny val = gv.getValue(i, j);
                    System.out.print(val.toString() + "\t");
                }
                System.out.println();
            }
            System.out.println("\n");
            view.close();
        }
        catch (EssException e)
        {
            // The view opened for this call is closed before rethrowing; a close error is only
            // printed, so the original exception is the one that propagates.
            if (view != null)
            {
                try
                {
                    view.close();
                }
                catch (EssException e2)
                {
                    System.out.println("Error: " + e2);
                }
            }
            throw e;
        }
    }

    /**
     * Variant used by run: it works on the view opened once per thread and does not close it. The
     * grid is resized and its label cells are rewritten on every call, so each operation starts
     * from the sample layout. Errors are printed and rethrown for run to count.
     */
    void testCubeViewOperations(IEssCubeView view, int cntIterations) throws EssException
    {
        try
        {
            IEssGridView grid = view.getGridView();

            if (s_testDataId == 1)
            {
                grid.setSize(3, 5);
                grid.setValue(0, 2, "Product");
                grid.setValue(0, 3, "Market");
                grid.setValue(1, 2, "Jan");
                grid.setValue(1, 3, "Feb");
                grid.setValue(1, 4, "Mar");
                grid.setValue(2, 0, "Actual");
                grid.setValue(2, 1, "Sales");
            }
            else if (s_testDataId == 2)
            {
                grid.setSize(12, 4);
                grid.setValue(0, 1, "Actual");
                grid.setValue(0, 2, "Qtr1");
                grid.setValue(0, 3, "New_York");
                grid.setValue(1, 1, "Audio");
                grid.setValue(1, 2, "Visual");
                grid.setValue(2, 0, "Sales");
                grid.setValue(3, 0, "Cost_of_Goods_Sold");
                grid.setValue(4, 0, "Margin");
                grid.setValue(5, 0, "Marketing");
                grid.setValue(6, 0, "Payroll");
                grid.setValue(7, 0, "Miscellaneous");
                grid.setValue(8, 0, "Total_Expenses");
                grid.setValue(9, 0, "Profit");
                grid.setValue(10, 0, "Profit_%");
                grid.setValue(11, 0, "Accounts");
            }
            else throw new EssException("Unknown test data.");

            IEssOperation operation = null;
            String next = m_nextCvOp;

            if (next.equals("conditional_retrieve"))
            {
                IEssOpRetrieve op = view.createIEssOpRetrieve();
                operation = op;
                String query = "{TabDelim}"
                        + "<Column (Scenario, Year)"
                        + "<Row (Market, Product) "
                        + "<Ichild Market "
                        + "<Ichild Product !";
                op.setQuery(query, IEssCubeView.EEssQueryGrammar.RALNETIA);
            }
            else if (next.equals("retrieve"))
            {
                m_nextCvOp = "zoomin";
                operation = view.createIEssOpRetrieve();
            }
            else if (next.equals("zoomin"))
            {
                m_nextCvOp = "zoomout";
                IEssOpZoomIn op = view.createIEssOpZoomIn();
                // Data set 2 differs from the domain variant here: (0,2) is Qtr1, and the zoom-out
                // below uses (3,0), which is Cost_of_Goods_Sold.
                if (s_testDataId == 1) op.addRange(0, 3, 1, 1);
                else op.addRange(0, 2, 1, 1);
                operation = op;
            }
            else if (next.equals("zoomout"))
            {
                m_nextCvOp = "keeponly";
                IEssOpZoomOut op = view.createIEssOpZoomOut();
                if (s_testDataId == 1) op.addRange(1, 2, 1, 1);
                else op.addRange(3, 0, 1, 1);
                operation = op;
            }
            else if (next.equals("keeponly"))
            {
                m_nextCvOp = "removeonly";
                IEssOpKeepOnly op = view.createIEssOpKeepOnly();
                if (s_testDataId == 1) op.addRange(1, 3, 1, 1);
                else op.addRange(1, 2, 1, 1);
                operation = op;
            }
            else if (next.equals("removeonly"))
            {
                m_nextCvOp = "pivot";
                IEssOpRemoveOnly op = view.createIEssOpRemoveOnly();
                if (s_testDataId == 1) op.addRange(1, 4, 1, 1);
                else op.addRange(1, 2, 1, 1);
                operation = op;
            }
            else if (next.equals("pivot"))
            {
                m_nextCvOp = "retrieve";
                IEssOpPivot op = view.createIEssOpPivot();
                if (s_testDataId == 1) op.set(0, 3);
                else op.set(1, 2);
                operation = op;
            }

            view.performOperation(operation);
            IEssGridView gv = view.getGridView();
            int rows = gv.getCountRows();
            int cols = gv.getCountColumns();
            // The whole grid is built into one string and printed with a single println, so one
            // iteration's output is not split by prints from other threads; cells are read with
            // getStringValue.
            String result = "Output for Thread: " + m_threadId + "  Iteration: " + cntIterations + "  Operation: " + next
                    + "\n";
            result += "-------------------------------------------------------------------------------\n";
            for (int i = 0; i < rows; i++)
            {
                for (int j = 0; j < cols; j++)
                {
                    result += gv.getStringValue(i, j) + "\t";
                }
                result += "\n";
            }
            System.out.println(result + "\n");
        }
        catch (EssException e2)
        {
            System.out.println("Error: " + e2);
            throw e2;
        }
    }

    /**
     * Interactive check of how many sessions of each kind can be opened. For each count above
     * zero, it waits for Enter, opens objects of one kind until it reaches the count or one fails,
     * reports how many opened, waits for Enter again and closes them. Phases run in order: server
     * connections, outlines, member selections, then cube views. Failures inside a phase's try are
     * printed and let later phases run.
     */
    public static void olapMaxSessionTest(IEssDomain domain, int countServerSessions, int countOutlineSessions, int countSelectionSessions, int countViewSessions, String olapServerName, String applicationName, String databaseName) throws EssException
    {
        if (countServerSessions > 0)
        {
            System.out.print("\nPress <ENTER> to perform " + countServerSessions + " Olap server Open operations...");
            try
            {
                // Two reads consume two bytes, so an Enter that sends a two-character line ending
                // is taken at once, while a one-byte ending leaves the second read waiting; read
                // errors are ignored.
                System.in.read();
                System.in.read();
            }
            catch (Throwable ignoreMe2)
            {/* ignore all exceptions */
            }

            try
            {
                // i is declared outside the loop so that after a failure it still holds the number
                // of connections that opened. For example, with 5 requested and the third connect
                // failing, i is 2 and the cleanup disconnects indexes 0 and 1.
                int i = 0;
                IEssOlapServer[] o1s = new IEssOlapServer[countServerSessions];
                try
                {
                    for (i = 0; i < countServerSessions; i++)
                    {
                        o1s[i] = domain.getOlapServer(olapServerName);
                        o1s[i].connect();
                    }
                }
                catch (Throwable t)
                {
                    System.err.println("Error after " + i + " connections: " + t.getMessage());
                }
                finally
                {
                    System.out.println("Opened " + i + " connections successfully...");
                    System.out.print("Press <ENTER> to close connections...");
                    try
                    {
                        System.in.read();
                        System.in.read();
                    }
                    catch (Throwable ignoreMe2)
                    {/* ignore all exceptions */
                    }
                    // Only indexes below i are closed, because later slots are null or did not
                    // finish opening.
                    for (int t = 0; t < i; t++)
                    {
                        try
                        {
                            o1s[t].disconnect();
                        }
                        catch (Throwable ignoreMe)
                        {
                            System.out.println("Err closing: " + ignoreMe.getMessage());
                        }
                    }
                }
            }
            catch (Throwable e)
            {
                System.out.println("Error: " + e.getMessage());
            }
        }

        if (countOutlineSessions > 0)
        {
            System.out.print("\nPress <ENTER> to perform " + countOutlineSessions + " Outline Open operations...");
            try
            {
                System.in.read();
                System.in.read();
            }
            catch (Throwable ignoreMe2)
            {/* ignore all exceptions */
            }
            // This call is outside the try, so an exception from getOlapServer leaves the method.
            // The outline and member-selection phases each use one server connection, which their
            // finally disconnects if it is still connected.
            IEssOlapServer olap = domain.getOlapServer(olapServerName);
            try
            {
                olap.connect();
                IEssCube d1 = olap.getApplication(applicationName).getCube(databaseName);
                int i = 0;
                IEssCubeOutline[] d1s = new IEssCubeOutline[countOutlineSessions];
                try
                {
                    for (i = 0; i < countOutlineSessions; i++)
                    {
                        // Every outline is opened on the same cube object d1.
                        d1s[i] = d1.openOutline();
                    }
                }
                catch (Throwable t)
                {
                    System.err.println("Error after " + i + " connections: " + t.getMessage());
                }
                finally
                {
                    System.out.println("Opened " + i + " connections successfully...");
                    System.out.print("Press <ENTER> to close connections...");
                    try
                    {
                        System.in.read();
                        System.in.read();
                    }
                    catch (Throwable ignoreMe2)
                    {/* ignore all exceptions */
                    }
                    for (int t = 0; t < i; t++)
                    {
                        try
                        {
                            d1s[t].close();
                        }
                        catch (Throwable ignoreMe)
                        {
                            System.out.println("Err closing: " + ignoreMe.getMessage());
                        }
                    }
                }
            }
            catch (Throwable e)
            {
                System.out.println("Error: " + e.getMessage());
            }
            finally
            {
                // An exception from disconnect here is not caught and leaves the method, so later
                // phases are skipped.
                if (olap != null)
                    if (olap.isConnected()) olap.disconnect();
            }
        }

        if (countSelectionSessions > 0)
        {
            System.out.print("\nPress <ENTER> perform " + countSelectionSessions + " Open member selection...");
            try
            {
                System.in.read();
                System.in.read();
            }
            catch (Throwable ignoreMe2)
            {/* ignore all exceptions */
            }
            IEssOlapServer olap = domain.getOlapServer(olapServerName);
            try
            {
                olap.connect();
                IEssCube d1 = olap.getApplication(applicationName).getCube(databaseName);
                int i = 0;
                IEssMemberSelection[] d1s = new IEssMemberSelection[countSelectionSessions];
                try
                {
                    for (i = 0; i < countSelectionSessions; i++)
                    {
                        // Each member selection is opened under the name Query on the same cube
                        // object.
                        d1s[i] = d1.openMemberSelection("Query");
                    }
                }
                catch (Throwable t)
                {
                    System.err.println("Error after " + i + " connections: " + t.getMessage());
                }
                finally
                {
                    System.out.println("Opened " + i + " connections successfully...");
                    System.out.print("Press <ENTER> to close connections...");
                    try
                    {
                        System.in.read();
                        System.in.read();
                    }
                    catch (Throwable ignoreMe2)
                    {/* ignore all exceptions */
                    }
                    for (int t = 0; t < i; t++)
                    {
                        try
                        {
                            d1s[t].close();
                        }
                        catch (Throwable ignoreMe)
                        {
                            System.out.println("Err closing: " + ignoreMe.getMessage());
                        }
                    }
                }
            }
            catch (Throwable e)
            {
                System.out.println("Error: " + e.getMessage());
            }
            finally
            {
                if (olap != null)
                    if (olap.isConnected()) olap.disconnect();
            }
        }
        if (countViewSessions > 0)
        {
            System.out.print("\nPress <ENTER> perform " + countViewSessions + " openCubeView operations...");
            try
            {
                System.in.read();
                System.in.read();
            }
            catch (Throwable ignoreMe2)
            {/* ignore all exceptions */
            }

            int i = 0;
            IEssCubeView[] d1s = new IEssCubeView[countViewSessions];
            try
            {
                for (i = 0; i < countViewSessions; i++)
                {
                    // Views are opened straight from the domain, with the four flags that run
                    // takes from s_useConnPool, s_connPerOp, s_useCluster and s_readOnly all set
                    // to false, so this phase holds no separate server connection.
                    d1s[i] = domain.openCubeView("view", olapServerName, applicationName, databaseName, false, false, false, false);
                }
            }
            catch (Throwable t)
            {
                System.err.println("Error after " + i + " connections: " + t.getMessage());
            }
            finally
            {
                System.out.println("Opened " + i + " connections successfully...");
                System.out.println("Press <ENTER> to close connections...");
                try
                {
                    System.in.read();
                    System.in.read();
                }
                catch (Throwable ignoreMe2)
                {/* ignore all exceptions */
                }
                // As in the other phases, only the i views that opened are closed, and each close
                // error is printed so the remaining views are still closed.
                for (int t = 0; t < i; t++)
                {
                    try
                    {
                        d1s[t].close();
                    }
                    catch (Throwable ignoreMe)
                    {
                        System.out.println("Err closing: " + ignoreMe.getMessage());
                    }
                }
            }
        }
    }
}
