/*
 * Builds an editable in-memory model of a log4j configuration file and writes edits back through a
 * backing configuration object chosen by file extension. create picks a properties-based or
 * XML-based backing object, then initLog4jConfigModel copies the threshold, each logger's level,
 * additivity and appenders, and each defined appender's properties into a Log4jConfigModel made of
 * LoggerModel, AppenderModel and LayoutModel objects. Callers read a clone of the model, edit it,
 * hand it back with setLogConfigModel, and then call save or apply. Both of those run
 * isModifyAndUpdate, which rebuilds a model from the backing object, compares it with the held one
 * and pushes only the differences. After close both fields are null, so no other instance method
 * may be called.
 */
package com.allavan.system.logging;

import com.allavan.system.logging.Log4jConfiguration.Log4jConfigModel.AppenderModel;
import com.allavan.system.logging.Log4jConfiguration.Log4jConfigModel.AppenderModel.LayoutModel;
import com.allavan.system.logging.Log4jConfiguration.Log4jConfigModel.LoggerModel;
import com.allavan.system.utility.StringUtil;
import com.peldelia.system.logging.impl.config.AbstractLog4jBaseConfiguration;
import com.peldelia.system.logging.impl.config.Log4jPropertyConfiguration;
import com.peldelia.system.logging.impl.config.Log4jXmlConfiguration;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.helpers.LogLog;

public class Log4jConfiguration {
	/**
	 * Backing object that reads and writes the file; a fresh model is rebuilt from it for every
	 * comparison, and differences are written into it.
	 */
	private AbstractLog4jBaseConfiguration _log4jBaseConfig;
	/**
	 * Held model that stands for the desired state; save, apply and reload compare it with the
	 * backing object.
	 */
	private Log4jConfigModel _log4jConfigModel;
	
	/**
	 * Protected so that instances come from the create factories; each construction switches
	 * log4j's internal LogLog output to quiet mode.
	 */
	protected Log4jConfiguration() {
		LogLog.setQuietMode(true);
	}

	/**
	 * Returns null for a null URL. The URL is turned into a URI so that percent-escapes are
	 * decoded; for example, a path containing %20 becomes one with a space. If the URL is not a
	 * valid URI, the raw getFile text is used instead.
	 */
	public static Log4jConfiguration create(URL fileConfigURL) {
		if (fileConfigURL == null)
			return null;
		String logConfigFileLocation = fileConfigURL.getFile();
		try {
			String decodedPath = fileConfigURL.toURI().getPath();
			if (decodedPath != null)
				logConfigFileLocation = decodedPath;
		} catch (URISyntaxException ignore) {}
		return create(logConfigFileLocation);
	}

	/**
	 * Chooses the backing type by a case-insensitive suffix: "log4j.XML" gets the XML reader and
	 * "a.properties" the properties reader. Any other name, such as "a.cfg", yields null, and so
	 * does a null location.
	 */
	public static Log4jConfiguration create(String logConfigFileLocation) {
		if (logConfigFileLocation == null)
			return null;
		Log4jConfiguration config = new Log4jConfiguration();
		if (logConfigFileLocation.toLowerCase().endsWith(".properties"))
			config._log4jBaseConfig = new Log4jPropertyConfiguration(logConfigFileLocation);
		else if (logConfigFileLocation.toLowerCase().endsWith(".xml"))
			config._log4jBaseConfig = new Log4jXmlConfiguration(logConfigFileLocation);
		else
			return null;
		
		// The model is filled right away, so getLogConfigModel works without a prior reload.
		config._log4jConfigModel = new Log4jConfigModel();
		initLog4jConfigModel(config._log4jConfigModel, config._log4jBaseConfig);
		return config;
	}
	
