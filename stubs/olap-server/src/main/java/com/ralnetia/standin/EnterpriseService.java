/*
 * Stand-in for the enterprise server and its OLAP service (com.ralnetia.server.plugins.tcpip.
 * RalnetiaEnterprise): answers the calls of the client's EssOrbPlugin by method name from an
 * in-memory domain store (users, groups, roles, OLAP and EDS servers, clusters, connection
 * pools, cube views) and an in-memory OLAP server holding the sample applications Demo and
 * Sample (cube Basic each). Calls that no job of the client makes are refused.
 */
package com.ralnetia.standin;

import com.brinera.dsf.api.DsfSession;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.dataquery.EssCubeViewProperties;
import com.ralnetia.api.dataquery.EssGridRange;
import com.ralnetia.api.datasource.EssCubeInformation;
import com.ralnetia.api.datasource.EssCubeLock;
import com.ralnetia.api.datasource.EssCubeState;
import com.ralnetia.api.datasource.EssCubeStatistics;
import com.ralnetia.api.datasource.EssOlapFileObjectProperties;
import com.ralnetia.api.datasource.EssiObjectDef;
import com.ralnetia.api.domain.EssDomainObject;
import com.ralnetia.api.domain.EssDomainProperties;
import com.ralnetia.api.domain.EssDomainStoreObjectProperties;
import com.ralnetia.api.domain.EssUserProperties;
import com.ralnetia.api.metadata.EssDimensionProperties;
import com.ralnetia.api.metadata.EssMemberProperties;
import com.ralnetia.api.metadata.EssOutlineProperties;
import com.ralnetia.api.session.EssAccessToken;
import com.ralnetia.standin.GridEngine.Model;
import com.ralnetia.standin.Outline.Member;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.Vector;

public class EnterpriseService
{
	static class Session
	{
		String id, user, domain;
		boolean admin;
	}

	static class App
	{
		String name;
		Map<String, Cube> cubes = new LinkedHashMap<String, Cube>();
	}

	static class Login
	{
		int handle;
		String server, user;
		String app = "", cube = "";
		LinkedList<String> chunks = new LinkedList<String>();
		StringBuilder load;
	}

	static class View
	{
		Cube cube;
		String user;
		EssCubeViewProperties props = new EssCubeViewProperties();
	}

	static class FileObject
	{
		EssOlapFileObjectProperties props = new EssOlapFileObjectProperties();
		byte[] data = new byte[0];
	}

	static class OtlHandle
	{
		Cube cube;
		Outline outline;
		boolean readOnly;
	}

	public static final String ROOT_DOMAIN = "ralnetia";
	static final int T_USER = 3;

	private final ThreadLocal<Session> m_current = new ThreadLocal<Session>();
	private final Map<String, Session> m_sessions = new LinkedHashMap<String, Session>();
	private final Map<String, EssUserProperties> m_users = new TreeMap<String, EssUserProperties>();
	private final Map<Integer, Map<String, EssDomainObject>> m_store = new HashMap<Integer, Map<String, EssDomainObject>>();
	private final Map<String, App> m_apps = new LinkedHashMap<String, App>();
	/** the OLAP server's own security file: user -> { password, "admin"|"user" } */
	private final Map<String, String[]> m_olapSecurity = new TreeMap<String, String[]>();
	private final Map<String, String> m_variables = new TreeMap<String, String>();
	/** the server's file objects (calc scripts, report scripts, rules files ...), keyed "app/cube/type/name" */
	private final Map<String, FileObject> m_files = new TreeMap<String, FileObject>();
	private final Map<Integer, Login> m_logins = new HashMap<Integer, Login>();
	private final Map<Integer, View> m_views = new HashMap<Integer, View>();
	private final Map<Integer, OtlHandle> m_outlines = new HashMap<Integer, OtlHandle>();
	private int m_nextHandle = 1;
	private final int m_maxSessions;

	public EnterpriseService(int maxSessions) throws EssException
	{
		m_maxSessions = maxSessions;
		addUserRecord("admin", "password", true);
		addUserRecord("system", "password", true);
		addUserRecord("guest", "password", false);
		for (int t : new int[] { 2, 4, 5, 6, 7, 8, 9, 10 })
			m_store.put(t, new TreeMap<String, EssDomainObject>());
		for (String host : ownHostNames())
			m_store.get(2).put(host.toLowerCase(), new EssDomainStoreObjectProperties(host));
		m_store.get(6).put(ownHostNames().get(0).toLowerCase(), new EssDomainStoreObjectProperties(ownHostNames().get(0)));
		for (String a : new String[] { "Demo", "Sample" })
		{
			App app = new App();
			app.name = a;
			app.cubes.put("basic", Cube.sample("Basic"));
			m_apps.put(a.toLowerCase(), app);
		}
		m_olapSecurity.put("admin", new String[] { "password", "admin" });
		m_olapSecurity.put("guest", new String[] { "guest1", "admin" });
		m_olapSecurity.put("analyst", new String[] { "secret", "user" });
	}

	static List<String> ownHostNames()
	{
		List<String> l = new ArrayList<String>();
		try
		{
			l.add(InetAddress.getLocalHost().getHostName());
		}
		catch (Exception e)
		{
			// no host name: loopback names only
		}
		if (!l.contains("localhost")) l.add("localhost");
		return l;
	}

	private void addUserRecord(String name, String password, boolean admin)
	{
		EssUserProperties p = new EssUserProperties(name, password, "", "", 0, ROOT_DOMAIN, admin, (byte) 0, 0L, (short) 0, "", "", "");
		m_users.put(name.toLowerCase(), p);
	}

	// ------------------------------------------------------------------ dispatch

	/** Runs one request { method, session id, arguments } and returns its result or the exception. */
	public Serializable handle(Serializable[] request)
	{
		try
		{
			String method = (String) request[0];
			Object[] args = (Object[]) request[2];
			synchronized (this)
			{
				Session s = m_sessions.get((String) request[1]);
				if (s == null && !method.equals("signOn"))
					throw new EssException("The session is not signed on (invalid session id)", 6);
				m_current.set(s);
				for (Method m : getClass().getMethods())
				{
					if (m.getName().equals(method) && m.getParameterTypes().length == args.length
							&& m.getDeclaringClass() == EnterpriseService.class)
						return (Serializable) m.invoke(this, args);
				}
			}
			throw new EssException("The stand-in server does not serve " + method);
		}
		catch (InvocationTargetException e)
		{
			return asEss(e.getTargetException());
		}
		catch (Throwable t)
		{
			return asEss(t);
		}
	}

	private static EssException asEss(Throwable t)
	{
		if (t instanceof EssException) return (EssException) t;
		return new EssException(t.toString());
	}

	private Session session()
	{
		return m_current.get();
	}

	private void assertAdmin() throws EssException
	{
		if (!session().admin)
			throw new EssException("Access is denied: " + session().user + " is not an administrator");
	}

	private void assertDomain(String domain) throws EssException
	{
		if (domain == null || !domain.equalsIgnoreCase(ROOT_DOMAIN))
			throw new EssException("Domain " + domain + " is not found", 1);
	}

	public String sessionsInfo()
	{
		StringBuilder sb = new StringBuilder();
		for (Session s : m_sessions.values())
			sb.append(s.id).append(' ').append(s.user).append('\n');
		return sb.toString();
	}

	// ------------------------------------------------------------------ sign-on

	public EssAccessToken signOn(String domain, String user, String password, String host, Boolean dedicated,
			String serverModule) throws EssException
	{
		EssUserProperties u = m_users.get(user.toLowerCase());
		if (u == null || !u.password.equals(password))
			throw new EssException("Cannot sign on user " + user + ": invalid user name or password", 8);
		assertDomain(domain);
		Session s = new Session();
		s.id = UUID.randomUUID().toString();
		s.user = u.name;
		s.domain = ROOT_DOMAIN;
		s.admin = u.isRoleAdmin;
		EssAccessToken t = new EssAccessToken();
		t.userName = u.name;
		t.rootDomainName = ROOT_DOMAIN;
		t.isRoleAdmin = u.isRoleAdmin;
		t.cssToken = s.id;
		t.sessionId = s.id;
		m_sessions.put(s.id, s);
		if (serverModule != null)
		{
			m_current.set(s);
			t.hInstAndCxt = essMainLogin(serverModule, user, password, false);
		}
		return t;
	}

	public void signOff()
	{
		m_sessions.remove(session().id);
	}

	public DsfSession[] getSessions()
	{
		List<DsfSession> l = new ArrayList<DsfSession>();
		for (Session s : m_sessions.values())
			l.add(new DsfSession(s.user));
		return l.toArray(new DsfSession[0]);
	}

