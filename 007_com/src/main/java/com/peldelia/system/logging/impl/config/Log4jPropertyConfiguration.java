/*
 * Backs the configuration with a log4j properties file held by PropertyConfiguration: the
 * constructor loads it and initProperty parses its keys into the inherited maps. Each setter
 * validates its input, rewrites the matching property in subLogConfiguration and then mirrors the
 * change in the maps, so the two stay in step. reload re-reads the store and rebuilds the maps.
 * save writes the properties back, doApply hands them to the repository, and close releases the
 * maps and the backing store.
 */
package com.peldelia.system.logging.impl.config;

import com.allavan.system.logging.LogRepository;
import com.allavan.system.utility.StringUtil;
import com.peldelia.system.logging.impl.Consts;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

public class Log4jPropertyConfiguration extends AbstractLog4jBaseConfiguration {
	/**
	 * Property store for the file; setters write here first, and the maps are a parsed view of it.
	 */
	private PropertyConfiguration subLogConfiguration;
	/**
	 * Separates the level and appender names in a logger value, as in "DEBUG,A1,A2".
	 */
	private static final String SPLIT_lEVEL_APPENDER = ",";
	private static final String ADDITIVITY_FALSE_FLAG = "false";

	/**
	 * Key prefixes from log4j properties syntax. initProperty skips keys that match none of the
	 * handled forms, such as factory and renderer keys.
	 */
	static final String CATEGORY_PREFIX = "log4j.category.";
	static final String LOGGER_PREFIX = "log4j.logger.";
	static final String FACTORY_PREFIX = "log4j.factory";
	static final String ADDITIVITY_PREFIX = "log4j.additivity.";
	static final String ROOT_CATEGORY_PREFIX = "log4j.rootCategory";
	static final String ROOT_LOGGER_PREFIX = "log4j.rootLogger";
	static final String APPENDER_PREFIX = "log4j.appender.";
	static final String RENDERER_PREFIX = "log4j.renderer.";
	static final String THRESHOLD_PREFIX = "log4j.threshold";
	
	/**
	 * 初始化log4j属性数据
	 * 
	 * @param configName
	 *            properties配置文件名称或路径
	 */
	public Log4jPropertyConfiguration(String configName) {
		// Must run before initProperty, which reads every value from this store.
		subLogConfiguration = PropertyConfiguration.getPropertyConfiguration(configName);
		initProperty();
	}