	/**
	 * Adds the backing configuration into the given model without clearing it first, so a caller
	 * that reuses a model must empty its maps beforehand, as reload does.
	 */
	private static void initLog4jConfigModel(Log4jConfigModel _log4jConfigModel, AbstractLog4jBaseConfiguration _log4jBaseConfig) {
		_log4jConfigModel.threshold = _log4jBaseConfig.getThreshold();
		// Only loggers named as keys of getAllLevel are modelled; for each one, additivity and
		// appenders are fetched by the same name.
		for (Map.Entry<String, String> entry : _log4jBaseConfig.getAllLevel().entrySet()) {
			String logName = entry.getKey();
			LoggerModel logModel = new LoggerModel(logName);
			logModel.setLevel(entry.getValue());
			logModel.setAdditivity(_log4jBaseConfig.getAdditivity(logName));
			logModel.addAppender(_log4jBaseConfig.getAppender(logName));
			_log4jConfigModel.logModelMap.put(logName, logModel);
		}
		
		for (String appenderName : _log4jBaseConfig.getAppenderDefined()) {
			// The removals of class, layout and layout.* keys below act on this local copy only; a
			// missing "class" entry leaves the appender's class name null.
			Map<String, String> appenderProp = new LinkedHashMap<String, String>();
			appenderProp.putAll(_log4jBaseConfig.getDefinedAppenderProperty(appenderName));
			AppenderModel appModel = new AppenderModel(appenderName, appenderProp.get("class"));
			String layoutClass = appenderProp.get("layout");
			appenderProp.remove("class");
			appenderProp.remove("layout");
		
			// Layout sub-keys are split off only when a layout class is set; with none, any
			// layout.* keys stay as ordinary appender properties. Example: {class=X, layout=P,
			// layout.ConversionPattern=%m, File=a.log} gives layout P holding
			// layout.ConversionPattern, and appender property File.
			if (layoutClass != null && layoutClass.length() > 0) {
				LayoutModel layout = new LayoutModel(layoutClass);
				// LAYOUT_TAG is private to LayoutModel but is reachable here because all of these
				// classes are nested in one top-level class.
				Map<String, String> layoutProp = getAndRemoveProp(appenderProp, AppenderModel.LayoutModel.LAYOUT_TAG);
				for (Map.Entry<String, String> entry : layoutProp.entrySet()) {
					layout.put(entry.getKey(), entry.getValue());
				}
				appModel.setLayoutModel(layout);
			}
			for (Map.Entry<String, String> entry : appenderProp.entrySet()) {
				appModel.put(entry.getKey(), entry.getValue());
			}
			
			_log4jConfigModel.appenderModelMap.put(appenderName, appModel);
		}
	}
	
	/**
	 * Moves every entry whose key starts with the prefix from srcMap into a new insertion-ordered
	 * map and returns that map. Removal goes through the iterator so the loop can keep walking
	 * srcMap. An empty result means no key matched.
	 */
	private static Map<String, String> getAndRemoveProp(Map<String, String> srcMap, String include) {
		Map<String, String> decMap = new LinkedHashMap<String, String>();
		for (Iterator<Map.Entry<String, String>> it = srcMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			if (key.startsWith(include)) {
				decMap.put(key, entry.getValue());
				it.remove();
			}
		}
		return decMap;
	}
	
