/*
 * Sends real HTTP requests to the started server through AccessTestSupport.get, which returns the
 * status, the body and a third element checked as the redirect target. The class set-up installs a
 * default CookieManager, so the session cookie set at login goes with every later request in the
 * JVM. The authorization test puts a global resource-check handler in place and removes it in
 * finally, with the user data context. The upload and download tests build the requests themselves
 * for multipart posts and zip responses.
 */
package com.peldelia.access.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allavan.access.authorization.AccessRefusedException;
import com.allavan.access.authorization.AccessedResourceCheckedHandlerProvider;
import com.allavan.access.authorization.CheckedResult;
import com.allavan.access.authorization.IAccessedResource;
import com.allavan.access.authorization.IAccessedResourceCheckedHandler;
import com.allavan.access.client.IServiceCaller;
import com.allavan.access.client.MessageContext;
import com.allavan.data.datacontext.DataContextManager;
import com.allavan.data.datacontext.IUserObject;
import com.peldelia.access.authorization.impl.AccessedBizHandler;
import com.peldelia.access.authorization.impl.AccessedServiceHandler;
import com.peldelia.ext.access.http.processor.MultipartResolver;
import com.peldelia.ext.engine.core.IRuntimeContext;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;

import java.io.File;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Web requests through the access layer's filter on the started server program: the interceptor
 * chain, the authorization of pages, services and logic flows, upload and download.
 */
public class WebAccessTest {

	@BeforeClass
	public static void start() throws Exception {
		AccessTestSupport.start();
		// Without a default cookie handler, HttpURLConnection would not send the session cookie
		// back, and the login step below would not last.
		CookieHandler.setDefault(new CookieManager());
	}

	@Test
	public void pagesPassTheChainAndProcessorsWaitForTheLicence() throws Exception {
		// Element 0 is the status code and element 1 the body. The test page echoes its path and
		// query.
		String[] page = AccessTestSupport.get("/page.jsp?name=x");
		assertEquals("200", page[0]);
		assertTrue(page[1], page[1].startsWith("page /page.jsp name=x"));
		// the remote call processor lies behind ProcessorWebInterceptor's licence check
		assertEquals("500", AccessTestSupport.get("/common.remote")[0]);
	}

	@Test
	public void authorizationPassesRefusesOrSendsToTheLoginPage() throws Exception {
		// The handler rejects secret.jsp, the service operation "Greeter#hello" and the flow
		// "com.test.calc.add". It sends relogin.jsp to the login page and passes everything else.
		AccessedResourceCheckedHandlerProvider.setHandler(new IAccessedResourceCheckedHandler() {
			private static final long serialVersionUID = 1L;

			public CheckedResult check(IAccessedResource resource, IUserObject user) {
				String uri = resource.getResourceURI();
				if (uri.endsWith("secret.jsp") || uri.equals("Greeter#hello") || uri.equals("com.test.calc.add")) {
					return CheckedResult.REJECT;
				}
				return uri.endsWith("relogin.jsp") ? CheckedResult.FORWARDLOGIN : CheckedResult.PASS;
			}
		});
		try {
			// With no user logged in, the secured page answers 302, and element 2 must end with
			// the application's login page.
			String[] noLogin = AccessTestSupport.get("/secure/ok.jsp");
			assertEquals("302", noLogin[0]);
			assertTrue(noLogin[2], noLogin[2].endsWith("/accessapp/login.jsp"));
			// Logs "tiger" in. The cookie manager keeps that session for the secured requests that
			// follow.
			AccessTestSupport.get("/login.jsp?user=tiger");
			assertTrue(AccessTestSupport.get("/secure/ok.jsp")[1].startsWith("page /secure/ok.jsp"));
			// REJECT is expected to forward to /error.jsp with a body naming
			// AccessRefusedException, and FORWARDLOGIN to forward to /login.jsp.
			String[] refused = AccessTestSupport.get("/secure/secret.jsp");
			assertTrue(refused[1], refused[1].startsWith("page /error.jsp"));
			assertTrue(refused[1], refused[1].contains("AccessRefusedException"));
			assertTrue(AccessTestSupport.get("/secure/relogin.jsp")[1].startsWith("page /login.jsp"));

			// The service check runs directly on a request for Greeter's hello. The refusal
			// expected here shows that the handler asks about the URI "Greeter#hello", which the
			// check rejects with code 12102001.
			MessageContext msg = ServiceCallTest.request(ServiceCallTest.endpoint("Greeter", "http", null), true);
			msg.getReq().addParam("target_class", IServiceCaller.class);
			try {
				new AccessedServiceHandler().beforeComplete(msg);
				fail("the service operation is refused");
			} catch (AccessRefusedException e) {
				assertEquals("12102001", e.getCode());
			}
			try {
				// The flow check gets a runtime context whose name is the flow,
				// "com.test.calc.add", and which holds no values. The check rejects that name with
				// the same code.
				new AccessedBizHandler().doBefore(new IRuntimeContext() {
					public String getName() {
						return "com.test.calc.add";
					}

					public Object get(String key) {
						return null;
					}

					public void set(String key, Object value) {
					}
				});
				fail("the logic flow is refused");
			} catch (AccessRefusedException e) {
				assertEquals("12102001", e.getCode());
			}
		} finally {
			AccessedResourceCheckedHandlerProvider.setHandler(null);
			DataContextManager.current().reset();
		}
	}

