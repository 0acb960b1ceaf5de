/*
 * Keeps a parsed log4j configuration in memory as maps: level, directly attached appenders and
 * additivity per logger name, and a property map per appender name. Queries read these maps, and
 * effective level and appenders are found by walking parent names through LogTool up to root.
 * Subclasses fill the maps, write changes to their backing store through the abstract setters, and
 * push the result into a LogRepository via apply, which calls doApply and then records the config
 * file name. After close sets the maps to null, the methods that read them must not be called.
 */
package com.peldelia.system.logging.impl.config;

import com.allavan.system.logging.LogRepository;
import com.allavan.system.logging.XLevel;
import com.peldelia.system.logging.impl.Consts;
import com.peldelia.system.logging.impl.LogTool;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.log4j.Level;

public abstract class AbstractLog4jBaseConfiguration {
	/**
	 * Logger name to level string, with the root stored under "root"; a value may be null, or the
	 * strings "null" or "inherited" as the subclass stores them.
	 */
	protected Map<String, String> levelMap;
	/**
	 * Logger name to the appenders attached directly to it; inherited appenders are not included.
	 */
	protected Map<String, Set<String>> appenderMap;
	/**
	 * Appender name to its property map; getAppenderDefined reads the keys and
	 * getDefinedAppenderProperty copies a value.
	 */
	protected Map<String, Map<String,String>> appendersDefineMap;
	/**
	 * Logger name to additivity flag; a missing or null entry is treated as additive by
	 * getEffectiveAppender.
	 */
	protected Map<String, Boolean> additivityMap;
	
	protected String threshold;
	
	/**
	 * The root logger goes by its name in any letter case or by "*".
	 */
	protected static boolean isRoot(String loggerName) {
		return Consts.ROOT_NAME.equalsIgnoreCase(loggerName) || "*".equals(loggerName);
	}
	
	/**
	 * 返回使用当前配置文件的名称
	 * @return
	 */
	public abstract String getLogConfigFileName();
	
	/**
	 * 返回整体的日志阈值
	 * @return
	 */
	public String getThreshold(){
		return threshold;
	}
	
	public abstract void setThreshold(String level);
	
	public abstract void removeLoggerDefined(String loggerName);
	
	public abstract void removeAppenderDefined(String appenderName);
	
	/**
	 * Level names ordered from most to least severe; isAvailableLevel compares against them
	 * ignoring case.
	 */
	private static final String[] levelDefined = {
			XLevel.OFF.toString(),XLevel.FATAL.toString(),XLevel.ERROR.toString(),
			XLevel.WARN.toString(),XLevel.INFO.toString(),XLevel.DEBUG.toString(),
			XLevel.TRACE.toString(),XLevel.ALL.toString() };

	public static String[] getLevelDefined(){
		return levelDefined;
	}
	
	public boolean isAvailableLevel(String level){
		if(level == null) return false;
		// 形如 "级别名#自定义Level类名" 的自定义级别
		int hashIndex = level.indexOf('#'); 
		// "NAME#class" is accepted only if class has a static toLevel(String, Level) and
		// toLevel("NAME", null) returns a Level whose toString is exactly "NAME". Any reflection
		// failure, such as an unknown class, gives false.
		if(hashIndex != -1){
			String clazz = level.substring(hashIndex +1);
			String levelName = level.substring(0, hashIndex);
			try{
				Class<?> customLevel = Class.forName(clazz);
				Method toLevelMethod = customLevel.getMethod("toLevel", new Class[]{String.class,Level.class});
				Object[] params = new Object[]{levelName, null};
				Object o = toLevelMethod.invoke(null, params);
				if(!levelName.equals(((Level)o).toString()))
					return false;
			}catch(Exception e){
				return false;
			}
			return true;
		}
		for(String e:getLevelDefined()){
			if(e.equalsIgnoreCase(level)){
				return true;
			}
		}
		return false;
	}
	
	public Map<String, String> getAllLevel(){
		return Collections.unmodifiableMap(levelMap);
	}
	
	public String getLevel(String loggerName){
		return levelMap.get(loggerName);
	}
	
