/*
 * Implements the application management MBean mostly by delegating to static helpers and
 * singletons: contribution lookup and undeploy, license handling, domain state and configuration
 * paths. deployFromGovernor downloads a zip from the domain's admin server into a temp location
 * and deploys it on this server, reporting the outcome in an AppOprStatusModel instead of
 * throwing. License bytes are written to a timestamped temp file that is deleted afterwards. A
 * static list of server lifecycle listeners is kept, and setServerActive notifies it after
 * recording the new state. Contribution file listings are limited to paths inside the contribution
 * working directories.
 */
package com.allavan.internal.system.deploy.mbean;

import com.allavan.internal.system.deploy.ApplicationHelper;
import com.allavan.internal.system.deploy.ContributionModel;
import com.allavan.internal.system.domain.DomainManager;
import com.allavan.internal.system.domain.DomainModel;
import com.allavan.internal.system.domain.ServerModel;
import com.allavan.system.Constants;
import com.allavan.system.ProductInfo;
import com.allavan.system.ServerContext;
import com.allavan.system.license.LicenseModel;
import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.FileUtil;
import com.allavan.system.utility.FilenameUtil;
import com.allavan.system.utility.StringUtil;
import com.peldelia.ext.system.cluster.IServerLifecycleListener;
import com.peldelia.ext.system.cluster.IServerLifecycleListenerRegistry;
import com.peldelia.ext.system.cluster.ServerLifecycleEvent;
import com.peldelia.ext.system.config.CommonException;
import com.peldelia.ext.system.config.ResourcePersistException;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;
import com.peldelia.system.impl.deploy.InternalApplicationHelper;
import com.peldelia.system.impl.deploy.hot.HotUpdateEvent;
import com.peldelia.system.impl.deploy.hot.HotUpdateQueue;
import com.peldelia.system.impl.domain.InternalDomainManager;
import com.peldelia.system.impl.exception.ContributionDeployException;
import com.peldelia.system.impl.helper.FileHelper;
import com.peldelia.system.impl.license.LicenseManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 应用管理MBean
 * <p>
 * 
 * 应用相关的操作：查询和卸载contribution，部署contribution，管理license，维护域信息，通知服务器生命周期监听器
 * </p>
 * <p>
 * 应用中主要包含contribution,这里所谓的contribution,系指通常所说的部件jar文件.<br>
 * 安装在应用中的contribution分为两种：系统自带contribution和用户自定义contribution。
 * <br>
 * </p>
 */
public class Application implements ApplicationMBean, IServerLifecycleListenerRegistry {

    private static Logger log = LogFactory.getLogger(Application.class);

    public Application() {
        log.info("Application MBean initilized");
    }

    public ContributionModel findContribution(final String contributionName) {
        return InternalApplicationHelper.findContribution(contributionName);
    }

    public ContributionModel[] listSystemContributions() {
        return InternalApplicationHelper.listContributions(true);
    }

    public ContributionModel[] listUserContributions() {
        return InternalApplicationHelper.listUserContributions();
    }

    public BaseOprStatus undeployContributions(String[] contributionNames) {
        // Failures are stored in the returned status, which sets OK to false, instead of being
        // thrown. The status name is the comma-joined list of the given names.
        BaseOprStatus ret = new BaseOprStatus();
        ret.setName(getListString(contributionNames));

        try {
            boolean needRestartApp = ApplicationHelper.undeployOnline(contributionNames);
            ret.setNeedRestartApp(needRestartApp);
        } catch (Exception e) {
            ret.setException(e);
        }

        return ret;
    }

    private String getListString(String[] names) {
        // Joins names with commas and no spaces, so {"a","b"} gives "a,b" and an empty array gives
        // "".
        StringBuffer buf = new StringBuffer();
        boolean isFirst = true;
        for (String name : names) {
            if (isFirst) {
                isFirst = false;
            } else {
                buf.append(",");
            }
            buf.append(name);
        }

        return buf.toString();
    }

