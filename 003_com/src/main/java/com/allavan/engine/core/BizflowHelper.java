/*
 * Loads a business-flow file into the shared model pool (IModelPool.INSTANCE) and removes it
 * again, keying each flow by its contribution directory and its URI relative to that directory.
 * Loading wraps the file in an anonymous IModelResource, passes it to BizflowModelLoader, and
 * stores the returned model in the pool. The overloads taking a contribution path and URI only
 * build or pass on those keys. While a load runs, the force-compile flag is set and the thread's
 * context classloader may be swapped.
 */
package com.allavan.engine.core;

import com.allavan.runtime.resource.ContributionMetaData;
import com.peldelia.engine.core.impl.load.ManualCompileFlag;
import com.peldelia.ext.engine.core.load.BizflowModelLoader;
import com.peldelia.ext.runtime.resource.ContributionMetaDataManager;
import com.peldelia.ext.runtime.resource.ResourceHelper;
import com.peldelia.ext.runtime.resource.model.IModel;
import com.peldelia.ext.runtime.resource.model.IModelResource;
import com.peldelia.ext.runtime.resource.pool.IModelPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import lombok.SneakyThrows;

public class BizflowHelper {
	
	/**
	 * 从内存池中移除业务流实例
	 * @param bizPath 业务流文件路径
	 */
	public static void removeBizFlow(String bizPath) {
		File bizFile = new File(bizPath);
		// The pool key is derived from the file through ResourceHelper, the same helper the loaded
		// resource uses for its own URI and contribution path.
		String contributionPath = ResourceHelper.getContributionDirPath(bizFile);
		String bizURI = ResourceHelper.getResourceURI(bizFile);
		IModelPool.INSTANCE.remove(contributionPath, bizURI);
	}
	
	/**
	 * 从内存池中移除业务流实例
	 * @param contributionPath contribution路径
	 * @param bizURI 业务流相对contribution的路径
	 */
	public static void removeBizFlow(String contributionPath, String bizURI) {
		IModelPool.INSTANCE.remove(contributionPath, bizURI);
	}
	
	/**
	 * 装载业务流到内存中
	 * @param bizPath 业务流文件路径
	 * @param clazzLoader 装载期间设置到当前线程的classloader，装载后恢复原classloader
	 */
	@SneakyThrows
	public static void loadBizFlow(String bizPath, final ClassLoader clazzLoader) {
		// Force compilation is switched on for the whole load and switched back off when the load
		// ends, also when it fails.
		ManualCompileFlag.setForceCompile();
		// Stays null when no loader is given; the finally block checks clazzLoader again, so the
		// context loader is never reset to this null.
		ClassLoader oldClassLoader = null;
		if (clazzLoader != null) {
			// 设置当前线程的classloader
			oldClassLoader = Thread.currentThread().getContextClassLoader();
			Thread.currentThread().setContextClassLoader(clazzLoader);
		}
		final File file = new File(bizPath);
		// Each method reads the file on every call, so answers reflect the disk at that moment
		// rather than when the resource was built.
		IModelResource resource = new IModelResource() {
			public String getPath() {
				return file.getPath();
			}

			protected long lastModified() {
				if (file != null) {
					return file.lastModified();
				}
				return 0;
			}

			public boolean exists() {
				return file.exists();
			}

			public String getContributionName() {
				return ResourceHelper.getContributionDir(file);
			}

			public String getFileName() {
				return file.getName();
			}

			public InputStream getInputStream() throws IOException {
				return new FileInputStream(file);
			}

			public String getSuffix() {
				String suffix = "";
				String fileName = file.getName();
				// The text after the last dot is used, e.g. "flow.biz" gives "biz"; a name with no
				// dot gives "".
				int index = fileName.lastIndexOf(".");
				if (index > -1) {
					suffix = fileName.substring(index + 1);
				}
				return suffix;
			}

			public String getURI() {
				return ResourceHelper.getResourceURI(file);
			}

			public URL getURL() {
				URL url = null;
				// If the URL cannot be formed, getURL returns null instead of throwing.
				try {
					url = file.toURL();
				} catch (MalformedURLException e) {
					// do nothing
				}
				return url;
			}

			public boolean isModified() {
				return true;
			}
			
			public ContributionMetaData getOwnerContribution(){
				String contributionPath=ResourceHelper.getContributionDirPath(file);
				ContributionMetaData contributionMetaData=ContributionMetaDataManager.getContributionMetaByLocation(contributionPath);
				return contributionMetaData;
			}
			
			public String toString(){
				return file.toString();
			}


			public long getLastModified() {
				return file.lastModified();
			}
		};

		try {
		BizflowModelLoader loader = new BizflowModelLoader();
		IModel model = loader.loadModel(resource);
		// The model reaches the pool only if loadModel returns normally.
		IModelPool.INSTANCE.put(model);
		} finally {
		// Restored also when loadModel or put throws.
		if (clazzLoader != null) {
			Thread.currentThread().setContextClassLoader(oldClassLoader);
		}	
		ManualCompileFlag.setNonForceCompile();
		}
	}
	
	/**
	 * 装载业务流到内存中
	 * @param contributionPath contribution路径
	 * @param bizURI 业务流相对contribution的路径
	 * @param clazzLoader 装载期间设置到当前线程的classloader，装载后恢复原classloader
	 */
	public static void loadBizFlow(String contributionPath, String bizURI, ClassLoader clazzLoader) {
		// Joins the two parts with the platform separator, e.g. "/apps/c1" and "flows/a.biz" give
		// "/apps/c1/flows/a.biz" on Unix.
		String bizPath = new File(contributionPath, bizURI).getPath();
		BizflowHelper.loadBizFlow(bizPath, clazzLoader);
	}
	
}