	/**
	 * 
	 * @param newLog4jConfig
	 * @param log4jBaseConfig
	 * @param updateFlag if is true, then update log4jBaseConfig with newLog4jConfig, otherwise, just compare the newLog4jConfig and log4jBaseConfig
	 * @return return true If the updateFlag is true, then it means that is modified. But the updateFlag is false, then it means that if it is different between the newLog4jConfig and log4jBaseConfig.
	 */
	private boolean isModifyAndUpdate(Log4jConfigModel newLog4jConfig, AbstractLog4jBaseConfiguration log4jBaseConfig, boolean updateFlag) {
		// Rebuilds the current state from the backing object and compares it with a deep copy of
		// the desired model; the removals below touch only the copy's maps, never the caller's.
		Log4jConfigModel oldConfig = new Log4jConfigModel();
		initLog4jConfigModel(oldConfig, log4jBaseConfig);
		
		Log4jConfigModel newConfig = newLog4jConfig.clone();
		
		//是否修改flag，true则配置信息已改变
		boolean modifyFlag = false;
		// Equality covers the threshold, every logger and every appender, so any single difference
		// leads into the full update pass below.
		if (!oldConfig.equals(newConfig)) {
			modifyFlag = true;
			
			//如果不需要更新，则在此返回增加标志
			if (! updateFlag)
				return modifyFlag;
			
			if (!StringUtil.equal(oldConfig.threshold, newConfig.threshold))
				log4jBaseConfig.setThreshold(newConfig.threshold);
			
			// appender ---------------------
			for (String appenderName : oldConfig.appenderModelMap.keySet()) {
				// For appenders that existed before: if one is gone from the new model, it is
				// removed from the backing object; if it changed, it is rewritten as a flat
				// property map. Either way it is then dropped from the copy, so the next loop sees
				// only newly added appenders.
				AppenderModel oldModel = oldConfig.appenderModelMap.get(appenderName);
				AppenderModel newModel = newConfig.appenderModelMap.get(appenderName);
				if (newModel == null) {
					log4jBaseConfig.removeAppenderDefined(appenderName);
				} else if (! oldModel.equals(newModel)) {
					// The flat map mirrors what initLog4jConfigModel splits apart: class first,
					// then the appender properties, then the layout class and its keys, which
					// LayoutModel already stores with their "layout." prefix.
					Map<String, String> appenderProp = new LinkedHashMap<String, String>();
					appenderProp.put("class", newModel.getClassName());
					appenderProp.putAll(newModel.getAppenderProperties());
					LayoutModel layout = newModel.getLayoutModel();
					if (layout != null) {
						appenderProp.put("layout", layout.getClassName());
						appenderProp.putAll(layout.getLayoutProperties());
					}
					log4jBaseConfig.setDefinedAppenderProperty(appenderName, appenderProp);
				}
				newConfig.appenderModelMap.remove(appenderName);
			}
			// Whatever remains in the copy's appender map is new and is written in full.
			for (String appenderName : newConfig.appenderModelMap.keySet()) {
				AppenderModel newModel = newConfig.appenderModelMap.get(appenderName);
				Map<String, String> appenderProp = new LinkedHashMap<String, String>();
				appenderProp.put("class", newModel.getClassName());
				appenderProp.putAll(newModel.getAppenderProperties());
				LayoutModel layout = newModel.getLayoutModel();
				if (layout != null) {
					appenderProp.put("layout", layout.getClassName());
					appenderProp.putAll(layout.getLayoutProperties());
				}
				log4jBaseConfig.setDefinedAppenderProperty(appenderName, appenderProp);
			}
			
			// logger --------------------
			for (String loggerName : oldConfig.logModelMap.keySet()) {
				// Loggers follow the same pattern. For a changed logger the level is always set,
				// and additivity is set only when it is not null, so a null value leaves the
				// stored one as it is. Appenders are reconciled as a set difference against the
				// backing object: old {A,B} and new {B,C} add C, remove A and leave B untouched.
				LoggerModel oldModel = oldConfig.logModelMap.get(loggerName);
				LoggerModel newModel = newConfig.logModelMap.get(loggerName);
				if (newModel == null) {
					log4jBaseConfig.removeLoggerDefined(loggerName);
				} else if (! oldModel.equals(newModel)) {
					log4jBaseConfig.setLevel(loggerName, newModel.getLevel());
					if (newModel.getAdditivity() != null) {
						log4jBaseConfig.setAdditivity(loggerName, newModel.getAdditivity());
					}
					
					Set<String> oldAppenders = new HashSet<String>();
					oldAppenders.addAll(Arrays.asList(log4jBaseConfig.getAppender(loggerName)));
					for (String appenderName : newModel.getAppender()) {
						if (oldAppenders.contains(appenderName)) {
							oldAppenders.remove(appenderName);
						} else {
							log4jBaseConfig.addAppender(loggerName, appenderName);
						}
					}
					for (String appenderName : oldAppenders) {
						log4jBaseConfig.removeAppender(loggerName, appenderName);
					}
				}
				newConfig.logModelMap.remove(loggerName);
			}
			// Loggers left in the copy are new, so their level, their additivity when set, and
			// each of their appenders are added.
			for (String loggerName : newConfig.logModelMap.keySet()) {
				LoggerModel newModel = newConfig.logModelMap.get(loggerName);
				log4jBaseConfig.setLevel(loggerName, newModel.getLevel());
				if (newModel.getAdditivity() != null) {
					log4jBaseConfig.setAdditivity(loggerName, newModel.getAdditivity());
				}
				for (String appenderName : newModel.getAppender()) {
					log4jBaseConfig.addAppender(loggerName, appenderName);
				}
			}
		}
		// True whenever the two models differ, whether or not updateFlag allowed the changes to be
		// written.
		return modifyFlag;
	}
	
	/**
	 * 获取配置文件的位置
	 * @return
	 */
	public String getLogConfigFileName() {
		return _log4jBaseConfig.getLogConfigFileName();
	}
	