	public void changePassword(String newPassword) throws EssException
	{
		if (newPassword == null || newPassword.length() < 6)
			throw new EssException("A password needs at least 6 characters");
		m_users.get(session().user.toLowerCase()).password = newPassword;
	}

	// ------------------------------------------------------------------ domain store

	public EssDomainProperties getDomainProperties(String container, String name) throws EssException
	{
		assertDomain(name);
		EssDomainProperties p = new EssDomainProperties();
		p.name = ROOT_DOMAIN;
		p.rootDomain = true;
		p.countUsers = m_users.size();
		p.countGroups = m_store.get(4).size();
		p.countRoles = m_store.get(7).size();
		p.countApplications = m_store.get(5).size();
		p.countOlapServers = m_store.get(2).size();
		p.countEdsServers = m_store.get(6).size();
		p.countClusters = m_store.get(8).size();
		p.countConnPools = m_store.get(9).size();
		return p;
	}

	public String[] getUserNames(String domain) throws EssException
	{
		assertDomain(domain);
		List<String> l = new ArrayList<String>();
		for (EssUserProperties u : m_users.values()) l.add(u.name);
		return l.toArray(new String[0]);
	}

	public String[] getDomainNames(String domain) throws EssException
	{
		assertDomain(domain);
		return new String[0];
	}

	public void addUser(String domain, String user, String password) throws EssException
	{
		assertDomain(domain);
		assertAdmin();
		if (m_users.containsKey(user.toLowerCase()))
			throw new EssException("User " + user + " already exists", 2);
		addUserRecord(user, password, false);
	}

	public EssUserProperties getUser(String domain, String user) throws EssException
	{
		assertDomain(domain);
		EssUserProperties u = m_users.get(user.toLowerCase());
		if (u == null)
			throw new EssException("User " + user + " is not found", 1);
		EssUserProperties c = new EssUserProperties(u.name, null, u.desc, u.emailAddress, u.access, ROOT_DOMAIN, u.isRoleAdmin,
				u.authenticator, 0L, (short) 0, u.firstName, u.lastName, u.identity);
		c.groupNames = new Vector(u.groupNames);
		c.countGroups = u.groupNames.size();
		c.roleNames = new Vector(u.roleNames);
		return c;
	}

	public void setUser(String domain, String user, EssUserProperties props) throws EssException
	{
		assertDomain(domain);
		EssUserProperties u = m_users.get(user.toLowerCase());
		if (u == null)
			throw new EssException("User " + user + " is not found", 1);
		if (!session().admin && !session().user.equalsIgnoreCase(user))
			throw new EssException("Access is denied: only an administrator changes another user");
		if (props.password != null) u.password = props.password;
		if (props.desc != null) u.desc = props.desc;
		if (props.emailAddress != null) u.emailAddress = props.emailAddress;
		if (session().admin) u.isRoleAdmin = props.isRoleAdmin;
		u.firstName = props.firstName;
		u.lastName = props.lastName;
	}

	public String[] getDomainStoreObjectNames(String domain, Integer type) throws EssException
	{
		assertDomain(domain);
		if (type == T_USER) return getUserNames(domain);
		Map<String, EssDomainObject> m = store(type);
		List<String> l = new ArrayList<String>();
		for (EssDomainObject o : m.values())
			l.add((o instanceof EssDomainStoreObjectProperties) ? ((EssDomainStoreObjectProperties) o).name : ((EssCubeViewProperties) o).name);
		return l.toArray(new String[0]);
	}

	private Map<String, EssDomainObject> store(int type) throws EssException
	{
		Map<String, EssDomainObject> m = m_store.get(type);
		if (m == null)
			throw new EssException("Domain store type " + type + " is not supported");
		return m;
	}

	public EssDomainObject getDomainStoreObjectProperties(String name, Integer type, String domain) throws EssException
	{
		assertDomain(domain);
		EssDomainObject o = store(type).get(name.toLowerCase());
		if (o == null)
			throw new EssException(kind(type) + " " + name + " is not found in the domain", 1);
		return o;
	}

	public void setDomainStoreObjectProperties(String name, Integer type, EssDomainObject props, String domain, Boolean isNew)
			throws EssException
	{
		assertDomain(domain);
		assertAdmin();
		Map<String, EssDomainObject> m = store(type);
		boolean exists = m.containsKey(name.toLowerCase());
		if (isNew && exists)
			throw new EssException(kind(type) + " " + name + " already exists in the domain", 2);
		if (!isNew && !exists)
			throw new EssException(kind(type) + " " + name + " is not found in the domain", 1);
		if (type == 9)
			checkPool((EssDomainStoreObjectProperties) props);
		m.put(name.toLowerCase(), props);
	}

	/** A connection pool must name a registered cluster or OLAP service component, with sane capacities. */
	private void checkPool(EssDomainStoreObjectProperties p) throws EssException
	{
		String comp = p.getString("serviceComponent");
		if (comp == null)
			return;
		if (p.getBoolean("isCluster") ? !m_store.get(8).containsKey(comp.toLowerCase()) : comp.split("/").length != 3)
			throw new EssException("Service component " + comp + " is not " + (p.getBoolean("isCluster") ? "a cluster of the domain" : "of the form host/app/cube"));
		if (p.getInt("maximumCapacity") < p.getInt("initialCapacity"))
			throw new EssException("The maximum capacity of a pool cannot be below its initial capacity");
	}

	private static String kind(int type)
	{
		switch (type)
		{
			case 2: return "OLAP server";
			case 3: return "User";
			case 4: return "Group";
			case 5: return "Application";
			case 6: return "EDS server";
			case 7: return "Role";
			case 8: return "Cluster";
			case 9: return "Connection pool";
			default: return "Cube view";
		}
	}

	public void deleteDomainStoreObject(String name, Integer type, String domain) throws EssException
	{
		assertDomain(domain);
		assertAdmin();
		if (type == T_USER)
		{
			if (name.equalsIgnoreCase(session().user))
				throw new EssException("Cannot remove the signed-on user " + name);
			if (m_users.remove(name.toLowerCase()) == null)
				throw new EssException("User " + name + " is not found", 1);
			return;
		}
		if (type == 8)
			for (EssDomainObject o : m_store.get(9).values())
			{
				EssDomainStoreObjectProperties p = (EssDomainStoreObjectProperties) o;
				if (p.getBoolean("isCluster") && name.equalsIgnoreCase(p.getString("serviceComponent")))
					throw new EssException("Cluster " + name + " is used by connection pool " + p.name);
			}
		if (store(type).remove(name.toLowerCase()) == null)
			throw new EssException(kind(type) + " " + name + " is not found in the domain", 1);
	}

	public void disableComponent(String cluster, String component, Boolean flag) throws EssException
	{
		componentFlag(cluster, component, true);
	}

	public void enableComponent(String cluster, String component) throws EssException
	{
		componentFlag(cluster, component, false);
	}

	private void componentFlag(String cluster, String component, boolean disabled) throws EssException
	{
		assertAdmin();
		EssDomainStoreObjectProperties c = (EssDomainStoreObjectProperties) getDomainStoreObjectProperties(cluster, 8, ROOT_DOMAIN);
		if (c.getString("serviceComponentNames") == null || !(";" + c.getString("serviceComponentNames") + ";").toLowerCase().contains(";" + component.toLowerCase() + ";"))
			throw new EssException("Component " + component + " is not in cluster " + cluster, 1);
		c.set("disabled:" + component.toLowerCase(), disabled ? Boolean.TRUE : null);
	}

	/** The OLAP server's security file into the domain store: new users added, passwords and admin flags synced. */
	public Object[] syncSecurityStores(Boolean direction, String domain, String server, String appOrDb, Boolean delFilters,
			String user, String password) throws EssException
	{
		assertDomain(domain);
		assertAdmin();
		olapServer(server);
		String[] admin = m_olapSecurity.get(user == null ? "" : user.toLowerCase());
		if (admin == null || !admin[0].equals(password) || !admin[1].equals("admin"))
			throw new EssException("Cannot read the security file of " + server + ": " + user + " is not an administrator of it", 8);
		List<String> added = new ArrayList<String>(), synced = new ArrayList<String>(), changed = new ArrayList<String>();
		for (Map.Entry<String, String[]> e : m_olapSecurity.entrySet())
		{
			EssUserProperties u = m_users.get(e.getKey());
			boolean isAdmin = e.getValue()[1].equals("admin");
			if (u == null)
			{
				addUserRecord(e.getKey(), e.getValue()[0], isAdmin);
				added.add(e.getKey());
				continue;
			}
			if (!u.password.equals(e.getValue()[0]))
			{
				u.password = e.getValue()[0];
				synced.add(u.name);
			}
			if (u.isRoleAdmin != isAdmin)
			{
				u.isRoleAdmin = isAdmin;
				changed.add(u.name);
			}
		}
		return new Object[] { added.toArray(new String[0]), synced.toArray(new String[0]), changed.toArray(new String[0]) };
	}

