/*
 * Turns each server operation of the API into one generic request and leaves the transport to a
 * subclass. Every public method passes its wire name and arguments to call, which builds the
 * request and hands it to the abstract invoke. The method then casts or unboxes what comes back to
 * its declared type, and void methods drop it. The only shared state is m_sessionId: signOn sets
 * it from the returned token, signOff clears it, and every request sent in between carries it.
 */
package com.ralnetia.api.session;

import com.brinera.dsf.api.DsfSession;
import com.ralnetia.api.base.EssApiResourceBundle;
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
import com.ralnetia.api.domain.EssUserProperties;
import com.ralnetia.api.metadata.EssDimensionProperties;
import com.ralnetia.api.metadata.EssMemberProperties;
import com.ralnetia.api.metadata.EssOutlineProperties;

import java.io.Serializable;
import java.util.Vector;

/**
 * The seam between the API and the enterprise server: every server call of the API goes
 * through one of these methods. A call travels as a request of three parts, { method name,
 * session id, arguments }, and comes back as the result or as the exception the server threw.
 * The transport is the subclass's: EssOrbPluginTcpip (object streams over a socket) or
 * EssOrbPluginHttp (the same request posted through DsfOrbPluginHttp).
 */
public abstract class EssOrbPlugin
{
	protected EssSignOnContext m_cxt;

	/** The id of the enterprise session, from the access token of the sign-on. */
	protected String m_sessionId;

	/**
	 * Leaves m_sessionId null, so any request sent before a signOn succeeds, signOn itself
	 * included, carries null in the session-id slot.
	 */
	protected EssOrbPlugin(EssSignOnContext cxt)
	{
		m_cxt = cxt;
	}

	/**
	 * Creates the plugin of the given transport: TCPIP connects to tcpHost:port, HTTP posts to
	 * serviceURL. EJB and CORBA have no transport here.
	 */
	public static EssOrbPlugin createPlugin(IRalnetia.EEssOrbPluginType type, EssSignOnContext cxt,
			String tcpHost, int port, String serviceURL) throws EssException
	{
		// The type is compared with ==, by identity. TCPIP uses only tcpHost and port and ignores
		// serviceURL.
		if (type == IRalnetia.EEssOrbPluginType.TCPIP)
			return new EssOrbPluginTcpip(cxt, tcpHost, port);
		if (type == IRalnetia.EEssOrbPluginType.HTTP)
			return new EssOrbPluginHttp(cxt, serviceURL != null ? serviceURL
					: "http://" + tcpHost + ":" + port + "/eds/RalnetiaEnterprise");
		// Every other type ends here, and no plugin is created. The message is the localized text
		// for the key, then a space, then the type's string value.
		throw new EssException(EssApiResourceBundle.getString("Server_type_not_supported") + " " + type.stringValue());
	}

	/** Sends one request and returns the result; an exception from the server is thrown. */
	protected abstract Serializable invoke(Serializable[] request) throws EssException;

	/** Releases the transport. */
	public abstract void close() throws EssException;

	/**
	 * Varargs collect the arguments into one Serializable[], boxing primitives (int to Integer,
	 * short to Short, boolean to Boolean). That array becomes the request's third element instead
	 * of being spread. With no arguments, as in signOff or getSessions, it is an empty array. An
	 * array passed beside other arguments, such as hMbrs in essOtlFreeMembers, stays one nested
	 * element. A Serializable[] passed as the only argument would instead become the args array
	 * itself.
	 */
	protected Serializable call(String method, Serializable... args) throws EssException
	{
		// Arguments travel by position only, with no names. Changing the order or count of
		// arguments in any method below therefore changes what the server receives. m_sessionId is
		// read at this moment, so a call made after signOff sends null.
		return invoke(new Serializable[] { method, m_sessionId, args });
	}

	/** Turns what the server threw into the API's exception, keeping its message and code. */
	protected static EssException toEssException(Throwable t)
	{
		// An EssException is returned as the same object. Any other Throwable is wrapped in a new
		// one carrying its message, or its toString() when the message is null. A bare
		// NullPointerException thus becomes an EssException whose text is
		// "java.lang.NullPointerException".
		if (t instanceof EssException)
			return (EssException) t;
		return new EssException(t.getMessage() == null ? t.toString() : t.getMessage());
	}

	public EssAccessToken signOn(String domain, String user, String password, String host,
			boolean needDedicatedServerThread, String serverModuleName) throws EssException
	{
		// Sent before m_sessionId is set, so a first sign-on goes out with a null id. The reply is
		// cast to EssAccessToken, and a reply of another type throws ClassCastException here,
		// before any state changes.
		EssAccessToken token = (EssAccessToken) call("signOn", domain, user, password, host,
				needDedicatedServerThread, serverModuleName);
		// Storing the token's id makes every later request name this session, and a second
		// successful signOn replaces it. A null token makes this line throw NullPointerException.
		m_sessionId = token.sessionId;
		return token;
	}

	public void signOff() throws EssException
	{
		call("signOff");
		// Cleared only after the server call returns. If signOff throws, the old id stays and
		// later calls keep sending it.
		m_sessionId = null;
	}

	/**
	 * The domain and user calls carry no handle, only the session id in the request. Void methods
	 * like this one discard whatever invoke returns, but an exception from the server still
	 * reaches the caller.
	 */
	public void addDomain(String container, String name) throws EssException
	{
		call("addDomain", container, name);
	}

	public void addUser(String domain, String user, String password) throws EssException
	{
		call("addUser", domain, user, password);
	}

	public void changePassword(String newPassword) throws EssException
	{
		// The request names no user, only the new password beside the session id.
		call("changePassword", newPassword);
	}

	public void closeCubeView(int hView) throws EssException
	{
		call("closeCubeView", hView);
	}

	public void closeOutline(int hOtl, boolean force) throws EssException
	{
		call("closeOutline", hOtl, force);
	}

