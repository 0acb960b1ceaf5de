/*
 * Reads the handler configurations through the HandlerConfigs base class and instantiates each
 * configured class once, when the singleton is built. It then answers which handlers apply to an
 * entity name. The handlers list stays index-aligned with the configuration list, so the config at
 * position i describes the handler at position i.
 */
package com.peldelia.das.entity.impl.handler;

import java.util.ArrayList;
import java.util.List;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.das.common.config.DASInfConfig;
import com.peldelia.ext.das.common.handler.HandlerConfig;
import com.peldelia.ext.das.common.handler.HandlerConfigs;

/**
 * The entity handlers of handler-entity.xml (path: DASInfConfig.getDasHandlerPath()).
 */
public class EntityHandlerManager extends HandlerConfigs {
	private static final Logger logger = TraceLoggerFactory.getLogger(EntityHandlerManager.class);

	public static final EntityHandlerManager INSTANCE = new EntityHandlerManager();

	private final List<IEntityHandler> handlers = new ArrayList<IEntityHandler>();

	/**
	 * Runs once, during static initialization of INSTANCE. A class that fails to load is logged
	 * and stored as null, which keeps the later positions aligned.
	 */
	private EntityHandlerManager() {
		for (HandlerConfig config : getAllHandlerConfigs()) {
			try {
				handlers.add((IEntityHandler) Class.forName(config.getClassName(), true,
						Thread.currentThread().getContextClassLoader()).newInstance());
			} catch (Exception e) {
				logger.error("cannot create entity handler [" + config.getHandlerId() + "]", e);
				handlers.add(null);
			}
		}
	}

	protected String getHandlerFilePath() {
		return DASInfConfig.INSTANCE.getDasHandlerPath();
	}

	/**
	 * Reports on configurations, not on loaded handlers, so it can be false even when every class
	 * failed to load.
	 */
	public boolean handlerMapIsEmpty() {
		return getAllHandlerConfigs().isEmpty();
	}

	/**
	 * The handlers whose matches name the entity, in file order.
	 */
	public List<IEntityHandler> getHandlers(String entityName) {
		List<IEntityHandler> result = new ArrayList<IEntityHandler>();
		List<HandlerConfig> configs = getAllHandlerConfigs();
		// The loop is bounded by both sizes, so only positions present in both lists are checked,
		// and null slots from failed loads are skipped.
		for (int i = 0; i < configs.size() && i < handlers.size(); i++) {
			if (handlers.get(i) != null && configs.get(i).matches(entityName)) {
				result.add(handlers.get(i));
			}
		}
		return result;
	}
}