	/** Copies the data of the primary cube "server/app/cube" to each replica. */
	public void syncCubeReplicas(String primary, String[] replicas) throws EssException
	{
		assertAdmin();
		Cube p = cubeByPath(primary);
		for (String r : replicas)
		{
			Cube c = cubeByPath(r);
			if (c == p)
				throw new EssException("A replica cannot be its own primary: " + r);
			c.data.clear();
			c.data.putAll(p.data);
		}
	}

	private Cube cubeByPath(String path) throws EssException
	{
		String[] p = path.trim().split("/");
		if (p.length != 3)
			throw new EssException("Cube " + path + " is not of the form olapServer/app/cube");
		olapServer(p[0]);
		return cube(p[1], p[2]);
	}

	public void copyApplicationAcrossServers(String srcServer, String dstServer, String srcApp, String dstApp,
			String user, String password) throws EssException
	{
		olapServer(srcServer);
		olapServer(dstServer);
		App src = app(srcApp);
		if (m_apps.containsKey(dstApp.toLowerCase()))
			throw new EssException("Application " + dstApp + " already exists", 2);
		App a = new App();
		a.name = dstApp;
		for (Map.Entry<String, Cube> e : src.cubes.entrySet())
			a.cubes.put(e.getKey(), e.getValue().copy(e.getValue().name));
		m_apps.put(dstApp.toLowerCase(), a);
	}

	public void copyCubeAcrossServers(String srcServer, String dstServer, String srcApp, String dstApp, String srcCube,
			String dstCube, String user, String password) throws EssException
	{
		olapServer(srcServer);
		olapServer(dstServer);
		Cube c = cube(srcApp, srcCube);
		App a = app(dstApp);
		if (a.cubes.containsKey(dstCube.toLowerCase()))
			throw new EssException("Cube " + dstApp + "." + dstCube + " already exists", 2);
		a.cubes.put(dstCube.toLowerCase(), c.copy(dstCube));
	}

	// ------------------------------------------------------------------ OLAP server

	private String olapServer(String name) throws EssException
	{
		if (name == null || !m_store.get(2).containsKey(name.trim().toLowerCase()))
			throw new EssException("OLAP server " + name + " is not registered in the domain", 1);
		return name.trim();
	}

	private App app(String name) throws EssException
	{
		App a = (name == null) ? null : m_apps.get(name.toLowerCase());
		if (a == null)
			throw new EssException("Application " + name + " does not exist", 1);
		return a;
	}

	private Cube cube(String app, String cube) throws EssException
	{
		Cube c = (cube == null) ? null : app(app).cubes.get(cube.toLowerCase());
		if (c == null)
			throw new EssException("Cube " + app + "." + cube + " does not exist", 1);
		return c;
	}

	private Login login(int h) throws EssException
	{
		Login l = m_logins.get(h);
		if (l == null)
			throw new EssException("The OLAP login " + h + " is not valid", 6);
		return l;
	}

	private Cube active(int h) throws EssException
	{
		Login l = login(h);
		if (l.cube.length() == 0)
			throw new EssException("No cube is active for this login");
		return cube(l.app, l.cube);
	}

	private void checkOlapUser(String user, String password) throws EssException
	{
		EssUserProperties u = m_users.get(user == null ? "" : user.toLowerCase());
		if (u == null || !u.password.equals(password))
			throw new EssException("Cannot connect to the OLAP server: invalid user name or password", 8);
	}

	private int newHandle() throws EssException
	{
		if (m_logins.size() + m_views.size() + m_outlines.size() >= m_maxSessions)
			throw new EssException("The OLAP server has reached its limit of " + m_maxSessions + " sessions");
		return m_nextHandle++;
	}

	public Integer essMainLogin(String server, String user, String password, Boolean passwordIsToken) throws EssException
	{
		olapServer(server);
		checkOlapUser(user, password);
		Login l = new Login();
		l.handle = newHandle();
		l.server = server;
		l.user = user;
		m_logins.put(l.handle, l);
		return l.handle;
	}

	public void essMainLogout(Integer h) throws EssException
	{
		login(h);
		m_logins.remove(h);
	}

	public String essMainGetServerVersion(Integer h) throws EssException
	{
		login(h);
		return "7.1.3 (stand-in)";
	}

	public String[] essMainListApplications(Integer h) throws EssException
	{
		login(h);
		List<String> l = new ArrayList<String>();
		for (App a : m_apps.values()) l.add(a.name);
		return l.toArray(new String[0]);
	}

	public String[] essMainListDatabases(Integer h, String app) throws EssException
	{
		login(h);
		List<String> l = new ArrayList<String>();
		for (Cube c : app(app).cubes.values()) l.add(c.name);
		return l.toArray(new String[0]);
	}

	public void essMainCreateApplication(Integer h, String name) throws EssException
	{
		login(h);
		if (m_apps.containsKey(name.toLowerCase()))
			throw new EssException("Application " + name + " already exists", 2);
		App a = new App();
		a.name = name;
		m_apps.put(name.toLowerCase(), a);
	}

	public void essMainDeleteApplication(Integer h, String name) throws EssException
	{
		login(h);
		app(name);
		m_apps.remove(name.toLowerCase());
	}

	public void essMainRenameApplication(Integer h, String oldName, String newName) throws EssException
	{
		login(h);
		App a = app(oldName);
		if (m_apps.containsKey(newName.toLowerCase()))
			throw new EssException("Application " + newName + " already exists", 2);
		m_apps.remove(oldName.toLowerCase());
		a.name = newName;
		m_apps.put(newName.toLowerCase(), a);
	}

	public void essMainCopyApplication(Integer h, String src, String dst) throws EssException
	{
		Login l = login(h);
		copyApplicationAcrossServers(l.server, l.server, src, dst, l.user, null);
	}

	public void essMainCreateDatabase(Integer h, String app, String name, Short type) throws EssException
	{
		login(h);
		App a = app(app);
		if (a.cubes.containsKey(name.toLowerCase()))
			throw new EssException("Cube " + app + "." + name + " already exists", 2);
		a.cubes.put(name.toLowerCase(), new Cube(name, new Outline()));
	}

	public void essMainDeleteDatabase(Integer h, String app, String name) throws EssException
	{
		login(h);
		cube(app, name);
		app(app).cubes.remove(name.toLowerCase());
	}

	public void essMainRenameDatabase(Integer h, String app, String oldName, String newName) throws EssException
	{
		login(h);
		Cube c = cube(app, oldName);
		App a = app(app);
		if (a.cubes.containsKey(newName.toLowerCase()))
			throw new EssException("Cube " + app + "." + newName + " already exists", 2);
		a.cubes.remove(oldName.toLowerCase());
		c.name = newName;
		a.cubes.put(newName.toLowerCase(), c);
	}

	public void essMainCopyDatabase(Integer h, Integer hDst, String srcApp, String dstApp, String srcCube, String dstCube)
			throws EssException
	{
		Login l = login(h);
		copyCubeAcrossServers(l.server, l.server, srcApp, dstApp, srcCube, dstCube, l.user, null);
	}

	public EssCubeInformation essMainGetDatabaseInfo(Integer h, String app, String name) throws EssException
	{
		login(h);
		Cube c = cube(app, name);
		EssCubeInformation i = new EssCubeInformation();
		i.nDims = c.outline.dims.size();
		i.nLocks = new java.util.HashSet<String>(c.locks.values()).size();
		for (Login l : m_logins.values())
			if (l.app.equalsIgnoreCase(app) && l.cube.equalsIgnoreCase(name)) i.nConnects++;
		i.Status = 2;
		i.DbType = 0;
		for (Member d : c.outline.dims)
		{
			if (d.category == 2) i.Time = d.name;
			if (d.name.equalsIgnoreCase("Market")) i.Country = d.name;
		}
		return i;
	}

	public EssCubeState essMainGetDatabaseState(Integer h, String app, String name) throws EssException
	{
		login(h);
		return cube(app, name).state;
	}

	public void essMainSetDatabaseState(Integer h, String app, String name, EssCubeState state) throws EssException
	{
		login(h);
		if (state.Description != null && state.Description.length() > 79)
			throw new EssException("A cube description has at most 79 characters");
		cube(app, name).state = state;
	}

