/*
 * Serves a file or directory from this server's disk over HTTP once the caller passes a chain of
 * checks. process reads its parameters from a serialized map in the request body, or from plain
 * request parameters if that fails. It then calls checkDownload, which tests, in order, the JMX
 * credentials, the caller's IP, whether the requester is the admin server or a known domain
 * server, and whether the path is permitted. An accepted target is copied or zipped into a fresh
 * temp directory under the server work dir, streamed to the response, then deleted.
 */
package com.peldelia.access.http.impl.processor;

import com.allavan.access.http.IProcessor;
import com.allavan.infra.config.Configuration;
import com.allavan.internal.system.domain.DomainManager;
import com.allavan.internal.system.domain.ServerModel;
import com.allavan.runtime.core.ApplicationContext;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.FileUtil;
import com.allavan.system.utility.FilenameUtil;
import com.allavan.system.utility.NetUtil;
import com.allavan.system.utility.StringUtil;
import com.allavan.system.utility.ZipUtil;
import com.peldelia.ext.access.http.ExceptionObject;
import com.peldelia.ext.access.http.ResourceUtil;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DownloadProcessor implements IProcessor {


    private static Logger log = TraceLoggerFactory.getLogger(DownloadProcessor.class);

    /**
     * Filter configurations, one per META-INF/download-filter.xml that parsed, shared by all
     * instances; filled by the static block and reloaded on demand while null or empty.
     */
    static Configuration[] dowloadFilterConfigs = null;

    /**
     * Only these class names may appear in the serialized parameter stream read by process; any
     * other class aborts deserialization.
     */
    private static final List<String> ALLOWED_PARAM_CLASSES = Arrays.asList(
        "java.util.HashMap", "java.util.LinkedHashMap", "java.util.Hashtable",
        "java.util.Properties", "java.util.TreeMap", "java.lang.String");

    static {
        getDownloadConfigurations();
    }

    /**
     * Double-checked lazy load of every download-filter.xml visible to the class loader. A
     * resource that fails to open or parse is logged at debug and skipped. If none exist the array
     * stays empty, so each later call scans the class path again.
     */
    private static Configuration[] getDownloadConfigurations(){
        if(dowloadFilterConfigs == null || dowloadFilterConfigs.length == 0){
            synchronized (DownloadProcessor.class) {
                if(dowloadFilterConfigs == null || dowloadFilterConfigs.length == 0){
                    try {

                        Enumeration<URL> urls = DownloadProcessor.class.getClassLoader().getResources("META-INF/download-filter.xml");
                        List<Configuration> list = new ArrayList<Configuration>();
                        while(urls != null && urls.hasMoreElements()){
                            InputStream in = null;
                            try{
                                in = urls.nextElement().openStream();
                                list.add(Configuration.initConfiguration(in));
                            }catch(Throwable t){
                                log.debug(t);
                            }finally {
                                try{
                                    if(in != null){
                                        in.close();
                                    }
                                }catch(Throwable t){
                                }
                            }
                        }

                        // The field is assigned only after the whole loop has finished.
                        dowloadFilterConfigs = list.toArray(new Configuration[0]);
                    } catch (Throwable e) {
                        log.debug(e);
                    }
                }
            }
        }
        return dowloadFilterConfigs;
    }

    /**
     * Returns normally only if every check passes; the first failing check throws and the later
     * ones are not run.
     */
    private static void checkDownload(
        String downloadFilePath,
        String username,
        String password,
        String requesterAppName,
        String requesterIp,
        String requesterPort,
        String remoteIP){

        if(StringUtil.isNullOrBlank(downloadFilePath)){
            throw new IllegalArgumentException("DownloadFile is null.");
        }

        // Normalized once here so the filter patterns and prefix checks below all compare the same
        // form.
        downloadFilePath = FilenameUtil.normalizeInUnixStyle(downloadFilePath);

        ServerModel server = DomainManager.getInstance().getCurrentServer();
        String jmxUsername = server.getJmxUsername();
        String jmxPassword = server.getJmxPassword();
        // Credentials are enforced only when the server has both a JMX username and a JMX
        // password; if either is null, any username and password pass.
        if(jmxUsername != null && jmxPassword != null &&
            (!jmxUsername.equals(username) || !jmxPassword.equals(password))){
            throw new RuntimeException("Wrong username or password, download is not allowed.");
        }

        boolean sameIp = false;
        if(remoteIP.equals("127.0.0.1")){
            sameIp = true;
        }else if(!remoteIP.equals(requesterIp)){
            //远程地址与请求方IP不一致时，检查远程地址是否为本机的某个IP（考虑多IP地址的情况）
            String[] ips = NetUtil.getAllLocalHostIPAddress();
            for(String ip : ips){
                if(ip.equals(remoteIP)){
                    sameIp = true;
                    break;
                }
            }
        }else{
            sameIp = true;
        }

        if(!sameIp){
            throw new IllegalArgumentException("Inconsistent ip " + remoteIP + " with " + requesterIp + ", download is not allowed.");
        }

        boolean isValidRequster = false;

        String adminServerIP = DomainManager.getInstance().getDomain().getAdminServerIP();
        int adminPort = DomainManager.getInstance().getDomain().getAdminServerPort();

        // A non-numeric requesterPort makes Integer.parseInt throw NumberFormatException, which
        // propagates out of checkDownload.
        if(adminServerIP.equals(requesterIp) && requesterPort != null && adminPort == Integer.parseInt(requesterPort)){
            isValidRequster = true;
        }else{
            // Otherwise a domain server must match app name, IP and admin port together; the loop
            // keeps scanning after a match, with the same result.
            for(ServerModel sm : DomainManager.getInstance().getDomain().getServers()){
                if(sm.getAppName().equals(requesterAppName)
                    && sm.getIp().equals(requesterIp)
                    && requesterPort != null && sm.getAdminPort() == Integer.parseInt(requesterPort)){
                    isValidRequster = true;
                }
            }
        }

        if(!isValidRequster){
            throw new RuntimeException("Invalid requester " + requesterIp + "_" + requesterPort + ":" + requesterAppName + ", download is not allowed.");
        }

        boolean validFile = false;

        // In each configuration the excludes are tested first. An exclude match skips the rest of
        // that configuration, includes too, but a later configuration may still include the path.
        // Blank entries are ignored: "a, ,b" yields "a" and "b".
        if(getDownloadConfigurations() != null){
            configs:
            for(Configuration c : getDownloadConfigurations()){

                String excludes = c.getConfigValue("Manager", "Filter", "Excludes");

                if(StringUtil.isNotNullAndBlank(excludes)){
                    String[] pathArray = excludes.split(",");

                    for(String path : pathArray){
                        path = path.trim();
                        if(path.length() == 0){
                            continue;
                        }
                        if(MatchUtil.matchPath(path, downloadFilePath)){
                            continue configs;
                        }
                    }
                }

                String includes = c.getConfigValue("Manager", "Filter", "Includes");

                if(StringUtil.isNotNullAndBlank(includes)){
                    String[] pathArray = includes.split(",");
                    for(String path : pathArray){
                        path = path.trim();
                        if(path.length() == 0){
                            continue;
                        }
                        if(MatchUtil.matchPath(path, downloadFilePath)){
                            validFile = true;
                            // Leaves only the includes loop; validFile stays true while the
                            // remaining configurations are checked.
                            break;
                        }
                    }
                }
            }
        }

        // A path no filter includes can still pass by lying, as a plain string prefix, under the
        // server work dir or the application config path.
        if(validFile){
            return ;
        }

        if(downloadFilePath.startsWith(FilenameUtil.normalizeInUnixStyle(EmbeddedSystemCache.getInstance().getServerWorkDir()))){
            return;
        }

        if(downloadFilePath.startsWith(FilenameUtil.normalizeInUnixStyle(ApplicationContext.getInstance().getApplicationConfigPath()))){
            return ;
        }

        throw new IllegalArgumentException(StringUtil.concat(new Object[]{
            "File[", downloadFilePath, "] is not allowed to download."}));
    }

    /**
     * Kept only for the getter and setter; process never reads it.
     */
    private String requestSuffix;

    public void process(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

        String downloadFile = null;
        String outputFileName = null;
        String includes = null;
        String excludes = null;
        // Overwritten by whichever parameter source is used, so a missing NeedZip becomes null;
        // only the exact string "false" turns zipping off.
        String needZip = "true";
        String username = null;
        String password = null;

        String remoteIP = request.getRemoteAddr();

        String requesterAppName = null;
        String requesterIp = null;
        String requesterPort = null;

        ObjectInputStream inObject = null;

        try{
            // Each class descriptor is checked against ALLOWED_PARAM_CLASSES before it is
            // resolved.
            inObject = new ObjectInputStream(request.getInputStream()) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!ALLOWED_PARAM_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in download request.");
                    }
                    return super.resolveClass(desc);
                }
            };
            // Any Throwable here, such as a rejected class, a body that is not a map, or an empty
            // body, sends control to the catch. The catch reads the same keys as request
            // parameters.
            Map<String,String> paramMap = (Map<String, String>) inObject.readObject();
            downloadFile = paramMap.get("DownloadFile");
            outputFileName = paramMap.get("OutputFileName");
            includes = paramMap.get("Includes");
            excludes = paramMap.get("Excludes");
            needZip = paramMap.get("NeedZip");
            username = paramMap.get("username");
            password = paramMap.get("password");
            requesterAppName = paramMap.get("requesterAppName");
            requesterIp = paramMap.get("requesterIP");
            requesterPort = paramMap.get("requesterPort");
        }catch(Throwable t){
            try{
                downloadFile = request.getParameter("DownloadFile");
                outputFileName = request.getParameter("OutputFileName");
                includes = request.getParameter("Includes");
                excludes = request.getParameter("Excludes");
                needZip = request.getParameter("NeedZip");
                username = request.getParameter("username");
                password = request.getParameter("password");
                requesterAppName = request.getParameter("requesterAppName");
                requesterIp = request.getParameter("requesterIP");
                requesterPort = request.getParameter("requesterPort");
            }catch(Throwable tt){
                // Only the original deserialization error is logged when the fallback also fails.
                log.debug(t);
            }
        }finally{
            try{
                if(inObject != null){
                    inObject.close();
                }
            }catch(IOException e){}
        }

        if(StringUtil.isNullOrBlank(downloadFile)){
            throw new IllegalArgumentException("DownloadFile is null.");
        }

        checkDownload(downloadFile, username, password, requesterAppName, requesterIp, requesterPort, remoteIP);


        // Built from the raw string; checkDownload validated its normalized form.
        File downFileSrc = new File(downloadFile);

        File downLoadRealFile = null;

        // A regular file is copied unchanged when NeedZip is "false" and zipped otherwise.
        // Anything else is zipped with Includes and Excludes passed through. Without
        // OutputFileName, /logs/a.log zipped becomes a.log.zip.
        if(downFileSrc.isFile()){

            if("false".equals(needZip)){

                // Each call to getTempDir makes a new millisecond-named directory.
                downLoadRealFile = newTempFile(getTempDir(), StringUtil.isNullOrBlank(outputFileName) ? downFileSrc.getName() : outputFileName);

                FileUtil.copyFile(downFileSrc, downLoadRealFile);
            }else{

                downLoadRealFile = newTempFile(getTempDir(), StringUtil.isNullOrBlank(outputFileName) ? (downFileSrc.getName() + ".zip") : outputFileName);

                ZipUtil.zip(downFileSrc, downLoadRealFile);
            }

        }else{

            downLoadRealFile = newTempFile(getTempDir(), StringUtil.isNullOrBlank(outputFileName) ? (downFileSrc.getName() + ".zip") : outputFileName);

            ZipUtil.addFilesToZip(downLoadRealFile.getAbsolutePath(), downFileSrc.getAbsolutePath(), includes, excludes);
        }


        //设定ContentType
        response.setContentType(ResourceUtil.getContentType(downLoadRealFile.getName()));

        try {
            response.setHeader(
                "Content-disposition",
                "attachment; filename="
                    + new String(downLoadRealFile.getName().getBytes("GBK"), "ISO_8859_1"));
        } catch (UnsupportedEncodingException e) {
            log.debug(e);
        }
        OutputStream out = null;
        FileInputStream in = null;
        try {
            // Copies in 1024-byte chunks; errors during the copy are logged at debug and not
            // rethrown.
            out = response.getOutputStream();
            in = new FileInputStream(downLoadRealFile);

            byte[] b = new byte[1024];
            int len = 0;
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }

            out.flush();
        } catch (Throwable e) {
            log.debug(e);
        } finally {
            // 关闭流
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {}
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {}
            // Deletes the temp file, then its directory, which File.delete removes only if it is
            // empty.
            try{
                downLoadRealFile.delete();
                downLoadRealFile.getParentFile().delete();
            }catch(Throwable t){

            }
        }
    }


    /**
     * Rejects names whose canonical parent is not dir, such as "../x.zip" or "a/b.zip", after
     * deleting the just-made temp directory.
     */
    private static File newTempFile(File dir, String name) throws IOException {
        File f = new File(dir, name);
        if (!dir.getCanonicalFile().equals(f.getCanonicalFile().getParentFile())) {
            dir.delete();
            throw new IllegalArgumentException("Invalid output file name: " + name);
        }
        return f;
    }

    /**
     * Returns <work dir>/temp/<current millis>, creating it if absent; calls in the same
     * millisecond get the same directory.
     */
    private static File getTempDir() {
        String serverWork = EmbeddedSystemCache.getInstance().getServerWorkDir();
        String tmpPath = serverWork + "/temp";
        File tmpFile = new File(tmpPath, System.currentTimeMillis() +"");
        if (!tmpFile.exists()) {
            tmpFile.mkdirs();
        }
        return tmpFile;
    }

    public void setRequestSuffix(String requestSuffix) {
        this.requestSuffix = requestSuffix;

    }
    public String getRequestSuffix() {
        return this.requestSuffix;
    }

    /**
     * Rethrows the captured throwable wrapped, so the container handles it.
     */
    public void processException(HttpServletRequest request, HttpServletResponse response,
        ExceptionObject exObj) throws IOException, ServletException {
        throw new ServletException(exObj.getThrowable());

    }

}