	public void closeOutlineQuery(int hOtl, boolean force) throws EssException
	{
		call("closeOutlineQuery", hOtl, force);
	}

	public void copyApplicationAcrossServers(String srcServer, String srcApp, String dstServer, String dstApp, String user, String password) throws EssException
	{
		// The user and password go out as ordinary string arguments inside the request, in the
		// fixed order: source server and app, destination server and app, then user and password.
		call("copyApplicationAcrossServers", srcServer, srcApp, dstServer, dstApp, user, password);
	}

	public void copyCubeAcrossServers(String srcServer, String srcApp, String srcCube, String dstServer, String dstApp, String dstCube, String user, String password) throws EssException
	{
		call("copyCubeAcrossServers", srcServer, srcApp, srcCube, dstServer, dstApp, dstCube, user, password);
	}

	public void createCDF(int hCtx, String a, String b, String c, int d, String e, String f) throws EssException
	{
		// The single-letter parameters are forwarded untouched in declared order, with d boxed to
		// Integer; nothing here checks them.
		call("createCDF", hCtx, a, b, c, d, e, f);
	}

	public void createCDM(int hCtx, String a, String b, String c, String d, String e, String f) throws EssException
	{
		call("createCDM", hCtx, a, b, c, d, e, f);
	}

	public void deleteCDF(int hCtx, String a, String b) throws EssException
	{
		call("deleteCDF", hCtx, a, b);
	}

	public void deleteCDM(int hCtx, String a, String b) throws EssException
	{
		call("deleteCDM", hCtx, a, b);
	}

	public void deleteDomainStoreObject(String name, int type, String domain) throws EssException
	{
		call("deleteDomainStoreObject", name, type, domain);
	}

	public void disableComponent(String container, String component, boolean flag) throws EssException
	{
		call("disableComponent", container, component, flag);
	}

	public String dsfExecuteReport(String script) throws EssException
	{
		return (String) call("dsfExecuteReport", script);
	}

	public void emailCubeViewOutput(int hView, String to, String cc, String bcc, String subject, String[][] grid) throws EssException
	{
		// The grid goes as one nested String[][] element. The three address strings and the
		// subject are sent even when null, as null elements.
		call("emailCubeViewOutput", hView, to, cc, bcc, subject, grid);
	}

	public void enableComponent(String container, String component) throws EssException
	{
		call("enableComponent", container, component);
	}

	public void essMainArchiveBegin(int hCtx, String app, String cube, String file) throws EssException
	{
		// Begin and end are two separate requests, and this class keeps no record between them, so
		// the caller must pair them.
		call("essMainArchiveBegin", hCtx, app, cube, file);
	}

	public void essMainArchiveEnd(int hCtx, String app, String cube) throws EssException
	{
		call("essMainArchiveEnd", hCtx, app, cube);
	}

	public void essMainBeginDataload(int hCtx, boolean store, boolean unlock, boolean abortOnError, EssiObjectDef rules) throws EssException
	{
		// The three flags are boxed to Boolean and sent in the order store, unlock, abortOnError,
		// followed by the rules object.
		call("essMainBeginDataload", hCtx, store, unlock, abortOnError, rules);
	}

	public void essMainBuildDimFile(int hCtx, EssiObjectDef rules, EssiObjectDef data, Object sql, String errorFile, boolean overwrite) throws EssException
	{
		// sql is declared Object but cast to Serializable before sending. A null goes through as a
		// null element, while a non-null value that is not Serializable throws ClassCastException
		// before any request is made. essMainBuildDimension and essMainImportToRalnetia work the
		// same way.
		call("essMainBuildDimFile", hCtx, rules, data, (Serializable) sql, errorFile, overwrite);
	}

	public void essMainBuildDimension(int hCtx, EssiObjectDef rules, EssiObjectDef data, Object sql, String errorFile) throws EssException
	{
		call("essMainBuildDimension", hCtx, rules, data, (Serializable) sql, errorFile);
	}

	public void essMainCalc(int hCtx, boolean calculate, String script) throws EssException
	{
		call("essMainCalc", hCtx, calculate, script);
	}

	public void essMainCalcFile(int hCtx, int objType, String app, String cube, String file, boolean calculate) throws EssException
	{
		call("essMainCalcFile", hCtx, objType, app, cube, file, calculate);
	}

	public boolean essMainCheckMemberName(int hCtx, String name) throws EssException
	{
		// The reply is cast to Boolean and unboxed. A null reply throws NullPointerException and a
		// reply of another type throws ClassCastException; essMainVerifyFormula behaves the same.
		return ((Boolean) call("essMainCheckMemberName", hCtx, name)).booleanValue();
	}

	public void essMainClearActive(int hCtx) throws EssException
	{
		call("essMainClearActive", hCtx);
	}

	public void essMainClearAliases(int hCtx) throws EssException
	{
		call("essMainClearAliases", hCtx);
	}

	public void essMainClearDatabase(int hCtx) throws EssException
	{
		call("essMainClearDatabase", hCtx);
	}

	public void essMainCopyDatabase(int hCtx, int hDstCtx, String srcApp, String dstApp, String srcCube, String dstCube) throws EssException
	{
		// Two context handles travel, hCtx then hDstCtx. The names follow grouped as both
		// applications and then both cubes, not as a source pair and a destination pair.
		call("essMainCopyDatabase", hCtx, hDstCtx, srcApp, dstApp, srcCube, dstCube);
	}

	public void essMainCopyObject(int hCtx, int hDstCtx, int objType, String srcApp, String dstApp, String srcCube, String dstCube, String srcName, String dstName) throws EssException
	{
		call("essMainCopyObject", hCtx, hDstCtx, objType, srcApp, dstApp, srcCube, dstCube, srcName, dstName);
	}