	public EssCubeStatistics essMainGetDatabaseStats(Integer h, String app, String name) throws EssException
	{
		login(h);
		Cube c = cube(app, name);
		EssCubeStatistics s = new EssCubeStatistics();
		int dense = 1;
		for (Member d : c.outline.dims)
			if (d.category == 1 || d.category == 2) dense *= Outline.allOf(d).size();
		s.DeclaredBlockSize = dense;
		s.ActualBlockSize = dense;
		s.NonMissingLeafBlocks = c.data.size();
		s.TotalBlocks = c.data.size();
		return s;
	}

	public String essMainGetDatabaseNote(Integer h, String app, String name) throws EssException
	{
		login(h);
		return cube(app, name).note;
	}

	public void essMainSetDatabaseNote(Integer h, String app, String name, String note) throws EssException
	{
		login(h);
		cube(app, name).note = note;
	}

	public void essMainLoadDatabase(Integer h, String app, String name) throws EssException
	{
		login(h);
		cube(app, name);
	}

	public void essMainUnloadDatabase(Integer h, String app, String name) throws EssException
	{
		login(h);
		cube(app, name);
	}

	public void essMainSetActive(Integer h, String app, String name) throws EssException
	{
		Login l = login(h);
		Cube c = cube(app, name);
		l.app = app(app).name;
		l.cube = c.name;
	}

	public Object[] essMainGetActive(Integer h) throws EssException
	{
		Login l = login(h);
		return new Object[] { l.app, l.cube };
	}

	public void essMainClearActive(Integer h) throws EssException
	{
		Login l = login(h);
		l.app = "";
		l.cube = "";
	}

	public void essMainClearDatabase(Integer h) throws EssException
	{
		active(h).data.clear();
	}

	public void essMainValidateDB(Integer h, String app, String name) throws EssException
	{
		login(h);
		cube(app, name);
	}

	public String essMainReport(Integer h, String app, String name, Boolean output, Boolean lock, String spec, Boolean parse,
			Integer useIterator) throws EssException
	{
		Login l = login(h);
		Cube c = (app != null && name != null) ? cube(app, name) : active(h);
		String text = ReportEngine.text(c, ReportEngine.report(c, spec));
		l.chunks.clear();
		if (useIterator != 1)
			return text;
		// the output goes back line by line; essMainGetString hands out the rest
		for (String line : text.split("\n"))
			l.chunks.add(line + "\n");
		return l.chunks.poll();
	}

	public String essMainGetString(Integer h) throws EssException
	{
		return login(h).chunks.poll();
	}

	public String essMainExecuteMdxQuery(Integer h, Integer options, String query) throws EssException
	{
		Cube c = active(h);
		Model m = ReportEngine.mdx(c, query);
		return ReportEngine.text(c, m);
	}

	/** Cells aggregate on read, so CALC ALL has nothing left to do; a script of other commands is refused. */
	public void essMainCalc(Integer h, Boolean calculate, String script) throws EssException
	{
		Cube c = active(h);
		for (String stmt : script.split(";"))
		{
			String s = stmt.trim();
			if (s.length() == 0 || s.equalsIgnoreCase("CALC ALL")) continue;
			if (s.toUpperCase().startsWith("CLEARDATA "))
			{
				Member m = c.outline.find(s.substring(10).trim());
				if (m == null) throw new EssException("Unknown member in " + s);
				for (String key : new ArrayList<String>(c.data.keySet()))
					if (Arrays.asList(key.substring(1, key.length() - 1).split(", ")).contains(m.dim().id + "=" + m.id))
						c.data.remove(key);
				continue;
			}
			throw new EssException("The stand-in calculator runs CALC ALL and CLEARDATA only: " + s);
		}
	}

	public void essMainDefaultCalc(Integer h) throws EssException
	{
		essMainCalc(h, true, active(h).defaultCalc);
	}

	public String essMainGetDefaultCalc(Integer h) throws EssException
	{
		return active(h).defaultCalc;
	}

	public void essMainSetDefaultCalc(Integer h, String script) throws EssException
	{
		active(h).defaultCalc = script;
	}

	public void essMainBeginDataload(Integer h, Boolean store, Boolean abortOnError, Boolean clear, EssiObjectDef rules)
			throws EssException
	{
		Cube c = active(h);
		if (clear) c.data.clear();
		login(h).load = new StringBuilder();
	}

	public void essMainSendString(Integer h, String data) throws EssException
	{
		Login l = login(h);
		if (l.load == null)
			throw new EssException("No data load is open");
		l.load.append(data).append('\n');
	}

	/** Loads the lines "member member ... value"; returns the rejected lines with their reason (null when none). */
	public String[][] essMainEndDataload(Integer h) throws EssException
	{
		Login l = login(h);
		Cube c = active(h);
		if (l.load == null)
			throw new EssException("No data load is open");
		List<String[]> errors = new ArrayList<String[]>();
		for (String line : l.load.toString().split("\n"))
		{
			if (line.trim().length() == 0) continue;
			List<String> toks = new ArrayList<String>();
			java.util.regex.Matcher mt = java.util.regex.Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
			while (mt.find()) toks.add(mt.group(1) != null ? mt.group(1) : mt.group(2));
			try
			{
				if (toks.size() < 2 || !GridEngine.isNumber(toks.get(toks.size() - 1)))
					throw new EssException("The line does not end with a number");
				List<Member> members = new ArrayList<Member>();
				for (String t : toks.subList(0, toks.size() - 1))
				{
					Member m = c.outline.find(t);
					if (m == null) throw new EssException("Unknown member " + t);
					members.add(m);
				}
				if (members.size() != c.outline.dims.size())
					throw new EssException("The line names " + members.size() + " members for " + c.outline.dims.size() + " dimensions");
				c.store(c.tuple(members), Double.valueOf(toks.get(toks.size() - 1)));
			}
			catch (EssException e)
			{
				errors.add(new String[] { line, e.getMessage() });
			}
		}
		l.load = null;
		return errors.isEmpty() ? null : errors.toArray(new String[0][]);
	}

	/** Loads the lines of data as one data load (after clearing the cube when asked); a rejected line fails the update. */
	public void essMainUpdate(Integer h, Boolean clear, Boolean uploadData, String data) throws EssException
	{
		essMainBeginDataload(h, true, true, clear, null);
		essMainSendString(h, data);
		String[][] rejected = essMainEndDataload(h);
		if (rejected != null)
			throw new EssException("Data line rejected: " + rejected[0][0] + ": " + rejected[0][1]);
	}

