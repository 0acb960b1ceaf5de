/*
 * Mirrors each added, modified or removed resource whose path ends in ".namingsql" into
 * DASFileCacher, then refreshes SqlMapClientManager under DASLock's write lock if any such file
 * changed.
 */
package com.peldelia.ext.das.sql.startup;

import com.peldelia.das.sql.impl.SqlMapClientManager;
import com.peldelia.ext.das.common.DASLock;
import com.peldelia.ext.das.common.fileloader.DASFileCacher;
import com.peldelia.ext.runtime.resource.loader.AbstractBatchModelLoader;
import com.peldelia.ext.runtime.resource.loader.IModelLoader;
import com.peldelia.ext.runtime.resource.model.IModelResource;

import java.io.File;

/**
 * 加载 namingsql 文件：缓存到 DASFileCacher，有变化时刷新 SqlMapClientManager
 */
public class NamedSqlFileLoader extends AbstractBatchModelLoader implements IModelLoader {

	/**
	 * Set by any matching resource and cleared only after refresh returns normally, so a failed
	 * refresh is retried on the next doLoad call even when that batch has no matching files.
	 */
	private boolean needLoad;

	@Override
	public void doLoad(IModelResource[] addedResource, IModelResource[] modifiedResource,
			IModelResource[] removedResource) {

		for (IModelResource resource : addedResource) {
			String path = resource.getPath();
			if (path.endsWith(".namingsql")) {
				File file = new File(path);
				DASFileCacher.putFile(file, 2);
				needLoad = true;
			}
		}

		for (IModelResource resource : modifiedResource) {
			String path = resource.getPath();
			if (path.endsWith(".namingsql")) {
				File file = new File(path);
				DASFileCacher.putFile(file, 2);
				needLoad = true;
			}
		}

		for (IModelResource resource : removedResource) {
			String path = resource.getPath();
			if (path.endsWith(".namingsql")) {
				File file = new File(path);
				DASFileCacher.removeFile(file, 2);
				needLoad = true;
			}
		}

		// Refresh runs once per batch: three changed files still trigger one refresh.
		if (needLoad) {
			DASLock.write_lock();
			try {
				SqlMapClientManager.INSTANCE.refresh();
				needLoad = false;
			} finally {
				// Releasing in finally keeps a throwing refresh from leaving the write lock held.
				DASLock.write_unlock();
			}
		}
	
	}

}