	public void essMainCreateDatabase(int hCtx, String app, String cube, short type) throws EssException
	{
		// type is a short, so the server receives a Short, not an Integer. The same boxing holds
		// for every short parameter below, such as level in essMainExportToFile and gen in the
		// generation-name calls.
		call("essMainCreateDatabase", hCtx, app, cube, type);
	}

	public void essMainCreateLocationAlias(int hCtx, String alias, String host, String app, String cube, String user, String password) throws EssException
	{
		call("essMainCreateLocationAlias", hCtx, alias, host, app, cube, user, password);
	}

	public void essMainCreateObject(int hCtx, int objType, String app, String cube, String name) throws EssException
	{
		call("essMainCreateObject", hCtx, objType, app, cube, name);
	}

	public void essMainCreateVariable(int hCtx, String server, String app, String cube, String name, String value) throws EssException
	{
		// The server name goes inside the arguments as well, after the hCtx handle and before app,
		// cube, name and value.
		call("essMainCreateVariable", hCtx, server, app, cube, name, value);
	}

	public void essMainDefaultCalc(int hCtx) throws EssException
	{
		call("essMainDefaultCalc", hCtx);
	}

	public void essMainDeleteDatabase(int hCtx, String app, String cube) throws EssException
	{
		call("essMainDeleteDatabase", hCtx, app, cube);
	}

	public void essMainDeleteFilter(int hCtx, String app, String cube, String filter) throws EssException
	{
		call("essMainDeleteFilter", hCtx, app, cube, filter);
	}

	public void essMainDeleteLocationAlias(int hCtx, String alias) throws EssException
	{
		call("essMainDeleteLocationAlias", hCtx, alias);
	}

	public void essMainDeleteObject(int hCtx, int objType, String app, String cube, String name) throws EssException
	{
		call("essMainDeleteObject", hCtx, objType, app, cube, name);
	}

	public void essMainDeleteVariable(int hCtx, String server, String app, String cube, String name) throws EssException
	{
		call("essMainDeleteVariable", hCtx, server, app, cube, name);
	}

	public String[][] essMainDisplayAlias(int hCtx, String alias) throws EssException
	{
		// Casting to String[][] needs a reply whose runtime type is that array type. An Object[][]
		// holding strings would still throw ClassCastException, and the same applies to every
		// array cast in this class.
		return (String[][]) call("essMainDisplayAlias", hCtx, alias);
	}

	public String essMainDumpPerfStats(int hCtx) throws EssException
	{
		return (String) call("essMainDumpPerfStats", hCtx);
	}

	public Object essMainEndDataload(int hCtx) throws EssException
	{
		// The reply is returned uncast, so its type is whatever the server sends and checking it
		// falls to the caller. essMainGetDatabaseAccess and essMainLogin do the same.
		return call("essMainEndDataload", hCtx);
	}

	public String essMainExecuteMdxQuery(int hCtx, int options, String query) throws EssException
	{
		return (String) call("essMainExecuteMdxQuery", hCtx, options, query);
	}

	public void essMainExportToFile(int hCtx, String app, String cube, String file, short level, boolean columns) throws EssException
	{
		call("essMainExportToFile", hCtx, app, cube, file, level, columns);
	}

	public Object[] essMainGetActive(int hCtx) throws EssException
	{
		return (Object[]) call("essMainGetActive", hCtx);
	}

	public String essMainGetAlias(int hCtx) throws EssException
	{
		return (String) call("essMainGetAlias", hCtx);
	}

	public String[][] essMainGetAssociatedAttributesInfo(int hCtx, String member, String dim) throws EssException
	{
		return (String[][]) call("essMainGetAssociatedAttributesInfo", hCtx, member, dim);
	}

	public String essMainGetCalcFunctions(int hCtx) throws EssException
	{
		return (String) call("essMainGetCalcFunctions", hCtx);
	}

	public Object essMainGetDatabaseAccess(int hCtx, String userOrGroup, String app, String cube) throws EssException
	{
		return call("essMainGetDatabaseAccess", hCtx, userOrGroup, app, cube);
	}

	public EssCubeInformation essMainGetDatabaseInfo(int hCtx, String app, String cube) throws EssException
	{
		// The reply must be an EssCubeInformation or a subclass of it; the state and statistics
		// getters below cast likewise to their own classes.
		return (EssCubeInformation) call("essMainGetDatabaseInfo", hCtx, app, cube);
	}

	public String essMainGetDatabaseNote(int hCtx, String app, String cube) throws EssException
	{
		return (String) call("essMainGetDatabaseNote", hCtx, app, cube);
	}

	public EssCubeState essMainGetDatabaseState(int hCtx, String app, String cube) throws EssException
	{
		return (EssCubeState) call("essMainGetDatabaseState", hCtx, app, cube);
	}

	public EssCubeStatistics essMainGetDatabaseStats(int hCtx, String app, String cube) throws EssException
	{
		return (EssCubeStatistics) call("essMainGetDatabaseStats", hCtx, app, cube);
	}

	public String essMainGetDefaultCalc(int hCtx) throws EssException
	{
		return (String) call("essMainGetDefaultCalc", hCtx);
	}

	public EssDimensionProperties[] essMainGetDimensionInfo(int hCtx, String dim) throws EssException
	{
		return (EssDimensionProperties[]) call("essMainGetDimensionInfo", hCtx, dim);
	}

	public String[][] essMainGetLocationAliasList(int hCtx) throws EssException
	{
		return (String[][]) call("essMainGetLocationAliasList", hCtx);
	}

	public String[] essMainGetMemberCalc(int hCtx, String member) throws EssException
	{
		return (String[]) call("essMainGetMemberCalc", hCtx, member);
	}

	public EssMemberProperties essMainGetMemberInfo(int hCtx, String member) throws EssException
	{
		return (EssMemberProperties) call("essMainGetMemberInfo", hCtx, member);
	}

