/*
 * Calls a remote EJB on WebLogic. callEjb reuses a cached home for the endpoint or looks one up,
 * reads the caller's current security subject by reflection, and runs the create-and-call step
 * under that subject with runAs. The input travels as the byte array made by input2Bytes, and the
 * returned object is cast back to IPortableResult. The home cache is a static map shared by every
 * instance and thread.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.exception.EOSRuntimeException;
import com.allavan.system.logging.Logger;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.allavan.system.utility.ClassUtil;
import com.peldelia.ext.access.ejb.ICMTService;
import com.peldelia.ext.access.ejb.ICMTServiceHome;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.PrivilegedAction;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.Subject;

public class WeblogicEjbTransport implements IEjbAppServerTransport {
    private static final Logger logger = TraceLoggerFactory
            .getLogger(WeblogicEjbTransport.class);

    // 用来缓存endPoint => ejbHome
    public final static Map<String, EJBHome> ejbHomes = Collections.synchronizedMap(new HashMap<String, EJBHome>());

    public IPortableResult callEjb(ServiceEndpoint endPoint,
                                   final IPortableInput input, Properties props) throws Exception {
        // The context is built from props on every call, even when the home comes from the cache
        // and no lookup happens.
        InitialContext context = new InitialContext(props);
        ICMTServiceHome result = null;
        final Subject subject;
        // 将ejbhome缓存起来，以在多次请求的过程中重用
        String key = endPoint.getExtension1() + "$" + endPoint.getContext();
        // Holding the map's lock across the check and the put stops two threads from both looking
        // up and storing a home for one key; the synchronized wrapper alone guards only single
        // calls.
        synchronized (ejbHomes) {
            if (ejbHomes.containsKey(key)) {
                result = (ICMTServiceHome) ejbHomes.get(key);
            } else {
                result = (ICMTServiceHome) PortableRemoteObject.narrow(context
                        .lookup(endPoint.getContext()), ICMTServiceHome.class);
                ejbHomes.put(key, result);
            }
        }
        try {
            // The WebLogic security class is reached by name, so this class compiles without it;
            // any failure, including its absence, becomes a RuntimeException.
            subject = (Subject) ClassUtil
                    .invokeMethod("weblogic.security.Security",
                            "getCurrentSubject", new Object[0]);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }

        final ICMTServiceHome finalresult = result;
        final IPortableInput inputParam = input;
        PrivilegedAction msgAction = new PrivilegedAction() {
            public Object run() {
                try {
                    // A new ICMTService is created from the home on every call; a failure is
                    // logged and thrown as EOSRuntimeException, and whatever invokeMethod then
                    // throws is wrapped again below.
                    ICMTService caller = finalresult.create();
                    return (IPortableResult) caller.call(input2Bytes(inputParam));
                } catch (Exception e) {
                    logger.error(e);
                    throw new EOSRuntimeException(e);
                }
            }
        };
        Object ret = null;
        try {
            ret = ClassUtil.invokeMethod("weblogic.security.Security", "runAs",
                    new Object[]{subject, msgAction});
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        return (IPortableResult) ret;
    }

    /**
     * Writes the input with Java serialization and returns the bytes as an Object; any Throwable
     * while writing gives null rather than an exception.
     */
    public static Object input2Bytes(IPortableInput in) {
        ByteArrayOutputStream bout = null;
        ObjectOutputStream oout = null;
        try {
            Object msg = null;
            bout = new ByteArrayOutputStream();
            oout = new ObjectOutputStream(bout);
            oout.writeObject(in);
            byte bs[] = bout.toByteArray();
            msg = bs;
            return msg;
        } catch (Throwable t) {
            return null;
        } finally {
            try {
                bout.close();
            } catch (IOException e) {
            }
            try {
                oout.close();
            } catch (IOException e) {
            }
        }
    }
}