	/**
	 * 获取当前配置文件对应的Model，该方法将克隆新的配置Model进行返回
	 * @return
	 */
	public Log4jConfigModel getLogConfigModel() {
		// Edits to the returned copy have no effect until it is passed back through
		// setLogConfigModel.
		return _log4jConfigModel.clone();
	}
	
	/**
	 * 设置当前配置文件对应的Model，但是并不生效。要生效，还需要调用apply函数
	 * @param configModel
	 */
	public void setLogConfigModel(Log4jConfigModel configModel) {
		// The given object itself is kept, not a copy, so later edits to it by the caller also
		// change what save and apply write.
		if (configModel != null)
			_log4jConfigModel = configModel;
	}

	/**
	 * Compares against the backing object's state before it reloads. Only when the held model
	 * differs is the held model emptied, the backing object reloaded and the model refilled, so
	 * unsaved edits in the held model are dropped.
	 */
	public void reload() {
		if (isModifyAndUpdate(_log4jConfigModel, _log4jBaseConfig, false)) {
			_log4jConfigModel.logModelMap.clear();
			_log4jConfigModel.appenderModelMap.clear();
			_log4jBaseConfig.reload();
			initLog4jConfigModel(_log4jConfigModel, _log4jBaseConfig);
		}
	}
	
	/**
	 * Writes the file only when the update pass found a difference, so an unchanged model causes
	 * no write.
	 */
	public void save() {
		if (isModifyAndUpdate(_log4jConfigModel, _log4jBaseConfig, true))
			_log4jBaseConfig.save();
	}
	
	/**
	 * 让当前的Log4jConfigModel配置生效到指定的log日志库
	 * @param repository
	 */
	public void apply(LogRepository repository) {
		// A null repository does nothing. Holding the repository's lock keeps the write-through
		// and the apply together for other code that synchronizes on the same object. The update
		// result is ignored, so apply runs even when nothing changed.
		if (repository != null) {
			synchronized (repository) {
				isModifyAndUpdate(_log4jConfigModel, _log4jBaseConfig, true);
				_log4jBaseConfig.apply(repository);
			}
		}
	}
	
	/**
	 * 关闭
	 */
	public void close() {
		// Empties the model's maps before dropping the reference, so a caller still holding the
		// model it passed to setLogConfigModel sees empty maps afterwards.
		_log4jConfigModel.logModelMap.clear();
		_log4jConfigModel.appenderModelMap.clear();
		_log4jConfigModel = null;
		_log4jBaseConfig.close();
		_log4jBaseConfig = null;
	}
	
	
	
	
	
	
	
	/**
	 * Serializable, cloneable snapshot of a whole configuration: a threshold plus
	 * insertion-ordered maps from logger name and appender name to their models. The map getters
	 * and setters expose and replace the live maps, so changes made through them skip the null
	 * checks of the put and remove methods.
	 */
	public static class Log4jConfigModel implements Serializable, Cloneable {
		private static final long serialVersionUID = 1571439715484776572L;
		private String threshold;
		/**
		 * Shared by all instances and read once from the base configuration class when this class
		 * is initialised; because it is static, it is not serialized.
		 */
		private static String[] levelDefined = AbstractLog4jBaseConfiguration.getLevelDefined();
		private Map<String, LoggerModel> logModelMap = new LinkedHashMap<String, LoggerModel>();
		private Map<String, AppenderModel> appenderModelMap = new LinkedHashMap<String, AppenderModel>();

		public String getThreshold() {
			return threshold;
		}
		public void setThreshold(String level) {
			this.threshold = level;
		}
		
		/**
		 * 获得logger名称为loggerName的日志配置
		 * @param loggerName
		 * @return
		 */
		public LoggerModel getLoggerModel(String loggerName) {
			return logModelMap.get(loggerName);
		}
		
		/**
		 * 如果有同名的配将会覆盖原配置
		 * @param logModel
		 */
		public void putLoggerModel(LoggerModel logModel) {
			if (logModel != null)
				logModelMap.put(logModel.getName(), logModel);
		}
		
		/**
		 * 不进行同名匹配，完全名称匹配才会删除
		 * @param loggerName
		 */
		public void removeLoggerModel(String loggerName) {
			if (loggerName != null)
				logModelMap.remove(loggerName);
		}
		
		public AppenderModel getAppenderModel(String appenderName) {
			return appenderModelMap.get(appenderName);
		}
		