	public byte[] essMainGetObject(int hCtx, int objType, String app, String cube, String name, String localFile, boolean lock) throws EssException
	{
		// The object's contents come back as one byte array reply; the localFile name and the lock
		// flag are only forwarded.
		return (byte[]) call("essMainGetObject", hCtx, objType, app, cube, name, localFile, lock);
	}

	public EssOlapFileObjectProperties essMainGetObjectInfo(int hCtx, int objType, String app, String cube, String name) throws EssException
	{
		return (EssOlapFileObjectProperties) call("essMainGetObjectInfo", hCtx, objType, app, cube, name);
	}

	public String essMainGetString(int hCtx) throws EssException
	{
		return (String) call("essMainGetString", hCtx);
	}

	public String essMainGetVariable(int hCtx, String server, String app, String cube, String name) throws EssException
	{
		return (String) call("essMainGetVariable", hCtx, server, app, cube, name);
	}

	public void essMainImportToRalnetia(int hCtx, EssiObjectDef rules, EssiObjectDef data, Object sql, short options) throws EssException
	{
		call("essMainImportToRalnetia", hCtx, rules, data, (Serializable) sql, options);
	}

	public String[] essMainListAliases(int hCtx) throws EssException
	{
		return (String[]) call("essMainListAliases", hCtx);
	}

	public String[] essMainListApplications(int hCtx) throws EssException
	{
		return (String[]) call("essMainListApplications", hCtx);
	}

	public String[] essMainListDatabases(int hCtx, String app) throws EssException
	{
		return (String[]) call("essMainListDatabases", hCtx, app);
	}

	public String[] essMainListFilters(int hCtx, String app, String cube) throws EssException
	{
		return (String[]) call("essMainListFilters", hCtx, app, cube);
	}

	public EssCubeLock[] essMainListLocks(int hCtx, String app, String cube) throws EssException
	{
		return (EssCubeLock[]) call("essMainListLocks", hCtx, app, cube);
	}

	public EssOlapFileObjectProperties[] essMainListObjects(int hCtx, int objType, String app, String cube) throws EssException
	{
		return (EssOlapFileObjectProperties[]) call("essMainListObjects", hCtx, objType, app, cube);
	}

	public String[][] essMainListVariables(int hCtx, String server, String app, String cube) throws EssException
	{
		return (String[][]) call("essMainListVariables", hCtx, server, app, cube);
	}

	public void essMainLoadAlias(int hCtx, String alias, String file) throws EssException
	{
		call("essMainLoadAlias", hCtx, alias, file);
	}

	public void essMainLoadDatabase(int hCtx, String app, String cube) throws EssException
	{
		call("essMainLoadDatabase", hCtx, app, cube);
	}

	public void essMainLockObject(int hCtx, int objType, String app, String cube, String name) throws EssException
	{
		call("essMainLockObject", hCtx, objType, app, cube, name);
	}

	public void essMainPutObject(int hCtx, int objType, String app, String cube, String name, String localFile, byte[] data, boolean unlock) throws EssException
	{
		// The whole data array is placed inside the one request, so the request grows with the
		// object's size.
		call("essMainPutObject", hCtx, objType, app, cube, name, localFile, data, unlock);
	}

	public String essMainQueryDatabaseMembers(int hCtx, String query) throws EssException
	{
		return (String) call("essMainQueryDatabaseMembers", hCtx, query);
	}

	public void essMainRemoveAlias(int hCtx, String alias) throws EssException
	{
		call("essMainRemoveAlias", hCtx, alias);
	}

	public void essMainRenameDatabase(int hCtx, String app, String oldName, String newName) throws EssException
	{
		// The order is app, old name, new name; essMainRenameObject puts objType, app and cube
		// before the two names.
		call("essMainRenameDatabase", hCtx, app, oldName, newName);
	}

	public void essMainRenameObject(int hCtx, int objType, String app, String cube, String oldName, String newName) throws EssException
	{
		call("essMainRenameObject", hCtx, objType, app, cube, oldName, newName);
	}

	public String essMainReport(int hCtx, String app, String cube, boolean output, boolean lock, String spec, boolean parse, int useIterator) throws EssException
	{
		// Eight arguments go out in declared order, the three flags boxed to Boolean and
		// useIterator to Integer. The reply is cast to String.
		return (String) call("essMainReport", hCtx, app, cube, output, lock, spec, parse, useIterator);
	}

	public void essMainResetPerfStats(int hCtx, int a, int b) throws EssException
	{
		call("essMainResetPerfStats", hCtx, a, b);
	}

	public void essMainSendString(int hCtx, String data) throws EssException
	{
		call("essMainSendString", hCtx, data);
	}

	public void essMainSetActive(int hCtx, String app, String cube) throws EssException
	{
		call("essMainSetActive", hCtx, app, cube);
	}

	public void essMainSetAlias(int hCtx, String alias) throws EssException
	{
		call("essMainSetAlias", hCtx, alias);
	}

	public void essMainSetDatabaseAccess(int hCtx, Serializable[] args) throws EssException
	{
		// args is not spread into the request. hCtx comes before it, so the request's third
		// element is a two-entry array holding hCtx and the nested args array.
		call("essMainSetDatabaseAccess", hCtx, args);
	}

	public void essMainSetDatabaseNote(int hCtx, String app, String cube, String note) throws EssException
	{
		call("essMainSetDatabaseNote", hCtx, app, cube, note);
	}

	public void essMainSetDatabaseState(int hCtx, String app, String cube, EssCubeState state) throws EssException
	{
		// The state object goes whole as one argument, so any change to it after the call returns
		// has no effect on the request already sent.
		call("essMainSetDatabaseState", hCtx, app, cube, state);
	}

	public void essMainSetDefaultCalc(int hCtx, String script) throws EssException
	{
		call("essMainSetDefaultCalc", hCtx, script);
	}