	/**
	 * Climbs parent names until a stored level is found; a root with no stored level falls back to
	 * DEFAULT_LEVEL. Example: if only "a" is set to WARN, "a.b" has no entry, so "a" is checked
	 * and WARN is returned. A stored "null" string is returned as it stands.
	 */
	public String getEffectiveLevel(String loggerName){
		String level = levelMap.get(loggerName);
		if(level == null){
			if(Consts.ROOT_NAME.equalsIgnoreCase(loggerName)){
				return Consts.DEFAULT_LEVEL;
			}else{
				return getEffectiveLevel(LogTool.getStandParentName(loggerName));
			}
		}else{
			return level;
		}
	}
	
	public abstract void setLevel(String loggerName,String level);
	
	public Map<String, Boolean> getAllAdditivity(){
		return Collections.unmodifiableMap(additivityMap);
	}
	
	public Boolean getAdditivity(String loggerName){
		return additivityMap.get(loggerName);
	}
	
	public abstract void setAdditivity(String loggerName,boolean flag);
	
	public String[] getAppenderDefined(){
		return appendersDefineMap.keySet().toArray(new String[appendersDefineMap.size()]);
	}

	public boolean isAvailableAppender(String appender){
		for(String e:getAppenderDefined()){
			if(e.equalsIgnoreCase(appender)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Each set is copied into a new array inside a new map, so callers get a snapshot.
	 */
	public Map<String,String[]> getAllAppender(){
		Map<String,String[]> map = new HashMap<String,String[]>();
		for(Entry<String,Set<String>> entry : appenderMap.entrySet()){
			map.put(entry.getKey(), entry.getValue().toArray(new String[0]));
		}
		return map;
	}
	
	/**
	 * Returns only the appenders attached directly; an unknown logger gives an empty array, not
	 * null.
	 */
	public String[] getAppender(String loggerName){
		Set<String> appenders = appenderMap.get(loggerName);
		if(appenders == null){
			return new String[0];
		}else{
			return appenders.toArray(new String[0]);
		}
	}
	
	/**
	 * A shared set collects appenders from the logger and its ancestors, so a name attached at
	 * several levels appears once, in HashSet order.
	 */
	public String[] getEffectiveAppender(String loggerName){
		Set<String> appenderRet = new HashSet<String>();
		getEffectiveAppender(loggerName,appenderRet);
		return appenderRet.toArray(new String[0]);
	}
	
	/**
	 * Adds this logger's own appenders, then stops if its additivity is explicitly false;
	 * otherwise it recurses to the parent until root. Example: "a.b" with A1, "a" with A2 and
	 * additivity false, and root with A3 give {A1, A2}.
	 */
	private void getEffectiveAppender(String loggerName, Set<String> appenderRet){
		Set<String> appenders = appenderMap.get(loggerName);
		if(appenders != null){
			appenderRet.addAll(appenders);
		}
		Boolean addi = additivityMap.get(loggerName);
		if(addi != null && addi.booleanValue()==false){
			return;
		}else{
			if(!Consts.ROOT_NAME.equalsIgnoreCase(loggerName))
				getEffectiveAppender(LogTool.getStandParentName(loggerName), appenderRet);
		}
	}
	
	public abstract void addAppender(String loggerName,String appendName);
	
	public abstract void removeAppender(String loggerName,String appendName);
	
	/**
	 * 返回指定Appender属性定义的副本
	 * @param appenderName
	 * @return
	 */
	public Map<String,String> getDefinedAppenderProperty(String appenderName){
		Map<String,String> appenderDefineMap = new HashMap<String,String>();
		appenderDefineMap.putAll(appendersDefineMap.get(appenderName));
		return appenderDefineMap;
	}
	
	public abstract void setDefinedAppenderProperty(String appenderName,Map<String,String> appenderDefineMap);
	
	public abstract void reload();
	
	public abstract void save();
	
	public void apply(LogRepository repository){
		// A null repository is ignored. doApply runs before the file name is recorded on the
		// repository.
		if(repository != null){
			doApply(repository);
			repository.setLogConfigFile(getLogConfigFileName());
		}
	}
	
	/**
	 * 最终落实
	 * @param repository
	 */
	public abstract void doApply(LogRepository repository);
	
	/**
	 * Clears and drops all four maps; threshold is kept.
	 */
	public void close(){
		if(levelMap != null){
			levelMap.clear();
			levelMap = null;
		}
		if(appenderMap != null){
			appenderMap.clear();
			appenderMap = null;
		}
		if(appendersDefineMap !=null){
			appendersDefineMap.clear();
			appendersDefineMap = null;
		}
		if(additivityMap != null){
			additivityMap.clear();
			additivityMap = null;
		}
	}
}
