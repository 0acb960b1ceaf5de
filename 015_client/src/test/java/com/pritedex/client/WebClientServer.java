/*
 * Starts an embedded Jetty server that serves the webapp with JSP support and three login users,
 * then sends HTTP requests to it as a chosen user; the constructor starts the server, so callers
 * only send requests and call stop at the end.
 */
package com.pritedex.client;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.security.UserStore;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.security.Credential;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web client (src/main/webapp) in Jetty with JSP, on a free loopback port, with the users
 * tiger, lion and bear (password = name); get/post send a request as one of them.
 */
public class WebClientServer {
	private final Server server = new Server();
	private final String base;

	public WebClientServer() throws Exception {
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		// Port 0 lets the system choose a free port; the real port is read after start.
		connector.setPort(0);
		server.addConnector(connector);
		WebAppContext context = new WebAppContext("src/main/webapp", "/wfclient");
		// Classes that are also on the test class path load from the parent, so tests and pages
		// share the same static state.
		context.setParentLoaderPriority(true);
		// Limits container jar scanning to jars whose names start with jstl-.
		context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/jstl-[^/]*\\.jar$");
		context.setAttribute("org.eclipse.jetty.containerInitializers",
			Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
		// Jasper looks up an InstanceManager under this attribute name.
		context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
		context.addBean(new ServletContainerInitializersStarter(context), true);
		UserStore users = new UserStore();
		for (String user : new String[] { "tiger", "lion", "bear" }) {
			// The credential is the user's own name, so each password equals the name; each user
			// has the role user.
			users.addUser(user, Credential.getCredential(user), new String[] { "user" });
		}
		HashLoginService login = new HashLoginService("wfclient");
		login.setUserStore(users);
		// Added as a server bean, where the webapp's security handler can find it.
		server.addBean(login);
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + connector.getLocalPort() + "/wfclient";
	}

	public void stop() throws Exception {
		server.stop();
	}

	/** Status code and body of a GET. */
	public Object[] get(String user, String path) throws Exception {
		return send(user, path, null);
	}

	/** Status code and body of a form POST. */
	public Object[] post(String user, String path, String form) throws Exception {
		return send(user, path, form);
	}

	private Object[] send(String user, String path, String form) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(base + path).openConnection();
		// Sends preemptive Basic credentials with the name as password; an unknown name such as
		// nobody gets 401.
		http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + user).getBytes()));
		if (form != null) {
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = http.getOutputStream();
			os.write(form.getBytes(StandardCharsets.UTF_8));
			os.close();
		}
		int status = http.getResponseCode();
		// For error statuses getInputStream throws, so the body comes from the error stream, which
		// can be null.
		InputStream is = status < 400 ? http.getInputStream() : http.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (is != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			is.close();
		}
		// The status is autoboxed to Integer, so assertEquals against an int literal compares
		// equal values.
		return new Object[] { status, new String(body.toByteArray(), StandardCharsets.UTF_8) };
	}
}
