/*
 * Calls an EJB on WebSphere, optionally under an authenticated subject. When props holds
 * "authenPrincipal", a subject is taken from the SubjectManager cache by the request's uuId or
 * made by a "WSLogin" JAAS login, and the inherited invokeEjb runs inside WSSubject.doAs. Without
 * a principal, invokeEjb runs directly under the current identity.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.access.client.InvokeRequest;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.allavan.system.utility.ClassUtil;

import java.security.PrivilegedAction;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;

public class WebsphereEjbTransport extends AbstractEjbTransport {
    private static final Logger logger = TraceLoggerFactory
            .getLogger(WebsphereEjbTransport.class);

    public IPortableResult callEjb(ServiceEndpoint endPoint,
                                   final IPortableInput input, final Properties props) throws Exception {

        // 处理安全基础架构
        final String authPrincipal = props.getProperty("authenPrincipal");
        final String authCredential = props.getProperty("authenCredential");
        Subject subject = null;
        final ServiceEndpoint finalEndPoint = endPoint;
        // 使用安全基础架构
        if (authPrincipal != null) {
            // The first input argument must be an InvokeRequest; its "uuId" param is the key for
            // the subject cache.
            InvokeRequest req = (InvokeRequest) input.getArguments()[0];
            String uuid = (String) req.getParam("uuId");
            // subject 的缓存过滤机制
            subject = SubjectManager.getInstance().getSubjectByUuid(uuid);
            // A hit refreshes the entry by storing a new SubjectItem with the same subject and the
            // current time.
            if (subject != null) {
                // 刷新缓存条目的时间戳
                SubjectManager.getInstance().updateSubjectItem(
                        new SubjectManager.SubjectItem(uuid, System.currentTimeMillis(), subject));
            } else {
                // 生成Subject
                CallbackHandler loginHandler = (CallbackHandler) ClassUtil
                        .newInstance(
                                "com.ibm.websphere.security.auth.callback.WSCallbackHandlerImpl",
                                new Object[]{authPrincipal, authCredential});
                LoginContext lc = new LoginContext("WSLogin", loginHandler);
                // Attempting login.
                lc.login();
                subject = lc.getSubject();
                SubjectManager.getInstance().addSubjectItem(
                        new SubjectManager.SubjectItem(uuid, System.currentTimeMillis(), subject));
            }
            PrivilegedAction msgAction = new PrivilegedAction() {
                public Object run() {
                    return invokeEjb(props, finalEndPoint, input);
                }
            };
            // doAs is reached by reflection, and any Throwable from it, including one raised
            // inside invokeEjb, is wrapped in a RuntimeException.
            try {
                return (IPortableResult) ClassUtil.invokeMethod(
                        "com.ibm.websphere.security.auth.WSSubject", "doAs",
                        new Object[]{subject, msgAction});
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }

        }
        return (IPortableResult) invokeEjb(props, endPoint, input);

    }

}
