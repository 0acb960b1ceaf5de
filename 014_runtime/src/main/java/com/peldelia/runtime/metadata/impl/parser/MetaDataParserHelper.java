/*
 * Finds the metadata parser for a resource type, building a registry of parsers on first use from
 * every META-INF/metadataparser.conf that the class loader can see. Each file lists parser class
 * names. Each class is created with its no-argument constructor and stored under the resource type
 * it reports, so a later class for the same type replaces an earlier one. Lookup and loading share
 * the class lock, and the map is built only once.
 */
package com.peldelia.runtime.metadata.impl.parser;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.runtime.metadata.IMetaData;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.runtime.metadata.IMetaDataParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class MetaDataParserHelper {


private static Map<IMetaDataParser.ResourceType, IMetaDataParser<IMetaData>> parsers = null;
	
	private static String ParserConfigFile = "META-INF/metadataparser.conf";
	
	private static Logger logger = TraceLoggerFactory.getLogger(MetaDataParserHelper.class);
	
	/**
	 * 得到对应的系统元数据解析器
	 * 
	 * @param resourceType
	 *            资源类型
	 */
	public static synchronized IMetaDataParser<? extends IMetaData> getMetaDataParser(IMetaDataParser.ResourceType resourceType) {
		// Lazy load under the class lock; concurrent first calls wait for a single loadParser run.
		if (parsers == null) {
			loadParser();
		}
		return parsers == null ? null : parsers.get(resourceType);
	}
	
	@SuppressWarnings("unchecked")
	private static void loadParser() {
		// The map is assigned before anything can fail, so even when the resources cannot be
		// listed the helper keeps an empty map and never tries again. Lookups then return null.
		parsers = new HashMap<IMetaDataParser.ResourceType, IMetaDataParser<IMetaData>>();
		Enumeration<URL> enm = null;
		try {
			enm = MetaDataParserHelper.class.getClassLoader().getResources(ParserConfigFile);
		} catch (IOException e) {
			if (logger.isErrorEnabled()) {
				logger.error("Load the MetaData parse file " + ParserConfigFile + " error.", e);
			}
			return;
		}
		if (enm != null) {
			while (enm.hasMoreElements()) {
				URL url = enm.nextElement();
				// 每行一个实现IMetaDataParser的类，忽略空行和以"#"开始的行
				BufferedReader reader = null;
				try {
					InputStream inp = url.openStream();
					reader = new BufferedReader(new InputStreamReader(inp, "UTF-8"));
					String line = null;
					while ((line = reader.readLine()) != null) {
						line = line.trim();
						if (line.length() == 0 || line.charAt(0) == '#') {
							continue;
						}
						// A bad class name or a failing constructor stops the rest of that file,
						// because the catch wraps the whole read loop; other files still load.
						Class clazz = Class.forName(line);
						Object obj = clazz.newInstance();
						if (obj instanceof IMetaDataParser) {
							parsers.put(((IMetaDataParser) obj).getResourceType(), (IMetaDataParser<IMetaData>) obj);
						} else {
							if (logger.isWarnEnabled()) {
								logger.warn("The parser class '" + line + "' isnt the instance of MetaDataParser.");
							}
						}
					}
				} catch (Exception e) {
					logger.error("Parse MetaData parse file "+url+" error", e);
				}finally{
					if(null!=reader){
						try {
							reader.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
	}
}
