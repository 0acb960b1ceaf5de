/*
 * Sends Java-serialized arguments to a server over an HTTP URL connection and reads back one
 * serialized object as the reply. The constructor parses the URL once. invokeMethod gets a
 * connection from openConnection, writes the argument array, closes the output and then reads the
 * reply. A reply that is an Exception is thrown to the caller. openConnection retries a failed
 * setup and turns unknown-host or refused-connection errors into DsfException. main is a
 * standalone probe against a configurable endpoint.
 */
package com.brinera.dsf.api;

import java.io.EOFException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

public class DsfOrbPluginHttp {
    /**
     * Groups one connection with its two object streams; in stays null until invokeMethod opens
     * the response.
     */
    class HttpConnCxt {
        public HttpConnCxt(URLConnection urlConnection, ObjectOutputStream o, ObjectInputStream i) {
            uc = urlConnection;
            out = o;
            in = i;
        }

        public URLConnection uc;
        public ObjectOutputStream out;
        public ObjectInputStream in;
    }

    private URL m_url;
    /**
     * Static, so it is shared by every instance and read each time openConnection sets up a
     * connection.
     */
    public static String s_contentType = "application/x-www-form-urlencoded";

    /**
     * A malformed URL fails here and is rethrown unchanged, so no instance exists without a parsed
     * URL.
     */
    public DsfOrbPluginHttp(String url) throws Exception {
        try {
            m_url = new URL(url);
        } catch (Exception ex) {
            throw ex;
        }
    }

    public String getType() throws Exception {
        return "http";
    }

    public Serializable invokeMethod(Serializable args[]) throws Exception {
        return invokeMethod(args, false);
    }

    private Serializable invokeMethod(Serializable args[], boolean retryOnce) throws Exception {

        Serializable result = null;
        HttpConnCxt conn = null;
        try {
            // Arguments (1, 1) allow one retry after a 1 ms pause, so setup is tried at most
            // twice.
            conn = openConnection(1, 1);
            conn.out.writeObject(args);
            conn.out.flush();
            // Closing the output ends the request body before getInputStream asks for the
            // response.
            conn.out.close();
            conn.in = new ObjectInputStream(conn.uc.getInputStream());
            result = null;
            try {
                // Exactly one object is read; a response with no object hits EOF and leaves result
                // null.
                result = (Serializable) conn.in.readObject();
            } catch (EOFException eofex) {
                // an empty response yields null
            }

            // The server reports failure by sending back an Exception object, which is thrown here
            // as if raised locally.
            if (result != null && result instanceof Exception) {
                throw (Exception) result;
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Only the input stream is closed here, and close errors are swallowed so they do not
            // replace the result or the exception in flight.
            try {
                if (conn != null && conn.in != null) {
                    conn.in.close();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    private HttpConnCxt openConnection(int retryCount, int retryInterval) throws Exception {
        HttpConnCxt conn = new HttpConnCxt(null, null, null);
        try {
            conn.uc = m_url.openConnection();
            conn.uc.setDoInput(true);
            conn.uc.setDoOutput(true);
            conn.uc.setUseCaches(false);
            conn.uc.setRequestProperty("Content-Type", s_contentType);
            // Building the ObjectOutputStream opens the request body, so a failure here also
            // counts as a setup failure and is retried.
            conn.out = new ObjectOutputStream(conn.uc.getOutputStream());
        } catch (Exception ex) {
            // Each failed attempt decrements retryCount and recurses: with 1, the first failure
            // sleeps and retries with 0, and a second failure falls through to the mapping below.
            // An interrupt during the pause is ignored and the retry still runs.
            if (retryCount > 0) {
                try {
                    if (retryInterval != 0) Thread.sleep(retryInterval);
                } catch (java.lang.InterruptedException iex) {
                }
                retryCount--;
                return openConnection(retryCount, retryInterval);
            } else
            if (ex instanceof UnknownHostException) {
                throw new DsfException("Cannot connect to server. Unknown host: " + ex.getMessage());
            } else
            if (ex instanceof ConnectException) {
                throw new DsfException("Cannot connect to server. Make sure the sign on parameters are correct and the server is running. ");
            } else throw ex;
        }
        return conn;
    }

    public static void main(String args[]) {
        ObjectInputStream in = null;
        try {
            // The endpoint comes from the setting dsf.test.url (default: the local enterprise server).
            URL url = new URL(System.getProperty("dsf.test.url", "http://localhost:11080/eds/RalnetiaEnterprise"));
            int[][] matrix = new int[5][5];
            matrix[3][3] = 987;
            Serializable[] savedArgs = {(Serializable) (new Integer(55)), (Serializable) matrix, (Serializable) (new Short((short) 66)), (Serializable) (new String("Test")), (Serializable) (new Boolean(true))};
            URLConnection conn = url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            ObjectOutputStream out = new ObjectOutputStream(conn.getOutputStream());
            // Each argument is written as its own object, unlike invokeMethod, which writes the
            // whole array as a single object.
            for (int i = 0; i < savedArgs.length; i++) out.writeObject(savedArgs[i]);
            out.flush();
            out.close();
            in = new ObjectInputStream(conn.getInputStream());
            Serializable result = (Serializable) in.readObject();
            // Follows the same convention: a returned Exception is thrown and its message is
            // printed by the catch below.
            if (result instanceof java.lang.Exception) throw (Exception) result;
            if (result instanceof Integer) {
                Integer intResult = (Integer) result;
                System.out.println("Its Int: " + intResult.intValue());
            } else if (result instanceof String) {
                String strResult = (String) result;
                System.out.println("Its String: " + strResult);
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex) {
            }
        }

    }
}
