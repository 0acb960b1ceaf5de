package com.peldelia.ext.access.client;

import com.allavan.access.client.exception.EOSAccessRuntimeException;
import com.allavan.runtime.core.ApplicationContext;
import com.allavan.system.ServerContext;
import com.allavan.system.method.IPortableCaller;
import com.peldelia.ext.runtime.core.RuntimeDefaultHost;
import com.peldelia.ext.system.management.RmiServiceClient;

public class RMIToolkit {
    public static final String SERVICE_NOT_AVAILABLE = "remote service is not available!";
    /**
     * Service name can be overridden with the com.peldelia.common.remote.rmi.default system
     * property.
     */
    public static final String DEFAULT_SERVICE_NAME = System.getProperty("com.peldelia.common.remote.rmi.default", "EOS-RMIService");

    /**
     * Create normal caller. 
     * @param serviceURL URL of the host which remote service locate in.
     * @return an IPortableCaller instance.
     * @throws Exception if application is not started or rmi service not find
     */
    public static IPortableCaller createCaller(String serviceURL) throws Exception {
        // Inside a J2EE container the caller is refused until application startup has finished.
        if (!isApplicationStarted()) {
        	throw new EOSAccessRuntimeException(EOSAccessRuntimeException.CLIENT_12000092);
        }
        return (IPortableCaller) RmiServiceClient.getRemoteObject(serviceURL, IPortableCaller.class);
    }

    private static boolean isApplicationStarted() {
        if (RuntimeDefaultHost.isJ2eeEnv()) {
            return ApplicationContext.getInstance().isStartFinished();
        }
        // Outside a J2EE container startup is assumed complete.
        return true;
    }
    
    /**
     * Create normal caller 
     * @return an IPortableCaller instance.
     * @throws Exception if application is not started or rmi service not find
     */	
    public static IPortableCaller createCaller() throws Exception {
        // Default target is the caller this application publishes at start-up: "<appName>/" plus the
        // default service name, in the RMI registry of this server's admin port.
        ServerContext server = ServerContext.getInstance();
        return createCaller("rmi://" + server.getLocalIP() + ":" + server.getAdminPort() + "/"
                + ApplicationContext.getInstance().getAppName() + "/" + DEFAULT_SERVICE_NAME);
    }
}