    public AppOprStatusModel deployFromGovernor(final String zipFilePath) {
        ServerModel currentServer = DomainManager.getInstance().getCurrentServer();

        // The status is named after the current server, so its messages show where the deploy ran.
        AppOprStatusModel ret = new AppOprStatusModel(currentServer.toString());

        // The millisecond timestamp in the name keeps the download locations of calls made at
        // different times apart. The same path is the download target and is removed in the
        // finally block.
        File tmpZipFile = new File(EmbeddedSystemCache.getInstance().getTempDir().getAbsolutePath() + "/ecd"
                + System.currentTimeMillis());
        log.debug("Begin to deploy " + zipFilePath + " to " + currentServer.toString());

        try {
            DomainModel domain = DomainManager.getInstance().getDomain();
            // The admin server's MBean supplies its HTTP port, which the download then uses
            // together with the admin IP and the app name.
            ApplicationMBean mbean = ApplicationHelper.getApplicationMBean(domain.getAdminServerIP(), domain
                    .getAdminServerPort(), domain.getAdminAppName());
            ApplicationHelper.download(domain.getAdminServerIP(), mbean.getHttpPort(), domain.getAdminAppName(),
                    zipFilePath, null, null, tmpZipFile);

            String zipName = null;
            // The zip name is the last segment after the last "/" of the normalized path; for
            // example "dir/sub/app.zip" gives "app.zip". If there is no slash, the name comes from
            // java.io.File.
            String normalZipFilePath = FilenameUtil.normalizeInUnixStyle(zipFilePath);
            int pos = normalZipFilePath.lastIndexOf("/");
            if (pos > -1) {
                zipName = normalZipFilePath.substring(pos + 1);
            } else {
                zipName = new File(zipFilePath).getName();
            }

            // The deploy reads the zip from inside tmpZipFile under its original name, so the
            // download target is used as a directory here.
            File zipTmpFile = new File(tmpZipFile, zipName);
            log.debug("Begin to deploy " + zipTmpFile.getAbsolutePath() + " to " + currentServer.toString());

            // The flag returned by deployOnline becomes the restart flag of the status.
            boolean needRestartApp = ApplicationHelper.deployOnline(zipTmpFile.getAbsolutePath(), false);
            ret.setNeedRestartApp(needRestartApp);
            log.debug("Finished  deploying " + zipTmpFile.getAbsolutePath() + " to " + currentServer.toString());
        } catch (Throwable e) {
            Exception deployException = new ContributionDeployException(currentServer.toString(), null, e);
            ret.setException(deployException);

            log.error("Failed to deploy contributions to " + currentServer.toString(), deployException);

            return ret;
        } finally {
            try {
                // Cleanup runs on both the success path and the failure path; an exception here is
                // only logged.
                tmpZipFile.delete();
            } catch (Exception e) {
                log.warn(e);
            }
        }
        log.debug("Finished  deploying " + zipFilePath + " to " + currentServer.toString());

        return ret;
    }

    public void deleteLicense(String licenseFilename) {
        LicenseManager.deleteLicense(licenseFilename);
    }

    public LicenseModel[] listLicenses() {
        return LicenseManager.listLicenses();
    }

    public void restoreLicense(String licenseFilename) {
        LicenseManager.restoreLicense(licenseFilename);
    }

    public void updateLicense(byte[] licenseData) {
        // The bytes have to go through a file because LicenseManager.updateLicense takes a path.
        // The file name is the current millisecond time plus ".xml" in the temp directory.
        String licenseFilepath = EmbeddedSystemCache.getInstance().getTempDir().getAbsolutePath() + "/"
                + System.currentTimeMillis() + ".xml";
        try {
            FileHelper.writeBytesToFile(licenseData, licenseFilepath);
        } catch (IOException e) {
            // A write failure is thrown as ResourcePersistException before the license manager is
            // called at all.
            throw new ResourcePersistException("license", "license data", "Fails to write license bytes data to "
                    + licenseFilepath, e);
        }

        try {
            // Any failure from the update is rethrown wrapped in CommonException. The temp file is
            // deleted in either case, and errors from that delete are ignored.
            LicenseManager.updateLicense(licenseFilepath);
        } catch (Exception e) {
            throw new CommonException(e);
        } finally {
            try {
                new File(licenseFilepath).delete();
            } catch (Throwable t) {
                // 不处理
            }
        }
    }

    public boolean validateLicense(byte[] licenseData) {
        // Here a license counts as valid when its bytes can be written and parsed. Any Throwable
        // from either step returns false instead of propagating, and the temp file is then
        // deleted.
        String licenseFilepath = EmbeddedSystemCache.getInstance().getTempDir().getAbsolutePath() + "/"
                + System.currentTimeMillis() + ".xml";

        try {
            FileHelper.writeBytesToFile(licenseData, licenseFilepath);
            LicenseManager.parseLicense(new File(licenseFilepath));
            return true;
        } catch (Throwable t) {
            return false;
        } finally {
            try {
                new File(licenseFilepath).delete();
            } catch (Throwable ignored) {
                // 不处理
            }
        }
    }

    public String viewLicense(String licenseFilename) {
        return LicenseManager.viewLicense(licenseFilename);
    }