	public void essMainSetDefaultCalcFile(int hCtx, int objType, String app, String cube, String file) throws EssException
	{
		call("essMainSetDefaultCalcFile", hCtx, objType, app, cube, file);
	}

	public void essMainSpanRelationalSource(int hCtx, boolean span) throws EssException
	{
		call("essMainSpanRelationalSource", hCtx, span);
	}

	public void essMainUnloadDatabase(int hCtx, String app, String cube) throws EssException
	{
		call("essMainUnloadDatabase", hCtx, app, cube);
	}

	public void essMainUnlockObject(int hCtx, int objType, String app, String cube, String name) throws EssException
	{
		call("essMainUnlockObject", hCtx, objType, app, cube, name);
	}

	public void essMainUpdate(int hCtx, boolean clear, boolean uploadData, String data) throws EssException
	{
		call("essMainUpdate", hCtx, clear, uploadData, data);
	}

	public void essMainValidateDB(int hCtx, String app, String cube) throws EssException
	{
		call("essMainValidateDB", hCtx, app, cube);
	}

	public boolean essMainVerifyFormula(int hCtx, String formula) throws EssException
	{
		return ((Boolean) call("essMainVerifyFormula", hCtx, formula)).booleanValue();
	}

	public void essOtlAddAliasCombination(int hOtl, int hMbr, String alias, String combination, String table) throws EssException
	{
		call("essOtlAddAliasCombination", hOtl, hMbr, alias, combination, table);
	}

	public int essOtlAddDimension(int hOtl, EssMemberProperties props, int hPrev, String dataDim) throws EssException
	{
		// The Integer reply is unboxed to an int, so a null reply throws NullPointerException. The
		// same holds for every int-returning method below.
		return ((Integer) call("essOtlAddDimension", hOtl, props, hPrev, dataDim)).intValue();
	}

	public int essOtlAddMember(int hOtl, EssMemberProperties props, int hParent, int hPrev) throws EssException
	{
		return ((Integer) call("essOtlAddMember", hOtl, props, hParent, hPrev)).intValue();
	}

	public void essOtlAssociateAttributeDimension(int hOtl, int hDim, int hAttrDim) throws EssException
	{
		call("essOtlAssociateAttributeDimension", hOtl, hDim, hAttrDim);
	}

	public void essOtlAssociateAttributeMember(int hOtl, String member, String attrMember) throws EssException
	{
		// This overload sends a different wire name, "essOtlAssociateAttributeMemberByName", with
		// two member names instead of two handles. The int overload below keeps the plain name.
		call("essOtlAssociateAttributeMemberByName", hOtl, member, attrMember);
	}

	public void essOtlAssociateAttributeMember(int hOtl, int hMbr, int hAttrMbr) throws EssException
	{
		call("essOtlAssociateAttributeMember", hOtl, hMbr, hAttrMbr);
	}

	public void essOtlClearAliasTable(int hOtl, String table) throws EssException
	{
		call("essOtlClearAliasTable", hOtl, table);
	}

	public void essOtlCopyAliasTable(int hOtl, String src, String dst, boolean merge) throws EssException
	{
		// The source table, destination table and merge flag go in that order, with merge boxed to
		// Boolean.
		call("essOtlCopyAliasTable", hOtl, src, dst, merge);
	}

	public void essOtlCreateAliasTable(int hOtl, String table) throws EssException
	{
		call("essOtlCreateAliasTable", hOtl, table);
	}

	public void essOtlDeleteAliasCombination(int hOtl, int hMbr, String table, String alias) throws EssException
	{
		call("essOtlDeleteAliasCombination", hOtl, hMbr, table, alias);
	}

	public void essOtlDeleteAliasTable(int hOtl, String table) throws EssException
	{
		call("essOtlDeleteAliasTable", hOtl, table);
	}

	public void essOtlDeleteDTSMemberAlias(int hOtl, String dts, String table) throws EssException
	{
		// The get and delete calls for DTS aliases send dts before table, but
		// essOtlSetDTSMemberAlias sends table before dts, so the two orders must not be swapped.
		call("essOtlDeleteDTSMemberAlias", hOtl, dts, table);
	}

	public void essOtlDeleteDimension(int hOtl, int hDim, String dataDim) throws EssException
	{
		call("essOtlDeleteDimension", hOtl, hDim, dataDim);
	}

	public void essOtlDeleteGenName(int hOtl, String dim, short gen) throws EssException
	{
		call("essOtlDeleteGenName", hOtl, dim, gen);
	}

	public void essOtlDeleteLevelName(int hOtl, String dim, short level) throws EssException
	{
		call("essOtlDeleteLevelName", hOtl, dim, level);
	}

	public void essOtlDeleteMember(int hOtl, int hMbr) throws EssException
	{
		call("essOtlDeleteMember", hOtl, hMbr);
	}

	public void essOtlDeleteMemberAlias(int hOtl, int hMbr, String table) throws EssException
	{
		call("essOtlDeleteMemberAlias", hOtl, hMbr, table);
	}

	public void essOtlDeleteMemberFormula(int hOtl, int hMbr) throws EssException
	{
		call("essOtlDeleteMemberFormula", hOtl, hMbr);
	}

	public void essOtlDeleteUserAttribute(int hOtl, int hMbr, String uda) throws EssException
	{
		call("essOtlDeleteUserAttribute", hOtl, hMbr, uda);
	}

	public void essOtlDisassociateAttributeDimension(int hOtl, int hDim, int hAttrDim) throws EssException
	{
		call("essOtlDisassociateAttributeDimension", hOtl, hDim, hAttrDim);
	}

	public void essOtlDisassociateAttributeMember(int hOtl, int hMbr, int hAttrMbr) throws EssException
	{
		call("essOtlDisassociateAttributeMember", hOtl, hMbr, hAttrMbr);
	}

	public void essOtlEnableDTSMember(int hOtl, String dts, short gen, boolean enable) throws EssException
	{
		call("essOtlEnableDTSMember", hOtl, dts, gen, enable);
	}

