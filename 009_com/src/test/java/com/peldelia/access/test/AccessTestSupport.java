/*
 * Starts, at most once per JVM, a Jetty server on loopback that serves the exploded application
 * accessapp from a fresh temporary folder, with the runtime start listener, EjbHostListener, the
 * login filter, WebInterceptorFilter, the Axis2 servlet and a catch-all page servlet. start first
 * writes the configuration files the runtime reads, fills the static war and port fields, and
 * builds the in-memory "default" data source, and only then starts Jetty. Tests call start from
 * their class setup and then reach the server through url, get and read.
 */
package com.peldelia.access.test;

import com.allavan.access.http.UserLoginCheckedFilter;
import com.peldelia.access.authorization.impl.AccessedServiceHandler;
import com.allavan.common.transaction.mbean.TxManagerConfigModel;
import com.allavan.data.datacontext.UserObject;
import com.allavan.system.utility.CryptoUtil;
import com.peldelia.access.http.impl.DispatchWebInterceptor;
import com.peldelia.access.http.impl.WebInterceptorChainImpl;
import com.peldelia.access.http.impl.WebInterceptorFilter;
import com.peldelia.ext.access.http.IUploadFile;
import com.peldelia.ext.common.connection.datasource.DataSourceCache;
import com.peldelia.ext.common.transaction.TransactionManagerHelper;
import com.peldelia.ext.das.common.DASCommonStartupListener;
import com.peldelia.ext.infra.connection.DataSourceWrapper;
import com.peldelia.runtime.core.impl.startup.RuntimeStartupListener;
import com.allavan.stubs.ejb.EjbHostListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.axis2.transport.http.AxisServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.hsqldb.jdbc.JDBCDataSource;

/**
 * One server program per test JVM, started the way webapp/ starts it: an exploded web application
 * "accessapp" in a temporary folder, run by Jetty on loopback with the runtime's start listener,
 * the EJB and JMS stand-in, and the access layer's filter; its "default" data source is in-memory
 * HSQLDB with the service endpoint table. Paths under /behind/ pass only DispatchWebInterceptor,
 * so the processors are reached behind the licence check of ProcessorWebInterceptor.
 */
public class AccessTestSupport {

	/**
	 * Both the context path and the folder name; the channel web context and the JNDI names in the
	 * configuration are built from it too.
	 */
	public static final String APP = "accessapp";

	/**
	 * The exploded application folder inside the temporary root, set by start.
	 */
	public static File war;

	/**
	 * Both ports are chosen by freePort in start; httpPort is Jetty's connector, adminPort goes
	 * into domain.xml and the AdminPort init parameter.
	 */
	public static int httpPort;

	public static int adminPort;

	/**
	 * Non-null once start has run, which makes later calls return at once.
	 */
	private static Server server;