    public String getLicenseFilePath(String licenseFilename) {
        return LicenseManager.getLicenseFilePath(licenseFilename);
    }

    public String getApplicationConfig() {
        return EmbeddedSystemCache.getInstance().getConfigDir();
    }

    public String getApplicationConfig(String clusterName) {
        // Only the admin startup mode has per-cluster repository configuration; every other mode
        // yields null.
        int startupMode = ServerContext.getInstance().getStartupMode();
        if (startupMode != Constants.EOSSERVER_STARTUP_MODE_AS_ADMIN) {
            return null;
        }

        // The result is the cluster's repository directory with "/config" appended.
        return EmbeddedSystemCache.getInstance().getRepositoryDir(clusterName) + "/config";
    }

    public void setSynchronized(String serverName, boolean isSynchronized) {
        // Persists the flag locally first, then pushes the whole local domain model to the named
        // server's MBean. An unknown server name ends the call after the local update.
        InternalDomainManager.setServerSynchronizedAndPersist(serverName, isSynchronized);
        DomainModel domainLocal = DomainManager.getInstance().getDomain();

        ServerModel server = domainLocal.getServer(serverName);
        if (server == null) {
            return;
        }

        ApplicationMBean mbean = null;

        try {
            // JMX credentials are used only when both the username and the password are set;
            // otherwise the MBean is fetched without them.
            if (server.getJmxUsername() == null || server.getJmxPassword() == null) {
                mbean = ApplicationHelper.getApplicationMBean(server.getIp(), server.getAdminPort(), server
                        .getAppName());
            } else {
                mbean = ApplicationHelper.getApplicationMBean(server.getIp(), server.getAdminPort(), server
                        .getJmxUsername(), server.getJmxPassword(), server.getAppName());
            }

            if (mbean != null) {
                mbean.updateDomain(domainLocal);
            }
        } catch (Throwable t) {
            // Remote failures are only logged, so the local persisted change remains even when the
            // remote server was not updated.
            log.warn(t);
        }

    }

    public int getHttpPort() {
        return EmbeddedSystemCache.getInstance().getEmbeddedConfig().getHttpPort();
    }

    public String[] listLogFiles() {
        // Returns absolute paths of files ending in ".log" found directly in the logs folder of
        // the server work directory. A missing folder gives an empty array.
        File logDir = new File(EmbeddedSystemCache.getInstance().getServerWorkDir(), "logs");
        if (!logDir.exists()) {
            return new String[0];
        }

        List<String> logFiles = new ArrayList<String>();
        for (File logFile : logDir.listFiles()) {
            if (logFile.getAbsolutePath().endsWith(".log")) {
                logFiles.add(logFile.getAbsolutePath());
            }
        }

        return logFiles.toArray(new String[0]);
    }

    public String[] listPackages(String contributionName, String extName) {
        // Package names come from the parent directories of matching files. They are collected in
        // a set, so duplicates disappear and the order is not defined.
        File conWorkingDir = findContributionWorkingDir(contributionName);

        if (conWorkingDir == null) {
            return new String[0];
        }

        Set<String> packageSet = new HashSet<String>();

        String[] includes = null;
        if (StringUtil.isNotNullAndBlank(extName)) {
            if (extName.charAt(0) == '.') {
                includes = new String[] { "**/*" + extName };
            } else {
                includes = new String[] { "**/*." + extName };
            }
        }

        for (String fileRelative : FileUtil.listFiles(conWorkingDir.getAbsolutePath(), includes, null)) {
            // Example: "com\\x\\A.java" becomes "com/x/A.java", then "com/x", then package
            // "com.x". A file at the root gives the empty package name "".
            fileRelative = fileRelative.replace('\\', '/');

            int index = fileRelative.lastIndexOf('/');
            if (index == -1) {
                fileRelative = "";
            } else {
                fileRelative = fileRelative.substring(0, fileRelative.lastIndexOf('/'));
            }
            packageSet.add(fileRelative.replace('/', '.'));
        }

        return packageSet.toArray(new String[0]);
    }

