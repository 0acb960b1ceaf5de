/*
 * Builds and caches one iBATIS SqlMapClient from the files DASFileCacher lists for kind 2,
 * rewriting each file before iBATIS reads it. The rewrite records which statements take or return
 * SDO types, replaces those class attributes with java.util.HashMap, and escapes the query entity
 * placeholders. After the build, parameter maps of SDO-typed statements get DataObject as their
 * class and Java types taken from SDO properties, and a custom executor expands placeholders per
 * connection at run time. The three type maps are filled only by build and are read through the
 * synchronized getters; refresh drops the client so that the next getClient rebuilds it.
 */
package com.peldelia.das.sql.impl;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.ibatis.sqlmap.engine.execution.SqlExecutor;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ibatis.sqlmap.engine.mapping.parameter.BasicParameterMap;
import com.ibatis.sqlmap.engine.mapping.parameter.BasicParameterMapping;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMap;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMapping;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import com.ibatis.sqlmap.engine.mapping.statement.RowHandlerCallback;
import com.ibatis.sqlmap.engine.scope.RequestScope;
import com.peldelia.das.entity.impl.QueryEntityManager;
import com.peldelia.das.sql.impl.nhandler.NamedSqlHandlerManager;
import com.peldelia.ext.das.common.RefreshRegistry;
import com.peldelia.ext.das.common.Refreshable;
import com.peldelia.ext.das.common.fileloader.DASFileCacher;

/**
 * The one iBATIS SqlMapClient built from every .namingsql file (DASFileCacher kind 2); statement ids
 * are "namespace.id". A parameterClass or resultClass that names an SDO type (or
 * commonj.sdo.DataObject) is exchanged as a map, and the named SQL session turns DataObjects into
 * maps and rows back into DataObjects of that type. Statement text may use "$QueryEntity[name]$".
 */
public class SqlMapClientManager implements Refreshable {
	private static final Logger logger = TraceLoggerFactory.getLogger(SqlMapClientManager.class);

	/**
	 * Created once when the class loads; the constructor registers it for refresh.
	 */
	public static SqlMapClientManager INSTANCE = new SqlMapClientManager();

	/**
	 * Group 1 is the attribute name and group 2 the quoted value; the pattern runs over the raw
	 * file text, not over parsed elements.
	 */
	private static final Pattern CLASS_ATTRIBUTE = Pattern.compile("(parameterClass|resultClass)\\s*=\\s*\"([^\"]*)\"");

	/**
	 * null until the first getClient, and again after refresh or destroy. It also stays null when
	 * no file was read, so each getClient call tries to build again.
	 */
	private SqlMapClient client;

	/** statement id -> SDO type name of its DataObject parameter ("" for an untyped DataObject) */
	private final Map<String, String> parameterTypes = new HashMap<String, String>();

	/** statement id -> SDO type name of its DataObject rows ("" for untyped) */
	private final Map<String, String> resultTypes = new HashMap<String, String>();

	/** parameter map id -> SDO type name */
	private final Map<String, String> parameterMapTypes = new HashMap<String, String>();

	private SqlMapClientManager() {
		RefreshRegistry.INSTANCE.register(this);
	}

	/**
	 * Synchronized, so concurrent first calls build only once, and build clears and refills the
	 * type maps under this lock.
	 */
	public synchronized SqlMapClient getClient() {
		if (client == null) {
			client = build();
		}
		return client;
	}

	/**
	 * SDO type name of a DataObject parameter class, or null when the statement takes no
	 * DataObject.
	 */
	public synchronized String getTypeName(ParameterMap parameterMap) {
		String name = parameterMapTypes.get(parameterMap.getId());
		// An untyped DataObject parameter, recorded as an empty name, also gives null, the same as
		// a map id with no entry.
		return name == null || name.length() == 0 ? null : name;
	}

	synchronized String getParameterType(String statementId) {
		return parameterTypes.get(statementId);
	}

	/**
	 * null for a Java result class or an unrecorded id, an empty name for an untyped DataObject,
	 * otherwise the SDO type name.
	 */
	synchronized String getResultType(String statementId) {
		return resultTypes.get(statementId);
	}

