/*
 * Converts MBean configuration between configuration modules and an MbeanConfigModel, and
 * registers or unregisters the described MBeans on the local MBean server. toModel and toModule
 * read and write groups of the first module, one group per MBean. toLoad builds each MBean object,
 * registers it under a name from ObjectNameFactory, and records the registered names in a static
 * map keyed by prefix plus contribution name. toUnload later takes that set from the map and
 * unregisters every name in it. doToLoad and doToUnload must be given the same prefix and
 * contribution name for the unload to find what was loaded.
 */
package com.allavan.common.management.mbean;

import com.allavan.common.config.mbean.AbstractConfigurationHandler;
import com.allavan.common.config.mbean.Config;
import com.allavan.common.config.mbean.IConfigHandler;
import com.allavan.infra.config.Configuration;
import com.allavan.runtime.core.ApplicationContext;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.management.ObjectNameFactory;
import com.allavan.system.utility.StringUtil;
import com.peldelia.ext.system.management.LocalMBeanServerFactory;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

public class AppMbeanConfigHandler extends AbstractConfigurationHandler<MbeanConfigModel> {

	private static Logger log = TraceLoggerFactory.getLogger(AppMbeanConfigHandler.class);

	public AppMbeanConfigHandler(Configuration[] configs) {
		super(configs);
	}

	public AppMbeanConfigHandler(String[] fileLoactions) {
		super(fileLoactions);
	}

	@Override
	public MbeanConfigModel toModel(Configuration.Module[] modules) {
		MbeanConfigModel model = new MbeanConfigModel();

		// Only the first module is read; each of its groups becomes one MbeanModel named after the
		// group.
		for (Configuration.Group group : modules[0].getGroups().values()) {
			MbeanConfigModel.MbeanModel mbeanModel = new MbeanConfigModel.MbeanModel(group.getName());

			for (String key : group.valueNames()) {
				// Type and Class go to their own fields, so they never appear among the model's
				// extra key/value pairs; every other key is copied as it is.
				if ("Type".equals(key)) {
					mbeanModel.setMbeanType(group.getConfigValue("Type"));
				} else if ("Class".equals(key)) {
					mbeanModel.setMbeanClass(group.getConfigValue("Class"));
				} else {
					mbeanModel.put(key, group.getConfigValue(key));
				}
			}

			model.putMbeanModel(mbeanModel);
		}

		return model;
	}

	@Override
	public void toModule(MbeanConfigModel model, Configuration.Module[] modules) {
		if( model!=null ) {
			// 修改配置文件时需要先删除再添加，这里需要判断对比原配置文件，标识删除掉的部分
			Set<String> moduleMbenaNames = new HashSet<String>();
			// Start from every group name now in the first module; names still left after the loop
			// are MBeans dropped from the model. Example: groups {A, B} with model {A} rewrite A
			// and leave B to be deleted.
			moduleMbenaNames.addAll( Arrays.asList(modules[0].groupNames()) );
			
			for (String mbeanName : model.mbeanKeySet()) {
				MbeanConfigModel.MbeanModel mbeanModel = model.getMbeanModel( mbeanName );
				
				// Values are written into the first module only: Type and Class first, then each
				// extra key.
				modules[0].setValue(mbeanName, "Type", mbeanModel.getMbeanType());
				modules[0].setValue(mbeanName, "Class", mbeanModel.getMbeanClass());
				
				for (String key : mbeanModel.keySet()) {
					modules[0].setValue(mbeanName, key, mbeanModel.get(key));
				}
				
				moduleMbenaNames.remove(mbeanName);
			}
			
			for(String mbeanName : moduleMbenaNames) {
				// 一定要使用每一个配置文件的Module删除
				for(Configuration.Module module : modules ) {
					module.deleteGroup(mbeanName);
				}
			}
		}
	}
	
	/**
	 * Shared by every handler instance: the registered ObjectNames per load key, so that toUnload
	 * can find what toLoad registered.
	 */
	private static Map<String, Set<ObjectName>> objectNameSetMap = new HashMap<String, Set<ObjectName>>();

	protected static final String APP_PREFIX = "APP";
	protected static final String CONTRIBUTION_PREFIX = "CONTRIBUTION:";

	@Override
	public void toLoad(MbeanConfigModel model) {		
		doToLoad(APP_PREFIX, null, model);
	}