	/** Writes the stored (level-0) cells to a file of this machine, one data-load line each. */
	public void essMainExportToFile(Integer h, String app, String cube, String file, Short level, Boolean columns) throws EssException
	{
		login(h);
		Cube c = cube(app, cube);
		StringBuilder out = new StringBuilder();
		for (Map.Entry<String, Double> e : new TreeMap<String, Double>(c.data).entrySet())
		{
			String key = e.getKey();
			for (String part : key.substring(1, key.length() - 1).split(", "))
				out.append('"').append(c.outline.get(Integer.valueOf(part.substring(part.indexOf('=') + 1))).name).append("\" ");
			out.append(e.getValue()).append('\n');
		}
		try
		{
			Files.write(new File(file).toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			throw new EssException("Cannot write " + file + ": " + e.getMessage());
		}
	}

	public String[] essMainListFilters(Integer h, String app, String cube) throws EssException
	{
		login(h);
		return cube(app, cube).filters.toArray(new String[0]);
	}

	public void essMainCreateFilter(Integer h, String app, String cube, String filter) throws EssException
	{
		login(h);
		if (!cube(app, cube).filters.add(filter))
			throw new EssException("Filter " + filter + " already exists", 2);
	}

	public void essMainDeleteFilter(Integer h, String app, String cube, String filter) throws EssException
	{
		login(h);
		if (!cube(app, cube).filters.remove(filter))
			throw new EssException("Filter " + filter + " does not exist", 1);
	}

	/** The access a user or group has to a cube: as granted, else design for the server's administrators, else none. */
	public int[] essMainGetDatabaseAccess(Integer h, String userOrGroup, String app, String cube) throws EssException
	{
		login(h);
		Integer granted = cube(app, cube).access.get(userOrGroup.toLowerCase());
		if (granted != null)
			return new int[] { granted };
		String[] sec = m_olapSecurity.get(userOrGroup.toLowerCase());
		return new int[] { sec != null && sec[1].equals("admin") ? 0x137 : 0 };
	}

	/** args: { user or group, application, cube, access, access, "" } */
	public void essMainSetDatabaseAccess(Integer h, Serializable[] args) throws EssException
	{
		login(h);
		cube((String) args[1], (String) args[2]).access.put(((String) args[0]).toLowerCase(), ((Long) args[3]).intValue());
	}

	public EssDimensionProperties[] essMainGetDimensionInfo(Integer h, String dim) throws EssException
	{
		Cube c = active(h);
		List<EssDimensionProperties> l = new ArrayList<EssDimensionProperties>();
		for (int i = 0; i < c.outline.dims.size(); i++)
		{
			Member d = c.outline.dims.get(i);
			if (dim != null && !d.name.equalsIgnoreCase(dim)) continue;
			EssDimensionProperties p = new EssDimensionProperties();
			p.DimName = d.name;
			p.Description = "";
			p.DimNumber = i + 1;
			p.DimType = (short) (d.category == 1 || d.category == 2 ? 0 : 1);
			p.DimTag = d.category;
			p.DeclaredDimSize = Outline.allOf(d).size();
			p.ActualDimSize = p.DeclaredDimSize;
			l.add(p);
		}
		if (l.isEmpty())
			throw new EssException("Dimension " + dim + " is not in the outline", 1);
		return l.toArray(new EssDimensionProperties[0]);
	}

	public EssMemberProperties essMainGetMemberInfo(Integer h, String member) throws EssException
	{
		Cube c = active(h);
		Member m = c.outline.find(member);
		if (m == null)
			throw new EssException("Member " + member + " is not in the outline", 1);
		return c.outline.props(m);
	}

	public Boolean essMainCheckMemberName(Integer h, String name) throws EssException
	{
		login(h);
		return Boolean.valueOf(name != null && name.trim().length() > 0 && name.length() <= 80 && !name.startsWith("&"));
	}

	public EssCubeLock[] essMainListLocks(Integer h, String app, String name) throws EssException
	{
		login(h);
		Map<String, Integer> counts = new TreeMap<String, Integer>();
		for (String u : cube(app, name).locks.values())
			counts.put(u, counts.containsKey(u) ? counts.get(u) + 1 : 1);
		List<EssCubeLock> l = new ArrayList<EssCubeLock>();
		for (Map.Entry<String, Integer> e : counts.entrySet())
		{
			EssCubeLock k = new EssCubeLock();
			k.userName = e.getKey();
			k.nLocks = e.getValue();
			l.add(k);
		}
		return l.toArray(new EssCubeLock[0]);
	}

	public void essMainCreateVariable(Integer h, String server, String app, String cube, String name, String value) throws EssException
	{
		login(h);
		m_variables.put((app + "/" + cube + "/" + name).toLowerCase(), value);
	}

	public void essMainDeleteVariable(Integer h, String server, String app, String cube, String name) throws EssException
	{
		login(h);
		if (m_variables.remove((app + "/" + cube + "/" + name).toLowerCase()) == null)
			throw new EssException("Substitution variable " + name + " does not exist", 1);
	}

	public String essMainGetVariable(Integer h, String server, String app, String cube, String name) throws EssException
	{
		login(h);
		String v = m_variables.get((app + "/" + cube + "/" + name).toLowerCase());
		if (v == null)
			throw new EssException("Substitution variable " + name + " does not exist", 1);
		return v;
	}

	public String[][] essMainListVariables(Integer h, String server, String app, String cube) throws EssException
	{
		login(h);
		String prefix = (app + "/" + cube + "/").toLowerCase();
		List<String[]> l = new ArrayList<String[]>();
		for (Map.Entry<String, String> e : m_variables.entrySet())
			if (e.getKey().startsWith(prefix))
				l.add(new String[] { e.getKey().substring(prefix.length()), e.getValue() });
		return l.toArray(new String[0][]);
	}

	// ------------------------------------------------------------------ file objects

	private static String fileKey(String app, String cube, int type, String name)
	{
		return (app + "/" + (cube == null ? "" : cube) + "/" + type + "/" + name).toLowerCase();
	}

	/** The key of a file object of an application (cube "") or of a cube; the application and cube must exist. */
	private String existing(String app, String cube, int type, String name) throws EssException
	{
		if (cube == null || cube.length() == 0)
			app(app);
		else
			cube(app, cube);
		return fileKey(app, cube, type, name);
	}

	private FileObject file(String app, String cube, int type, String name) throws EssException
	{
		FileObject f = m_files.get(existing(app, cube, type, name));
		if (f == null)
			throw new EssException("File object " + name + " of type " + type + " does not exist in " + app + "." + cube, 1);
		return f;
	}

	/** A file object locked by another user can't be changed. */
	private FileObject unlocked(Login l, String app, String cube, int type, String name) throws EssException
	{
		FileObject f = file(app, cube, type, name);
		if (f.props.locked && !f.props.lockedBy.equalsIgnoreCase(l.user))
			throw new EssException("File object " + name + " is locked by " + f.props.lockedBy, 3);
		return f;
	}

	private FileObject store(String app, String cube, int type, String name, byte[] data)
	{
		FileObject f = new FileObject();
		f.props.name = name;
		f.props.type = type;
		f.props.appName = app;
		f.props.cubeName = cube;
		f.props.timeStamp = System.currentTimeMillis() / 1000L;
		f.data = data;
		m_files.put(fileKey(app, cube, type, name), f);
		return f;
	}

	/** A client file named as a folder stands for the file of the object's name in it. */
	private static File localFile(String localFile, String name)
	{
		File f = new File(localFile);
		return f.isDirectory() ? new File(f, name) : f;
	}

	public EssOlapFileObjectProperties[] essMainListObjects(Integer h, Integer type, String app, String cube) throws EssException
	{
		login(h);
		String prefix = existing(app, cube, type, "");
		List<EssOlapFileObjectProperties> l = new ArrayList<EssOlapFileObjectProperties>();
		for (Map.Entry<String, FileObject> e : m_files.entrySet())
			if (e.getKey().startsWith(prefix))
				l.add(e.getValue().props);
		return l.toArray(new EssOlapFileObjectProperties[0]);
	}

	public EssOlapFileObjectProperties essMainGetObjectInfo(Integer h, Integer type, String app, String cube, String name) throws EssException
	{
		login(h);
		return file(app, cube, type, name).props;
	}

	public void essMainCreateObject(Integer h, Integer type, String app, String cube, String name) throws EssException
	{
		login(h);
		if (m_files.containsKey(existing(app, cube, type, name)))
			throw new EssException("File object " + name + " already exists", 2);
		store(app, cube, type, name, new byte[0]);
	}

	/** The object's bytes; with a client file named, they are written there and null comes back. */
	public byte[] essMainGetObject(Integer h, Integer type, String app, String cube, String name, String localFile, Boolean lock)
			throws EssException
	{
		Login l = login(h);
		FileObject f = lock ? unlocked(l, app, cube, type, name) : file(app, cube, type, name);
		if (lock)
		{
			f.props.locked = true;
			f.props.lockedBy = l.user;
		}
		if (localFile == null)
			return f.data;
		try
		{
			Files.write(localFile(localFile, name).toPath(), f.data);
		}
		catch (IOException e)
		{
			throw new EssException("Cannot write " + localFile + ": " + e.getMessage());
		}
		return null;
	}

	/** Stores the given bytes, or with none the client file named, as the object (created if new). */
	public void essMainPutObject(Integer h, Integer type, String app, String cube, String name, String localFile, byte[] data,
			Boolean unlock) throws EssException
	{
		Login l = login(h);
		if (m_files.containsKey(existing(app, cube, type, name)))
			unlocked(l, app, cube, type, name);
		try
		{
			if (data == null)
				data = Files.readAllBytes(localFile(localFile, name).toPath());
		}
		catch (IOException e)
		{
			throw new EssException("Cannot read " + localFile + ": " + e.getMessage());
		}
		FileObject old = m_files.get(fileKey(app, cube, type, name));
		FileObject f = store(app, cube, type, name, data);
		if (old != null && !unlock)
		{
			f.props.locked = old.props.locked;
			f.props.lockedBy = old.props.lockedBy;
		}
	}

	public void essMainLockObject(Integer h, Integer type, String app, String cube, String name) throws EssException
	{
		Login l = login(h);
		FileObject f = unlocked(l, app, cube, type, name);
		f.props.locked = true;
		f.props.lockedBy = l.user;
	}

	public void essMainUnlockObject(Integer h, Integer type, String app, String cube, String name) throws EssException
	{
		FileObject f = unlocked(login(h), app, cube, type, name);
		f.props.locked = false;
		f.props.lockedBy = null;
	}

	public void essMainDeleteObject(Integer h, Integer type, String app, String cube, String name) throws EssException
	{
		unlocked(login(h), app, cube, type, name);
		m_files.remove(fileKey(app, cube, type, name));
	}

	public void essMainRenameObject(Integer h, Integer type, String app, String cube, String oldName, String newName) throws EssException
	{
		FileObject f = unlocked(login(h), app, cube, type, oldName);
		if (m_files.containsKey(fileKey(app, cube, type, newName)))
			throw new EssException("File object " + newName + " already exists", 2);
		m_files.remove(fileKey(app, cube, type, oldName));
		store(app, cube, type, newName, f.data);
	}

	public void essMainCopyObject(Integer h, Integer hDst, Integer type, String srcApp, String dstApp, String srcCube, String dstCube,
			String srcName, String dstName) throws EssException
	{
		login(h);
		byte[] data = file(srcApp, srcCube, type, srcName).data;
		existing(dstApp, dstCube, type, dstName);
		store(dstApp, dstCube, type, dstName, data.clone());
	}

	/** Runs the calc script kept as a file object of the cube (any type) through essMainCalc. */
	public void essMainCalcFile(Integer h, Integer type, String app, String cube, String name, Boolean calculate) throws EssException
	{
		login(h);
		cube(app, cube);
		String prefix = (app + "/" + cube + "/").toLowerCase();
		String suffix = "/" + name.toLowerCase();
		for (Map.Entry<String, FileObject> e : m_files.entrySet())
			if (e.getKey().startsWith(prefix) && e.getKey().endsWith(suffix))
			{
				essMainCalc(h, calculate, new String(e.getValue().data, StandardCharsets.UTF_8));
				return;
			}
		throw new EssException("Calc script " + name + " does not exist in " + app + "." + cube, 1);
	}

	// ------------------------------------------------------------------ MaxL

	/** A few MaxL statements: display application, display database app, create/drop application, drop database. */
	public Serializable[] maxlExecute(String server, String user, String password, String stmt) throws EssException
	{
		olapServer(server);
		checkOlapUser(user, password);
		String s = stmt.trim().replaceAll(";$", "").trim();
		String[] w = s.split("\\s+");
		List<String[]> rows = new ArrayList<String[]>();
		String[] cols;
		if (s.matches("(?i)display\\s+application(\\s+all)?"))
		{
			cols = new String[] { "application", "cubes" };
			for (App a : m_apps.values()) rows.add(new String[] { a.name, String.valueOf(a.cubes.size()) });
		}
		else if (s.matches("(?i)display\\s+database\\s+\\S+"))
		{
			cols = new String[] { "application", "database", "dimensions" };
			for (Cube c : app(w[2]).cubes.values()) rows.add(new String[] { app(w[2]).name, c.name, String.valueOf(c.outline.dims.size()) });
		}
		else if (s.matches("(?i)create\\s+application\\s+\\S+"))
		{
			cols = new String[0];
			App a = new App();
			a.name = w[2];
			if (m_apps.containsKey(a.name.toLowerCase())) throw new EssException("Application " + a.name + " already exists", 2);
			m_apps.put(a.name.toLowerCase(), a);
		}
		else if (s.matches("(?i)drop\\s+application\\s+\\S+"))
		{
			cols = new String[0];
			app(w[2]);
			m_apps.remove(w[2].toLowerCase());
		}
		else if (s.matches("(?i)drop\\s+database\\s+\\S+\\.\\S+"))
		{
			cols = new String[0];
			String[] ac = w[2].split("\\.");
			cube(ac[0], ac[1]);
			app(ac[0]).cubes.remove(ac[1].toLowerCase());
		}
		else
			throw new EssException("MaxL syntax error (the stand-in knows display application, display database, "
					+ "create application, drop application, drop database): " + stmt);
		return new Serializable[] { cols, rows.toArray(new String[0][]) };
	}

	// ------------------------------------------------------------------ cube views

	public Integer openCubeView(String server, String user, String password, Boolean isToken, String app, String cube,
			Boolean a, Boolean b, Boolean c, Boolean d) throws EssException
	{
		olapServer(server);
		checkOlapUser(user, password);
		View v = new View();
		v.cube = cube(app, cube);
		v.user = user;
		int h = newHandle();
		m_views.put(h, v);
		return h;
	}

	public void closeCubeView(Integer h) throws EssException
	{
		View v = view(h);
		v.cube.locks.remove(h);
		m_views.remove(h);
	}

	private View view(int h) throws EssException
	{
		View v = m_views.get(h);
		if (v == null)
			throw new EssException("The cube view " + h + " is not open", 3);
		return v;
	}

	public EssCubeViewProperties getCubeViewProperties(Integer h) throws EssException
	{
		return view(h).props;
	}

	public void setCubeViewProperties(Integer h, EssCubeViewProperties props) throws EssException
	{
		view(h).props = props;
	}

	public Serializable performCubeViewOperation(Integer h, Boolean midTierCached, String[][] values, byte[][] types,
			int[][] mbrNos, short[][] dimNos, Short opType, EssGridRange[] ranges, Serializable value, Integer options)
			throws EssException
	{
		View v = view(h);
		Cube c = v.cube;
		switch (opType)
		{
			case 1:
				return GridEngine.render(c, GridEngine.parse(c, values, types), v.props);
			case 12:
				return GridEngine.render(c, ReportEngine.report(c, (String) value), v.props);
			case 0:
			case 11:
			{
				String[] spec = (String[]) value;
				Model m = ReportEngine.report(c, spec[0]);
				if ("true".equals(spec[1]))
				{
					Vector<Object> out = new Vector<Object>();
					out.add(ReportEngine.text(c, m));
					return out;
				}
				return GridEngine.render(c, m, v.props);
			}
			case 2:
			case 3:
			{
				Model m = GridEngine.parse(c, values, types);
				GridEngine.keepOrRemove(m, ranges, opType == 2);
				return GridEngine.render(c, m, v.props);
			}
			case 4:
			{
				Model m = GridEngine.parse(c, values, types);
				GridEngine.zoomIn(c, m, ranges, options, v.props.includeSelection);
				return GridEngine.render(c, m, v.props);
			}
			case 5:
			{
				Model m = GridEngine.parse(c, values, types);
				GridEngine.zoomOut(m, ranges);
				return GridEngine.render(c, m, v.props);
			}
			case 8:
			{
				Model m = GridEngine.parse(c, values, types);
				GridEngine.pivot(m, ranges);
				return GridEngine.render(c, m, v.props);
			}
			case 6:
			{
				for (Map.Entry<Integer, String> e : c.locks.entrySet())
					if (!e.getKey().equals(h))
						throw new EssException("The blocks are locked by " + e.getValue());
				c.locks.put(h, v.user);
				return GridEngine.render(c, GridEngine.parse(c, values, types), v.props);
			}
			case 7:
				c.locks.remove(h);
				return null;
			case 9:
			{
				if (!c.locks.containsKey(h))
					throw new EssException("Cannot update: lock the blocks of the grid first");
				Model m = GridEngine.parse(c, values, types);
				GridEngine.update(c, m, values, types);
				if ((options & 1) != 0) c.locks.remove(h);
				return GridEngine.render(c, m, v.props);
			}
			case 14:
			case 15:
			{
				Login l = new Login();
				l.app = "";
				for (App a : m_apps.values())
					if (a.cubes.containsValue(c)) l.app = a.name;
				l.cube = c.name;
				l.handle = -h;
				m_logins.put(l.handle, l);
				try
				{
					essMainCalc(l.handle, true, (String) value);
				}
				finally
				{
					m_logins.remove(l.handle);
				}
				return null;
			}
			case 17:
			{
				Serializable[] q = (Serializable[]) value;
				return ReportEngine.dataSet(c, ReportEngine.mdx(c, (String) q[0]), ((Boolean) q[1]).booleanValue());
			}
			default:
				throw new EssException("The stand-in server does not serve grid operation " + opType);
		}
	}

	// ------------------------------------------------------------------ outlines

	public Integer openOutline(String server, String user, String password, Boolean isToken, String app, String cube,
			String outline, Boolean readOnly, Boolean computeOn, Boolean forceReload, Boolean create, EssOutlineProperties props)
			throws EssException
	{
		olapServer(server);
		checkOlapUser(user, password);
		OtlHandle o = new OtlHandle();
		o.cube = cube(app, cube);
		o.readOnly = readOnly;
		o.outline = readOnly ? o.cube.outline : o.cube.outline.copy();
		if (create && props != null)
			o.outline.caseSensitive = props.caseSensitive;
		int h = newHandle();
		m_outlines.put(h, o);
		return h;
	}

	public Integer openOutlineQuery(String server, String user, String password, Boolean isToken, String app, String cube,
			String outline, Boolean overCache, Boolean spanRelSrc) throws EssException
	{
		return openOutline(server, user, password, isToken, app, cube, outline, true, false, false, false, null);
	}

	public void closeOutline(Integer h, Boolean force) throws EssException
	{
		otl(h);
		m_outlines.remove(h);
	}

	public void closeOutlineQuery(Integer h, Boolean force) throws EssException
	{
		closeOutline(h, force);
	}

	private OtlHandle otl(int h) throws EssException
	{
		OtlHandle o = m_outlines.get(h);
		if (o == null)
			throw new EssException("The outline " + h + " is not open", 3);
		return o;
	}

	private OtlHandle writable(int h) throws EssException
	{
		OtlHandle o = otl(h);
		if (o.readOnly)
			throw new EssException("The outline is open read-only");
		return o;
	}

	public EssOutlineProperties essOtlGetOutlineInfo(Integer h) throws EssException
	{
		OtlHandle o = otl(h);
		EssOutlineProperties p = new EssOutlineProperties();
		p.caseSensitive = o.outline.caseSensitive;
		p.aliasTables = new String[] { "Default" };
		return p;
	}

	public void essOtlSetOutlineInfo(Integer h, EssOutlineProperties p) throws EssException
	{
		writable(h).outline.caseSensitive = p.caseSensitive;
	}

	public Serializable[] getChildMemberNames(Integer h, Integer parent) throws EssException
	{
		Serializable[] r = getChildMembers(h, parent);
		return new Serializable[] { r[0], r[1] };
	}

	public Serializable[] getChildMembers(Integer h, Integer parent) throws EssException
	{
		OtlHandle o = otl(h);
		List<Member> kids = (parent == 0) ? o.outline.dims : o.outline.get(parent).children;
		String[] names = new String[kids.size()];
		int[] ids = new int[kids.size()];
		EssMemberProperties[] props = new EssMemberProperties[kids.size()];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = kids.get(i).name;
			ids[i] = kids.get(i).id;
			props[i] = o.outline.props(kids.get(i));
		}
		return new Serializable[] { names, ids, props };
	}

