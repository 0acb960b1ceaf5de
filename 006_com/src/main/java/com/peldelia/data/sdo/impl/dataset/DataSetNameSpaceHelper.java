/*
 * Keeps a static two-way map from XSD target namespaces (keys) to data set names (values), seeded
 * with commonj.sdo mapped to itself, and converts between qualified names and entity names. The
 * map is filled by register calls or from an XML properties resource on the class path, and it can
 * be written back to that resource. Entity names join the data set name and the local name with
 * '#' when the data set name contains '/', and with '.' otherwise. getQNameByEntityName splits
 * such a name back into a namespace and a local name.
 */
package com.peldelia.data.sdo.impl.dataset;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.UnknownServiceException;
import java.util.Properties;

import javax.xml.namespace.QName;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.TreeBidiMap;

/**
 * XSD Target Namespace 与 Eos Entity 的转换工具。
 */
public final class DataSetNameSpaceHelper {

	/**
	 * targetNamespace 到 DataSet名称的映射表，允许双向映射。
	 */
	private static final BidiMap targetNamespace2DataSetName = new TreeBidiMap();

	/**
	 * The same class-path resource is read by loadNamespaceMapping and written by
	 * saveNamespaceMapping.
	 */
	private static final String mappingFileLocation = "META-INF/sdo/namespaces.mapping";

	static {
		targetNamespace2DataSetName.put("commonj.sdo", "commonj.sdo");
	}

	/**
	 * 清除所有的命名空间对应关系。
	 */
	public static void clearNamespaceMapping() {
		targetNamespace2DataSetName.clear();
		// Re-adds the seed entry so the commonj.sdo mapping survives a clear.
		targetNamespace2DataSetName.put("commonj.sdo", "commonj.sdo");
	}

	/**
	 * 注册命名空间对应关系。 当一个命名空间被映射到多个名称时，最后一个注册的关系将保留。
	 * 当一个名称被映射到多个命名空间时，最后一个注册的关系将保留。
	 * 
	 * @param dataSetName
	 *            名称
	 * @param targetNamespace
	 *            命名空间
	 */
	public static void registerNamespaceMapping(String dataSetName, String targetNamespace) {
		targetNamespace2DataSetName.get(targetNamespace);
		// A BidiMap put removes any existing entry with the same key or the same value, so the
		// last registration wins in both directions.
		targetNamespace2DataSetName.put(targetNamespace, dataSetName);
	}

	/**
	 * 加载所有的的命名空间对应关系。
	 */
	public static void loadNamespaceMapping() {
		Properties p = new Properties();
		InputStream inp = DataSetNameSpaceHelper.class.getClassLoader().getResourceAsStream(mappingFileLocation);
		if (null != inp) {
			try {
				// Expects the XML properties format; entries are added on top of the current map
				// with the same two-way replacement as registration.
				p.loadFromXML(inp);
				for (java.lang.Object key : p.keySet()) {
					targetNamespace2DataSetName.put(key, p.get(key));

				}
				inp.close();
			} catch (Exception e) {
				// On failure, entries added before the error stay in the map.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 序列化所有的的命名空间对应关系。 需要手工调用。
	 */
	public static void saveNamespaceMapping() {
		// XSD TargetNamespace To DataSet Name Mapping URL
		URL url = DataSetNameSpaceHelper.class.getClassLoader().getResource(mappingFileLocation);
		try {
			OutputStream outp = null;
			try {
				// file: URLs throw UnknownServiceException here, which falls back to writing the
				// file directly. A missing resource gives a null url, and the resulting exception
				// is only printed.
				outp = url.openConnection().getOutputStream();
			} catch (UnknownServiceException use) {
				outp = new FileOutputStream(new File(url.toURI()));
			}
			
			Properties p = new Properties();
			for (java.lang.Object key : targetNamespace2DataSetName.keySet()) {
				p.setProperty((String) key, (String) targetNamespace2DataSetName.get(key));
			}
			p.storeToXML(outp, "XSD Target Namespace To DataSet Name Mapping (Author: Jane Doe )");
			outp.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过命名空间和本地名返回实体名。
	 * 
	 * @param namespace
	 *            命名空间
	 * @param name
	 *            本地名
	 * @return 实体名称， 如果找不到，则为空
	 */
	public static String getEntityNameByQName(String namespace, String name) {
		// A null namespace returns the local name unchanged, and an unregistered namespace returns
		// null.
		if (namespace == null) {
			return name;
		}
		String dataSetName = getDataSetNameByTargetNamespace(namespace);
		if (null == dataSetName) {
			return null;
		}

		if (dataSetName.length() == 0) {
			return name;
		}
		// Data set "a/b" with name "Order" gives "a/b#Order"; data set "sales" gives
		// "sales.Order".
		if (dataSetName.indexOf('/') >= 0) {
			return dataSetName + "#" + name;
		} else {
			return dataSetName + "." + name;
		}

	}

	/**
	 * 通过实体名返回命名空间和本地名。
	 * 
	 * @param entityName实体名称
	 * @return 命名空间和本地名
	 */
	public static QName getQNameByEntityName(String entityName) {
		int idx2 = entityName.lastIndexOf('#');
		if (idx2 > 0) {
			// The text before '#' becomes the namespace as is, without a table lookup: "a/b#Order"
			// gives QName("a/b", "Order").
			return new QName(entityName.substring(0, idx2), entityName.substring(idx2 + 1));
		} else {
			int idx = entityName.lastIndexOf('.');
			String dataSetName = null;
			String localName = null;
			// A name with no '.', or with only a leading one, leaves dataSetName null, and the
			// whole text after the dot (or the whole string) becomes the local name.
			if (idx > 0) {
				dataSetName = entityName.substring(0, idx);
			}
			localName = entityName.substring(idx + 1);

			QName qn = null;
			String targetNamespace = null;
			if (null != dataSetName) {
				targetNamespace = getTargetNamespaceByDataSetName(dataSetName);
			}
			// An unregistered data set name is used as the namespace itself. With no data set name
			// the namespace stays null, which QName turns into the empty namespace.
			if (null == targetNamespace) {
				targetNamespace = dataSetName;
			}
			qn = new QName(targetNamespace, localName);
			return qn;
		}
	}

	/**
	 * 通过DataSet名返回命名空间
	 * 
	 * @param dataSetName
	 * @return
	 */
	public static String getTargetNamespaceByDataSetName(String dataSetName) {
		// Reverse lookup: finds the namespace whose value is this data set name.
		return (String) targetNamespace2DataSetName.getKey(dataSetName);
	}

	/**
	 * 通过命名空间查找DataSet名。
	 * 
	 * @param targetNamespace
	 *            命名空间
	 * @return dataSet名称
	 */
	public static String getDataSetNameByTargetNamespace(String targetNamespace) {
		return (String) targetNamespace2DataSetName.get(targetNamespace);
	}
}