	public int essOtlFindAlias(int hOtl, String alias, String table) throws EssException
	{
		return ((Integer) call("essOtlFindAlias", hOtl, alias, table)).intValue();
	}

	public int[] essOtlFindAttributeMembers(int hOtl, String dim, String member) throws EssException
	{
		// Here the cast is to a primitive int[], which the reply must be exactly; an Integer[]
		// would fail.
		return (int[]) call("essOtlFindAttributeMembers", hOtl, dim, member);
	}

	public int essOtlFindMember(int hOtl, String member) throws EssException
	{
		return ((Integer) call("essOtlFindMember", hOtl, member)).intValue();
	}

	public void essOtlFreeMembers(int hOtl, int[] hMbrs) throws EssException
	{
		call("essOtlFreeMembers", hOtl, hMbrs);
	}

	public int essOtlGenerateCurrencyOutline(int hOtl) throws EssException
	{
		return ((Integer) call("essOtlGenerateCurrencyOutline", hOtl)).intValue();
	}

	public String[] essOtlGetAliasCombinations(int hOtl, int hMbr, String table) throws EssException
	{
		return (String[]) call("essOtlGetAliasCombinations", hOtl, hMbr, table);
	}

	public int[] essOtlGetAssociatedAttributes(int hOtl, int hMbr) throws EssException
	{
		return (int[]) call("essOtlGetAssociatedAttributes", hOtl, hMbr);
	}

	public String essOtlGetDTSMemberAlias(int hOtl, String dts, String table) throws EssException
	{
		return (String) call("essOtlGetDTSMemberAlias", hOtl, dts, table);
	}

	public String[] essOtlGetDimensionUserAttributes(int hOtl, String dim) throws EssException
	{
		return (String[]) call("essOtlGetDimensionUserAttributes", hOtl, dim);
	}

	public String[] essOtlGetEnabledDTSMembers(int hOtl) throws EssException
	{
		return (String[]) call("essOtlGetEnabledDTSMembers", hOtl);
	}

	public String essOtlGetGenName(int hOtl, String dim, short gen) throws EssException
	{
		return (String) call("essOtlGetGenName", hOtl, dim, gen);
	}

	public String[] essOtlGetGenNames(int hOtl, String dim) throws EssException
	{
		return (String[]) call("essOtlGetGenNames", hOtl, dim);
	}

	public String essOtlGetLevelName(int hOtl, String dim, short level) throws EssException
	{
		return (String) call("essOtlGetLevelName", hOtl, dim, level);
	}

	public String[] essOtlGetLevelNames(int hOtl, String dim) throws EssException
	{
		return (String[]) call("essOtlGetLevelNames", hOtl, dim);
	}

	public String essOtlGetMemberAlias(int hOtl, int hMbr, String table) throws EssException
	{
		return (String) call("essOtlGetMemberAlias", hOtl, hMbr, table);
	}

	public String essOtlGetMemberFormula(int hOtl, int hMbr) throws EssException
	{
		return (String) call("essOtlGetMemberFormula", hOtl, hMbr);
	}

	public EssMemberProperties essOtlGetMemberInfo(int hOtl, int hMbr) throws EssException
	{
		return (EssMemberProperties) call("essOtlGetMemberInfo", hOtl, hMbr);
	}

	public String essOtlGetMemberLastFormula(int hOtl, int hMbr) throws EssException
	{
		return (String) call("essOtlGetMemberLastFormula", hOtl, hMbr);
	}

	public EssMemberProperties[] essOtlGetMembers(int hOtl, String[] names) throws EssException
	{
		// The names array travels as one nested element after hOtl, and the reply must be an
		// actual EssMemberProperties[].
		return (EssMemberProperties[]) call("essOtlGetMembers", hOtl, names);
	}

	public EssOutlineProperties essOtlGetOutlineInfo(int hOtl) throws EssException
	{
		return (EssOutlineProperties) call("essOtlGetOutlineInfo", hOtl);
	}

	public String[] essOtlGetRelatedMemberNames(int hOtl, int hMbr) throws EssException
	{
		return (String[]) call("essOtlGetRelatedMemberNames", hOtl, hMbr);
	}

	public long essOtlGetUpdateTime(int hOtl) throws EssException
	{
		// The Long reply is unboxed, so a null reply throws NullPointerException.
		return ((Long) call("essOtlGetUpdateTime", hOtl)).longValue();
	}

	public String[] essOtlGetUserAttributes(int hOtl, int hMbr) throws EssException
	{
		return (String[]) call("essOtlGetUserAttributes", hOtl, hMbr);
	}

	public void essOtlMoveMember(int hOtl, String member, String newParent, String prevSibling) throws EssException
	{
		// The by-name overload sends "essOtlMoveMemberByName" with member, parent and sibling
		// names. The handle overload below sends "essOtlMoveMember".
		call("essOtlMoveMemberByName", hOtl, member, newParent, prevSibling);
	}

	public void essOtlMoveMember(int hOtl, int hMbr, int hNewParent, int hPrevSibling) throws EssException
	{
		call("essOtlMoveMember", hOtl, hMbr, hNewParent, hPrevSibling);
	}

	public Object[] essOtlQueryMembersByName(int hOtl, String member, int a, int b, String c, String d, String e, int f, int g) throws EssException
	{
		// The nine arguments go out in declared order, member name first after hOtl. The reply is
		// cast to Object[] and its entries are left for the caller to interpret.
		return (Object[]) call("essOtlQueryMembersByName", hOtl, member, a, b, c, d, e, f, g);
	}

	public Object[] essOtlQueryMembersEx(int hOtl, String member, String query, int options) throws EssException
	{
		return (Object[]) call("essOtlQueryMembersEx", hOtl, member, query, options);
	}

