/*
 * Prepares and manages the embedded runtime of one web application: it resolves network and
 * directory settings at startup, registers its management bean and trace logging, starts and stops
 * the system service, and saves the resolved settings for the next start. initContextBasicInfo is
 * the main entry. It reads values from an external startup.conf, the servlet init parameters and a
 * WEB-INF/.run file, then fills defaults and validates directories. It then seeds
 * EmbeddedSystemCache and writes fields of the ApplicationContext singleton by reflection before
 * copying config out and auto-deploying packages. persistBasicInfo writes the values held by
 * ServerContext and EmbeddedSystemCache back to startup.conf and .run, and the next
 * initContextBasicInfo reads those first; every member is static, so state lives only in those
 * singletons and files.
 */
package com.peldelia.runtime.core.impl;

import com.allavan.internal.system.ServerTypeAwareManager;
import com.allavan.internal.system.deploy.ApplicationHelper;
import com.allavan.internal.system.deploy.mbean.ApplicationMBean;
import com.allavan.internal.system.domain.DomainManager;
import com.allavan.internal.system.domain.DomainModel;
import com.allavan.internal.system.domain.ServerModel;
import com.allavan.runtime.core.ApplicationContext;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.Constants;
import com.allavan.system.ConstantsUtil;
import com.allavan.system.LifecycleException;
import com.allavan.system.ServerContext;
import com.allavan.system.exception.EOSRuntimeException;
import com.allavan.system.logging.Logger;
import com.allavan.system.management.ObjectNameFactory;
import com.allavan.system.utility.FileUtil;
import com.allavan.system.utility.FilenameUtil;
import com.allavan.system.utility.NetUtil;
import com.allavan.system.utility.StringUtil;
import com.peldelia.ext.system.embedded.EmbeddedConfig;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;
import com.peldelia.ext.system.management.LocalMBeanServerFactory;
import com.peldelia.ext.system.service.SystemService;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.ServletContext;

import org.apache.commons.io.FilenameUtils;

/**
 * 提供Runtime Core子模块封装的能力方法。
 */
public class RuntimeCoreHelper {

    /**
     * Shared by every static method here; trace messages are guarded by isTraceEnabled, while
     * errors and the work-dir warning are logged unconditionally.
     */
    private static Logger logger = TraceLoggerFactory.getLogger(RuntimeCoreHelper.class);

    /**
     * 注册TraceLogger
     */
    public static void registerTraceLogConfig() {
        // Looks for log4j-trace.xml directly in the application config path; when it is absent or
        // is a directory, nothing is registered and nothing is printed. Any exception is reduced
        // to one console line without the stack trace.
        String appConfigPath = ApplicationContext.getInstance().getApplicationConfigPath();
        String traceFileName = "log4j-trace.xml";

        try {
            File file = new File(appConfigPath, traceFileName);
            if (file.exists() && file.isFile()) {
                String resolvedLocation = file.getAbsolutePath();
                TraceLoggerFactory.register(resolvedLocation);
            }
        } catch (Exception e) {
            System.out.println("[EOS_MSG]TraceLogger register exception.");
        }
    }

    /**
     * Last part of the object name built by both registerRuntimeMBean and unregisterRuntimeMBean,
     * so the unregister call targets the bean registered for the same application name.
     */
    private static String RUNTIME_MBEAN_NAME = "RuntimeMBean";

    /* 注册 Runtime Mbeans */
    public static void registerRuntimeMBean() {
        try {
            MBeanServer localMbs = LocalMBeanServerFactory.getLocalMBeanServer();
            String appName = ApplicationContext.getInstance().getAppName();
            // The name depends on the current application name, so each application in one MBean
            // server gets its own bean; this call must use the same arguments as the one in
            // unregisterRuntimeMBean.
            ObjectName name = ObjectNameFactory.buildObjectName("management", appName, RUNTIME_MBEAN_NAME);
            // Checking first makes a repeated call harmless: a second registration only logs a
            // trace message instead of failing. Any failure is logged as an error and swallowed,
            // so startup continues without the bean.
            if (!localMbs.isRegistered(name)) {
                localMbs.registerMBean(new com.allavan.runtime.core.mbean.Runtime(), name);
                if (logger.isTraceEnabled())
                    logger.trace("Register RuntimeMBean success"); //$NON-NLS-1$
            } else {
                if (logger.isTraceEnabled())
                    logger.trace("The RuntimeMBean has been already registed."); //$NON-NLS-1$
            }
        } catch (Exception e) {
            logger.error("Register RuntimeMBean error.", e); //$NON-NLS-1$
        }

    }