		/**
		 * 如果有同名的配将会覆盖原配置
		 * @param appenderModel
		 */
		public void putAppenderModel(AppenderModel appenderModel) {
			if (appenderModel != null)
				appenderModelMap.put(appenderModel.getName(), appenderModel);
		}
		
		/**
		 * 不进行同名匹配，完全名称匹配才会删除
		 * @param appenderName
		 */
		public void removeAppenderModel(String appenderName) {
			if (appenderName != null)
				appenderModelMap.remove(appenderName);
		}
		
		
		public Map<String, LoggerModel> getLogModelMap() {
			return logModelMap;
		}
		public void setLogModelMap(Map<String, LoggerModel> loggerModelMap) {
			this.logModelMap = loggerModelMap;
		}
		
		public Map<String, AppenderModel> getAppenderModelMap() {
			return appenderModelMap;
		}
		public void setAppenderModelMap(Map<String, AppenderModel> appModelMap) {
			this.appenderModelMap = appModelMap;
		}
		public String[] getLoggers() {
			// Names come back in insertion order; an empty model gives a zero-length array.
			return logModelMap.keySet().toArray(new String[0]);
		}
		
		public String[] getAppenders() {
			return appenderModelMap.keySet().toArray(new String[0]);
		}
		public String[] getLevelDefined() {
			return levelDefined;
		}
		public String[] getAppenderDefined() {
			return getAppenders();
		}
		
		/**
		 * Renders a properties-like dump: the threshold line and a blank line, then each logger
		 * and each appender as its own toString prints it, each followed by a newline.
		 */
		public String toString() {
			StringBuffer buf = new StringBuffer();
			buf.append("log4j.threshold=").append(threshold).append('\n').append('\n');
			for (Map.Entry<String, LoggerModel> entry : logModelMap.entrySet()) {
				buf.append(entry.getValue()).append('\n');
			}
			for (Map.Entry<String, AppenderModel> entry : appenderModelMap.entrySet()) {
				buf.append(entry.getValue()).append('\n');
			}
			return buf.toString();
		}
		
		/**
		 * Puts clones of each LoggerModel and AppenderModel into new maps, so adding or removing
		 * entries on the copy leaves this model's maps unchanged. Returns null only if
		 * Object.clone refuses, which the Cloneable marker rules out.
		 */
		@Override
		public Log4jConfigModel clone() {
			Log4jConfigModel result = null;
			try {
				result = (Log4jConfigModel) super.clone();
				result.logModelMap = new LinkedHashMap<String, LoggerModel>();
				for (Map.Entry<String, LoggerModel> entry : this.logModelMap.entrySet()) {
					result.logModelMap.put(entry.getKey(), entry.getValue().clone());
				}
				result.appenderModelMap = new LinkedHashMap<String, AppenderModel>();
				for (Map.Entry<String, AppenderModel> entry : this.appenderModelMap.entrySet()) {
					result.appenderModelMap.put(entry.getKey(), entry.getValue().clone());
				}
			} catch (CloneNotSupportedException ignore) {}
			return result;
		}
		
		/**
		 * Map order is ignored. Because the sizes are compared first, looking up each of t's keys
		 * here is enough: with equal sizes, a key missing here shows up as a null model2, and the
		 * model equals methods return false for null.
		 */
		@Override
	    public boolean equals(Object o) {
			if (o != null && o instanceof Log4jConfigModel) {
				Log4jConfigModel t = (Log4jConfigModel) o;
				if (! StringUtil.equal(this.threshold, t.threshold))
					return false;
				
				if (this.logModelMap.size() != t.logModelMap.size())
					return false;
				for (String key : t.logModelMap.keySet()) {
					LoggerModel model1 = t.logModelMap.get(key);
					LoggerModel model2 = this.logModelMap.get(key);
					if (model1 == null) {
						if (model2 == null)
							continue;
						return false;
					} else if (! model1.equals(model2))
						return false;
				}
				
				if (this.appenderModelMap.size() != t.appenderModelMap.size())
					return false;
				for (String key : t.appenderModelMap.keySet()) {
					AppenderModel model1 = t.appenderModelMap.get(key);
					AppenderModel model2 = this.appenderModelMap.get(key);
					if (model1 == null) {
						if (model2 == null)
							continue;
						return false;
					} else if (! model1.equals(model2))
						return false;
				}
				
				return true;
			} else
				return false;
	    }
		