	@Test
	public void uploadGivesTheFilesAndRefusesTooLargeOrExcludedOnes() throws Exception {
		// "hello" is 5 characters, so the page reports "a.txt:5". An .exe file is refused with
		// status 500.
		String[] ok = upload("a.txt", "hello");
		assertEquals("200", ok[0]);
		assertTrue(ok[1], ok[1].startsWith("page /upload.jsp name=x file=a.txt:5"));
		assertEquals("500", upload("a.exe", "MZ")[0]);
		// The configured maximum is saved and put back in finally, so later uploads are not held
		// to the limit of 100.
		int max = MultipartResolver.getUploadFileMaxsize();
		MultipartResolver.setUploadFileMaxsize(100);
		try {
			// new char[200] holds 200 NUL characters. Replacing them with 'x' gives a
			// 200-character file, over the limit of 100.
			String[] tooLarge = upload("b.txt", new String(new char[200]).replace('\0', 'x'));
			assertEquals("500", tooLarge[0]);
		} finally {
			MultipartResolver.setUploadFileMaxsize(max);
		}
	}

	@Test
	public void downloadSendsAllowedFilesToKnownRequesters() throws Exception {
		// Writes logs/a.log under the server work directory, which is where the allowed downloads
		// are taken from.
		File dir = new File(EmbeddedSystemCache.getInstance().getServerWorkDir(), "logs");
		AccessTestSupport.write(new File(dir, "a.log"), "line");
		String requester = "&requesterIP=127.0.0.1&requesterAppName=accessapp&requesterPort=";
		String file = "/behind/x.download?DownloadFile=" + new File(dir, "a.log").getPath();
		// With NeedZip=false and the requester given as this app on the admin port, a single file
		// comes back as its plain contents, "line".
		String[] plain = AccessTestSupport.get(file + "&NeedZip=false" + requester + AccessTestSupport.adminPort);
		assertEquals("200", plain[0]);
		assertEquals("line", plain[1]);

		// Downloads the logs directory filtered by Includes=*.log, without NeedZip=false. The
		// response is read as a zip stream whose first entry is a.log.
		HttpURLConnection conn = (HttpURLConnection) new URL(AccessTestSupport.url("/behind/x.download?DownloadFile="
				+ dir.getPath() + "&Includes=*.log" + requester + AccessTestSupport.adminPort)).openConnection();
		ZipInputStream zip = new ZipInputStream(conn.getInputStream());
		assertTrue(zip.getNextEntry().getName().endsWith("a.log"));
		zip.close();

		// The same file is refused with status 500 when the requester port is 1 instead of the
		// admin port. A temp file outside the work directory is refused with 500 too.
		assertEquals("500", AccessTestSupport.get(file + requester + "1")[0]);
		File outside = File.createTempFile("outside", ".txt");
		assertEquals("500", AccessTestSupport.get("/behind/x.download?DownloadFile=" + outside.getPath() + requester
				+ AccessTestSupport.adminPort)[0]);
	}

	/**
	 * Builds the multipart body by hand with boundary XyZ: a "name" field of x and a "file" part
	 * with the given name and content. Lines end in CRLF and the body closes with "--XyZ--".
	 */
	private static String[] upload(String fileName, String content) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(AccessTestSupport.url("/upload.jsp")).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		String body = "--XyZ\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\nx\r\n"
				+ "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
				+ "Content-Type: text/plain\r\n\r\n" + content + "\r\n--XyZ--\r\n";
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		return AccessTestSupport.read(conn);
	}
}