	public void essOtlRenameAliasTable(int hOtl, String oldName, String newName) throws EssException
	{
		call("essOtlRenameAliasTable", hOtl, oldName, newName);
	}

	public void essOtlRenameMember(int hOtl, int hMbr, String newName) throws EssException
	{
		call("essOtlRenameMember", hOtl, hMbr, newName);
	}

	public void essOtlSetDTSMemberAlias(int hOtl, String table, String dts, String alias) throws EssException
	{
		call("essOtlSetDTSMemberAlias", hOtl, table, dts, alias);
	}

	public void essOtlSetGenName(int hOtl, String dim, short gen, String name) throws EssException
	{
		call("essOtlSetGenName", hOtl, dim, gen, name);
	}

	public void essOtlSetLevelName(int hOtl, String dim, short level, String name) throws EssException
	{
		call("essOtlSetLevelName", hOtl, dim, level, name);
	}

	public void essOtlSetMemberAlias(int hOtl, int hMbr, String table, String alias) throws EssException
	{
		// After hMbr this sends table then alias, while essOtlAddAliasCombination sends alias,
		// combination, then table. Each method keeps its own order.
		call("essOtlSetMemberAlias", hOtl, hMbr, table, alias);
	}

	public void essOtlSetMemberFormula(int hOtl, int hMbr, String formula) throws EssException
	{
		call("essOtlSetMemberFormula", hOtl, hMbr, formula);
	}

	public void essOtlSetMemberInfo(int hOtl, int hMbr, EssMemberProperties props) throws EssException
	{
		call("essOtlSetMemberInfo", hOtl, hMbr, props);
	}

	public void essOtlSetOutlineInfo(int hOtl, EssOutlineProperties props) throws EssException
	{
		call("essOtlSetOutlineInfo", hOtl, props);
	}

	public void essOtlSetUserAttribute(int hOtl, int hMbr, String uda) throws EssException
	{
		call("essOtlSetUserAttribute", hOtl, hMbr, uda);
	}

	public void essOtlSortChildren(int hOtl, int hParent, short order) throws EssException
	{
		// order is a short, boxed to Short, after the outline and parent handles.
		call("essOtlSortChildren", hOtl, hParent, order);
	}

	public String getAIMServicePropertyValue(String name) throws EssException
	{
		return (String) call("getAIMServicePropertyValue", name);
	}

	public String[][] getCDM_CDF(int hCtx, String name) throws EssException
	{
		return (String[][]) call("getCDM_CDF", hCtx, name);
	}

	public Serializable[] getChildMemberNames(Integer hOtl, int hParent) throws EssException
	{
		// hOtl is an Integer here, so it is sent as is without unboxing. A null handle goes out as
		// a null element instead of failing here.
		return (Serializable[]) call("getChildMemberNames", hOtl, hParent);
	}

	public Serializable[] getChildMembers(Integer hOtl, int hParent) throws EssException
	{
		return (Serializable[]) call("getChildMembers", hOtl, hParent);
	}

	public EssCubeViewProperties getCubeViewProperties(int hView) throws EssException
	{
		return (EssCubeViewProperties) call("getCubeViewProperties", hView);
	}

	public String[] getDomainNames(String domain) throws EssException
	{
		return (String[]) call("getDomainNames", domain);
	}

	public EssDomainProperties getDomainProperties(String container, String name) throws EssException
	{
		// The container comes before the name here, while setDomainProperties sends the name first
		// and the container last.
		return (EssDomainProperties) call("getDomainProperties", container, name);
	}

	public String[] getDomainStoreObjectNames(String domain, int type) throws EssException
	{
		return (String[]) call("getDomainStoreObjectNames", domain, type);
	}

	public String[][] getExternalUsers(String src, String userOrGroup, String filter, String searchBase) throws EssException
	{
		return (String[][]) call("getExternalUsers", src, userOrGroup, filter, searchBase);
	}

	public String getHtmlOutput(int hView, String xml) throws EssException
	{
		// Unlike its overload, which sends "getHtmlOutput" with a grid, this one sends
		// "getHtmlOutputXml" with the XML string.
		return (String) call("getHtmlOutputXml", hView, xml);
	}

	public String getHtmlOutput(int hView, String[][] grid) throws EssException
	{
		return (String) call("getHtmlOutput", hView, grid);
	}

	public String[] getServiceNames(String domain) throws EssException
	{
		return (String[]) call("getServiceNames", domain);
	}

	public DsfSession[] getSessions() throws EssException
	{
		// The request carries no arguments besides the session id, and the reply must be an actual
		// DsfSession[].
		return (DsfSession[]) call("getSessions");
	}

	public EssMemberProperties[] getSharedMembers(int hOtl, String member) throws EssException
	{
		return (EssMemberProperties[]) call("getSharedMembers", hOtl, member);
	}

	public EssUserProperties getUser(String domain, String user) throws EssException
	{
		return (EssUserProperties) call("getUser", domain, user);
	}

	public String[] getUserNames(String domain) throws EssException
	{
		return (String[]) call("getUserNames", domain);
	}

	public int openCubeView(String server, String user, String password, boolean passwordIsToken, String app, String cube, boolean a, boolean b, boolean c, boolean d) throws EssException
	{
		// Both openCubeView overloads send the same wire name. They differ only in the args array,
		// ten entries here and five below, so that count is all that separates them in the
		// request.
		return ((Integer) call("openCubeView", server, user, password, passwordIsToken, app, cube, a, b, c, d)).intValue();
	}

	public int openCubeView(String server, String user, String password, boolean passwordIsToken, boolean allowSessionReuse) throws EssException
	{
		return ((Integer) call("openCubeView", server, user, password, passwordIsToken, allowSessionReuse)).intValue();
	}

