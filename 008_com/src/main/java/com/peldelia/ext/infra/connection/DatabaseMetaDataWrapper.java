/*
 * Presents a JDBC DatabaseMetaData that forwards the interface's query methods to a
 * driver-supplied metadata object, while keeping the ConnectionWrapper it was created for. The
 * constructor stores both references, and no method reassigns them, so an instance stays bound to
 * the same target and wrapper for its whole life. Each forwarding method passes its arguments
 * through unchanged and returns the target's value or ResultSet as is. Nothing is cached, filtered
 * or wrapped, and any SQLException propagates untouched. Only unwrap and isWrapperFor add logic:
 * they check this object first, then the target, and then defer to the target's own wrapper chain.
 * Callers reach the stored pair through getConnectionWrapper and getTargetMetaData.
 */
package com.peldelia.ext.infra.connection;

import java.sql.RowIdLifetime;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Implements DatabaseMetaData directly, so an instance can be handed anywhere the JDBC type is
 * expected; its only state beyond the interface is the two private fields.
 */
public class DatabaseMetaDataWrapper implements DatabaseMetaData {

	/**
	 * Db meta data.
	 */
	private DatabaseMetaData targetMetaData;

	/**
	 * Connection wrapper the meta data belongs to.
	 */
	private ConnectionWrapper connectionWrapper;