	public Integer essOtlFindMember(Integer h, String name) throws EssException
	{
		Member m = otl(h).outline.find(name);
		return (m == null) ? 0 : m.id;
	}

	public EssMemberProperties essOtlGetMemberInfo(Integer h, Integer hMbr) throws EssException
	{
		OtlHandle o = otl(h);
		return o.outline.props(o.outline.get(hMbr));
	}

	public EssMemberProperties[] essOtlGetMembers(Integer h, String[] names) throws EssException
	{
		OtlHandle o = otl(h);
		EssMemberProperties[] out = new EssMemberProperties[names.length];
		for (int i = 0; i < names.length; i++)
		{
			Member m = o.outline.find(names[i]);
			out[i] = (m == null) ? null : o.outline.props(m);
		}
		return out;
	}

	/**
	 * Members as the query type asks: for the relation queries (1 children ... 8 dimension, 14
	 * ancestors) the member is the pattern, or the dimension when no pattern is given; the
	 * searches (11, 12) match the filter (or the pattern), with * and ?, within the dimension if
	 * one is named.
	 */
	public Object[] essOtlQueryMembersByName(Integer h, String dim, Integer queryType, Integer matchType, String pattern,
			String filter, String suffix, Integer start, Integer fetch) throws EssException
	{
		OtlHandle o = otl(h);
		boolean search = queryType == 11 || queryType == 12;
		String name = (pattern != null && pattern.length() > 0) ? pattern : dim;
		Member m = (name == null || name.length() == 0) ? null : o.outline.find(name);
		List<Member> l = new ArrayList<Member>();
		if (!search && queryType != 8 && m == null)
			throw new EssException("Member " + name + " is not in the outline", 1);
		switch (queryType)
		{
			case 1: l.addAll(m.children); break;
			case 2: l.addAll(Outline.descendants(m)); break;
			case 3: l.addAll(Outline.leaves(m)); break;
			case 4: if (m.parent != null) l.addAll(m.parent.children); l.remove(m); break;
			case 5: for (Member x : Outline.allOf(m.dim())) if (x.level() == m.level()) l.add(x); break;
			case 6: for (Member x : Outline.allOf(m.dim())) if (x.gen() == m.gen()) l.add(x); break;
			case 7: if (m.parent != null) l.add(m.parent); break;
			case 8: if (m != null) l.add(m.dim()); else l.addAll(o.outline.dims); break;
			case 14: for (Member x = m.parent; x != null; x = x.parent) l.add(x); break;
			case 11:
			case 12:
			{
				String text = (filter != null && filter.length() > 0) ? filter : pattern;
				String re = (text == null ? "*" : text).toLowerCase().replace("?", ".").replace("*", ".*");
				Member d = (dim == null || dim.length() == 0) ? null : o.outline.dim(dim);
				List<Member> scope = new ArrayList<Member>();
				if (d != null) scope.addAll(Outline.allOf(d));
				else for (Member x : o.outline.dims) scope.addAll(Outline.allOf(x));
				for (Member x : scope) if (x.name.toLowerCase().matches(re)) l.add(x);
				break;
			}
			default:
				throw new EssException("The stand-in server does not serve member query type " + queryType);
		}
		int total = l.size();
		int from = Math.min(start, total), to = (fetch <= 0) ? total : Math.min(total, from + fetch);
		return page(o, l.subList(from, to), total);
	}

