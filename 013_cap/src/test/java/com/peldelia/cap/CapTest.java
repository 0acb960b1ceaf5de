/*
 * Starts the runtime on a temporary war directory whose global.settings holds sync mode 2. The
 * ServletContext proxy answers only getRealPath and getInitParameter and returns null for every
 * other method. Tests place a hand-built MUO data context on the current thread and read the user
 * id, name and tenant back through AppUserManager and TenantManager. reset() removes the thread's
 * context after each test. The last test reads and writes global.settings and checks a write that
 * cannot reach the file.
 */
package com.peldelia.cap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allavan.data.datacontext.DataContextManager;
import com.allavan.data.datacontext.IMUODataContext;
import com.allavan.data.datacontext.IUserObject;
import com.peldelia.runtime.core.impl.RuntimeCoreHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Current user and tenant from the data context; global.settings read and written. */
public class CapTest {

	static File settings;

	@BeforeClass
	public static void startRuntime() throws Exception {
		// A fresh temporary directory per run, so global.settings always starts from the single
		// line written below.
		File root = Files.createTempDirectory("cap").toFile();
		final File war = new File(root, "capapp");
		settings = new File(war, "WEB-INF/_srv/config/global.settings");
		settings.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(settings);
		out.write("dataset.database.syncmode=2\n".getBytes("ISO-8859-1"));
		out.close();
		// Binding port 0 yields a free port number for AdminPort, and the socket is closed before
		// the runtime starts.
		ServerSocket s = new ServerSocket(0);
		final Map<String, String> params = new HashMap<String, String>();
		params.put("LocalIP", "127.0.0.1");
		params.put("AdminPort", String.valueOf(s.getLocalPort()));
		params.put("WorkDir", new File(root, "work").getPath());
		s.close();
		ServletContext context = (ServletContext) Proxy.newProxyInstance(CapTest.class.getClassLoader(),
				new Class[] { ServletContext.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						if (m.getName().equals("getRealPath")) {
							// Every getRealPath call gets the war root, whatever path was asked
							// for.
							return war.getPath();
						} else if (m.getName().equals("getInitParameter")) {
							// Init parameters come from the map, and names not in it give null.
							return params.get(args[0]);
						}
						return null;
					}
				});
		RuntimeCoreHelper.initContextBasicInfo(context);
	}

	@After
	public void reset() {
		// reset() removes the ThreadLocal entry, so the next test on this thread gets a new, empty
		// DataContextManager.
		DataContextManager.current().reset();
	}

	@Test
	public void currentUserAndTenantComeFromTheDataContext() {
		Map<String, Object> attrs = new HashMap<String, Object>();
		// The USER_ID attribute wins over the user object's own id ("login"), and TENENT supplies
		// the tenant.
		attrs.put(ISystemConstants.USER_ID, "u-ext");
		attrs.put(ISystemConstants.TENENT, "t1");
		DataContextManager.current().setMUODataContext(muo(user("login", "Alice", attrs)));
		assertEquals("u-ext", AppUserManager.getCurrentUserId());
		assertEquals("Alice", AppUserManager.getCurrentUserName());
		assertEquals("t1", TenantManager.getCurrentTenantID());
	}

	@Test
	public void fallsBackToLoginIdAndDefaultTenant() {
		// An empty user name and no attributes make both id and name fall back to the login id,
		// and the tenant falls back to the default.
		DataContextManager.current().setMUODataContext(muo(user("login", "", new HashMap<String, Object>())));
		assertEquals("login", AppUserManager.getCurrentUserId());
		assertEquals("login", AppUserManager.getCurrentUserName());
		assertEquals(ISystemConstants.DEFAULT_TENANT_ID, TenantManager.getCurrentTenantID());
		// After reset() the thread has no MUO context, and the tenant is still the default.
		DataContextManager.current().reset();
		// no user in the context at all
		assertEquals(ISystemConstants.DEFAULT_TENANT_ID, TenantManager.getCurrentTenantID());
	}

	@Test
	public void globalSettingsReadAndWriteTheFile() throws Exception {
		// The file holds 2, so the fallback argument 0 is not used; the setter then writes 5 to
		// the file.
		assertEquals(2, GlobalSettings.INSTANCE.getDatabaseSyncMode(0));
		GlobalSettings.INSTANCE.setDatabaseSyncMode(5);
		Properties saved = new Properties();
		FileInputStream in = new FileInputStream(settings);
		saved.load(in);
		in.close();
		assertEquals("5", saved.getProperty(GlobalSettings.KEY_DATABASE_SYNCMODE));

		// a file that cannot be written gives the promised RuntimeException, not a NullPointerException
		settings.delete();
		// A directory now sits where the file was, so opening it for writing fails with an
		// IOException. The finally removes the directory again.
		settings.mkdir();
		try {
			GlobalSettings.INSTANCE.setValue(GlobalSettings.KEY_AUTH_DEFAULTMODEL, "x");
			fail();
		} catch (RuntimeException e) {
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof java.io.IOException);
		} finally {
			settings.delete();
		}
	}

	/**
	 * A user object whose attributes come from the given map and whose remote IP is fixed.
	 */
	static IUserObject user(final String id, final String name, final Map<String, Object> attrs) {
		return new IUserObject() {
			public String getUserId() {
				return id;
			}

			public String getUserName() {
				return name;
			}

			public String getUserRemoteIP() {
				return "127.0.0.1";
			}

			public Object get(String key) {
				return attrs.get(key);
			}
		};
	}

	/**
	 * An MUO context that carries only the user, with no managed keys and no values.
	 */
	static IMUODataContext muo(final IUserObject user) {
		return new IMUODataContext() {
			public IUserObject getUserObject() {
				return user;
			}

			public Object get(String key) {
				return null;
			}

			public String[] getManagedKeys() {
				return new String[0];
			}

			public boolean[] keysIsChanged() {
				return new boolean[0];
			}
		};
	}
}