	/**
	 * Decides whether iBATIS keeps a class attribute. DataObject is never kept, a name without a
	 * dot is taken as an iBATIS alias, and any other name must load from the context class loader
	 * without initialisation. So java.util.Date is kept, while sales.Order with no such class is
	 * treated as an SDO type.
	 */
	private boolean isJavaClass(String name) {
		if ("commonj.sdo.DataObject".equals(name)) {
			return false;
		}
		if (name.indexOf('.') < 0) {
			return true; // an iBATIS alias such as "map", "string" or "int"
		}
		try {
			Class.forName(name, false, Thread.currentThread().getContextClassLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	private SqlMapClient build() {
		// Cleared first, so a rebuild forgets statements that have been removed from the files.
		parameterTypes.clear();
		resultTypes.clear();
		parameterMapTypes.clear();
		List<File> files = DASFileCacher.listFile(2);
		StringBuilder config = new StringBuilder();
		config.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		config.append("<!DOCTYPE sqlMapConfig PUBLIC \"-//iBATIS.com//DTD SQL Map Config 2.0//EN\" \"http://www.ibatis.com/dtd/sql-map-config-2.dtd\">\n");
		// With statement namespaces on, ids take the form "namespace.id", the same keys prepare
		// records.
		config.append("<sqlMapConfig><settings useStatementNamespaces=\"true\"/>\n");
		int count = 0;
		try {
			// Each rewritten copy is referenced by URL from the generated config. deleteOnExit
			// removes files in reverse order of registration, so the copies go before their
			// directory.
			File dir = Files.createTempDirectory("namingsql").toFile();
			dir.deleteOnExit();
			for (File file : files) {
				try {
					String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
					// Copies are named 0.xml, 1.xml and so on, in list order.
					File copy = new File(dir, (count++) + ".xml");
					Files.write(copy.toPath(), prepare(text).getBytes(StandardCharsets.UTF_8));
					copy.deleteOnExit();
					config.append("<sqlMap url=\"").append(copy.toURI().toString()).append("\"/>\n");
				} catch (Exception e) {
					// A failing file is logged and left out of the config; the remaining files
					// still build.
					logger.error("cannot read named sql file [" + file + "]", e);
				}
			}
		} catch (Exception e) {
			// Only a failure to create the temporary directory aborts the whole build.
			throw new IllegalStateException("cannot prepare named sql files", e);
		}
		config.append("</sqlMapConfig>");
		// count only grows once a file's text has been read, so with none read no client is built
		// and NamedSqlSessionImpl reports the missing client.
		if (count == 0) {
			return null;
		}
		SqlMapClient result = SqlMapClientBuilder.buildSqlMapClient(new StringReader(config.toString()));
		// The executor is swapped before any statement runs, so each statement of this client gets
		// placeholder expansion.
		installExecutor((SqlMapClientImpl) result);
		// This has to run after the build, because parameter maps exist only in the built client.
		// A recorded id that iBATIS does not know is logged and skipped, and parameter maps other
		// than BasicParameterMap keep iBATIS's settings.
		for (Map.Entry<String, String> entry : parameterTypes.entrySet()) {
			try {
				ParameterMap map = ((SqlMapClientImpl) result).getMappedStatement(entry.getKey()).getParameterMap();
				if (map instanceof BasicParameterMap) {
					parameterMapTypes.put(map.getId(), entry.getValue());
					describe((BasicParameterMap) map, entry.getValue());
				}
			} catch (Exception e) {
				logger.warn("no statement [" + entry.getKey() + "]");
			}
		}
		return result;
	}

	/**
	 * The parameter map of a DataObject parameter tells DataObject as its class and the Java types
	 * of the SDO properties its parameters read; the statement itself exchanges a map.
	 */
	private void describe(BasicParameterMap map, String typeName) {
		map.setParameterClass(DataObject.class);
		// An untyped DataObject or an unknown type name sets only the class.
		Type type = typeName.length() == 0 ? null : ExtendedTypeHelper.eINSTANCE.getType(typeName);
		if (type == null) {
			return;
		}
		for (ParameterMapping mapping : map.getParameterMappings()) {
			// Each mapping's property name is looked up on the SDO type, and a match with a known
			// instance class sets the mapping's Java type; for example, an SDO property whose
			// instance class is java.util.Date gives that class.
			Property property = type.getProperty(mapping.getPropertyName());
			if (property != null && property.getType().getInstanceClass() != null && mapping instanceof BasicParameterMapping) {
				((BasicParameterMapping) mapping).setJavaType(property.getType().getInstanceClass());
			}
		}
	}

	/**
	 * Records and rewrites the DataObject parameter and result classes of one sqlMap file.
	 */
	private String prepare(String text) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Validation is off, and external entities resolve to empty input, so the DTD a file names
		// is not fetched during parsing.
		factory.setValidating(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		Document doc = builder.parse(new InputSource(new StringReader(text)));
		Element root = doc.getDocumentElement();
		String namespace = root.getAttribute("namespace");
		// "*" matches every descendant element in document order, so any element that has an id
		// attribute is recorded.
		NodeList children = root.getElementsByTagName("*");
		for (int i = 0; i < children.getLength(); i++) {
			Element e = (Element) children.item(i);
			String id = e.getAttribute("id");
			if (id.length() == 0) {
				continue;
			}
			// Mirrors iBATIS namespaced ids: namespace orders and id find give orders.find.
			String statementId = namespace.length() == 0 ? id : namespace + "." + id;
			String parameterClass = e.getAttribute("parameterClass");
			if (parameterClass.length() > 0 && !isJavaClass(parameterClass)) {
				// commonj.sdo.DataObject is stored as an empty name for an untyped DataObject;
				// other non-Java names are stored as the SDO type name.
				parameterTypes.put(statementId, "commonj.sdo.DataObject".equals(parameterClass) ? "" : parameterClass);
			}
			String resultClass = e.getAttribute("resultClass");
			if (resultClass.length() > 0 && !isJavaClass(resultClass)) {
				resultTypes.put(statementId, "commonj.sdo.DataObject".equals(resultClass) ? "" : resultClass);
			}
		}
		Matcher m = CLASS_ATTRIBUTE.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// Java classes and aliases stay as they are, while SDO names become java.util.HashMap,
			// so resultClass="sales.Order" turns into resultClass="java.util.HashMap" and iBATIS
			// builds map rows.
			String value = isJavaClass(m.group(2)) ? m.group(2) : "java.util.HashMap";
			// quoteReplacement keeps any $ or backslash in the value literal.
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + "=\"" + value + "\""));
		}
		// Appends the rest of the text after the last match.
		m.appendTail(sb);
		// "$QueryEntity[name]$" stays in the statement text ("$$" is iBATIS' escaped "$") for the
		// executor to expand
		return sb.toString().replaceAll("\\$QueryEntity\\[([^\\]]*)\\]\\$", "\\$\\$QueryEntity[$1]\\$\\$");
	}