		/**
		 * Folds the threshold, the map sizes and each model's hash into a start of 17 with
		 * multiplier 37, in map iteration order.
		 */
		@Override
	    public int hashCode() {
			int result = 17;

			result = 37 * result + (threshold == null ? 0 : threshold.hashCode());
			result = 37 * result + logModelMap.size();
			for (LoggerModel model : logModelMap.values())
				result = 37 * result + (model == null ? 0 : model.hashCode());
			result = 37 * result + appenderModelMap.size();
			for (AppenderModel model : appenderModelMap.values())
				result = 37 * result + (model == null ? 0 : model.hashCode());
			
			return result;
	    }
		
		
		
		
		/**
		 * One logger entry: its name, level text, optional additivity (null means unset) and an
		 * unordered set of appender names without duplicates.
		 */
		public static class LoggerModel implements Serializable, Cloneable {
			private static final long serialVersionUID = 1761821855571543218L;
			private String _loggerName;
			private String _level;
			private Boolean _additivity;
			private Set<String> _appenders = new HashSet<String>();

			public LoggerModel() {}
			public LoggerModel(String logName) { this._loggerName = logName; }

			public String getName() { return _loggerName; }
			public void setName(String logName) { this._loggerName = logName; }
			public String getLevel() { return _level; }
			public void setLevel(String level) { this._level = level; }
			public Boolean getAdditivity() { return _additivity; }
			public void setAdditivity(Boolean additivityFlag) { this._additivity = additivityFlag; }

			/**
			 * Returns a fresh array of the set's names in the set's iteration order.
			 */
			public String[] getAppender() { return _appenders.toArray(new String[0]); }
			public void addAppender(String appenderName) { this._appenders.add(appenderName); }
			/**
			 * The array forms add or remove every listed name; duplicates in the argument collapse
			 * to a single entry.
			 */
			public void addAppender(String[] appenderNames) { this._appenders.addAll(Arrays.asList(appenderNames)); }
			/**
			 * Replaces the whole set with the given names.
			 */
			public void setAppender(String[] appenderNames) { 
				this._appenders.clear();
				this._appenders.addAll(Arrays.asList(appenderNames));
			}
			public void removeAppender(String appenderName) { this._appenders.remove(appenderName); }
			public void removeAppender(String[] appenderNames) { this._appenders.removeAll(Arrays.asList(appenderNames)); }
			
			/**
			 * For example, name "a.b", level "DEBUG" and appenders {X} print
			 * "log4j.logger.a.b=DEBUG,X", then "log4j.additivity.a.b=null" while additivity is
			 * unset.
			 */
			public String toString() {
				StringBuffer buf = new StringBuffer();
				buf.append("log4j.logger.").append(_loggerName).append('=').append(_level);
				for (String appenderName : _appenders) {
					buf.append(',').append(appenderName);
				}
				buf.append('\n');
				buf.append("log4j.additivity.").append(_loggerName).append('=').append(_additivity).append('\n');
				return buf.toString();
			}
			
			/**
			 * Copies the appender set so that adding or removing names on the clone leaves this
			 * model unchanged; the name, level and Boolean values are shared immutable objects.
			 */
			@Override
			public LoggerModel clone() {
				LoggerModel result = null;
				try {
					result = (LoggerModel) super.clone();
					result._appenders = new HashSet<String>();
					result._appenders.addAll(this._appenders);
				} catch (CloneNotSupportedException ignore) {}
				return result;
			}
			
			/**
			 * Equal when name, level, additivity value and appender set all match. For the set,
			 * equal sizes plus every name of t being present here prove equality, whatever the
			 * order.
			 */
			@Override
		    public boolean equals(Object o) {
				if (o != null && o instanceof LoggerModel) {
					LoggerModel t = (LoggerModel) o;
					if (! StringUtil.equal(this._loggerName, t._loggerName))
						return false;
					if (! StringUtil.equal(this._level, t._level))
						return false;
					if (this._additivity == null) {
						if (t._additivity != null)
							return false;
					} else if (t._additivity == null || this._additivity.booleanValue() != t._additivity.booleanValue())
						return false;
					if (this._appenders.size() != t._appenders.size())
						return false;
					
					for (String appender : t._appenders) {
						if (! this._appenders.contains(appender))
							return false;
					}
					return true;
				} else
					return false;
		    }
			