	/**
	 * 初始化属性数据
	 */
	private final void initProperty() {
		// Existing maps are cleared and reused, so reload rebuilds them in place.
		if (levelMap == null)
			levelMap = new HashMap<String, String>();
		else
			levelMap.clear();
		if (appenderMap == null)
			appenderMap = new HashMap<String, Set<String>>();
		else
			appenderMap.clear();
		if (appendersDefineMap == null)
			appendersDefineMap = new HashMap<String, Map<String, String>>();
		else
			appendersDefineMap.clear();
		if (additivityMap == null)
			additivityMap = new HashMap<String, Boolean>();
		else
			additivityMap.clear();

		// Each value arrives as an array. The first element counts as a level only if
		// isAvailableLevel accepts it, and the remaining elements are appender names.
		Map<String, String[]> valueMap = subLogConfiguration.getAllValueArray();
		for (Map.Entry<String, String[]> entry : valueMap.entrySet()) {
			String key = entry.getKey();
			String[] value = entry.getValue();
			if (ROOT_LOGGER_PREFIX.equals(key) || ROOT_CATEGORY_PREFIX.equals(key)) {
				int index = 0;
				// Root gets an entry even for an empty value, so a missing root level reads as
				// null and getEffectiveLevel falls back to the default.
				levelMap.put(Consts.ROOT_NAME, null);
				if (value.length > 0) {
					if (isAvailableLevel(value[0])) {
						// "inherited" and "null" pass the override of isAvailableLevel but have no
						// parent to inherit from at root, so parsing stops.
						if("inherited".equalsIgnoreCase(value[0]) || "null".equalsIgnoreCase(value[0])){
							throw new IllegalArgumentException("The root logger cannot be set to null.");
						}
						levelMap.put(Consts.ROOT_NAME, value[index++]);
					}
				}
				// index is 1 only when a level was consumed: "INFO, A1, A2" gives level INFO and
				// appenders {A1, A2}, while "A1, A2" gives no level and both appenders.
				if (value.length > index) {
					Set<String> appenderSet = new HashSet<String>();
					for (int i = index; i < value.length; i++) {
						appenderSet.add(value[i]);
					}
					appenderMap.put(Consts.ROOT_NAME, appenderSet);
				}
			} else {
				boolean logger_flag = false;
				// The category and logger prefixes are aliases, and both are stripped so the maps
				// key on the bare name; log4j.logger.com.x = WARN,A1 gives com.x → WARN with
				// appenders {A1}.
				if (key.startsWith(CATEGORY_PREFIX)) {
					key = key.substring(CATEGORY_PREFIX.length());
					logger_flag = true;
				}
				if (key.startsWith(LOGGER_PREFIX)) {
					key = key.substring(LOGGER_PREFIX.length());
					logger_flag = true;
				}
				if (logger_flag) {
					int index = 0;
					if (value.length > 0) {
						if (isAvailableLevel(value[0])) {
							levelMap.put(key, value[index++]);
						} else {
							// A first element that is not a level is stored as the string "null".
							// It is also kept as an appender, because index stays 0.
							levelMap.put(key, "null");
						}

					}
					if (value.length > index) {
						Set<String> appenderSet = new HashSet<String>();
						for (int i = index; i < value.length; i++) {
							appenderSet.add(value[i]);
						}
						appenderMap.put(key, appenderSet);
					}
				} else if (key.startsWith(ADDITIVITY_PREFIX)) {
					key = key.substring(ADDITIVITY_PREFIX.length());
					// A value accepted by StringUtil.isNull is stored as null, which counts as
					// additive. Only "false", in any case, disables additivity; any other value
					// counts as true.
					if (StringUtil.isNull(value[0])) {
						additivityMap.put(key, null);
					} else if (ADDITIVITY_FALSE_FLAG.equalsIgnoreCase(value[0])) {
						additivityMap.put(key, false);
					} else {// 默认是true
						additivityMap.put(key, true);
					}
				} else if (key.equalsIgnoreCase(THRESHOLD_PREFIX)) {
					threshold = value[0];
				} else if (key.startsWith(APPENDER_PREFIX)) {
					key = key.substring(APPENDER_PREFIX.length());
					// log4j.appender.A1 holds the class, stored under "class".
					// log4j.appender.A1.layout.ConversionPattern is split at the first dot into
					// appender A1 and property "layout.ConversionPattern". The local appenderMap
					// here is the per-appender property map and shadows the field.
					int appIndex = key.indexOf('.');
					if (appIndex == -1) {
						Map<String, String> appenderMap = appendersDefineMap.get(key);
						if (appenderMap == null) {
							appenderMap = new HashMap<String, String>();
							appenderMap.put("class", value[0]);
							appendersDefineMap.put(key, appenderMap);
						} else {
							appenderMap.put("class", value[0]);
							appendersDefineMap.put(key, appenderMap);
						}
					} else {
						String appendName = key.substring(0, appIndex);
						key = key.substring(appIndex + 1);
						Map<String, String> appenderMap = appendersDefineMap.get(appendName);
						if (appenderMap == null) {
							appenderMap = new HashMap<String, String>();
							appenderMap.put(key, value[0]);
							appendersDefineMap.put(appendName, appenderMap);
						} else {
							appenderMap.put(key, value[0]);
							appendersDefineMap.put(appendName, appenderMap);
						}
					}

				}
			}
		}
	}

	@Override
	public String getLogConfigFileName() {
		return subLogConfiguration.getFileName();
	}

	@Override
	public void setThreshold(String level){
		if(!isAvailableLevel(level)){
			throw new LogConfigRuntimeException("[level={0}] is not available!", new String[] { level });
		}
		// The key is added when no threshold was parsed and updated otherwise; the field is set
		// last.
		if (threshold != null) {
			subLogConfiguration.updateValue(THRESHOLD_PREFIX, level);
		} else {
			subLogConfiguration.addValue(THRESHOLD_PREFIX, level);
		}
		threshold = level;
	}
	