	public static synchronized void start() throws Exception {
		// Together with synchronized this lets every test class call start and share one server
		// and one database.
		if (server != null) {
			return;
		}
		// A new root per JVM keeps the configuration, external config and upload folders of
		// different runs apart.
		File root = Files.createTempDirectory("access").toFile();
		war = new File(root, APP);
		// The ports are picked before any file is written because user-local-config.xml and
		// domain.xml embed them.
		adminPort = freePort();
		httpPort = freePort();
		// Set as a system property before server.start, so it is in place when the runtime
		// listener starts.
		System.setProperty("EXTERNAL_CONFIG_DIR", new File(root, "external").getPath());
		// WEB-INF/_srv holds the config and domain folders of the runtime.
		File srv = new File(war, "WEB-INF/_srv");
		write(new File(srv, "config/sys-config.xml"), "<application/>");
		write(new File(srv, "config/global.settings"), "auth.default.model=default\n");
		// Only the error page of the page flow engine.
		write(new File(srv, "config/user-config.xml"), "<application><module name=\"Engine\"><group name=\"Pageflow-ErrorPage\">"
				+ "<configValue key=\"Page\">/error.jsp</configValue></group></module></application>");
		// Sets the HTTP channel user and password, a "local" channel pointing at this server's
		// /behind path, an "ejb" channel whose password is written encrypted with the {3DES}
		// prefix, and the JNDI template the EJB beans use; the tests read back these same values.
		write(new File(srv, "config/user-local-config.xml"), "<application><module name=\"SecuritySetting\">"
				+ "<group name=\"http\"><configValue key=\"needAuthention\">true</configValue>"
				+ "<configValue key=\"user\">caller</configValue><configValue key=\"password\">secret</configValue></group>"
				+ "</module><module name=\"ChannelsSecurity\"><group name=\"local\">"
				+ "<configValue key=\"protocol\">http</configValue><configValue key=\"ip\">127.0.0.1</configValue>"
				+ "<configValue key=\"port\">" + httpPort + "</configValue><configValue key=\"webContext\">/" + APP + "/behind</configValue>"
				+ "<configValue key=\"user\">caller</configValue><configValue key=\"password\">secret</configValue>"
				+ "</group><group name=\"ejb\"><configValue key=\"protocol\">ejb</configValue>"
				+ "<configValue key=\"jndiName\">" + APP + "/EOS_CMT_SERVICEEJB</configValue>"
				+ "<configValue key=\"providerUrl\">t3://127.0.0.1:7001</configValue><configValue key=\"user\">ejbuser</configValue>"
				+ "<configValue key=\"password\">{3DES}" + CryptoUtil.encrypt("ejb-secret") + "</configValue>"
				+ "</group></module><module name=\"EJBBeans\"><group name=\"cmt\">"
				+ "<configValue key=\"JndiTemplateName\">local</configValue>"
				+ "<configValue key=\"JndiName\">" + APP + "/EOS_CMT_SERVICEEJB</configValue></group></module>"
				+ "<module name=\"JndiTemplate\"><group name=\"local\">"
				+ "<configValue key=\"InitialContextFactory\">com.allavan.stubs.ejb.InMemoryContextFactory</configValue>"
				+ "<configValue key=\"ProviderUrl\">local</configValue></group></module></application>");
		// Makes AccessedServiceHandler the only access handler.
		write(new File(srv, "config/handler-access.xml"), "<handlers><handler class=\""
				+ AccessedServiceHandler.class.getName() + "\"/></handlers>");
		// This application is its own admin server at adminPort, with no groups or servers.
		write(new File(srv, "domain/domain.xml"), "<domain><adminServerIP>127.0.0.1</adminServerIP><adminServerPort>" + adminPort
				+ "</adminServerPort><adminAppName>" + APP + "</adminAppName><timeout>0</timeout><groups/><servers/></domain>");
		// The runtime listeners loaded at startup: the app client one and the access HTTP one.
		write(new File(war, "WEB-INF/runtime-registry.conf"),
				"runtime-listener com.peldelia.ext.access.client.startup.AppClientStartupRuntimeListener\n"
				+ "runtime-listener com.peldelia.ext.access.http.startup.AccessHttpStartupListener\n");
		// Runs before Jetty starts, so the data source and table exist when the startup listeners
		// run.
		database();

		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(httpPort);
		server.addConnector(connector);
		// SESSIONS is needed because PageServlet stores the logged-in user in the HTTP session.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/" + APP);
		context.setResourceBase(war.getPath());
		// The runtime reads these three context parameters to learn the chosen ip and ports.
		context.setInitParameter("LocalIP", "127.0.0.1");
		context.setInitParameter("AdminPort", String.valueOf(adminPort));
		context.setInitParameter("HttpPort", String.valueOf(httpPort));
		// Added in this order, so Jetty initializes the runtime before EjbHostListener.
		context.addEventListener(new RuntimeStartupListener());
		context.addEventListener(new EjbHostListener());
		FilterHolder filter = new FilterHolder(new WebInterceptorFilter());
		filter.setInitParameter("uploadTempDir", new File(root, "upload").getPath());
		filter.setInitParameter("excludeFileType", "exe");
		FilterHolder login = new FilterHolder(new UserLoginCheckedFilter());
		login.setInitParameter("errorPage", "/login.jsp");
		login.setInitParameter("includeUrls", "/secure/*");
		context.addFilter(login, "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addFilter(new FilterHolder(new BehindFilter()), "/behind/*", EnumSet.of(DispatcherType.REQUEST));
		context.addFilter(filter, "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addServlet(new ServletHolder(new PageServlet()), "/*");
		// the remote call web service, as webapp/ deploys it from WEB-INF/services
		File services = new File(war, "WEB-INF/services/eosCommonService/META-INF/services.xml");
		services.getParentFile().mkdirs();
		// The test classes folder, three levels up, must have the webapp module beside it; the
		// copy goes into the fresh temporary root, so the target never exists yet.
		Files.copy(new File(AccessTestSupport.class.getResource("/").toURI()).toPath().resolve(
				"../../../webapp/src/main/webapp/WEB-INF/services/eosCommonService/META-INF/services.xml"), services.toPath());
		ServletHolder axis = new ServletHolder(new AxisServlet());
		// The repository is WEB-INF, where services/ was just created, so Axis2 deploys
		// eosCommonService.
		axis.setInitParameter("axis2.repository.path", new File(war, "WEB-INF").getPath());
		context.addServlet(axis, "/services/*");
		server.setHandler(context);
		// Starts the listeners and filters, which read the files written above.
		server.start();
	}

	/** The "default" data source with the service endpoint and key tables, and the DAS types. */
	private static void database() throws Exception {
		// A private in-memory HSQLDB named accesstest, user SA with an empty password.
		JDBCDataSource ds = new JDBCDataSource();
		ds.setUrl("jdbc:hsqldb:mem:accesstest");
		ds.setUser("SA");
		ds.setPassword("");
		// The same wrapper is cached as "default" and given to the transaction manager, so lookups
		// and transactions use one database.
		DataSourceWrapper dataSource = new DataSourceWrapper(ds, "default");
		DataSourceCache.putDataSource("default", dataSource);
		TxManagerConfigModel.TxManagerConfigGroup group = new TxManagerConfigModel.TxManagerConfigGroup();
		group.setDataSource(dataSource);
		TransactionManagerHelper.setTxManagerConfigGroup(group);
		Connection conn = ds.getConnection();
		StringBuilder columns = new StringBuilder();
		// Adds EXTENSION1 to EXTENSION6 as varchar(255) columns, one per pass for i from 1 to 6.
		for (int i = 1; i <= 6; i++) {
			columns.append(", EXTENSION").append(i).append(" varchar(255)");
		}
		// The service endpoint table is keyed by GLOBAL_ID; port and sort order are stored as
		// text.
		conn.createStatement().execute("create table EOS_ACCESS_CLIENT (GLOBAL_ID varchar(64) primary key, HOST varchar(255),"
				+ " PORT varchar(16), SERVICE_NAME varchar(255), PROTOCOL varchar(32), CONTEXT_PATH varchar(255),"
				+ " SERVICE_TYPE varchar(32), SORT_ORDER varchar(16), APP_NAME varchar(255)" + columns + ")");
		conn.close();
		// Started only once the table exists, with a null argument.
		new DASCommonStartupListener().start(null);
	}

	public static String url(String path) {
		return "http://127.0.0.1:" + httpPort + "/" + APP + path;
	}

	/** GET: the status and the body. */
	public static String[] get(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url(path)).openConnection();
		// Redirects are not followed, so the tests see the redirect status and its Location
		// header.
		conn.setInstanceFollowRedirects(false);
		return read(conn);
	}

	/**
	 * Returns status, body and Location header, in that order; the Location entry is null when the
	 * response has none.
	 */
	public static String[] read(HttpURLConnection conn) throws IOException {
		int status = conn.getResponseCode();
		// Statuses of 400 and up are read from the error stream; when that is null the body stays
		// empty.
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				body.write(buf, 0, len);
			}
			in.close();
		}
		String location = conn.getHeaderField("Location");
		// The body is decoded as UTF-8 whatever charset the response declares.
		return new String[] { String.valueOf(status), body.toString("UTF-8"), location };
	}

	/**
	 * Creates missing parent folders and overwrites the file; tests also use it to change and
	 * restore live configuration.
	 */
	public static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	private static int freePort() throws IOException {
		// Binding port 0 lets the OS choose a free port, which is released again so Jetty or the
		// runtime can bind it.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/** Test entry that runs only DispatchWebInterceptor: the processors behind the licence check. */
	public static class BehindFilter implements Filter {
		public void init(FilterConfig config) {
		}

		public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException,
				ServletException {
			// A fresh chain per request holds only DispatchWebInterceptor and is handed the
			// servlet filter chain to continue on.
			WebInterceptorChainImpl interceptors = new WebInterceptorChainImpl();
			interceptors.setFilterChain(chain);
			interceptors.addInterceptor(new DispatchWebInterceptor());
			interceptors.doIntercept((HttpServletRequest) req, (HttpServletResponse) res);
		}

		public void destroy() {
		}
	}

	/**
	 * The pages of the application: they show their path, a parameter, an uploaded file and the
	 * exception forwarded to them; a "user" parameter logs that user in.
	 */
	public static class PageServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
			if (req.getParameter("user") != null) {
				// The user gets no name; the id is taken from the parameter.
				req.getSession().setAttribute("userObject", new UserObject(req.getParameter("user"), null));
			}
			Object file = req.getAttribute("file");
			res.getWriter().print("page " + req.getServletPath() + (req.getPathInfo() == null ? "" : req.getPathInfo())
					+ " name=" + req.getParameter("name")
					+ (file instanceof IUploadFile ? " file=" + ((IUploadFile) file).getClientFileName() + ":"
							+ ((IUploadFile) file).getSize() : "") + " exception=" + req.getAttribute("_exception"));
		}
	}

}
