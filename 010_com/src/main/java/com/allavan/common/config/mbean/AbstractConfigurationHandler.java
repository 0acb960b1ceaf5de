package com.allavan.common.config.mbean;

import com.allavan.infra.config.Configuration;
import com.allavan.runtime.core.ApplicationContext;

import java.io.File;

/**
 * Base of the configuration handlers: made from configuration files (or configurations already
 * read), it builds its model at once from one module per file and puts it in force (toLoad).
 * The module read is the one named after the handler class (its simple name without
 * "ConfigHandler" or "Handler", e.g. "DAS" for DASConfigHandler), else the file's first module.
 */
public abstract class AbstractConfigurationHandler<M extends IConfigModel> implements IConfigHandler<M> {

	protected Configuration[] _configs;

	private String moduleName;

	private M model;

	public AbstractConfigurationHandler(Configuration[] configs) {
		this(configs, null);
	}

	public AbstractConfigurationHandler(String[] fileLocations) {
		this(fileLocations, null);
	}

	public AbstractConfigurationHandler(String[] fileLocations, Class<?> handlerClass) {
		this(read(fileLocations), handlerClass);
	}

	public AbstractConfigurationHandler(Configuration[] configs, Class<?> handlerClass) {
		this._configs = configs;
		String name = (handlerClass != null ? handlerClass : getClass()).getSimpleName();
		if (name.endsWith("ConfigHandler")) {
			name = name.substring(0, name.length() - "ConfigHandler".length());
		} else if (name.endsWith("Handler")) {
			name = name.substring(0, name.length() - "Handler".length());
		}
		this.moduleName = name;
		load();
	}

	private static Configuration[] read(String[] fileLocations) {
		Configuration[] configs = new Configuration[fileLocations.length];
		for (int i = 0; i < configs.length; i++) {
			configs[i] = Configuration.initConfiguration(fileLocations[i]);
		}
		return configs;
	}

	public abstract M toModel(Configuration.Module[] modules);

	public abstract void toModule(M model, Configuration.Module[] modules);

	public abstract void toLoad(M model);

	public abstract void toUnload();

	public void load() {
		for (int i = 0; model != null && i < _configs.length; i++) {
			// a reload reads the configuration files again
			if (_configs[i].getFile() != null) {
				_configs[i] = Configuration.initConfiguration(_configs[i].getFile());
			}
		}
		model = toModel(getModules());
		toLoad(model);
	}

	public void unload() {
		toUnload();
	}

	public M getModel() {
		return model;
	}

	/**
	 * The directory of the first configuration file; the application's config directory when the
	 * configurations were not read from files.
	 */
	public String getConfigDirPath() {
		if (_configs != null && _configs.length > 0 && _configs[0].getFile() != null) {
			return _configs[0].getFile().getAbsoluteFile().getParent();
		}
		return new File(ApplicationContext.getInstance().getApplicationConfigPath()).getAbsolutePath();
	}

	protected Configuration.Module[] getModules() {
		Configuration.Module[] modules = new Configuration.Module[_configs.length];
		for (int i = 0; i < modules.length; i++) {
			modules[i] = _configs[i].getModule(moduleName);
			if (modules[i] == null && _configs[i].getModules().length > 0) {
				modules[i] = _configs[i].getModules()[0];
			}
		}
		return modules;
	}
}