	@Override
	public void removeLoggerDefined(String loggerName) {
		if (loggerName != null) {
			// Root may be written as rootLogger or rootCategory, so both keys are removed. Any
			// other logger loses both alias keys and its additivity key. Normalizing to "root"
			// makes the map removals hit the key that initProperty used.
			if (Consts.ROOT_NAME.equalsIgnoreCase(loggerName) || "*".equals(loggerName)) {
				subLogConfiguration.removeValue(ROOT_LOGGER_PREFIX);
				subLogConfiguration.removeValue(ROOT_CATEGORY_PREFIX);
				loggerName = Consts.ROOT_NAME;
			} else {
				subLogConfiguration.removeValue(CATEGORY_PREFIX + loggerName);
				subLogConfiguration.removeValue(LOGGER_PREFIX + loggerName);
				subLogConfiguration.removeValue(ADDITIVITY_PREFIX + loggerName);
			}
			levelMap.remove(loggerName);
			appenderMap.remove(loggerName);
			additivityMap.remove(loggerName);
		}
	}

	@Override
	public void removeAppenderDefined(String appenderName) {
		if (appenderName != null) {
			Set<String> keySet = subLogConfiguration.keySet();
			for (String key : keySet) {
				// The appender's own key and its "A.property" keys; "AB" is another appender.
				if (key.equals(APPENDER_PREFIX + appenderName) || key.startsWith(APPENDER_PREFIX + appenderName + ".")) {
					subLogConfiguration.removeValue(key);
				}
			}
			// Loggers whose values still list this appender are left unchanged.
			appendersDefineMap.remove(appenderName);
		}
	}

	@Override
	public boolean isAvailableLevel(String level) {
		// Adds "inherited" and "null" in any case, the log4j words for a logger that takes its
		// parent's level; initProperty rejects them for root.
		if("inherited".equalsIgnoreCase(level) || "null".equalsIgnoreCase(level)){
			return true;
		}
		return super.isAvailableLevel(level);
	}
	
	/**
	 * 将loggerName统一成log4j日志中的命名方式
	 * @param loggerName
	 * @return
	 */
	private String[] getStandLoggerName(String loggerName) {
		// Returns both alias keys with the logger form first, so new entries use it. "com.x.*"
		// loses "*" and the dot before it, giving ["log4j.logger.com.x", "log4j.category.com.x"].
		// A name that already carries either prefix has it stripped first.
		if (Consts.ROOT_NAME.equalsIgnoreCase(loggerName) || "*".equals(loggerName)) {
			return new String[] { ROOT_LOGGER_PREFIX, ROOT_CATEGORY_PREFIX };
		} else {
			String standLoggerName = loggerName;
			int index = standLoggerName.lastIndexOf("*");
			//-1,则肯定是个loggerName, 如果已结尾且连着".",那么肯定是",*";否则就肯定是个loggerName
			if(index != -1){
				standLoggerName = standLoggerName.substring(0, index - 1);
			}
			//查找是否名字是带logger的.
			if (standLoggerName.startsWith(CATEGORY_PREFIX)) {
				standLoggerName = standLoggerName.substring(CATEGORY_PREFIX.length());
			}
			if (standLoggerName.startsWith(LOGGER_PREFIX)) {
				standLoggerName = standLoggerName.substring(LOGGER_PREFIX.length());
			}
			return new String[] { LOGGER_PREFIX  + standLoggerName, CATEGORY_PREFIX + standLoggerName };
		}
	}

	/**
	 * 返回结果是[version,value]的形式，version是int[1]，记录最后查找的键下标；
	 * 找到值时返回当前的值，否则value为null
	 * 
	 * @param standLoggerName
	 * @return
	 */
	private Object[] getValue(String[] standLoggerName) {
		int[] version = new int[1];
		// Keys are tried in order. When none has a value, the callers add the entry under index 0
		// rather than the last index tried.
		for (int i = 0; i < standLoggerName.length; i++) {
			version[0] = i;
			String value = subLogConfiguration.getValue(standLoggerName[i]);
			if (value != null) {
				return new Object[] { version, value };
			}
		}
		return new Object[] { version, null };
	}

	/**
	 * 返回结果是[version,value]的形式，version是int[1]，记录最后查找的键下标；
	 * 找到值时返回当前的值数组，否则value为空数组
	 * 
	 * @param standLoggerName
	 * @return
	 */
	private Object[] getValueArray(String[] standLoggerName) {
		int[] version = new int[1];
		for (int i = 0; i < standLoggerName.length; i++) {
			version[0] = i;
			String[] valueArray = subLogConfiguration.getValueArray(standLoggerName[i]);
			// A key with no elements counts as absent, and the next alias is tried.
			if (valueArray.length > 0) {
				return new Object[] { version, valueArray };
			}
		}
		return new Object[] { version, new String[0] };
	}
	