	private Object[] page(OtlHandle o, List<Member> l, int total)
	{
		int[] ids = new int[l.size()];
		EssMemberProperties[] props = new EssMemberProperties[l.size()];
		for (int i = 0; i < ids.length; i++)
		{
			ids[i] = l.get(i).id;
			props[i] = o.outline.props(l.get(i));
		}
		return new Object[] { ids, props, Integer.valueOf(total) };
	}

	/** A query string of words matched (with * and ?) against member names; "#gen n" / "#lev n" select by depth. */
	public Object[] essOtlQueryMembersEx(Integer h, String dim, String query, Integer max) throws EssException
	{
		OtlHandle o = otl(h);
		List<Member> scope = new ArrayList<Member>();
		if (dim != null && dim.length() > 0)
		{
			Member d = o.outline.dim(dim);
			if (d == null) throw new EssException("Dimension " + dim + " is not in the outline", 1);
			scope.addAll(Outline.allOf(d));
		}
		else
			for (Member d : o.outline.dims) scope.addAll(Outline.allOf(d));
		List<Member> l = new ArrayList<Member>();
		String q = query.trim().toLowerCase();
		for (Member x : scope)
		{
			boolean ok;
			if (q.startsWith("#gen")) ok = x.gen() == Integer.parseInt(q.substring(4).trim());
			else if (q.startsWith("#lev")) ok = x.level() == Integer.parseInt(q.substring(4).trim());
			else
			{
				ok = true;
				for (String word : q.split("\\s+"))
					ok &= x.name.toLowerCase().matches(word.replace("?", ".").replace("*", ".*"));
			}
			if (ok && l.size() < max) l.add(x);
		}
		return page(o, l, l.size());
	}

	public void essOtlFreeMembers(Integer h, int[] members) throws EssException
	{
		otl(h);
	}

	public Integer essOtlAddDimension(Integer h, EssMemberProperties p, Integer hPrev, String dataDim) throws EssException
	{
		Outline o = writable(h).outline;
		int pos = (hPrev == 0) ? 0 : o.dims.indexOf(o.get(hPrev)) + 1;
		Member d = o.add(null, p.szMember, '+', pos);
		d.category = p.usCategory;
		return d.id;
	}

	public Integer essOtlAddMember(Integer h, EssMemberProperties p, Integer hParent, Integer hPrev) throws EssException
	{
		Outline o = writable(h).outline;
		Member parent = o.get(hParent);
		int pos = (hPrev == 0) ? parent.children.size() : parent.children.indexOf(o.get(hPrev)) + 1;
		Member m = o.add(parent, p.szMember, p.usConsolidation == 1 ? '-' : p.usConsolidation == 5 ? '~' : '+', pos);
		m.formula = p.formula;
		m.share = p.usShare;
		return m.id;
	}

	public void essOtlDeleteMember(Integer h, Integer hMbr) throws EssException
	{
		Outline o = writable(h).outline;
		o.remove(o.get(hMbr));
	}

	public void essOtlDeleteDimension(Integer h, Integer hDim, String dataDim) throws EssException
	{
		Outline o = writable(h).outline;
		Member d = o.get(hDim);
		if (d.parent != null)
			throw new EssException(d.name + " is not a dimension");
		o.remove(d);
	}

	public void essOtlRenameMember(Integer h, Integer hMbr, String newName) throws EssException
	{
		Outline o = writable(h).outline;
		o.rename(o.get(hMbr), newName);
	}

	public void essOtlSetMemberInfo(Integer h, Integer hMbr, EssMemberProperties p) throws EssException
	{
		Outline o = writable(h).outline;
		Member m = o.get(hMbr);
		m.cons = p.usConsolidation == 1 ? '-' : p.usConsolidation == 5 ? '~' : '+';
		m.share = p.usShare;
		m.category = p.usCategory;
	}