	protected void doToLoad(String prefix, String contributionName, MbeanConfigModel model) {
		if(model != null) {
			String appName = ApplicationContext.getInstance().getAppName();
			String configPath = getConfigDirPath();
			MBeanServer mbs = LocalMBeanServerFactory.getLocalMBeanServer();
			Set<ObjectName> ObjectNameSet = new HashSet<ObjectName>();
			for(String mbeanName : model.mbeanKeySet()) {
				MbeanConfigModel.MbeanModel mbeanModel = model.getMbeanModel(mbeanName);
				
				String type = mbeanModel.getMbeanType();
				String clazzName = mbeanModel.getMbeanClass();
				Object object = null;
				// A blank Type becomes other. Any Type containing config, ignoring case, takes the
				// config path and does not use Class.
				if(StringUtil.isNullOrBlank(type)) {
					type = "other";
				}
								
				try {
					if(type.toLowerCase().indexOf("config") != -1) {
						type = "config";
						String handlerClass = mbeanModel.get("Handler");
						
						// A missing ConfigFileType makes the equals call below throw; the catch
						// logs it and skips this MBean while the loop continues.
						String configFileType = mbeanModel.get("ConfigFileType");
						
						IConfigHandler<?> handler = null;
						// The handler class is built by reflection with a constructor matching the
						// file kind. It gets this handler's own Configuration array for config,
						// and a single file path for the others, passed as a one-element array for
						// handlerAccess.
						if(configFileType.equals("config")) {
							handler = (IConfigHandler<?>)Class.forName(handlerClass).getConstructor(
									new Class[] {Configuration[].class}).newInstance( new Object[] {_configs});						
						} else if(configFileType.equals("applog")) {
							String logFile = mbeanModel.get("LogFile");
							String logFileName = new File(configPath, logFile).getAbsolutePath();
							// A LogFile not found under the config directory is looked up under
							// the application config path instead.
							if(! new File(logFileName).exists()) {
								logFileName = ApplicationContext.getInstance().getApplicationConfigPath() + "/" + logFile;
							}

							handler = (IConfigHandler<?>)Class.forName(handlerClass).getConstructor(
									new Class[] {String.class}).newInstance( new Object[] {logFileName});
						} else if(configFileType.equals("log")) {
							String logFileName = new File(configPath, "log4j-contribution.xml").getAbsolutePath();
							handler = (IConfigHandler<?>)Class.forName(handlerClass).getConstructor(
									new Class[] {String.class}).newInstance( new Object[] {logFileName});
						} else if(configFileType.equals("csilog")) {
							String logFileName = new File(configPath, "log4j-csi.xml").getAbsolutePath();
							handler = (IConfigHandler<?>)Class.forName(handlerClass).getConstructor(
									new Class[] {String.class}).newInstance( new Object[] {logFileName});
						} else if(configFileType.equals("handlerAccess")) {
							String handlerAccessFileName = new File(configPath, "handler-access.xml").getAbsolutePath();
							handler = (IConfigHandler<?>)Class.forName(handlerClass).getConstructor(
									new Class[] {String[].class}).newInstance( new Object[] {new String[] {handlerAccessFileName}});
						}

						object = new Config<>(handler);
					} else {
						// Other types are reduced to management, monitor or other by substring
						// match, checked in that order; for example SysMonitorManagement becomes
						// management. The MBean is then built from Class with its no-argument
						// constructor.
						if(type.toLowerCase().indexOf("management") != -1) {
							type = "management";
						} else if(type.toLowerCase().indexOf("monitor") != -1) {
							type = "monitor";
						} else {
							type = "other";
						}
						
						object = Class.forName(clazzName).newInstance();
					}
					
					ObjectName objectName = ObjectNameFactory.buildObjectName(type, appName, contributionName, mbeanName);
					// A name already on the server is unregistered first, so a reload replaces the
					// old MBean instead of failing on a duplicate name.
					if (mbs.isRegistered(objectName)) {
						mbs.unregisterMBean(objectName);
						ObjectNameSet.remove(objectName);
					}
					// The name returned by registerMBean is recorded, since the server may report
					// a name other than the one requested.
					ObjectNameSet.add( mbs.registerMBean(object, objectName).getObjectName() );
							
				} catch(Exception e) {
					// A failure for one MBean is logged with its name and class, and the remaining
					// MBeans are still registered.
					log.error("[mbeanName={0},mbeanClass={1}] cannot register!", new Object[] { mbeanName, clazzName }, e);
				}
			}
			
			// A null contribution name counts as empty, so the application load is stored under
			// the key APP.
			if(contributionName == null) {
				contributionName = "";
			}
			objectNameSetMap.put(prefix + contributionName, ObjectNameSet);
		}
	}
	
	@Override
	public void toUnload() {
		doToUnload(APP_PREFIX, null);
	}

	protected void doToUnload(String prefix, String contributionName) {
		if(contributionName == null) {
			contributionName = "";
		}
		MBeanServer mbs = LocalMBeanServerFactory.getLocalMBeanServer();
		
		// Uses the same prefix-plus-contribution key that doToLoad stored; an unknown key finds no
		// set and only the remove below runs.
		Set<ObjectName> objectNameSet = objectNameSetMap.get(prefix + contributionName);
		if(objectNameSet != null)  {
			for(ObjectName name : objectNameSet) {
				try {
					// Failures, such as a name that is no longer registered, are ignored so that
					// the remaining names are still unregistered.
					mbs.unregisterMBean(name);
				} catch(Exception ignore) {
				}
			}
			objectNameSet.clear();
		}
		objectNameSetMap.remove(prefix + contributionName);
	}
}