	@Override
	public void setDefinedAppenderProperty(String appenderName,Map<String,String> appenderDefineMap){
		// The file receives fully qualified keys, while the map merges the caller's keys as given.
		// Existing map properties that the argument does not name are kept.
		Properties appenderProperty = getStandLog4jProperty(appenderName, appenderDefineMap);
		subLogConfiguration.setValues(appenderProperty);
		
		Map<String,String> appenderMap = appendersDefineMap.get(appenderName);
		if(appenderMap == null)
			appenderMap = new HashMap<String,String>();
		appenderMap.putAll(appenderDefineMap);
		appendersDefineMap.put(appenderName, appenderMap);
	}
	
	private static Properties getStandLog4jProperty(String appenderName,Map<String,String> appenderDefineMap){
		Properties standProperties = new Properties();
		
		// Works on a copy, so the caller's map keeps its "class" entry.
		Map<String,String> appenderMap = new HashMap<String,String>();
		appenderMap.putAll(appenderDefineMap);
		String appenderPrefix = APPENDER_PREFIX + appenderName;
		// "class" becomes the bare appender key, and other keys are qualified: for A1, both
		// "layout" and "A1.layout" become log4j.appender.A1.layout. A key that already starts with
		// log4j.appender. is kept as it is.
		String className = appenderMap.get("class");
		if(className != null){
			appenderMap.remove("class");
			standProperties.put(appenderPrefix, className);
		}
		
		String appendProperty;
		
		Set<Entry<String,String>> entrySet = appenderMap.entrySet();
		for(Entry<String,String> entry : entrySet){
			appendProperty = entry.getKey();
			if(!appendProperty.startsWith(APPENDER_PREFIX)){
				if(!appendProperty.startsWith(appenderName + "."))
					appendProperty = appenderPrefix + "." + appendProperty;
				else
					appendProperty = APPENDER_PREFIX +appendProperty;
			}
			standProperties.setProperty(appendProperty, entry.getValue());
		}
		
		return standProperties;
	}

	@Override
	public void setLevel(String loggerName, String level) {
		if (isRoot(loggerName)) {
			loggerName = Consts.ROOT_NAME;
		}
		// Validation happens before any write, so a rejected level changes neither the file nor
		// the maps.
		if(!isAvailableLevel(level)){
			throw new LogConfigRuntimeException("[level={0}] is not available!", new String[] { level });
		}
		
		String[] standLoggerName = getStandLoggerName(loggerName);
		Object[] values = getValue(standLoggerName);
		// With no existing value, only the level is written under the logger-form key. Otherwise
		// the appenders are kept and the level is replaced or prepended: with DEBUG, "INFO,A1"
		// becomes "DEBUG,A1", "A1,A2" becomes "DEBUG,A1,A2", and "INFO" becomes "DEBUG". The
		// update goes to whichever alias held the value.
		if (values[1] == null) {
			subLogConfiguration.addValue(standLoggerName[0], level);
		} else {
			String value = (String) values[1];
			int index = value.indexOf(SPLIT_lEVEL_APPENDER);
			if (index != -1) {
				if (isAvailableLevel(value.substring(0, index))) {
					value = level + value.substring(index);
				} else {
					value = level + SPLIT_lEVEL_APPENDER + value;
				}
			} else {
				if (isAvailableLevel(value)) {
					value = level;
				} else {
					value = level + SPLIT_lEVEL_APPENDER + value;
				}
			}
			subLogConfiguration.updateValue(standLoggerName[((int[]) values[0])[0]], value);
		}
		levelMap.put(loggerName, level);
	}

	@Override
	public void setAdditivity(String loggerName, boolean additivityFlag) {
		// Root has no additivity key, so the call does nothing for it.
		if (Consts.ROOT_NAME.equalsIgnoreCase(loggerName) || "*".equals(loggerName)) {

		} else {
			String additivity = String.valueOf(additivityFlag);
			// Whether to add or update is decided by whether the map holds a non-null flag for the
			// logger.
			if (additivityMap.get(loggerName) == null) {
				subLogConfiguration.addValue(ADDITIVITY_PREFIX + loggerName, additivity);
			} else {
				subLogConfiguration.updateValue(ADDITIVITY_PREFIX + loggerName, additivity);
			}
			additivityMap.put(loggerName, additivityFlag);
		}
	}

