package com.peldelia.ext.common.muo;

import com.allavan.common.config.ConfigurationFactory;
import com.allavan.common.muo.mbean.SessionManagerConfigModel;
import com.allavan.data.datacontext.DataContextManager;
import com.allavan.data.datacontext.IMUODataContext;
import com.allavan.data.datacontext.IMapContextFactory;
import com.allavan.data.datacontext.ISessionMap;
import com.allavan.infra.config.Configuration;
import com.peldelia.ext.data.datacontext.http.MUODataContext;

import java.util.Iterator;
import java.util.Map;

/**
 * Binds user session data (MUO) to the current thread for the time of a call.
 */
public class MUODataContextHelper {

	/**
	 * One factory per thread. Each thread must unbind what it bound, or the binding stays on a
	 * pooled thread.
	 */
	private static final ThreadLocal<IMapContextFactory> FACTORY = new ThreadLocal<IMapContextFactory>();

	/**
	 * Makes the MUO the data context of the current thread and returns the factory that was bound
	 * before, which unbind puts back.
	 */
	public static IMapContextFactory bind(final IMUODataContext muo) {
		// Bindings nest: keep the returned factory and pass it to unbind, in a finally block. Null
		// means nothing was bound before.
		IMapContextFactory old = FACTORY.get();
		FACTORY.set(new IMapContextFactory() {
			public ISessionMap getSessionMap() {
				return new ISessionMap() {
					public Object getRootObject() {
						return muo;
					}
				};
			}
		});
		// unbind puts back only the factory; the MUO set on DataContextManager here stays.
		DataContextManager.current().setMUODataContext(muo);
		return old;
	}

	public static void unbind(IMapContextFactory factory) {
		if (factory == null) {
			// Restoring an empty slot removes the entry rather than storing null.
			FACTORY.remove();
		} else {
			FACTORY.set(factory);
		}
	}

	public static IMapContextFactory getMapContextFactory() {
		return FACTORY.get();
	}

	/**
	 * The MUO items of module SessionManager, group MuoItem of the user configuration: each
	 * configValue names a managed key and holds the type of its value.
	 */
	public static SessionManagerConfigModel getSessionManagerConfigModel() {
		// A missing configuration, module or group gives an empty model, never null.
		SessionManagerConfigModel model = new SessionManagerConfigModel();
		Configuration config = ConfigurationFactory.getUserConfiguration();
		Configuration.Module module = config == null ? null : config.getModule("SessionManager");
		Configuration.Group group = module == null ? null : module.getGroup("MuoItem");
		if (group != null) {
			for (String key : group.valueNames()) {
				model.getMuoItem().put(key, group.getConfigValue(key));
			}
		}
		return model;
	}

	/**
	 * A MUO whose managed keys are the keys of the map, holding its values unchanged.
	 */
	public static IMUODataContext create(Map<String, Object> values) {
		// values must not be null, and the managed keys follow the map's iteration order. Setting
		// each entry marks every managed key changed.
		MUODataContext muo = new MUODataContext(values.keySet().toArray(new String[values.size()]));
		for (Iterator<Map.Entry<String, Object>> it = values.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Object> entry = it.next();
			muo.set(entry.getKey(), entry.getValue());
		}
		return muo;
	}
}
