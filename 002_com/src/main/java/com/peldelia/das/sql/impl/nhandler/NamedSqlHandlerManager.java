/*
 * Loads one handler object per entry of the named SQL handler file and, before a mapped iBATIS
 * statement runs, calls each handler whose entry matches the statement id, through the method for
 * the statement's type. Handlers sit in a list parallel to the configuration list, so handler i
 * belongs to config i. getInstance builds the shared instance lazily and reset drops it, so the
 * next getInstance reads the file again.
 */
package com.peldelia.das.sql.impl.nhandler;

import java.util.ArrayList;
import java.util.List;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.mapping.statement.StatementType;
import com.ibatis.sqlmap.engine.scope.RequestScope;
import com.peldelia.das.sql.impl.handler.INamedSqlHandler;
import com.peldelia.ext.das.common.config.DASInfConfig;
import com.peldelia.ext.das.common.handler.HandlerConfig;
import com.peldelia.ext.das.common.handler.HandlerConfigs;

/**
 * The named SQL handlers of handler-namedsql.xml (path: DASInfConfig.getNamedSqlHandlerPath()),
 * matched by statement id. Handlers of the first API (INamedSqlHandler) run through HanderAdaptor.
 */
public class NamedSqlHandlerManager extends HandlerConfigs {
	private static final Logger logger = TraceLoggerFactory.getLogger(NamedSqlHandlerManager.class);

	/**
	 * Shared instance, guarded by the class lock held in getInstance and reset.
	 */
	private static NamedSqlHandlerManager instance;

	private final List<IHandler> handlers = new ArrayList<IHandler>();

	public static synchronized NamedSqlHandlerManager getInstance() {
		if (instance == null) {
			instance = new NamedSqlHandlerManager();
		}
		return instance;
	}

	/**
	 * Reads the handler file again on the next use.
	 */
	public static synchronized void reset() {
		instance = null;
	}

	private NamedSqlHandlerManager() {
		for (HandlerConfig config : getAllHandlerConfigs()) {
			IHandler handler = null;
			try {
				// Loads through the thread's context class loader, and wraps a first-API handler
				// so both kinds are called through IHandler.
				Object o = Class.forName(config.getClassName(), true, Thread.currentThread().getContextClassLoader()).newInstance();
				handler = o instanceof INamedSqlHandler ? new HanderAdaptor((INamedSqlHandler) o) : (IHandler) o;
			} catch (Exception e) {
				logger.error("cannot create named sql handler [" + config.getHandlerId() + "]", e);
			}
			// A class that fails to load still adds null here, keeping each handler at the same
			// index as its config.
			handlers.add(handler);
		}
	}

	protected String getHandlerFilePath() {
		return DASInfConfig.INSTANCE.getNamedSqlHandlerPath();
	}

	/**
	 * Runs the handlers matching the statement id before the statement runs with the parameter.
	 */
	public void beforeExecute(final MappedStatement statement, final Object parameterObject) {
		List<HandlerConfig> configs = getAllHandlerConfigs();
		// Both bounds are checked because the two lists are walked by a shared index.
		for (int i = 0; i < configs.size() && i < handlers.size(); i++) {
			IHandler handler = handlers.get(i);
			if (handler == null || !configs.get(i).matches(statement.getId())) {
				continue;
			}
			// Each matching handler gets its own request scope, initialised by the statement and
			// given the parameter map built for this parameter object.
			final RequestScope request = new RequestScope();
			statement.initRequest(request);
			request.setParameterMap(statement.getSql().getParameterMap(request, parameterObject));
			IHandlerContext context = new IHandlerContext() {
				public String getMappedId() {
					return statement.getId();
				}

				public Sql getSql() {
					return statement.getSql();
				}

				public RequestScope getRequest() {
					return request;
				}

				public Object getParameterObject() {
					return parameterObject;
				}
			};
			// Insert, update and delete statements go to their own methods; any other statement
			// type, such as SELECT or a procedure, goes to beforeQuery.
			StatementType type = statement.getStatementType();
			if (type == StatementType.INSERT) {
				handler.beforeInsert(context);
			} else if (type == StatementType.UPDATE) {
				handler.beforeUpdate(context);
			} else if (type == StatementType.DELETE) {
				handler.beforeDelete(context);
			} else {
				handler.beforeQuery(context);
			}
		}
	}
}