	@Override
	public void addAppender(String loggerName, String appendName) {
		if (isRoot(loggerName)) {
			loggerName = Consts.ROOT_NAME;
		}
		// Only appenders present in appendersDefineMap can be attached; the name match ignores
		// case.
		if(!isAvailableAppender(appendName)){
			throw new LogConfigRuntimeException("[appenderName={0}] is not available!", new String[] { appendName });
		}
		Set<String> appenderSet = appenderMap.get(loggerName);
		// An appender that is already attached writes nothing, so the value never lists it twice.
		if (appenderSet != null && appenderSet.contains(appendName)) {
			return;
		}
		String[] standLoggerName = getStandLoggerName(loggerName);
		Object[] values = getValueArray(standLoggerName);
		String[] appendArray = (String[]) values[1];
		if (appendArray.length == 0) {
			// With no existing value, the key holds only the appender name and has no level
			// element.
			subLogConfiguration.addValue(standLoggerName[0], appendName);
		} else {
			// LinkedHashSet keeps the existing order, with any level first, and appends the new
			// name once; ["INFO","A1"] plus A2 becomes "INFO,A1,A2".
			Set<String> appendSet = new LinkedHashSet<String>();
			appendSet.addAll(Arrays.asList(appendArray));
			appendSet.add(appendName);
			Iterator<String> it = appendSet.iterator();

			StringBuffer valueBuf = new StringBuffer(it.next());
			while (it.hasNext()) {
				valueBuf.append(SPLIT_lEVEL_APPENDER + it.next());
			}
			subLogConfiguration.updateValue(standLoggerName[((int[]) values[0])[0]], valueBuf.toString());
		}

		// The map set is created when the logger had none, and is updated after the file.
		if (appenderSet == null)
			appenderSet = new HashSet<String>();
		appenderSet.add(appendName);
		appenderMap.put(loggerName, appenderSet);

	}

	@Override
	public void removeAppender(String loggerName, String appendName) {
		if (isRoot(loggerName)) {
			loggerName = Consts.ROOT_NAME;
		}
		// An undefined or unattached appender returns silently, while addAppender throws for an
		// undefined one.
		if(!isAvailableAppender(appendName)){
			return;
		}
		Set<String> appenderSet = appenderMap.get(loggerName);
		if (appenderSet == null || !appenderSet.contains(appendName)) {
			return;
		}
		String[] standLoggerName = getStandLoggerName(loggerName);
		Object[] values = getValueArray(standLoggerName);
		String[] appendArray = (String[]) values[1];
		if (appendArray.length <= 0) {
			return;
		} else {
			// The value is rebuilt without the name: "INFO,A1" minus A1 gives "INFO", while "A1"
			// minus A1 is empty and the key is removed.
			Set<String> appendSet = new LinkedHashSet<String>();
			appendSet.addAll(Arrays.asList(appendArray));
			appendSet.remove(appendName);
			Iterator<String> it = appendSet.iterator();
			StringBuffer valueBuf = new StringBuffer();
			if (it.hasNext()) {
				valueBuf.append(it.next());
			}
			while (it.hasNext()) {
				valueBuf.append(SPLIT_lEVEL_APPENDER + it.next());
			}
			String value = valueBuf.toString();
			if (value.length() == 0) {
				subLogConfiguration.removeValue(standLoggerName[((int[]) values[0])[0]]);
			} else {
				subLogConfiguration.updateValue(standLoggerName[((int[]) values[0])[0]], value);
			}
		}

		// The set exists, as checked above; a set left empty stays in the map.
		appenderMap.get(loggerName).remove(appendName);

	}

	@Override
	public void reload() {
		// The maps are rebuilt only after the store reloads, so they match its new contents.
		this.subLogConfiguration.reload();
		initProperty();
	}

	@Override
	public void save() {
		this.subLogConfiguration.save();
	}
	
	@Override
	public void doApply(LogRepository repository){
		// The repository gets the store's properties, not the parsed maps, so only what was
		// written to the store takes effect.
		repository.configure(subLogConfiguration.getProperties());
	}
	
	@Override
	public void close() {
		// The inherited maps are cleared before the backing store is closed.
		super.close();
		this.subLogConfiguration.close();
	}
	
}