			/**
			 * Hashes the name, level, additivity, set size and each appender name with 17 and 37,
			 * in set iteration order.
			 */
			@Override
		    public int hashCode() {
				int result = 17;

				result = 37 * result + (_loggerName == null ? 0 : _loggerName.hashCode());
				result = 37 * result + (_level == null ? 0 : _level.hashCode());
				result = 37 * result + (_additivity == null ? 0 : _additivity.hashCode());
				result = 37 * result + _appenders.size();
				for (String appender : _appenders)
					result = 37 * result + (appender == null ? 0 : appender.hashCode());

				return result;
		    }
		}
		
		/**
		 * One appender: its name, its class name, an insertion-ordered map of plain properties
		 * keyed without the appender prefix, and an optional layout.
		 */
		public static class AppenderModel implements Serializable, Cloneable {
			private static final long serialVersionUID = -6504076662057066796L;
			private String _appenderName;
			private String _className;
			private Map<String, String> attri = new LinkedHashMap<String, String>();
			private LayoutModel _layout;
			
			public AppenderModel() {}
			public AppenderModel(String appenderName, String appenderClazzName) {
				this._appenderName = appenderName;
				this._className = appenderClazzName;
			}

			public String getName() { return _appenderName; }
			public void setName(String appenderName) { this._appenderName = appenderName; }
			public String getClassName() {return _className;}
			public void setClassName(String appenderClazzName) {this._className = appenderClazzName;}
			
			/**
			 * getAttribute returns the live map, while getAppenderProperties wraps it read-only.
			 * setAttribute copies entries into the existing map, so references taken earlier stay
			 * valid.
			 */
			public Map<String, String> getAttribute() { return attri; }
			public void setAttribute(Map<String, String> attributes) {this.attri.clear(); this.attri.putAll(attributes); }
			public String get(String key) { return attri.get(key); }
			public void put(String key, String value) { attri.put(key, value); }

			public LayoutModel getLayoutModel() { return _layout; }
			public void setLayoutModel(LayoutModel layout) { this._layout = layout; }
			public Map<String, String> getAppenderProperties() {
				return Collections.unmodifiableMap(attri);
			}
			
			/**
			 * Example: name "F", class "C", property File=a.log and layout "P" with
			 * layout.ConversionPattern=x print "log4j.appender.F=C",
			 * "log4j.appender.F.File=a.log", "log4j.appender.F.layout=P" and
			 * "log4j.appender.F.layout.ConversionPattern=x", because the layout keys already carry
			 * their prefix.
			 */
			public String toString() {
				StringBuffer buf = new StringBuffer();
				buf.append("log4j.appender.").append(_appenderName).append('=').append(_className).append('\n');
				for (Map.Entry<String, String> appenderAttr : attri.entrySet()) {
					buf.append("log4j.appender.").append(_appenderName).append('.').append(appenderAttr.getKey()).append('=');
					buf.append(appenderAttr.getValue()).append('\n');
				}
				if (_layout != null) {
					buf.append("log4j.appender.").append(_appenderName).append(".layout=").append(_layout.getClassName()).append('\n');
					for (Map.Entry<String, String> layoutAttr : _layout.getLayoutProperties().entrySet()) {
						buf.append("log4j.appender.").append(_appenderName).append(".").append(layoutAttr.getKey()).append('=');
						buf.append(layoutAttr.getValue()).append('\n');
					}
				}
				return buf.toString();
			}
			
			/**
			 * Copies the property map so that puts on the clone do not reach this appender; the
			 * layout reference is shared with the original.
			 */
			@Override
			public AppenderModel clone() {
				AppenderModel result = null;
				try {
					result = (AppenderModel) super.clone();
					result.attri = new LinkedHashMap<String, String>();
					result.attri.putAll(this.attri);
				} catch (CloneNotSupportedException ignore) {}
				return result;
			}

			/**
			 * Compares name, class, layout (both null, or equal) and properties. With equal sizes,
			 * matching every key of t by value is enough; a key absent here reads as null.
			 */
			@Override
		    public boolean equals(Object o) {
				if (o != null && o instanceof AppenderModel) {
					AppenderModel t = (AppenderModel) o;
					if (! StringUtil.equal(this._appenderName, t._appenderName))
						return false;
					if (! StringUtil.equal(this._className, t._className))
						return false;
					if (this._layout == null) {
						if (t._layout != null)
							return false;
					} else if (! this._layout.equals(t._layout))
						return false;
					
					if (this.attri.size() != t.attri.size())
						return false;
					for (String key : t.attri.keySet()) {
						String value1 = t.attri.get(key);
						String value2 = this.attri.get(key);
						if (! StringUtil.equal(value1, value2))
							return false;
					}
					return true;
				} else
					return false;
		    }
			
