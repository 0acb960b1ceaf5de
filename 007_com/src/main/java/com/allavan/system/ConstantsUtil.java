/*
 * Loads user-overridable constant values from custom_constants.properties into a static string map
 * when the class is first initialized, and exposes lookups and runtime overrides of that map. The
 * static initializer calls init, which finds every copy of the file under META-INF on the context
 * class loader and hands each URL to parse. parse merges the keys so that the first copy read
 * wins. Later calls to putConstantsValue replace any loaded value.
 */
package com.allavan.system;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * 该类用来进行自定义常量的声明，使得用户可以对常量的值进行自定义
 */
public class ConstantsUtil
{
	private static final String CONSTANTS_DEFINE_FILENAME = "custom_constants.properties";
	
	// 【服务器安装路径】键名定义
	public static final String KEY_NAME_SERVER_HOME = "KN_SERVER_HOME";
	// license文件名称
	public static final String KEY_NAME_LICENSE_FILENAME = "KN_LICENSE_FILENAME";
	// 产品简称声明
	public static final String KEY_NAME_PRODUCT_NAME_ABBREVIATION = "KN_PRODUCT_NAME_ABBREVIATION";
	
    /**
     * Public and mutable, so callers may also read or write it directly; putConstantsValue
     * overwrites existing keys, where parse never does.
     */
    public static HashMap<String, String> constantsMap = new HashMap<String, String>();
	
    static
    {
    	init();
    }
    
	private static void init(){
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		// read the file from every class path entry; the first value found for a key wins
		String fullName = "META-INF/" + CONSTANTS_DEFINE_FILENAME;
		try
		{
			final Enumeration<URL> configs = cl.getResources(fullName);
			boolean found = false;
			if (null != configs)
			{
				while (configs.hasMoreElements())
				{
					URL url = configs.nextElement();
					parse(url);
					found = true;
				}
			}
			// Only when no META-INF copy exists is the file looked up relative to this class's own
			// package.
			if (!found)
			{
				URL url = ConstantsUtil.class.getResource(CONSTANTS_DEFINE_FILENAME);
				parse(url);
			}
		}
		catch (IOException x)
		{
			// An I/O failure while enumerating resources becomes an unchecked exception, and
			// because init runs from the static initializer, the class then fails to initialize.
			throw new RuntimeException(
					"Error locating " + fullName + " in class paths", x);
		}
	}
	
	private static void parse(URL url)
    {
        InputStream in = null;
        try
            {
                in = url.openStream();
                Properties props = readPropertiesFromInputStream(in);
                Iterator iter = props.keySet().iterator();
                while(iter.hasNext())
                {
                    String key = (String)iter.next();
                    String value = props.getProperty(key);
                    // Skipping keys already present makes the earliest resource in class-path
                    // order take precedence: if two jars both define KN_SERVER_HOME, the value
                    // from the first URL returned by getResources stays.
                    if(!constantsMap.containsKey(key))
                    {
                    	constantsMap.put(key, value);
                    }
                }
            }
        catch(IOException x)
            {
                throw new RuntimeException("Error reading " + url, x);
            }
        finally
            {
                // Closing runs even when reading failed; a close failure is also rethrown
                // unchecked and, under Java finally semantics, replaces any exception already
                // leaving the try.
                try
                    {
                        if(in != null)
                        {
                            in.close();
                        }
                    }
                catch(IOException y)
                    {
                        throw new RuntimeException("Error closing " + url, y);
                    }
            }
    }
	
	public static String getConstantValue(String keyName){
		if(constantsMap == null){
			return null;
		}
		// Returns null for a key that neither the files nor putConstantsValue supplied.
		return constantsMap.get(keyName);
	}
	
	public static void putConstantsValue(String keyName, String value){
		constantsMap.put(keyName, value);
	}
	
	private static Properties readPropertiesFromInputStream(InputStream in) throws IOException
    {
        Properties props = new Properties();
        try
            {
                props.load(in);
            }
        catch(IOException e)
            {
                throw e;
            }
        return props;
    }

}