    /* 销毁 Runtime Mbeans */
    public static void unregisterRuntimeMBean() {
        try {
            MBeanServer localMbs = LocalMBeanServerFactory.getLocalMBeanServer();
            String appName = ApplicationContext.getInstance().getAppName();
            ObjectName name = ObjectNameFactory.buildObjectName("management", appName, RUNTIME_MBEAN_NAME);
            // Mirror of the registration check: unregistering an absent bean only traces, and
            // errors are logged, not thrown.
            if (localMbs.isRegistered(name)) {
                localMbs.unregisterMBean(name);
                if (logger.isTraceEnabled())
                    logger.trace("Unregister RuntimeMBean success"); //$NON-NLS-1$
            } else {
                if (logger.isTraceEnabled())
                    logger.trace("The RuntimeMBean has been already unregister."); //$NON-NLS-1$
            }
        } catch (Exception e) {
            logger.error("Unregister RuntimeMBean error.", e); //$NON-NLS-1$
        }
    }

    /**
     * 初始化应用上下文的基本信息，使用户可以使用ApplicationContext读到正确的常用信息。
     * @param context        ServletContext
     * @throws Exception
     */
    public static void initContextBasicInfo(ServletContext context) throws Exception {

        // ************************************************************************************
        PathUtil pathUtil = new PathUtil(context);
        // PathUtil derives the WAR directory and application name from the servlet context; every
        // later path (.run, serverHome, work dir, startup.conf) is built from these two values.
        String warPath = pathUtil.getWarRealPath();
        String appName = pathUtil.getAppName();
        // ************************************************************************************


        // ************************************************************************************
        // 1、获取系统属性及外部startup.conf中的配置
        String externalConfigDir = AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return System.getProperty("EXTERNAL_CONFIG_DIR");
            }
        });
        if (StringUtil.isNullOrBlank(externalConfigDir)) {
            externalConfigDir = null;
        }
        // user.dir is only used later, as the base of the last-resort work directory.
        String userDir = AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                return System.getProperty("user.dir");
            }
        });
        // Zero for a port and null for the IP or work dir mean not yet set; each later source and
        // default fills only values still in that state.
        String serverWorkDir = null;
        String ip = null;
        int adminPort = 0;
        int jndiPort = 0;
        int httpPort = 0;
        File starupConfigFile = null;
        // An external config directory that is given but missing is created, so later steps that
        // write startup.conf or copy config into it have a parent. The per-application file is
        // EXTERNAL_CONFIG_DIR/appName/startup.conf, e.g. /conf and app demo give
        // /conf/demo/startup.conf.
        if (externalConfigDir != null) {
            File externalConfigDirObj = new File(externalConfigDir);
            if (!externalConfigDirObj.exists()) {
                System.out.println(StringUtil.concat("[", appName, "][Because ExternaleConfigDir[-DEXTERNAL_CONFIG_DIR=", externalConfigDir, "] does not exist, so create, but please check the configuration is correct!]"));
                externalConfigDirObj.mkdirs();
            }
            starupConfigFile = new File(StringUtil.concat(externalConfigDir, "/", appName, "/startup.conf"));
        }

        // Defaults to true; only a startup.conf NeedCheckPort value can turn it off, and
        // Boolean.parseBoolean treats anything except a case-insensitive true as false, so e.g.
        // yes also disables the check.
        boolean isNeedCheckPort = true;
        if (starupConfigFile != null && starupConfigFile.exists()) {
            // startup.conf has the highest precedence. Port values here go through
            // Integer.parseInt unguarded, so a non-numeric AdminPort, JndiPort or HttpPort aborts
            // initContextBasicInfo with NumberFormatException, unlike the web.xml values below.
            Properties propStartup = readPropertiesFromFile(starupConfigFile);
            if (propStartup != null) {
                String ipStr = propStartup.getProperty("LocalIP"); //$NON-NLS-1$
                if (StringUtil.isNotNullAndBlank(ipStr)) {
                    ip = ipStr;
                }
                String adminPortStr = propStartup.getProperty("AdminPort"); //$NON-NLS-1$
                if (StringUtil.isNotNullAndBlank(adminPortStr)) {
                    adminPort = Integer.parseInt(adminPortStr);
                }
                String workDir = propStartup.getProperty("WorkDir"); //$NON-NLS-1$
                if (StringUtil.isNotNullAndBlank(workDir)) {
                    serverWorkDir = workDir;
                }
                String jndiPortStr = propStartup.getProperty("JndiPort"); //$NON-NLS-1$
                if (StringUtil.isNotNullAndBlank(jndiPortStr)) {
                    jndiPort = Integer.parseInt(jndiPortStr);
                }
                String HttpPortStr = propStartup.getProperty("HttpPort"); //$NON-NLS-1$
                if (StringUtil.isNotNullAndBlank(HttpPortStr)) {
                    httpPort = Integer.parseInt(HttpPortStr);
                }
                String NeedCheckPortStr = propStartup.getProperty("NeedCheckPort"); //$NON-NLS-1$
                if (StringUtil.isNotNullAndBlank(NeedCheckPortStr)) {
                    isNeedCheckPort = Boolean.parseBoolean(NeedCheckPortStr);
                }
            }
        }
        // ************************************************************************************


        //***************************************************************************************
        // 2、获取web.xml中配置的启动参数
        // 2.1 IP
        if (StringUtil.isNullOrBlank(ip)) {
            ip = context.getInitParameter("LocalIP"); //$NON-NLS-1$
        }
        // 2.2 AdminPort
        if (adminPort == 0) {
            // getInitParameter returns null when the parameter is absent, and parseInt(null)
            // throws NumberFormatException; the empty catch turns both a missing and a malformed
            // value into leaving the port at 0 for the next source.
            try {
                adminPort = Integer.parseInt(context.getInitParameter("AdminPort")); //$NON-NLS-1$
            } catch (Exception ignore) {
            }
        }
        // 2.3 JndiPort
        if (jndiPort == 0) {
            // Same handling as AdminPort; a 0 left after all sources is filled from the server
            // type in step 4.3.
            try {
                jndiPort = Integer.parseInt(context.getInitParameter("JndiPort")); //$NON-NLS-1$
            } catch (Exception ignore) {
            }
        }
        // 2.4 HttpPort
        if (httpPort == 0) {
            try {
                httpPort = Integer.parseInt(context.getInitParameter("HttpPort")); //$NON-NLS-1$
            } catch (Exception ignore) {
            }
        }
        // 2.5 serverWorkDir
        if (StringUtil.isNullOrBlank(serverWorkDir)) {
            serverWorkDir = context.getInitParameter("WorkDir"); //$NON-NLS-1$
        }
        //***************************************************************************************

        //***************************************************************************************
        // 3、最后从war包内读取上次的运行环境(.run)，如果前面2处都没有，则使用本次次运行环境作为运行依据
        File runFile = new File(warPath, "WEB-INF/.run");
        // Precedence for each value is startup.conf, then web.xml init parameters, then this .run
        // file, then the defaults in step 4. The .run file only supplies LocalIP and AdminPort,
        // and only when both earlier sources left them empty or 0.
        if (runFile.exists()) {
            Properties propRun = readPropertiesFromFile(runFile);
            if (propRun != null) {
                String ipStr = propRun.getProperty("LocalIP"); //$NON-NLS-1$
                if (StringUtil.isNullOrBlank(ip) && StringUtil.isNotNullAndBlank(ipStr)) {
                    ip = ipStr;
                }
                String adminPortStr = propRun.getProperty("AdminPort"); //$NON-NLS-1$
                if (adminPort == 0 && StringUtil.isNotNullAndBlank(adminPortStr)) {
                    // Parsed without a guard, so a corrupt AdminPort in .run throws and stops
                    // initialization.
                    adminPort = Integer.parseInt(adminPortStr);
                }
            }
        }
        //***************************************************************************************


        //***************************************************************************************
        // 4、补充默认值
        //      4.1 IP
        if (StringUtil.isNullOrBlank(ip)) {
            // The host's own address is looked up only when no source supplied an IP; if that also
            // yields nothing, loopback is used.
            ip = NetUtil.getLocalHostIPAddress();
        }
        if (StringUtil.isNullOrBlank(ip)) { //如果获取失败，则使用127.0.0.1
            ip = "127.0.0.1";
        }
        if (!"127.0.0.1".equals(ip)) { //判断IP地址是否有效，不有效，则使用最佳的方式调整
            String[] ips = NetUtil.getAllLocalHostIPAddress();
            boolean isValidIp = false;
            for (String trueIp : ips) {
                if (ip.equals(trueIp)) {
                    isValidIp = true;
                    break;
                }
            }
            if (!isValidIp) { //如果无效，则获取默认有效IP
                if (ips.length == 0) { //如果无有效IP，则使用127.0.0.1
                    System.out.println(StringUtil.concat("[", appName, "][IP'", ip, "' address is not available, and there is no available IP addresses, so use '127.0.0.1'!]"));
                    ip = "127.0.0.1";
                } else if (ips.length == 1) { //如果有一个有效IP，则使用这个IP
                    System.out.println(StringUtil.concat("[", appName, "][IP'", ip, "' address is not available, so use '", ips[0], "'!]"));
                    ip = ips[0];
                } else { //如果有多个有效IP，则不能确认使用具体哪个，需要用户在配置文件中指定具体IP。
                    System.out.println(StringUtil.concat("[", appName, "][IP'", ip, "' address is not available!]"));
                    throw new IllegalArgumentException(StringUtil.concat("IP'", ip, "' address is not available!"));
                }
            }
        }
        //      4.2 AdminPort
        if (adminPort == 0) {
            // With no configured port, probing starts at Constants.DEFAULT_ADMIN_PORT and moves up
            // while the port is in use, stopping at 6999 even if that port is taken. Example: if
            // the default and the next port are both busy, the third one is chosen. The chosen
            // port also feeds the default work-dir name in step 4.5.
            adminPort = Constants.DEFAULT_ADMIN_PORT;
            while (adminPort < 6999 && isAlreadyBindPort(ip, adminPort)) {
                adminPort++;
            }
        } else {
            // A configured port is never moved; if it is in use and checking is on, startup fails
            // instead. Setting NeedCheckPort=false in startup.conf skips this probe.
            if (isNeedCheckPort) { //进行端口占用检查
                if (isAlreadyBindPort(ip, adminPort)) {
                    System.out.println(StringUtil.concat("[", appName, "][IP'", ip, "' Port'", adminPort, "' has been used!]"));
                    throw new IllegalArgumentException(StringUtil.concat("IP'", ip, "' Port'", adminPort, "' has been used!"));
                }
            }
        }
        //      4.3 JndiPort
        if (jndiPort == 0) {
            // A 0 left by all three sources is replaced by the port the current server type
            // reports; the same applies to HttpPort below.
            jndiPort = ServerTypeAwareManager.getCurrentServerTypeAware().getJndiPort();
        }
        //      4.4 HttpPort (服务端口)
        if (httpPort == 0) {
            httpPort = ServerTypeAwareManager.getCurrentServerTypeAware().getHttpPort();
        }
        //      4.5 serverWorkDir
        if (StringUtil.isNullOrBlank(serverWorkDir)) {
            // The work directory falls back first to EXTERNAL_CONFIG_DIR/appName/work_temp, then
            // to user.dir/_work_appName_adminPort; e.g. user.dir /opt/srv, app demo, port 6200
            // gives /opt/srv/_work_demo_6200, so two instances of one app on different admin ports
            // get separate directories.
            if (StringUtil.isNotNullAndBlank(externalConfigDir)) {
                serverWorkDir = StringUtil.concat(externalConfigDir, "/", appName, "/work_temp");
            }
        }
        if (StringUtil.isNullOrBlank(serverWorkDir)) {
            serverWorkDir = StringUtil.concat(userDir, "/", "_work", "_", appName, "_", adminPort);
        }
        //***************************************************************************************

        //***************************************************************************************
        // 5.确定服务主目录，规范化并创建工作目录
        String serverHome = FilenameUtils.normalize(StringUtil.concat(warPath, "/WEB-INF/", "_srv"));
        // serverHome is always WEB-INF/_srv inside the WAR. Normalizing both paths before
        // checkServerDir matters because that check compares them with startsWith on plain
        // strings. The work dir is created here, so the existence check in step 6 passes unless
        // mkdirs fails.
        serverWorkDir = FilenameUtils.normalize(serverWorkDir);
        File serverWorkDirFile = new File(serverWorkDir);
        if (!serverWorkDirFile.exists()) {
            serverWorkDirFile.mkdirs();
        }
        //***************************************************************************************


        //***************************************************************************************
        // 6.检查参数是否合法
        try {
            // Validation errors are printed and rethrown, so an invalid layout stops
            // initialization before EmbeddedSystemCache or ApplicationContext are touched.
            checkServerDir(warPath, serverHome, serverWorkDir);
        } catch (EOSRuntimeException e) {
            e.printStackTrace();
            throw e;
        }
        //***************************************************************************************


        //***************************************************************************************
        // 7.初始化EmbeddedSystemCache
        // 7.1 创建EmbeddedConfig配置实例
        EmbeddedConfig emconf = new EmbeddedConfig();
        // Every resolved value is copied into one EmbeddedConfig, which is handed to
        // EmbeddedSystemCache below; autoDeploy later reads its config directory from that cache,
        // so this step must come before step 10.
        emconf.setServerHome(serverHome);
        emconf.setServerWorkingDir(serverWorkDir);
        emconf.setIp(ip);
        emconf.setAdminPort(adminPort);
        emconf.setJndiPort(jndiPort);
        emconf.setHttpPort(httpPort);
        emconf.setExternalConfigDir(externalConfigDir);
        emconf.setWarDir(warPath);
        emconf.setAppName(appName);
        // Only the value 1 or admin (any case) selects start-up mode 1; any other or missing value
        // leaves the mode EmbeddedConfig already has.
        String startUpMode = context.getInitParameter("StartUpMode");
        if ("1".equals(startUpMode) || "admin".equalsIgnoreCase(startUpMode)) { //$NON-NLS-1$
            emconf.setStartUpMode(1);
        }
        // 7.2 初始化EmbeddedSystemCache
        EmbeddedSystemCache.initOnlyOnce(true, emconf);
        //***************************************************************************************


        //***************************************************************************************
        // 8.初始化ApplicationContext实例
        ApplicationContext applicationContext = ApplicationContext.getInstance();
        // These values are written into private fields of the singleton by reflection, so later
        // ApplicationContext getters return the resolved paths; the web context path falls back to
        // the application name when PathUtil finds none.
        writePrivateFieldValue(ApplicationContext.class, applicationContext, "warRealPath", warPath);
        writePrivateFieldValue(ApplicationContext.class, applicationContext, "earRealPath", pathUtil.getEarRealPath());
        writePrivateFieldValue(ApplicationContext.class, applicationContext, "webContextPath", pathUtil.getWebContextPath() == null ? appName : pathUtil.getWebContextPath());
        writePrivateFieldValue(ApplicationContext.class, applicationContext, "appName", appName);
        //***************************************************************************************


        //***************************************************************************************
        // 9.如果外部配置目录和config相关不存在，则需要向外部拷贝配置文件
        autoCopyConfigToExternalConfigDir(externalConfigDir, appName, serverHome);
        //***************************************************************************************

        //***************************************************************************************
        // 10.自动部署模块，自动覆盖同名模块
        autoDeploy(warPath);
        //***************************************************************************************
    }

    /**
     * 在现有机器上尝试绑定端口，检查端口是否被占用。
     * @param ip          IP地址
     * @param port        端口号
     * @return boolean    已经占用返回true，未占用返回false。
     */
    private static boolean isAlreadyBindPort(String ip, int port) {
        // Reports a port as in use only when binding it fails and a connection to it also
        // succeeds. A bind failure while nothing accepts connections on that address and port
        // therefore counts as free.
        boolean alreadyBind = false;
        ServerSocket s = null;
        try {
            InetSocketAddress serverAddressEndpoint = new InetSocketAddress(NetUtil.getInetAddress(ip), port);
            s = new ServerSocket();
            // Binding to the exact address and port is the first test; any Throwable, including
            // one from resolving the IP, marks the attempt as failed, as does a failure while
            // closing.
            s.bind(serverAddressEndpoint);
        } catch (Throwable t) {
            alreadyBind = true;
        } finally {
            try {
                if (s != null)
                    s.close();
            } catch (Throwable t) {
                alreadyBind = true;
            }
        }
        // The connect check passes 2000 as the last argument of NetUtil.canConnect and decides the
        // result only after a failed bind.
        return alreadyBind && NetUtil.canConnect(ip, port, 2000);
    }

    /**
     * 外部配置目录若不存在，这需要从War包内向外部拷贝配置文件。
     * @param externalConfigDir    外部配置目录
     * @param appName             应用名称
     * @param serverHome          war包内的服务配置目录
     * @throws Exception
     */
    private static void autoCopyConfigToExternalConfigDir(String externalConfigDir, String appName, String serverHome) throws Exception {
        // Nothing is copied when there is no external config directory. Otherwise the WAR's
        // serverHome/config folder, domain/domain.xml and license file are copied under
        // EXTERNAL_CONFIG_DIR/appName, each only when its target is absent, so edits made in the
        // external copy survive restarts.
        if (StringUtil.isNotNullAndBlank(externalConfigDir)) {
            File configDir = new File(StringUtil.concat(externalConfigDir, "/", appName, "/config"));
            // The whole config folder is copied only when sys-config.xml is missing; that one file
            // alone decides whether the folder counts as present.
            if (!new File(configDir, "sys-config.xml").exists()) {
                if (!configDir.exists()) {
                    configDir.mkdirs();
                }
                // 复制config文件夹
                FileUtil.copyDirectory(new File(serverHome, "config"), configDir, null);
            }

            // 复制domain.xml文件
            File domainDir = new File(StringUtil.concat(externalConfigDir, "/", appName, "/domain"));
            if (!domainDir.exists()) {
                domainDir.mkdirs();
            }
            File domainFile = new File(domainDir, "domain.xml");
            if (!domainFile.exists()) {
                FileUtil.copyFile(new File(serverHome, "domain/domain.xml"), domainFile);
            }

            // 复制license文件
            File licenseDir = new File(StringUtil.concat(externalConfigDir, "/", appName, "/license"));
            if (!licenseDir.exists()) {
                licenseDir.mkdirs();
            }
            // The license file name comes from a constant lookup; when the WAR has no such file,
            // the external license directory is left empty without error.
            String licenseFilename = ConstantsUtil.getConstantValue("KN_LICENSE_FILENAME");
            File licenseFile = new File(licenseDir, licenseFilename);
            if (!licenseFile.exists()) {
                File innerLicenseFile = new File(serverHome, licenseFilename);
                if (innerLicenseFile.exists()) {
                    FileUtil.copyFile(new File(serverHome, licenseFilename), licenseFile);
                }
            }
        }
    }

    /**
     * 检查路径参数是否合法。
     */
    private static void checkServerDir(String warPath, String serverHome, String serverWorkDir) {
        // Rules are checked in order: serverHome must exist; a serverHome inside the WAR must lie
        // under WEB-INF; a work dir inside the WAR is only warned about; the work dir must be
        // absolute and must exist. Each failure throws EOSRuntimeException with its message code
        // and the offending path.
        File serverHomeFile = new File(serverHome);
        if (!serverHomeFile.exists()) {
            throw new EOSRuntimeException("17100010", new Object[]{serverHome});
        }
        if (warPath != null) {
            // Plain string prefixes are compared, so both paths must already be normalized the
            // same way; the WEB-INF prefix is normalized here for that reason.
            if (serverHome.startsWith(warPath) && !serverHome.startsWith(FilenameUtils.normalize(warPath + "/WEB-INF"))) {
                throw new EOSRuntimeException("17100020", new Object[]{serverHome});
            }
            if (serverWorkDir.startsWith(warPath)) {
                logger.warn("serverWorkDir existing in war dir is not recommeded.");
            }
        }
        if (!FilenameUtil.isAbsolutePath(serverWorkDir)) {
            throw new EOSRuntimeException("17100030", new Object[]{serverWorkDir});
        }
        File serverWorkDirFile = new File(serverWorkDir);
        if (!serverWorkDirFile.exists()) {
            throw new EOSRuntimeException("17100040", new Object[]{serverWorkDir});
        }
    }

    /**
     * 读取指定的文件路径下的配置信息。
     * @param propertyFile        配置文件(指定文件)
     * @return Properties        读取到的配置信息
     * @throws IOException
     */
    private static Properties readPropertiesFromFile(File propertyFile) throws IOException {
        // Returns an empty Properties for an empty file; read errors are rethrown to the caller.
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(propertyFile);
            props.load(in);
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        return props;
    }


    /**
     * Startup EOS System Service.
     * @return true if started success; otherwise false
     */
    public static boolean starupSystemService() {
        try {
            // A LifecycleException is wrapped in EOSRuntimeException, so on failure this method
            // throws rather than returning false; false is returned only when start completes but
            // the service does not report itself started.
            SystemService.getInstance().start();
        } catch (LifecycleException e) {
            System.out.println("SystemService Service start fails！\n" + e.getMessage());
            throw new EOSRuntimeException(e);
        }
        return SystemService.getInstance().isStarted();
    }

    /**
     * 自动部署指定目录下的模块到EOS中
     * @param warPath
     */
    private static void autoDeploy(String warPath) {
        // Packages are taken from serverHome/autodeploy/deployable/contributions/system and /user
        // and, once processed, moved to the matching folder under
        // autodeploy/deployed/contributions.
        File deployedContributionDir = new File(ServerContext.getInstance().getServerHome(), "autodeploy/deployed/contributions");
        File deployedContributionDirSystem = new File(deployedContributionDir, "system");
        File deployedContributionDirUser = new File(deployedContributionDir, "user");

        FileFilter contributionZipFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Lower-casing first makes the extension match case-insensitive, e.g. A.ECD and
                // b.Jar are both accepted; every other name is skipped.
                String fileName = pathname.getName().toLowerCase();
                if (!fileName.endsWith(".ecd") && !fileName.endsWith(".epd") && !fileName.endsWith(".jar")) {
                    return false;
                }
                return true;
            }
        };

        // Read from EmbeddedSystemCache, so autoDeploy must run after initOnlyOnce in
        // initContextBasicInfo.
        String externalAppConfigDir = EmbeddedSystemCache.getInstance().getConfigDir();

        // 自动部署系统级别的ecd/epd包
        File sysCondir = new File(ServerContext.getInstance().getServerHome() + "/autodeploy/deployable/contributions/system");
        if (sysCondir.exists()) {
            // Packages are deployed in listFiles order, which java.io.File does not guarantee.
            File[] files = sysCondir.listFiles(contributionZipFilter);
            if (files != null && files.length > 0) {
                if (!deployedContributionDirSystem.exists()) {
                    deployedContributionDirSystem.mkdirs();
                }

                for (File file : files) {
                    System.out.println(StringUtil.concat("AutoDeploy [", file.getName(), "] begin."));
                    try {
                        // System packages pass true as the last deployOffline argument. A failed
                        // deployment is only printed, and the file is still moved below, so it is
                        // not picked up again on the next start.
                        ApplicationHelper.deployOffline(warPath, externalAppConfigDir, file.getAbsolutePath(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        File renameFile = new File(deployedContributionDirSystem, file.getName());
                        // An earlier package of the same name in the deployed folder is deleted
                        // first so the move can replace it; if moving throws, the source file is
                        // deleted instead so it leaves the deployable folder.
                        if (renameFile.exists()) {
                            renameFile.delete();
                        }
                        file.renameTo(renameFile);
                    } catch (Exception e) {
                        file.delete();
                    }
                    System.out.println(StringUtil.concat("AutoDeploy [", file.getName(), "] end."));
                }
            }
        }

        // 自动部署用户级别的ecd/epd包
        File userCondir = new File(ServerContext.getInstance().getServerHome() + "/autodeploy/deployable/contributions/user");
        if (userCondir.exists()) {
            File[] files = userCondir.listFiles(contributionZipFilter);
            if (files != null && files.length > 0) {
                if (!deployedContributionDirUser.exists()) {
                    deployedContributionDirUser.mkdirs();
                }

                for (File file : files) {
                    System.out.println(StringUtil.concat("AutoDeploy [", file.getName(), "] begin."));
                    try {
                        // Same steps as the system loop, but with false as the last deployOffline
                        // argument and the user deployed folder as target.
                        ApplicationHelper.deployOffline(warPath, externalAppConfigDir, file.getAbsolutePath(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        File renameFile = new File(deployedContributionDirUser, file.getName());
                        if (renameFile.exists()) {
                            renameFile.delete();
                        }
                        file.renameTo(renameFile);
                    } catch (Exception e) {
                        file.delete();
                    }
                    System.out.println(StringUtil.concat("AutoDeploy [", file.getName(), "] end."));
                }
            }
        }
    }

    /**
     * 从治理服务器同步应用配置文件
     */
    public static void synchronizeAppConfig() {
        try {
            ServerModel currentServer = DomainManager.getInstance().getCurrentServer();
            DomainModel domain = DomainManager.getInstance().getDomain();
            // Nothing happens when there is no current server, the server belongs to no group, or
            // it is already marked synchronized, so repeated calls after a successful sync do no
            // work.
            if (currentServer == null || currentServer.getGroupName() == null || currentServer.isSynchronized()) {
                return;
            }
            if (DomainManager.getInstance().isAdminServerActive()) {
                // The admin server's bean supplies the HTTP port used for the download and the
                // group's application config; files go into the local directory chosen by
                // getApplicationConfigDir, with the two named XML patterns passed to download.
                ApplicationMBean mbean = ApplicationHelper.getApplicationMBean(domain.getAdminServerIP(), domain
                    .getAdminServerPort(), domain.getAdminAppName());
                ApplicationHelper.download(domain.getAdminServerIP(), mbean.getHttpPort(), domain.getAdminAppName(),
                    mbean.getApplicationConfig(currentServer.getGroupName()), null,
                    "**/user-local-config.xml,**/wfsys-config.xml", new File(getApplicationConfigDir()));
                // Both the local model and the admin server are marked synchronized only after the
                // download returns; any failure is printed and swallowed, so startup continues
                // with the current local config.
                currentServer.setSynchronized(true); // 更新上下文中的状态
                mbean.setSynchronized(currentServer.getName(), true); // 更新管理节点上的状态
            } else {
                System.out.println("[WARN]Cannot synchronize application config, because governor is not started！");
            }
        } catch (Throwable e) {
            System.out.println("Synchronize application config fails！");
            e.printStackTrace();
        }
    }

    private static String getApplicationConfigDir() {
        // Without an external config directory the config lives in serverHome/config; otherwise in
        // EXTERNAL_CONFIG_DIR/appName/config, the folder autoCopyConfigToExternalConfigDir fills,
        // with appName taken from the current domain server.
        if (ServerContext.getInstance().getExternalConfigDir() == null) {
            return StringUtil.concat(ServerContext.getInstance().getServerHome(), "/config");
        }
        String appName = DomainManager.getInstance().getCurrentServer().getAppName();
        return StringUtil.concat(ServerContext.getInstance().getExternalConfigDir(), "/", appName, "/config");
    }

    /**
     * 持久化当次启动的运行环境。
     * @throws Exception
     */
    public static void persistBasicInfo() throws Exception {
        // Writing LocalIP and AdminPort into startup.conf pins them: startup.conf has the highest
        // precedence, so the next start reuses this IP and the port found by probing instead of
        // probing again. Other keys in the file are kept because it is loaded before being
        // rewritten.
        String externalConfigDir = ServerContext.getInstance().getExternalConfigDir();
        if (StringUtil.isNotNullAndBlank(externalConfigDir)) {
            File starupConfigFile = new File(StringUtil.concat(externalConfigDir, "/", ApplicationContext.getInstance().getAppName(), "/startup.conf"));
            if (!starupConfigFile.exists()) {
                if (!starupConfigFile.getParentFile().exists()) {
                    starupConfigFile.getParentFile().mkdirs();
                }
                starupConfigFile.createNewFile();
            }
            Properties prop = readPropertiesFromFile(starupConfigFile);
            prop.setProperty("LocalIP", ServerContext.getInstance().getLocalIP());
            prop.setProperty("AdminPort", ServerContext.getInstance().getAdminPort() + "");
            writePropertiesToFile(prop, starupConfigFile);
        }
        // The .run file records the full runtime environment, while initContextBasicInfo reads
        // back only LocalIP and AdminPort from it. It is created empty first so
        // readPropertiesFromFile has a file to open.
        File runFile = new File(ApplicationContext.getInstance().getWarRealPath(), "WEB-INF/.run");
        if (!runFile.exists()) {
            runFile.createNewFile();
        }
        Properties prop = readPropertiesFromFile(runFile);
        prop.setProperty("LocalIP", ServerContext.getInstance().getLocalIP());
        prop.setProperty("AdminPort", ServerContext.getInstance().getAdminPort() + "");
        prop.setProperty("JndiPort", ServerContext.getInstance().getJndiPort() + "");
        prop.setProperty("HttpPort", EmbeddedSystemCache.getInstance().getEmbeddedConfig().getHttpPort() + "");
        prop.setProperty("WarDir", ApplicationContext.getInstance().getWarRealPath());
        prop.setProperty("ServerHome", ServerContext.getInstance().getServerHome());
        prop.setProperty("WorkDir", EmbeddedSystemCache.getInstance().getServerWorkDir());
        // SystemApplication is written only when absent or blank; a value already present is kept
        // even if the start-up mode changes later.
        if (StringUtil.isNullOrBlank(prop.getProperty("SystemApplication"))) {
            prop.setProperty("SystemApplication", (ServerContext.getInstance().getStartupMode() == Constants.EOSSERVER_STARTUP_MODE_AS_ADMIN) + "");
        }
        // Stored as an empty string when absent, since Properties cannot hold null values.
        prop.setProperty("ExternalConfigDir", externalConfigDir == null ? "" : externalConfigDir);
        writePropertiesToFile(prop, runFile);
    }

    /**
     * 将Properties输出到指定的文件中。
     * @param prop
     * @param file
     * @throws IOException
     */
    private static void writePropertiesToFile(Properties prop, File file) throws IOException {
        // Parent directories and the file are created when missing; FileOutputStream then
        // truncates it and store writes the Runtime Information header and escaped key=value
        // pairs, so earlier content survives only if it was loaded into prop.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            prop.store(out, "Runtime Information");
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                out.close();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Stop EOS System Service.
     */
    public static void stopSystemService() {
        try {
            // Any exception from stopping is printed and swallowed, so the caller's shutdown
            // continues.
            SystemService.getInstance().stop();
        } catch (Exception e) {
            System.out.println("System Service stop fails！");
            e.printStackTrace();
        }
    }

    /**
     * 通过反射修改指定对象的私有字段。
     * <p/>
     * Modify the fields value.
     * @param clazz     target class.
     * @param obj       target object, which the field belongs to.
     * @param filedName the name of the field. Not null.
     * @param value     the newly set value.
     * @throws PrivilegedActionException
     */
    public static void writePrivateFieldValue(final Class clazz, final Object obj, final String filedName,
                                              final Object value) throws PrivilegedActionException {
            // getDeclaredField finds only fields declared by clazz itself, not inherited ones; a
            // missing field or failed set surfaces as PrivilegedActionException wrapping the
            // cause. setAccessible runs inside doPrivileged so it uses this class's permissions
            // under a security manager.
            AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    Field field = clazz.getDeclaredField(filedName);
                    field.setAccessible(true);
                    field.set(obj, value);
                    return null;
                }
            });
    }

}