			/**
			 * Only the property values enter the hash, not their keys, folded in map order.
			 */
			@Override
		    public int hashCode() {
				int result = 17;
				
				result = 37 * result + (_appenderName == null ? 0 : _appenderName.hashCode());
				result = 37 * result + (_className == null ? 0 : _className.hashCode());
				result = 37 * result + (_layout == null ? 0 : _layout.hashCode());
				result = 37 * result + attri.size();
				for (String value : attri.values())
					result = 37 * result + (value == null ? 0 : value.hashCode());
				
				return result;
		    }

			
			
			
			/**
			 * A layout class name plus properties whose keys are stored with the "layout." prefix,
			 * matching how initLog4jConfigModel splits them off the appender's map.
			 */
			public static class LayoutModel implements Serializable, Cloneable {
				private static final long serialVersionUID = 1115344167708333125L;
				private String _className;
				private final static String LAYOUT_TAG = "layout.";
				private Map<String, String> attri = new LinkedHashMap<String, String>();
				
				public LayoutModel() {}
				public LayoutModel(String layoutClazzName) {
					this._className = layoutClazzName;
				}

				public String getClassName() {return _className;}
				public void setClassName(String layoutClazzName) {this._className = layoutClazzName;}
				
				/**
				 * Accepts keys with or without the prefix, so get("ConversionPattern") and
				 * get("layout.ConversionPattern") read the same entry. A null key throws
				 * NullPointerException from startsWith.
				 */
				public String get(String key) { 
					if (key.startsWith(LAYOUT_TAG))
						return attri.get(key);
					return attri.get(LAYOUT_TAG + key);
				}
				/**
				 * Normalises the key the same way, so put("X", v) stores "layout.X", and putting
				 * both forms of one name keeps a single entry.
				 */
				public void put(String key, String value) {
					if (key.startsWith(LAYOUT_TAG))
						attri.put(key, value);
					else
						attri.put(LAYOUT_TAG + key, value);
				}
				
				public Map<String, String> getLayoutProperties() {
					return Collections.unmodifiableMap(attri);
				}
				
				/**
				 * Prints "layout=" and the class, then each stored key with its prefix already
				 * included, for example "layout.ConversionPattern=x".
				 */
				public String toString() {
					StringBuffer buf = new StringBuffer();
					buf.append("layout=").append(_className).append('\n');
					for (Map.Entry<String, String> layoutAttr : attri.entrySet()) {
						buf.append(layoutAttr.getKey()).append('=');
						buf.append(layoutAttr.getValue()).append('\n');
					}
					return buf.toString();
				}
				
				/**
				 * Copies the property map so the clone can be changed on its own; the class name
				 * String is shared.
				 */
				@Override
				public LayoutModel clone() {
					LayoutModel result = null;
					try {
						result = (LayoutModel) super.clone();
						result.attri = new LinkedHashMap<String, String>();
						result.attri.putAll(this.attri);
					} catch (CloneNotSupportedException ignore) {}
					return result;
				}

				/**
				 * Equal when the class names match and both maps hold the same keys with equal
				 * values; with equal sizes, checking t's keys is enough.
				 */
				@Override
			    public boolean equals(Object o) {
					if (o != null && o instanceof LayoutModel) {
						LayoutModel t = (LayoutModel) o;
						if (! StringUtil.equal(this._className, t._className))
							return false;
						
						if (this.attri.size() != t.attri.size())
							return false;
						for (String key : t.attri.keySet()) {
							String value1 = t.attri.get(key);
							String value2 = this.attri.get(key);
							if (! StringUtil.equal(value1, value2))
								return false;
						}
						return true;
					} else
						return false;
			    }
				
				/**
				 * Hashes the class name, the map size and the values in map order with 17 and 37.
				 */
				@Override
			    public int hashCode() {
					int result = 17;
					
					result = 37 * result + (_className == null ? 0 : _className.hashCode());
					result = 37 * result + attri.size();
					for (String value : attri.values())
						result = 37 * result + (value == null ? 0 : value.hashCode());
					
					return result;
			    }
			}
		}
	}

}
