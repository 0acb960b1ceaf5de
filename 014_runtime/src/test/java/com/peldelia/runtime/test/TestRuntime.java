/*
 * Builds a small exploded war in a new temporary directory and starts it through
 * RuntimeStartupListener with a proxy ServletContext, once per JVM. start writes the server home's
 * configuration, a linked contribution, a registry of test listeners and loaders, and a package
 * waiting for auto-deploy. It then picks a free admin port, sets two system properties and calls
 * contextInitialized. The public static fields keep the paths, the port, the listener and the
 * context, so tests can inspect the runtime and stop it. Tests also call write, manifest, ecd and
 * servletContext to build their own files and contexts.
 */
package com.peldelia.runtime.test;

import com.peldelia.runtime.core.impl.startup.RuntimeStartupListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

/**
 * One runtime per test JVM, started the way web.xml starts it: an exploded war in a temporary
 * directory, started through RuntimeStartupListener.
 */
public class TestRuntime {

	public static File root;
	public static File war;
	public static File external;
	public static File linked;
	public static int adminPort;
	/**
	 * Stays null until contextInitialized returns, so a start that throws leaves it null and the
	 * next call builds everything again in a new temporary directory.
	 */
	public static RuntimeStartupListener listener;
	public static ServletContext context;

	/**
	 * It is synchronized so that two tests cannot build and start runtimes at the same time.
	 */
	public static synchronized void start() throws Exception {
		if (listener != null) {
			return;
		}
		root = Files.createTempDirectory("runtime").toFile();
		war = new File(root, "testapp");
		File srv = new File(war, "WEB-INF/_srv");
		write(new File(srv, "config/sys-config.xml"), "<application/>");
		write(new File(srv, "config/global.settings"), "auth.default.model=default\n");
		write(new File(srv, "domain/domain.xml"), "<domain/>");
		external = new File(root, "external");
		// This is set before the listener runs, so the start copies the configuration to
		// external/testapp, where RuntimeStartTest looks for it.
		System.setProperty("EXTERNAL_CONFIG_DIR", external.getPath());
		// A contribution outside the working dirs, joined through work/app.link.
		linked = new File(root, "linked/c");
		manifest(linked, "c", null);
		write(new File(linked, "l/linked.model"), "linked");
		// After a comment line, app.link lists one absolute contribution path per line.
		write(new File(srv, "work/app.link"), "# linked contributions\n" + linked.getPath() + "\n");
		// Each line gives a kind, a model type for model-loader, and a class name; the two
		// runtime-listener lines fix the order First then Second.
		write(new File(war, "WEB-INF/runtime-registry.conf"),
				"runtime-listener com.peldelia.runtime.test.OrderListener$First\n"
				+ "runtime-listener com.peldelia.runtime.test.OrderListener$Second\n"
				+ "model-loader model com.peldelia.runtime.test.RecordingLoader\n"
				+ "resource-load-listener com.peldelia.runtime.test.RecordingLoader$Events\n");
		// a contribution package waiting for auto-deploy
		ecd(new File(srv, "autodeploy/deployable/contributions/user/e.ecd"), "e");
		// Binding port 0 asks the system for a free port; the socket is closed right away so the
		// runtime can bind that port itself.
		ServerSocket s = new ServerSocket(0);
		adminPort = s.getLocalPort();
		s.close();
		Map<String, String> params = new HashMap<String, String>();
		params.put("LocalIP", "127.0.0.1");
		params.put("AdminPort", String.valueOf(adminPort));
		params.put("HttpPort", "8080");
		System.setProperty("HOT_UPDATE_INTERVAL", "1");
		context = servletContext(war, params);
		RuntimeStartupListener l = new RuntimeStartupListener();
		l.contextInitialized(new ServletContextEvent(context));
		// It is assigned only after the start succeeded, which is the flag that makes later calls
		// return early.
		listener = l;
	}

	/** A contribution package (.ecd) holding the contribution jar of the given name with r/&lt;name&gt;.model. */
	public static File ecd(File ecd, String name) throws IOException {
		// The parent folders are created first so that FileOutputStream can open the package file.
		ecd.getParentFile().mkdirs();
		// The contribution jar is built in memory and then stored as the package's only entry,
		// "<name>.jar"; for name "e", e.ecd holds e.jar, which holds r/e.model with the text "e".
		java.io.ByteArrayOutputStream jar = new java.io.ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(jar);
		zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
		zip.write(("Manifest-Version: 1.0\nBundle-SymbolicName: " + name + "\neos-webCtxPath: /" + name + "\n").getBytes("UTF-8"));
		zip.putNextEntry(new ZipEntry("r/" + name + ".model"));
		zip.write(name.getBytes("UTF-8"));
		zip.close();
		zip = new ZipOutputStream(new FileOutputStream(ecd));
		zip.putNextEntry(new ZipEntry(name + ".jar"));
		zip.write(jar.toByteArray());
		zip.close();
		return ecd;
	}

	/**
	 * Writes an OSGi-style manifest under dir; for name "c" it gives Bundle-SymbolicName
	 * c;singleton:=true and Bundle-Name C, and a null requires leaves out Require-Bundle.
	 */
	public static void manifest(File dir, String name, String requires) throws IOException {
		write(new File(dir, "META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nBundle-SymbolicName: " + name
				+ ";singleton:=true\nBundle-Name: " + name.toUpperCase() + "\nBundle-Version: 1.0.0\neos-webCtxPath: /" + name
				+ "\n" + (requires == null ? "" : "Require-Bundle: " + requires + "\n"));
	}

	/**
	 * Creates missing parent folders and replaces any existing file with the UTF-8 bytes of text.
	 */
	public static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/**
	 * The proxy answers five methods from the war folder and params; any other method returns
	 * null, and for a method with a primitive result the proxy throws NullPointerException.
	 */
	public static ServletContext servletContext(final File war, final Map<String, String> params) {
		return (ServletContext) Proxy.newProxyInstance(TestRuntime.class.getClassLoader(), new Class[] { ServletContext.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						String n = m.getName();
						if (n.equals("getRealPath")) {
							// The path is resolved under the war, so "WEB-INF/.run" gives
							// <war>/WEB-INF/.run whether or not it exists.
							return new File(war, (String) args[0]).getPath();
						} else if (n.equals("getServletContextName")) {
							return war.getName();
						} else if (n.equals("getInitParameter")) {
							return params.get(args[0]);
						} else if (n.equals("getResourceAsStream")) {
							File f = new File(war, (String) args[0]);
							// A missing file gives null, not an exception.
							return f.isFile() ? new FileInputStream(f) : null;
						} else if (n.equals("getResource")) {
							// A URL is returned even when the file does not exist.
							return new File(war, (String) args[0]).toURI().toURL();
						}
						return null;
					}
				});
	}
}