	public int openOutline(String server, String user, String password, boolean passwordIsToken, String app, String cube, String outline, boolean readOnly, boolean computeOn, boolean forceReload, boolean create, EssOutlineProperties props) throws EssException
	{
		// Twelve arguments go out in declared order, ending with the outline properties object,
		// which may be null. The Integer reply is unboxed to the returned int.
		return ((Integer) call("openOutline", server, user, password, passwordIsToken, app, cube, outline, readOnly, computeOn, forceReload, create, props)).intValue();
	}

	public int openOutlineQuery(String server, String user, String password, boolean passwordIsToken, String app, String cube, String outline, boolean queryOverCache, boolean spanRelSrc) throws EssException
	{
		return ((Integer) call("openOutlineQuery", server, user, password, passwordIsToken, app, cube, outline, queryOverCache, spanRelSrc)).intValue();
	}

	public int openOutlineQueryPooled(boolean shared, String pool, String server, String user, String password, boolean passwordIsToken, String app, String cube, String outline, boolean queryOverCache, boolean spanRelSrc) throws EssException
	{
		// The shared flag and pool name come first, so the remaining arguments sit two places
		// later than in openOutlineQuery.
		return ((Integer) call("openOutlineQueryPooled", shared, pool, server, user, password, passwordIsToken, app, cube, outline, queryOverCache, spanRelSrc)).intValue();
	}

	public Serializable performCubeViewOperation(int hView, boolean midTierCached, String[][] values, byte[][] types, int[][] mbrNos, short[][] dimNos, short opType, EssGridRange[] ranges, Serializable value, int options) throws EssException
	{
		// Ten arguments go out unchanged, each of the five arrays as one nested element, and value
		// as sent even when null.
		return call("performCubeViewOperation", hView, midTierCached, values, types, mbrNos, dimNos, opType, ranges, value, options);
	}

	public String restoreCssToken(String token) throws EssException
	{
		return (String) call("restoreCssToken", token);
	}

	public void setCubeViewProperties(int hView, EssCubeViewProperties props) throws EssException
	{
		call("setCubeViewProperties", hView, props);
	}

	public void setDomainProperties(String name, EssDomainProperties props, String container) throws EssException
	{
		call("setDomainProperties", name, props, container);
	}

	public void setDomainStoreObjectProperties(String name, int type, EssDomainObject props, String domain, boolean isNew) throws EssException
	{
		// The order is name, type, props, domain and then isNew, with type boxed to Integer and
		// isNew to Boolean.
		call("setDomainStoreObjectProperties", name, type, props, domain, isNew);
	}

	public EssDomainObject getDomainStoreObjectProperties(String name, int type, String domain) throws EssException
	{
		return (EssDomainObject) call("getDomainStoreObjectProperties", name, type, domain);
	}

	public void setUser(String domain, String user, EssUserProperties props) throws EssException
	{
		call("setUser", domain, user, props);
	}

	public void syncCubeReplicas(String primary, String[] replicas) throws EssException
	{
		// The replica names travel as one nested String[] after the primary name.
		call("syncCubeReplicas", primary, replicas);
	}

	public Object[] syncSecurityStores(boolean flag, String domain, String server, String admin, boolean flag2, String password, String x) throws EssException
	{
		// flag and flag2 are boxed Booleans at positions one and five of the arguments. The reply
		// is cast to Object[].
		return (Object[]) call("syncSecurityStores", flag, domain, server, admin, flag2, password, x);
	}

	public Vector verifyOutline(int hOtl) throws EssException
	{
		// The reply is cast to a raw Vector, whose elements carry no type, so the caller casts
		// each one.
		return (Vector) call("verifyOutline", hOtl);
	}

	public void writeOutline(int hOtl) throws EssException
	{
		call("writeOutline", hOtl);
	}

	public String[] getServiceComponentNames(String domain, String service) throws EssException
	{
		return (String[]) call("getServiceComponentNames", domain, service);
	}

	public String[] getIntegrationServiceComponentNames(String domain, String service) throws EssException
	{
		// Same arguments as getServiceComponentNames above; only the wire name differs.
		return (String[]) call("getIntegrationServiceComponentNames", domain, service);
	}

	public Object essMainLogin(String server, String user, String password, boolean passwordIsToken) throws EssException
	{
		// The credentials and passwordIsToken flag are sent as given. The reply, returned uncast,
		// is whatever login object the server answers with.
		return call("essMainLogin", server, user, password, passwordIsToken);
	}

	public void essMainLogout(int hCtx) throws EssException
	{
		call("essMainLogout", hCtx);
	}

	public void essMainCreateApplication(int hCtx, String app) throws EssException
	{
		call("essMainCreateApplication", hCtx, app);
	}

	public void essMainDeleteApplication(int hCtx, String app) throws EssException
	{
		call("essMainDeleteApplication", hCtx, app);
	}

	public void essMainRenameApplication(int hCtx, String oldName, String newName) throws EssException
	{
		call("essMainRenameApplication", hCtx, oldName, newName);
	}

	public void essMainCopyApplication(int hCtx, String srcApp, String dstApp) throws EssException
	{
		call("essMainCopyApplication", hCtx, srcApp, dstApp);
	}

	public String essMainGetServerVersion(int hCtx) throws EssException
	{
		return (String) call("essMainGetServerVersion", hCtx);
	}

	public void essMainCreateFilter(int hCtx, String app, String cube, String filter) throws EssException
	{
		call("essMainCreateFilter", hCtx, app, cube, filter);
	}

	public Serializable[] maxlExecute(String server, String user, String password, String statement) throws EssException
	{
		// The statement carries its own server and credentials as arguments, apart from the
		// session id. The reply is cast to Serializable[].
		return (Serializable[]) call("maxlExecute", server, user, password, statement);
	}

	public void restructureCube(int hOtl, String app, String cube, short option) throws EssException
	{
		// option is a short boxed to Short. Nothing comes back, and a server failure surfaces as
		// the EssException from invoke.
		call("restructureCube", hOtl, app, cube, option);
	}
}