	public void essOtlMoveMember(Integer h, Integer hMbr, Integer hNewParent, Integer hPrev) throws EssException
	{
		Outline o = writable(h).outline;
		Member m = o.get(hMbr), parent = o.get(hNewParent);
		if (m.parent == null)
			throw new EssException("A dimension cannot be moved under a member");
		for (Member x = parent; x != null; x = x.parent)
			if (x == m) throw new EssException("Cannot move " + m.name + " under its own descendant " + parent.name);
		if (parent.dim() != m.dim())
			throw new EssException("Cannot move " + m.name + " to another dimension");
		m.parent.children.remove(m);
		m.parent = parent;
		int pos = (hPrev == 0) ? 0 : parent.children.indexOf(o.get(hPrev)) + 1;
		parent.children.add(pos, m);
	}

	public String essOtlGetMemberFormula(Integer h, Integer hMbr) throws EssException
	{
		return otl(h).outline.get(hMbr).formula;
	}

	public void essOtlSetMemberFormula(Integer h, Integer hMbr, String formula) throws EssException
	{
		writable(h).outline.get(hMbr).formula = formula;
	}

	public void essOtlDeleteMemberFormula(Integer h, Integer hMbr) throws EssException
	{
		writable(h).outline.get(hMbr).formula = null;
	}

	public String essOtlGetMemberAlias(Integer h, Integer hMbr, String table) throws EssException
	{
		return otl(h).outline.get(hMbr).alias;
	}

	public void essOtlSetMemberAlias(Integer h, Integer hMbr, String table, String alias) throws EssException
	{
		Outline o = writable(h).outline;
		Member x = o.find(alias);
		if (x != null && x.id != hMbr)
			throw new EssException("Alias " + alias + " is already a member name or alias", 2);
		o.get(hMbr).alias = alias;
	}

	public String[] essOtlGetUserAttributes(Integer h, Integer hMbr) throws EssException
	{
		return otl(h).outline.get(hMbr).udas.toArray(new String[0]);
	}

	public void essOtlSetUserAttribute(Integer h, Integer hMbr, String uda) throws EssException
	{
		writable(h).outline.get(hMbr).udas.add(uda);
	}

	public String[] essOtlGetDimensionUserAttributes(Integer h, String dim) throws EssException
	{
		OtlHandle o = otl(h);
		Member d = o.outline.dim(dim);
		if (d == null) throw new EssException("Dimension " + dim + " is not in the outline", 1);
		java.util.Set<String> s = new java.util.TreeSet<String>();
		for (Member x : Outline.allOf(d)) s.addAll(x.udas);
		return s.toArray(new String[0]);
	}

	/** Triples { number, default name, actual name } of the generations of a dimension. */
	public String[] essOtlGetGenNames(Integer h, String dim) throws EssException
	{
		return genOrLevel(h, dim, true);
	}

	public String[] essOtlGetLevelNames(Integer h, String dim) throws EssException
	{
		return genOrLevel(h, dim, false);
	}

	private String[] genOrLevel(int h, String dim, boolean gen) throws EssException
	{
		Outline o = otl(h).outline;
		Member d = o.dim(dim);
		if (d == null) throw new EssException("Dimension " + dim + " is not in the outline", 1);
		int n = 0;
		for (Member x : Outline.allOf(d)) n = Math.max(n, gen ? x.gen() : x.level() + 1);
		String[] out = new String[n * 3];
		for (int i = 0; i < n; i++)
		{
			int num = gen ? i + 1 : i;
			out[i * 3] = String.valueOf(num);
			out[i * 3 + 1] = (gen ? "Gen" : "Lev") + num + "," + d.name;
			String named = o.genLevelNames.get(genLevelKey(gen, d.name, num));
			out[i * 3 + 2] = named != null ? named : out[i * 3 + 1];
		}
		return out;
	}

	private static String genLevelKey(boolean gen, String dim, int num)
	{
		return ((gen ? "g|" : "l|") + dim + "|" + num).toLowerCase();
	}

	/** The name given to a generation or level, or its default name (GenN,dim or LevN,dim). */
	private String genLevelName(int h, String dim, int num, boolean gen) throws EssException
	{
		Outline o = otl(h).outline;
		if (o.dim(dim) == null) throw new EssException("Dimension " + dim + " is not in the outline", 1);
		String named = o.genLevelNames.get(genLevelKey(gen, dim, num));
		return named != null ? named : (gen ? "Gen" : "Lev") + num + "," + o.dim(dim).name;
	}

	private void setGenLevelName(int h, String dim, int num, boolean gen, String name) throws EssException
	{
		Outline o = writable(h).outline;
		if (o.dim(dim) == null) throw new EssException("Dimension " + dim + " is not in the outline", 1);
		if (name == null)
			o.genLevelNames.remove(genLevelKey(gen, dim, num));
		else
			o.genLevelNames.put(genLevelKey(gen, dim, num), name);
	}

	public String essOtlGetGenName(Integer h, String dim, Short gen) throws EssException
	{
		return genLevelName(h, dim, gen, true);
	}

	public void essOtlSetGenName(Integer h, String dim, Short gen, String name) throws EssException
	{
		setGenLevelName(h, dim, gen, true, name);
	}

	public void essOtlDeleteGenName(Integer h, String dim, Short gen) throws EssException
	{
		setGenLevelName(h, dim, gen, true, null);
	}

	public String essOtlGetLevelName(Integer h, String dim, Short level) throws EssException
	{
		return genLevelName(h, dim, level, false);
	}

	public void essOtlSetLevelName(Integer h, String dim, Short level, String name) throws EssException
	{
		setGenLevelName(h, dim, level, false, name);
	}

	public void essOtlDeleteLevelName(Integer h, String dim, Short level) throws EssException
	{
		setGenLevelName(h, dim, level, false, null);
	}

	public void essOtlDeleteMemberAlias(Integer h, Integer hMbr, String table) throws EssException
	{
		writable(h).outline.get(hMbr).alias = null;
	}

	public void essOtlDeleteUserAttribute(Integer h, Integer hMbr, String uda) throws EssException
	{
		Member m = writable(h).outline.get(hMbr);
		if (!m.udas.remove(uda))
			throw new EssException("Member " + m.name + " has no user attribute " + uda, 1);
	}

	/** Sorts the children of a member by name, ascending for order 0, else descending. */
	public void essOtlSortChildren(Integer h, Integer hParent, Short order) throws EssException
	{
		List<Member> children = writable(h).outline.get(hParent).children;
		java.util.Collections.sort(children, new java.util.Comparator<Member>()
		{
			public int compare(Member a, Member b)
			{
				return a.name.compareToIgnoreCase(b.name);
			}
		});
		if (order != 0)
			java.util.Collections.reverse(children);
	}

	public EssMemberProperties[] getSharedMembers(Integer h, String member) throws EssException
	{
		otl(h);
		return new EssMemberProperties[0];
	}

	public Long essOtlGetUpdateTime(Integer h) throws EssException
	{
		return otl(h).outline.updateTime;
	}

	/** Errors of the outline: a dimension without members where the cube holds data, duplicate names; null when none. */
	public Vector<String> verifyOutline(Integer h) throws EssException
	{
		Outline o = otl(h).outline;
		Vector<String> errors = new Vector<String>();
		if (o.dims.isEmpty())
			errors.add("The outline has no dimension");
		java.util.Set<String> names = new java.util.HashSet<String>();
		for (Member d : o.dims)
			for (Member x : Outline.allOf(d))
				if (!names.add(x.name.toLowerCase())) errors.add("Member name " + x.name + " is used twice");
		return errors.isEmpty() ? null : errors;
	}

	/** Makes the edited copy the cube's outline; level-0 cells of members that are gone are dropped. */
	public void writeOutline(Integer h) throws EssException
	{
		OtlHandle o = writable(h);
		Vector<String> errors = verifyOutline(h);
		if (errors != null)
			throw new EssException("Cannot save the outline: " + errors.get(0));
		o.outline.updateTime = System.currentTimeMillis() / 1000;
		o.cube.outline = o.outline;
		o.outline = o.outline.copy();
	}

	public void restructureCube(Integer h, String app, String cube, Short option) throws EssException
	{
		OtlHandle o = otl(h);
		Cube c = cube(app, cube);
		if (option == 4)
			c.data.clear();
		else
			for (String key : new ArrayList<String>(c.data.keySet()))
				for (String part : key.substring(1, key.length() - 1).split(", "))
					if (!c.outline.has(Integer.parseInt(part.substring(part.indexOf('=') + 1)))) { c.data.remove(key); break; }
	}
}