    public String[] listFileNamesInPackage(String contributionName, String packageName, String extName) {
        File conWorkingDir = findContributionWorkingDir(contributionName);

        if (conWorkingDir == null) {
            return new String[0];
        }

        // The dotted package name is mapped back to a directory, so "com.x" becomes com/x under
        // the contribution directory.
        File packageDir = new File(conWorkingDir, packageName.replace('.', '/'));
        // A package whose directory, after canonicalization, lies outside the contribution
        // directory gives an empty array.
        if (!isWithinDir(conWorkingDir, packageDir)) {
            return new String[0];
        }

        Set<String> fileSet = new HashSet<String>();

        String[] includes = null;
        if (StringUtil.isNotNullAndBlank(extName)) {
            if (extName.charAt(0) == '.') {
                includes = new String[] { "*" + extName };
            } else {
                includes = new String[] { "*." + extName };
            }
        }

        for (String fileRelative : FileUtil.listFiles(packageDir.getAbsolutePath(), includes, null)) {
            fileSet.add(fileRelative);
        }

        return fileSet.toArray(new String[0]);
    }

    private static File findContributionWorkingDir(String contributionName) {
        // Tries the working directory from getContributionsWorkingDir(true) first and then the one
        // from false. It returns the first candidate that exists and stays inside its base, or
        // null when neither does.
        EmbeddedSystemCache cache = EmbeddedSystemCache.getInstance();
        File conWorkingDir = new File(cache.getContributionsWorkingDir(true), contributionName);
        if (isWithinDir(new File(cache.getContributionsWorkingDir(true), "."), conWorkingDir)
                && conWorkingDir.exists()) {
            return conWorkingDir;
        }
        conWorkingDir = new File(cache.getContributionsWorkingDir(false), contributionName);
        if (isWithinDir(new File(cache.getContributionsWorkingDir(false), "."), conWorkingDir)
                && conWorkingDir.exists()) {
            return conWorkingDir;
        }
        return null;
    }

    private static boolean isWithinDir(File baseDir, File file) {
        // Compares canonical paths, so ".." segments and symbolic links are resolved before the
        // check. The separator suffix stops a sibling such as /base2 from matching /base. An
        // IOException during resolution counts as outside.
        try {
            String base = baseDir.getCanonicalPath();
            String path = file.getCanonicalPath();
            if (path.equals(base)) {
                return true;
            }
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public void hotUpdate(HotUpdateEvent event) {
        HotUpdateQueue.addEventToQueue(event);
    }

    public DomainModel getDomain() {
        return DomainManager.getInstance().getDomain();
    }

    /**
     * The list is static, so all Application instances share it. It holds no duplicates because
     * registration checks contains, which uses the listeners' equals, before adding.
     */
    private static List<IServerLifecycleListener> lifecycleListerners = new ArrayList<IServerLifecycleListener>();

    public void registerServerLifecycleListener(IServerLifecycleListener listerner) {
        if (!lifecycleListerners.contains(listerner)) {
            lifecycleListerners.add(listerner);
        }
    }

    public void unregisterServerLifecycleListener(IServerLifecycleListener listerner) {
        // Removes the first entry equal to the listener; an unregistered listener leaves the list
        // unchanged.
        lifecycleListerners.remove(listerner);
    }

    public void destoryDomain() {
        DomainManager.getInstance().destroyDomain();
    }

    public void updateDomain(DomainModel domain) {
        DomainManager.getInstance().updateDomain(domain);
    }

    public Date getStartupTime() {
        return DomainManager.getInstance().getCurrentServer().getStartupTime();
    }

    public void setServerActive(String serverName, boolean isActive, Date time) {
        // The new state is recorded before any listener runs. Listeners are then notified while
        // the list's monitor is held.
        InternalDomainManager.setServerActiveWithTime(serverName, isActive, time);

        // 通知所有已注册的服务器生命周期监听器
        synchronized (lifecycleListerners) {
            // A startup event is sent when the server becomes active and a stop event when it becomes
            // inactive.
            if (lifecycleListerners.size() > 0) {
                ServerLifecycleEvent event = null;
                if (isActive) {
                    event = new ServerLifecycleEvent(ServerLifecycleEvent.EVENT_TYPE_STARTUP, serverName);
                } else {
                    event = new ServerLifecycleEvent(ServerLifecycleEvent.EVENT_TYPE_STOP, serverName);
                }

                // Iterating from the end calls listeners from the last registered to the first. A
                // listener that unregisters itself inside handleEvent does not cause the remaining
                // ones to be skipped.
                for (int i = lifecycleListerners.size() - 1; i >= 0; i--) {
                    IServerLifecycleListener listener = lifecycleListerners.get(i);
                    listener.handleEvent(event);
                }
            }
        }
    }

    public ProductInfo getProductInfo() {
        String serverHome = ServerContext.getInstance().getServerHome();
        // Product info is read from the "version" entry directly under the server home.
        String versionDir = serverHome + File.separator + "version";
        return ProductInfo.parse(new File(versionDir));
    }

}