	/**
	 * Puts the executor that expands "$QueryEntity[name]$" into the client.
	 */
	private void installExecutor(SqlMapClientImpl impl) {
		try {
			// Set by reflection on the delegate. If this fails, the failure is logged and the
			// client keeps iBATIS's own executor, so placeholders reach the database unexpanded.
			Field field = SqlMapExecutorDelegate.class.getDeclaredField("sqlExecutor");
			field.setAccessible(true);
			field.set(impl.getDelegate(), new QueryEntitySqlExecutor());
		} catch (Exception e) {
			logger.warn("cannot install the query entity sql executor", e);
		}
	}

	public synchronized void refresh() {
		logger.debug("Refresh [" + this.getClass().getName() + "] Start");
		// Only the client is dropped here; the next build clears the type maps, and the named SQL
		// handlers are reset along with it.
		client = null;
		NamedSqlHandlerManager.reset();
		logger.debug("Refresh [" + this.getClass().getName() + "] End");
	}

	public synchronized void destroy() {
		// Unlike refresh, this clears the type maps at once and leaves the handlers untouched.
		client = null;
		parameterTypes.clear();
		resultTypes.clear();
		parameterMapTypes.clear();
	}

	/**
	 * SQL executor that expands query entity placeholders with the definition for the connection's
	 * database.
	 */
	static class QueryEntitySqlExecutor extends SqlExecutor {
		private String expand(String sql, Connection conn) {
			// iBATIS has already turned "$$" back into "$" by this point, so the SQL again
			// contains $QueryEntity[name]$ for parsePseudoSql to expand.
			return QueryEntityManager.INSTANCE.parsePseudoSql(sql, conn);
		}

		public int executeUpdate(RequestScope request, Connection conn, String sql, Object[] parameters) throws SQLException {
			// Each of the three overrides expands the SQL first and then delegates to iBATIS with
			// the other arguments unchanged.
			return super.executeUpdate(request, conn, expand(sql, conn), parameters);
		}

		public void addBatch(RequestScope request, Connection conn, String sql, Object[] parameters) throws SQLException {
			super.addBatch(request, conn, expand(sql, conn), parameters);
		}

		public void executeQuery(RequestScope request, Connection conn, String sql, Object[] parameters, int skipResults,
				int maxResults, RowHandlerCallback callback) throws SQLException {
			super.executeQuery(request, conn, expand(sql, conn), parameters, skipResults, maxResults, callback);
		}
	}
}