	/**
	 * Constructor.
	 * 
	 * @param connectionWrapper
	 *            connection wrapper
	 * @param targetMetaData
	 *            database meta data
	 */
	public DatabaseMetaDataWrapper(ConnectionWrapper connectionWrapper, DatabaseMetaData targetMetaData) {
		// Neither argument is checked for null. A null target only shows up as a
		// NullPointerException on the first forwarded call, and a null wrapper is simply handed
		// back later by getConnectionWrapper.
		this.connectionWrapper = connectionWrapper;
		// Stores the reference, not a copy, so every call reads the driver's metadata object live
		// and shares whatever state that object keeps with its other holders.
		this.targetMetaData = targetMetaData;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean allProceduresAreCallable() throws SQLException {
		// None of the forwarding methods catch or translate exceptions, so a driver SQLException
		// reaches the caller exactly as the target threw it.
		return targetMetaData.allProceduresAreCallable();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean allTablesAreSelectable() throws SQLException {
		return targetMetaData.allTablesAreSelectable();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
		// True means a DDL statement inside a transaction forces a commit of the work done so far;
		// the next method instead reports that such DDL is ignored.
		return targetMetaData.dataDefinitionCausesTransactionCommit();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
		return targetMetaData.dataDefinitionIgnoredInTransactions();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean deletesAreDetected(int type) throws SQLException {
		// type is meant to be one of the ResultSet.TYPE_* constants; it is passed through without
		// validation, so an unexpected value is judged by the driver alone.
		return targetMetaData.deletesAreDetected(type);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
		// Qualifies getMaxRowSize: when true, the row limit it reports also counts LONGVARCHAR and
		// LONGVARBINARY data.
		return targetMetaData.doesMaxRowSizeIncludeBlobs();
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
		// Pattern arguments keep their JDBC search-pattern meaning: % and _ are wildcards, and a
		// null pattern drops that criterion. The arguments are neither escaped nor rewritten here.
		return targetMetaData.getAttributes(catalog, schemaPattern, typeNamePattern, attributeNamePattern);
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
		// scope expects a DatabaseMetaData.bestRow* constant, and nullable says whether nullable
		// columns may be included; both reach the driver unchanged.
		return targetMetaData.getBestRowIdentifier(catalog, schema, table, scope, nullable);
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getCatalogs() throws SQLException {
		// The returned ResultSet is the driver's own object rather than a wrapped one, so closing
		// it is the caller's job and nothing in this class tracks it.
		return targetMetaData.getCatalogs();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getCatalogSeparator() throws SQLException {
		return targetMetaData.getCatalogSeparator();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getCatalogTerm() throws SQLException {
		return targetMetaData.getCatalogTerm();
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
		// Unlike getColumns, schema and table are exact names here, and only the column name is a
		// search pattern.
		return targetMetaData.getColumnPrivileges(catalog, schema, table, columnNamePattern);
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		// Every name argument after catalog is a pattern. For example, tableNamePattern ORD% with
		// a null columnNamePattern returns every column of every table whose name starts with ORD.
		return targetMetaData.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
	}

	/**
	 * {@inheritDoc}
	 */
	public Connection getConnection() throws SQLException {
		// Returns the target's connection, not the stored connectionWrapper; callers that need the
		// wrapping connection must use getConnectionWrapper.
		return targetMetaData.getConnection();
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getCrossReference(String primaryCatalog, String primarySchema, String primaryTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
		// The first three arguments name the parent table whose key is referenced, and the last
		// three name the child table that holds the foreign key. Swapping the groups asks about
		// the opposite direction.
		return targetMetaData.getCrossReference(primaryCatalog, primarySchema, primaryTable, foreignCatalog, foreignSchema, foreignTable);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getDatabaseMajorVersion() throws SQLException {
		return targetMetaData.getDatabaseMajorVersion();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getDatabaseMinorVersion() throws SQLException {
		return targetMetaData.getDatabaseMinorVersion();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDatabaseProductName() throws SQLException {
		return targetMetaData.getDatabaseProductName();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDatabaseProductVersion() throws SQLException {
		return targetMetaData.getDatabaseProductVersion();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getDefaultTransactionIsolation() throws SQLException {
		// The result is one of the Connection.TRANSACTION_* int constants, the same values
		// accepted by supportsTransactionIsolationLevel.
		return targetMetaData.getDefaultTransactionIsolation();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getDriverMajorVersion() {
		// Like the interface method, this declares no SQLException, so a failure inside the target
		// can only escape here as an unchecked exception.
		return targetMetaData.getDriverMajorVersion();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getDriverMinorVersion() {
		return targetMetaData.getDriverMinorVersion();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDriverName() throws SQLException {
		return targetMetaData.getDriverName();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDriverVersion() throws SQLException {
		return targetMetaData.getDriverVersion();
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
		// Exported keys are foreign keys in other tables that point at this table's primary key;
		// getImportedKeys answers the reverse question.
		return targetMetaData.getExportedKeys(catalog, schema, table);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getExtraNameCharacters() throws SQLException {
		return targetMetaData.getExtraNameCharacters();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getIdentifierQuoteString() throws SQLException {
		// A single space comes back when the driver does not support quoting identifiers, so code
		// that builds SQL should check for it before wrapping names.
		return targetMetaData.getIdentifierQuoteString();
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
		// The rows describe the primary keys that this table's foreign key columns refer to.
		return targetMetaData.getImportedKeys(catalog, schema, table);
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
		// When unique is true, only unique indexes are listed; when approximate is true, the
		// driver may answer from cached or estimated statistics instead of exact ones.
		return targetMetaData.getIndexInfo(catalog, schema, table, unique, approximate);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getJDBCMajorVersion() throws SQLException {
		// Reports the JDBC level of the target driver, not of this wrapper.
		return targetMetaData.getJDBCMajorVersion();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getJDBCMinorVersion() throws SQLException {
		return targetMetaData.getJDBCMinorVersion();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxBinaryLiteralLength() throws SQLException {
		// For this and the other getMax* limits, zero means no limit or unknown. For example, a
		// table-name limit of 0 must not be used to reject a 10-character name.
		return targetMetaData.getMaxBinaryLiteralLength();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxCatalogNameLength() throws SQLException {
		return targetMetaData.getMaxCatalogNameLength();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxCharLiteralLength() throws SQLException {
		return targetMetaData.getMaxCharLiteralLength();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxColumnNameLength() throws SQLException {
		return targetMetaData.getMaxColumnNameLength();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxColumnsInGroupBy() throws SQLException {
		return targetMetaData.getMaxColumnsInGroupBy();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxColumnsInIndex() throws SQLException {
		return targetMetaData.getMaxColumnsInIndex();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxColumnsInOrderBy() throws SQLException {
		return targetMetaData.getMaxColumnsInOrderBy();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxColumnsInSelect() throws SQLException {
		return targetMetaData.getMaxColumnsInSelect();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxColumnsInTable() throws SQLException {
		return targetMetaData.getMaxColumnsInTable();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxConnections() throws SQLException {
		return targetMetaData.getMaxConnections();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxCursorNameLength() throws SQLException {
		return targetMetaData.getMaxCursorNameLength();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxIndexLength() throws SQLException {
		return targetMetaData.getMaxIndexLength();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxProcedureNameLength() throws SQLException {
		return targetMetaData.getMaxProcedureNameLength();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxRowSize() throws SQLException {
		// Read this together with doesMaxRowSizeIncludeBlobs to know whether large binary and
		// character columns count toward the figure.
		return targetMetaData.getMaxRowSize();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxSchemaNameLength() throws SQLException {
		return targetMetaData.getMaxSchemaNameLength();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxStatementLength() throws SQLException {
		return targetMetaData.getMaxStatementLength();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxStatements() throws SQLException {
		return targetMetaData.getMaxStatements();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxTableNameLength() throws SQLException {
		return targetMetaData.getMaxTableNameLength();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxTablesInSelect() throws SQLException {
		return targetMetaData.getMaxTablesInSelect();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMaxUserNameLength() throws SQLException {
		return targetMetaData.getMaxUserNameLength();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getNumericFunctions() throws SQLException {
		// Returns a comma-separated list of function names; the neighbouring string, system and
		// time/date methods use the same format.
		return targetMetaData.getNumericFunctions();
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		// table is an exact name here, not a pattern, so wildcard characters in it are not
		// expanded.
		return targetMetaData.getPrimaryKeys(catalog, schema, table);
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
		// The rows cover each parameter and result column of the matched procedures; all three
		// name arguments after catalog are patterns.
		return targetMetaData.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern);
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
		return targetMetaData.getProcedures(catalog, schemaPattern, procedureNamePattern);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getProcedureTerm() throws SQLException {
		return targetMetaData.getProcedureTerm();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getResultSetHoldability() throws SQLException {
		// The result is ResultSet.HOLD_CURSORS_OVER_COMMIT or CLOSE_CURSORS_AT_COMMIT.
		return targetMetaData.getResultSetHoldability();
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getSchemas() throws SQLException {
		return targetMetaData.getSchemas();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getSchemaTerm() throws SQLException {
		return targetMetaData.getSchemaTerm();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getSearchStringEscape() throws SQLException {
		// This string escapes % and _ inside pattern arguments. For example, to match a table
		// literally named A_B, pass A, this escape, then _B, because a bare _ matches any single
		// character.
		return targetMetaData.getSearchStringEscape();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getSQLKeywords() throws SQLException {
		return targetMetaData.getSQLKeywords();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getSQLStateType() throws SQLException {
		// The result is sqlStateXOpen or sqlStateSQL, which tells how SQLException.getSQLState
		// values from this driver are to be read.
		return targetMetaData.getSQLStateType();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getStringFunctions() throws SQLException {
		return targetMetaData.getStringFunctions();
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
		return targetMetaData.getSuperTables(catalog, schemaPattern, tableNamePattern);
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
		return targetMetaData.getSuperTypes(catalog, schemaPattern, typeNamePattern);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getSystemFunctions() throws SQLException {
		return targetMetaData.getSystemFunctions();
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
		return targetMetaData.getTablePrivileges(catalog, schemaPattern, tableNamePattern);
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
		// A null types array means every table type; otherwise it should hold names as returned by
		// getTableTypes, such as TABLE or VIEW. The array is forwarded without a copy.
		return targetMetaData.getTables(catalog, schemaPattern, tableNamePattern, types);
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getTableTypes() throws SQLException {
		return targetMetaData.getTableTypes();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getTimeDateFunctions() throws SQLException {
		return targetMetaData.getTimeDateFunctions();
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getTypeInfo() throws SQLException {
		return targetMetaData.getTypeInfo();
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
		// types holds java.sql.Types codes such as STRUCT or DISTINCT, and null means all
		// user-defined types.
		return targetMetaData.getUDTs(catalog, schemaPattern, typeNamePattern, types);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getURL() throws SQLException {
		return targetMetaData.getURL();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getUserName() throws SQLException {
		return targetMetaData.getUserName();
	}

	/**
	 * {@inheritDoc}
	 */
	public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
		// The rows list columns that the database updates automatically whenever any value in the
		// row changes; table is an exact name.
		return targetMetaData.getVersionColumns(catalog, schema, table);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean insertsAreDetected(int type) throws SQLException {
		return targetMetaData.insertsAreDetected(type);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isCatalogAtStart() throws SQLException {
		// Works with getCatalogSeparator: true means a qualified name is written as catalog, then
		// separator, then table, and false means the catalog comes last.
		return targetMetaData.isCatalogAtStart();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isReadOnly() throws SQLException {
		return targetMetaData.isReadOnly();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean locatorsUpdateCopy() throws SQLException {
		// True means changes made through a LOB locator affect a copy rather than the stored
		// value.
		return targetMetaData.locatorsUpdateCopy();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean nullPlusNonNullIsNull() throws SQLException {
		// True means an expression such as NULL + 5 yields NULL.
		return targetMetaData.nullPlusNonNullIsNull();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean nullsAreSortedAtEnd() throws SQLException {
		// At end and at start describe fixed positions whatever the sort direction, whereas high
		// and low treat NULL as the largest or smallest value, so the position flips between ASC
		// and DESC.
		return targetMetaData.nullsAreSortedAtEnd();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean nullsAreSortedAtStart() throws SQLException {
		return targetMetaData.nullsAreSortedAtStart();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean nullsAreSortedHigh() throws SQLException {
		return targetMetaData.nullsAreSortedHigh();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean nullsAreSortedLow() throws SQLException {
		return targetMetaData.nullsAreSortedLow();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean othersDeletesAreVisible(int type) throws SQLException {
		// Here "others" means changes made by other transactions or result sets, while the own*
		// methods below mean changes made through the same result set; type is a ResultSet.TYPE_*
		// constant.
		return targetMetaData.othersDeletesAreVisible(type);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean othersInsertsAreVisible(int type) throws SQLException {
		return targetMetaData.othersInsertsAreVisible(type);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean othersUpdatesAreVisible(int type) throws SQLException {
		return targetMetaData.othersUpdatesAreVisible(type);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean ownDeletesAreVisible(int type) throws SQLException {
		return targetMetaData.ownDeletesAreVisible(type);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean ownInsertsAreVisible(int type) throws SQLException {
		return targetMetaData.ownInsertsAreVisible(type);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean ownUpdatesAreVisible(int type) throws SQLException {
		return targetMetaData.ownUpdatesAreVisible(type);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean storesLowerCaseIdentifiers() throws SQLException {
		// The six stores* flags tell how unquoted and quoted identifiers are kept in the catalog,
		// which decides the case a caller must use in metadata lookups.
		return targetMetaData.storesLowerCaseIdentifiers();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
		return targetMetaData.storesLowerCaseQuotedIdentifiers();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean storesMixedCaseIdentifiers() throws SQLException {
		return targetMetaData.storesMixedCaseIdentifiers();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
		return targetMetaData.storesMixedCaseQuotedIdentifiers();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean storesUpperCaseIdentifiers() throws SQLException {
		// For example, when this is true, a table created unquoted as Orders must be looked up as
		// ORDERS in getTables or getColumns.
		return targetMetaData.storesUpperCaseIdentifiers();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
		return targetMetaData.storesUpperCaseQuotedIdentifiers();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsAlterTableWithAddColumn() throws SQLException {
		return targetMetaData.supportsAlterTableWithAddColumn();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsAlterTableWithDropColumn() throws SQLException {
		return targetMetaData.supportsAlterTableWithDropColumn();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsANSI92EntryLevelSQL() throws SQLException {
		return targetMetaData.supportsANSI92EntryLevelSQL();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsANSI92FullSQL() throws SQLException {
		return targetMetaData.supportsANSI92FullSQL();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsANSI92IntermediateSQL() throws SQLException {
		return targetMetaData.supportsANSI92IntermediateSQL();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsBatchUpdates() throws SQLException {
		// Check this before calling Statement.addBatch; this class adds no batching emulation of
		// its own.
		return targetMetaData.supportsBatchUpdates();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsCatalogsInDataManipulation() throws SQLException {
		return targetMetaData.supportsCatalogsInDataManipulation();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
		return targetMetaData.supportsCatalogsInIndexDefinitions();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
		return targetMetaData.supportsCatalogsInPrivilegeDefinitions();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsCatalogsInProcedureCalls() throws SQLException {
		return targetMetaData.supportsCatalogsInProcedureCalls();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsCatalogsInTableDefinitions() throws SQLException {
		return targetMetaData.supportsCatalogsInTableDefinitions();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsColumnAliasing() throws SQLException {
		return targetMetaData.supportsColumnAliasing();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsConvert() throws SQLException {
		return targetMetaData.supportsConvert();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsConvert(int fromType, int toType) throws SQLException {
		// Both arguments are java.sql.Types codes. The overload without arguments only asks
		// whether CONVERT is supported at all.
		return targetMetaData.supportsConvert(fromType, toType);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsCoreSQLGrammar() throws SQLException {
		return targetMetaData.supportsCoreSQLGrammar();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsCorrelatedSubqueries() throws SQLException {
		return targetMetaData.supportsCorrelatedSubqueries();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
		return targetMetaData.supportsDataDefinitionAndDataManipulationTransactions();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
		return targetMetaData.supportsDataManipulationTransactionsOnly();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsDifferentTableCorrelationNames() throws SQLException {
		return targetMetaData.supportsDifferentTableCorrelationNames();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsExpressionsInOrderBy() throws SQLException {
		return targetMetaData.supportsExpressionsInOrderBy();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsExtendedSQLGrammar() throws SQLException {
		return targetMetaData.supportsExtendedSQLGrammar();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsFullOuterJoins() throws SQLException {
		return targetMetaData.supportsFullOuterJoins();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsGetGeneratedKeys() throws SQLException {
		return targetMetaData.supportsGetGeneratedKeys();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsGroupBy() throws SQLException {
		return targetMetaData.supportsGroupBy();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsGroupByBeyondSelect() throws SQLException {
		return targetMetaData.supportsGroupByBeyondSelect();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsGroupByUnrelated() throws SQLException {
		return targetMetaData.supportsGroupByUnrelated();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsIntegrityEnhancementFacility() throws SQLException {
		return targetMetaData.supportsIntegrityEnhancementFacility();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsLikeEscapeClause() throws SQLException {
		return targetMetaData.supportsLikeEscapeClause();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsLimitedOuterJoins() throws SQLException {
		return targetMetaData.supportsLimitedOuterJoins();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsMinimumSQLGrammar() throws SQLException {
		return targetMetaData.supportsMinimumSQLGrammar();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsMixedCaseIdentifiers() throws SQLException {
		return targetMetaData.supportsMixedCaseIdentifiers();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
		return targetMetaData.supportsMixedCaseQuotedIdentifiers();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsMultipleOpenResults() throws SQLException {
		return targetMetaData.supportsMultipleOpenResults();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsMultipleResultSets() throws SQLException {
		return targetMetaData.supportsMultipleResultSets();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsMultipleTransactions() throws SQLException {
		return targetMetaData.supportsMultipleTransactions();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsNamedParameters() throws SQLException {
		return targetMetaData.supportsNamedParameters();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsNonNullableColumns() throws SQLException {
		return targetMetaData.supportsNonNullableColumns();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
		return targetMetaData.supportsOpenCursorsAcrossCommit();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
		return targetMetaData.supportsOpenCursorsAcrossRollback();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
		return targetMetaData.supportsOpenStatementsAcrossCommit();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
		return targetMetaData.supportsOpenStatementsAcrossRollback();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsOrderByUnrelated() throws SQLException {
		return targetMetaData.supportsOrderByUnrelated();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsOuterJoins() throws SQLException {
		return targetMetaData.supportsOuterJoins();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsPositionedDelete() throws SQLException {
		return targetMetaData.supportsPositionedDelete();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsPositionedUpdate() throws SQLException {
		return targetMetaData.supportsPositionedUpdate();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
		// type is a ResultSet.TYPE_* constant and concurrency is CONCUR_READ_ONLY or
		// CONCUR_UPDATABLE; the answer holds only for that exact pair.
		return targetMetaData.supportsResultSetConcurrency(type, concurrency);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsResultSetHoldability(int holdability) throws SQLException {
		// holdability takes the same constants that getResultSetHoldability returns.
		return targetMetaData.supportsResultSetHoldability(holdability);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsResultSetType(int type) throws SQLException {
		return targetMetaData.supportsResultSetType(type);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsSavepoints() throws SQLException {
		// True means Connection.setSavepoint and rollback to a savepoint are available on the
		// target connection.
		return targetMetaData.supportsSavepoints();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsSchemasInDataManipulation() throws SQLException {
		return targetMetaData.supportsSchemasInDataManipulation();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsSchemasInIndexDefinitions() throws SQLException {
		return targetMetaData.supportsSchemasInIndexDefinitions();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
		return targetMetaData.supportsSchemasInPrivilegeDefinitions();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsSchemasInProcedureCalls() throws SQLException {
		return targetMetaData.supportsSchemasInProcedureCalls();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsSchemasInTableDefinitions() throws SQLException {
		return targetMetaData.supportsSchemasInTableDefinitions();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsSelectForUpdate() throws SQLException {
		return targetMetaData.supportsSelectForUpdate();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsStatementPooling() throws SQLException {
		return targetMetaData.supportsStatementPooling();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsStoredProcedures() throws SQLException {
		return targetMetaData.supportsStoredProcedures();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsSubqueriesInComparisons() throws SQLException {
		return targetMetaData.supportsSubqueriesInComparisons();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsSubqueriesInExists() throws SQLException {
		return targetMetaData.supportsSubqueriesInExists();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsSubqueriesInIns() throws SQLException {
		return targetMetaData.supportsSubqueriesInIns();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsSubqueriesInQuantifieds() throws SQLException {
		return targetMetaData.supportsSubqueriesInQuantifieds();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsTableCorrelationNames() throws SQLException {
		return targetMetaData.supportsTableCorrelationNames();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
		// level is a Connection.TRANSACTION_* constant. For example, passing
		// TRANSACTION_SERIALIZABLE asks whether that isolation can be set on the connection.
		return targetMetaData.supportsTransactionIsolationLevel(level);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsTransactions() throws SQLException {
		// When this is false, commit does nothing and the isolation level is TRANSACTION_NONE.
		return targetMetaData.supportsTransactions();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsUnion() throws SQLException {
		return targetMetaData.supportsUnion();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsUnionAll() throws SQLException {
		return targetMetaData.supportsUnionAll();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean updatesAreDetected(int type) throws SQLException {
		// True means ResultSet.rowUpdated can detect updates for result sets of the given type.
		return targetMetaData.updatesAreDetected(type);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean usesLocalFilePerTable() throws SQLException {
		return targetMetaData.usesLocalFilePerTable();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean usesLocalFiles() throws SQLException {
		// True means the database keeps its tables in local files.
		return targetMetaData.usesLocalFiles();
	}

	/**
	 * @return the connectionWrapper
	 */
	public ConnectionWrapper getConnectionWrapper() {
		// This is exactly the object passed to the constructor, possibly null; it is never derived
		// from the target's getConnection.
		return connectionWrapper;
	}

	/**
	 * Returns the target meta data.
	 * 
	 * @return the target meta data
	 */
	public DatabaseMetaData getTargetMetaData() {
		// Gives direct access to the driver metadata. unwrap(DatabaseMetaData.class) cannot do
		// this, because it returns this wrapper, which already implements that interface.
		return this.targetMetaData;
	}

	// JDBC 4 methods: delegate to the target

	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
		// True means user-defined functions can be invoked with the JDBC call escape syntax.
		return this.targetMetaData.supportsStoredFunctionsUsingCallSyntax();
	}

	/**
	 * arg0 is a catalog name and arg1 a schema-name pattern, following the interface's order; the
	 * overload without arguments lists every schema.
	 */
	public ResultSet getSchemas(String arg0, String arg1) throws SQLException {
		return this.targetMetaData.getSchemas(arg0, arg1);
	}

	/**
	 * The result is a RowIdLifetime constant, such as ROWID_UNSUPPORTED when the driver offers no
	 * RowId support.
	 */
	public RowIdLifetime getRowIdLifetime() throws SQLException {
		return this.targetMetaData.getRowIdLifetime();
	}

	/**
	 * True means an SQLException raised while auto-commit is on closes every open result set,
	 * including holdable ones.
	 */
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
		return this.targetMetaData.autoCommitFailureClosesAllResultSets();
	}

	public ResultSet getClientInfoProperties() throws SQLException {
		return this.targetMetaData.getClientInfoProperties();
	}

	/**
	 * arg0 is the catalog, arg1 a schema pattern and arg2 a function-name pattern, in the same
	 * shape as getProcedures.
	 */
	public ResultSet getFunctions(String arg0, String arg1, String arg2) throws SQLException {
		return this.targetMetaData.getFunctions(arg0, arg1, arg2);
	}

	/**
	 * The arguments are the same as for getFunctions plus arg3, a column-name pattern that selects
	 * parameter and result columns.
	 */
	public ResultSet getFunctionColumns(String arg0, String arg1, String arg2, String arg3) throws SQLException {
		return this.targetMetaData.getFunctionColumns(arg0, arg1, arg2, arg3);
	}

	/**
	 * arg0 is the catalog; arg1, arg2 and arg3 are schema, table and column patterns for the
	 * hidden pseudo columns of the matched tables.
	 */
	public ResultSet getPseudoColumns(String arg0, String arg1, String arg2, String arg3) throws SQLException {
		return this.targetMetaData.getPseudoColumns(arg0, arg1, arg2, arg3);
	}

	/**
	 * True means getGeneratedKeys returns a key whenever generated-key retrieval is requested,
	 * even if the named columns are not key columns.
	 */
	public boolean generatedKeyAlwaysReturned() throws SQLException {
		return this.targetMetaData.generatedKeyAlwaysReturned();
	}

	/**
	 * Checks run from outside in: this wrapper, then the target, then the target's own unwrap.
	 * unwrap(DatabaseMetaData.class) returns this wrapper, a driver's concrete class returns the
	 * target, and any other class is left to the target, which under JDBC throws SQLException if
	 * it cannot unwrap.
	 */
	public <T> T unwrap(Class<T> arg0) throws SQLException {
		// A null arg0 fails here with a NullPointerException, since isInstance is called on it.
		if (arg0.isInstance(this)) {
			return arg0.cast(this);
		}
		if (arg0.isInstance(this.targetMetaData)) {
			return arg0.cast(this.targetMetaData);
		}
		// Reached only when neither this wrapper nor the target is an instance, which lets a
		// target that itself wraps further objects resolve the request.
		return this.targetMetaData.unwrap(arg0);
	}

	/**
	 * Uses the same three checks as unwrap, in the same order, and short-circuits, so the target
	 * is asked only when neither local instance check matches.
	 */
	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		return arg0.isInstance(this) || arg0.isInstance(this.targetMetaData) || this.targetMetaData.isWrapperFor(arg0);
	}

}
