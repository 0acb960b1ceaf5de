package com.peldelia.das.entity.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * A query entity of a .dbquery file: per database a SQL text or a table name, with a default
 * config (no db, or db "default") for every other database.
 */
public class QueryEntityDefinition {
	private final String entityName;

	private final List<Config> configs = new ArrayList<Config>();

	public QueryEntityDefinition(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityName() {
		return entityName;
	}

	public void addConfig(Config config) {
		configs.add(config);
	}

	private static boolean isDefault(Config config) {
		// Null, "" and "default" in any case all mark the default config.
		return config.getDb() == null || config.getDb().length() == 0 || "default".equalsIgnoreCase(config.getDb());
	}

	public boolean hasDefaultConfig() {
		for (Config config : configs) {
			if (isDefault(config)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The config of the database type, or else the default one.
	 */
	public Config getConfig(String dbType) {
		Config defaultConfig = null;
		// A config for the database wins wherever it stands; the first default met is only the
		// fallback. Example: with configs [default, oracle], "ORACLE" gives the oracle config,
		// while "db2" or null gives the default. The result is null if neither exists.
		for (Config config : configs) {
			if (dbType != null && dbType.equalsIgnoreCase(config.getDb())) {
				return config;
			}
			if (defaultConfig == null && isDefault(config)) {
				defaultConfig = config;
			}
		}
		return defaultConfig;
	}

	/**
	 * One database's form of the query entity: type "sql" with a SQL text, or a table name.
	 */
	public static class Config {
		private String db;
		private String type;
		private String value;

		public String getDb() {
			return db;
		}

		public void setDb(String db) {
			this.db = db;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
