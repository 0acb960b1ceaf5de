/*
 * Holds the list of supported database types with their JDBC drivers. The list is read from the
 * XML resource supports.data beside this class and cached in a static instance on the first
 * getInstance call. The XStream setup from getXStream both reads that file in load and writes it
 * in makeInfo, so element and attribute names match on either side. Lookups scan the list in
 * insertion order and compare type strings exactly. main regenerates the default file, clears the
 * cache and reloads it.
 */
package com.peldelia.ext.system.config;

import com.allavan.internal.system.IServerTypeAware;
import com.allavan.system.config.IDBSupportInfo;
import com.allavan.system.config.ISupportInfo;
import com.allavan.system.utility.FileUtil;
import com.allavan.system.utility.FilenameUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持信息类
 * 
 * 
 */
public final class SupportInfo implements ISupportInfo {

	private static final long serialVersionUID = -5181497564338388896L;

	/**
	 * 序列化的数据文件名称
	 */
	private static final String DATA_FILENAME = "supports.data";
	
	/**
	 * 序列化的实例
	 */
	private static SupportInfo instance = null;
	
	/**
	 * 支持的数据库类型列表
	 */
	private List<IDBSupportInfo> supportedDBTyps = new ArrayList<IDBSupportInfo>(5);
	
	/**
	 * These strings are the dbType values stored by makeInfo and the keys that getSupportedDBInfo,
	 * isSupportedDBType and isSupportedDBVersion compare against with case-sensitive equals.
	 */
	public final static  String DATABASE_TYPE_ORACLE="Oracle";
	
	public final static  String DATABASE_TYPE_DB2="DB2 UDB";
	
	public final static  String DATABASE_TYPE_SYBASE="Sybase";
	
	public final static  String DATABASE_TYPE_SQLSERVER="SQL Server";
	
	public final static  String DATABASE_TYPE_INFORMIX="Informix";
	
	public final static  String DATABASE_TYPE_MYSQL="MySql";
	
	/**
	 * Reads supports.data relative to this class's package on the classpath as UTF-8, and XStream
	 * rebuilds the whole SupportInfo from it, list included; any failure, a missing resource among
	 * them, is rethrown as ResourceLoadException.
	 */
	private static SupportInfo load() throws Exception {
		SupportInfo data = null;
		XStream sm = getXStream();
		InputStream ins = null;
		InputStreamReader reader=null;
		try {
			ins = (InputStream) SupportInfo.class.getResourceAsStream(DATA_FILENAME);
		    reader=new InputStreamReader(ins,Charset.forName("UTF-8"));
			data = (SupportInfo) sm.fromXML(reader);
		} catch (Exception e) {
			throw new ResourceLoadException("file", DATA_FILENAME, null, e);
		} finally {
			// Each close has its own try, so a failure closing the reader still lets the stream be
			// closed, and a reader or stream left null by an early failure only throws into the
			// empty catch.
			try{
			reader.close();
			}catch(Exception ex){}
			try {
				ins.close();
			} catch (Exception e) {
			}
		}
		return data;
	}
	
	/**
	 * Loads lazily on the first call; on failure it prints the trace and returns null without
	 * caching anything, so the next call tries the load again.
	 */
	public static SupportInfo getInstance() {
		if(instance==null){
			try {
				instance=load();
			} catch (Exception e) {
				// 这里准备打印日志
				e.printStackTrace();
				return null;
			}
		}
		return instance;
	}
	
	/**
	 * Copies the list into a new array, so callers can't add or remove entries through the result.
	 */
	public IDBSupportInfo[] getSupportedDBInfos(){
		IDBSupportInfo[] arr=new IDBSupportInfo[this.supportedDBTyps.size()];
		this.supportedDBTyps.toArray(arr);
		return arr;
	}
	
	/**
	 * Returns a clone of the first entry whose type equals dbType exactly, or null if there is
	 * none; for example "mysql" finds nothing because the stored type is "MySql".
	 */
	public IDBSupportInfo getSupportedDBInfo(String dbType){
		for(IDBSupportInfo dbInfo:supportedDBTyps){
			if(dbInfo.getDbType().equals(dbType)){
				return ((DBSupportInfo)dbInfo).clone();
			}
		}
		return null;
	}
	
