/*
 * Calls the EJB as a logged-in JAAS Subject when credentials are present, reusing a Subject cached
 * per request uuid in SubjectManager. With no authenPrincipal the call goes straight through
 * invokeEjb without any login.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.access.client.InvokeRequest;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.allavan.system.utility.ClassUtil;

import java.security.PrivilegedAction;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;

public class JbossEjbTransport extends AbstractEjbTransport {
	public IPortableResult callEjb(ServiceEndpoint endPoint, IPortableInput input, Properties props) throws Exception {
		String authPrincipal = props.getProperty("authenPrincipal");
		String authCredential = props.getProperty("authenCredential");
		if (authPrincipal != null) {// reuse or create the JBoss login subject for this uuid
			InvokeRequest req = (InvokeRequest) input.getArguments()[0];
			String uuid = (String) req.getParam("uuId");
			// A cached Subject has its last access time refreshed so the background sweep keeps
			// it. When none is cached, a fresh login runs and its Subject is stored under the
			// uuid.
			Subject subject = SubjectManager.getInstance().getSubjectByUuid(uuid);
			if (subject != null) {
				SubjectManager.getInstance().updateSubjectItem(
						new SubjectManager.SubjectItem(uuid, System.currentTimeMillis(), subject));
			} else {
				// The handler class is loaded by name, with the principal and credential as
				// constructor arguments. client-login names the JAAS login configuration entry to
				// use.
				CallbackHandler loginHandler = (CallbackHandler) ClassUtil.newInstance(
						"org.jboss.security.auth.callback.UsernamePasswordHandler", new Object[] { authPrincipal,
								authCredential });
				LoginContext lc = new LoginContext("client-login", loginHandler);
				lc.login();
				subject = lc.getSubject();

				SubjectManager.getInstance().addSubjectItem(
						new SubjectManager.SubjectItem(uuid, System.currentTimeMillis(), subject));
			}

			// Subject.doAs runs invokeEjb with the logged-in identity in effect. run cannot throw
			// checked exceptions, which invokeEjb's unchecked wrapping allows for.
			PrivilegedAction msgAction = new PrivilegedAction() {
				public Object run() {
					return invokeEjb(props, endPoint, input);
				}
			};

			return (IPortableResult) Subject.doAs(subject, msgAction);
		} else {
			return (IPortableResult) invokeEjb(props, endPoint, input);
		}
	}
}