	public boolean isSupportedDBType(String dbType){
		
		for(IDBSupportInfo dbinf:supportedDBTyps){
			if(dbinf.getDbType().equals(dbType)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns false when the type is unknown; otherwise the entry's own isSupportedVersion
	 * decides.
	 */
	public boolean isSupportedDBVersion(String dbType,String version){
		IDBSupportInfo dbInfo=this.getSupportedDBInfo(dbType);
		if(dbInfo==null)return false;
		return dbInfo.isSupportedVersion(version);
	}
	
	public void addSupportedDBType(DBSupportInfo dbInfo){
		this.supportedDBTyps.add(dbInfo);
	}
	
	/**
	 * Aliases map XML element names such as database and driver to classes, useAttributeFor writes
	 * fields of the given name and type as attributes instead of child elements, and the two
	 * omitted fields are left out of the XML.
	 */
	private static XStream getXStream() {
		XStream sm = new XStream(new DomDriver());
		sm.alias("supportInfo", SupportInfo.class);
		
		sm.alias("serverType", IServerTypeAware.class);
		sm.alias("database", DBSupportInfo.class);
		sm.alias("driver", DBDriverInfo.class);
		
		sm.useAttributeFor("productFamily", String.class);
		sm.omitField(SupportInfo.class, "supportedServerTypes");
		sm.omitField(SupportInfo.class, "supportedServerTypeAwares");
		sm.useAttributeFor("serverType", String.class);
		sm.useAttributeFor("earSupported", boolean.class);
		sm.useAttributeFor("ejbSupported", boolean.class);
		sm.useAttributeFor("jmsSupported", boolean.class);
		sm.useAttributeFor("supportedVersions", List.class);
		sm.useAttributeFor("dbType", String.class);
		sm.useAttributeFor("name", String.class);
		sm.useAttributeFor("driverName", String.class);
		sm.useAttributeFor("url", String.class);
		sm.useAttributeFor("suitedVersions", List.class);
		return sm;
	}
	
	/**
	 * Builds the default list of six database types in the order Oracle, DB2, SQL Server,
	 * Informix, Sybase, MySql, each with one driver, a sample URL and its suited versions, then
	 * writes the list as XML with a UTF-8 declaration; after a reload, getSupportedDBInfos returns
	 * the types in that order.
	 */
	private static void makeInfo(String filepath) throws Exception {
		SupportInfo info=new SupportInfo();;
				
		
		//支持的数据库类型
		DBSupportInfo dbinf=new DBSupportInfo(DATABASE_TYPE_ORACLE);
		DBDriverInfo drinf=new DBDriverInfo();
		drinf.setName("Oracle Driver(thin)(Type4)");
		drinf.setDriverName("oracle.jdbc.driver.OracleDriver");
		drinf.setUrl("jdbc:oracle:thin:@127.0.0.1:1521:sid");//if RAC       jdbc:oracle:thin:@(DESCRIPTION =(ADDRESS = (PROTOCOL = TCP)(HOST = ip1)(PORT = 1521))(ADDRESS = (PROTOCOL = TCP)(HOST = ip2)(PORT = 1521))(ADDRESS = (PROTOCOL = TCP)(HOST = ip3)(PORT = 1521))(CONNECT_data =(service_name = RAC)))
		drinf.addSuitedVersion("9.x");
		drinf.addSuitedVersion("10.x");
		dbinf.addSupportedDriver(drinf);
		info.addSupportedDBType(dbinf);
		
		//支持的数据库类型
		dbinf=new DBSupportInfo(DATABASE_TYPE_DB2);
		drinf=new DBDriverInfo();
		drinf.setName("IBM DB2 Driver(Type4)");
		drinf.setDriverName("com.ibm.db2.jcc.DB2Driver");
		drinf.setUrl("jdbc:db2://127.0.0.1:50000/dbname");
		drinf.addSuitedVersion("8.2");
		dbinf.addSupportedDriver(drinf);
		info.addSupportedDBType(dbinf);
		
		//支持的数据库类型
		dbinf=new DBSupportInfo(DATABASE_TYPE_SQLSERVER);
		drinf=new DBDriverInfo();
		drinf.setName("MS SQLServer Driver(Type4) 2000");
		drinf.setDriverName("com.microsoft.jdbc.sqlserver.SQLServerDriver");
		drinf.setUrl("jdbc:microsoft:sqlserver://127.0.0.1:1433;DatabaseName=dbname;SelectMethod=Cursor");
		drinf.addSuitedVersion("2000");
		dbinf.addSupportedDriver(drinf);
		info.addSupportedDBType(dbinf);
		
		
		//支持的数据库类型
		dbinf=new DBSupportInfo(DATABASE_TYPE_INFORMIX);
		drinf=new DBDriverInfo();
		//jdbc:informix-sqli://127.0.0.1:1533/dbname:INFORMIXSERVER=servername
		drinf.setName("Informix Driver(Type4)");
		drinf.setDriverName("com.informix.jdbc.IfxDriver");
		drinf.setUrl("jdbc:informix-sqli://127.0.0.1:1533/dbname:INFORMIXSERVER=servername");
		drinf.addSuitedVersion("9.4");
		dbinf.addSupportedDriver(drinf);
		info.addSupportedDBType(dbinf);
		
		//支持的数据库类型
		dbinf=new DBSupportInfo(DATABASE_TYPE_SYBASE);
		drinf=new DBDriverInfo();
		drinf.setName("Sybase Driver(Type4)");
		drinf.setDriverName("com.sybase.jdbc2.jdbc.SybDriver");
		
		//jdbc:sybase:Tds:localhost:5007/dbname
		drinf.setUrl("jdbc:sybase:Tds:127.0.0.1:5007/dbname");
		drinf.addSuitedVersion("12.5");
		dbinf.addSupportedDriver(drinf);
		info.addSupportedDBType(dbinf);
		
		//支持的数据库类型
		dbinf=new DBSupportInfo(DATABASE_TYPE_MYSQL);
		drinf=new DBDriverInfo();
		drinf.setName("MySQL Driver(Type4)");
		drinf.setDriverName("org.gjt.mm.mysql.Driver");
		drinf.setUrl("jdbc:mysql://127.0.0.1:3306/dbname");
		drinf.addSuitedVersion("5.0.22");
		dbinf.addSupportedDriver(drinf);
		info.addSupportedDBType(dbinf);
		
		try {
			XStream sm = getXStream();
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ sm.toXML(info);
			FileUtil.writeFile(xml, filepath, "UTF-8");
		} catch (Exception e) {
			// Any serialization or write failure is wrapped, so callers see a single persistence
			// exception type.
			throw new ResourcePersistException("SupportInfo", "supportInfo."
					+ "data", null, e);
		}
	}
	
    /**
     * Drops the cached instance so the next getInstance call reads the file again.
     */
    private static void clear(){
    	instance=null;
    }	
	
	/**
	 * Creates the target directory when it is missing, then writes supports.data inside it.
	 */
	public static void generateDefaultSupportData(File toDir) throws Exception {
		if (!toDir.exists()) {
			toDir.mkdirs();
		}
		String filepath = toDir + "/" +  DATA_FILENAME;
		makeInfo(filepath);
	}
	
	public static void main(String[] args) throws Exception {
		
		String srcPath = FilenameUtil.getAbsoluteClassPath(SupportInfo.class);
		// Targets the class's package directory under the classpath root, e.g. root plus
		// com/peldelia/ext/system/config.
		String toPath = srcPath+ SupportInfo.class.getPackage().getName().replace('.', '/');
		generateDefaultSupportData(new File(toPath));
		// Clearing first makes getInstance parse the file again instead of returning a cached
		// instance; if that load fails, null is printed.
		SupportInfo.clear();
		SupportInfo support = SupportInfo.getInstance();
		System.out.println(support);
		
	}
	
}
