/*
 * Mirrors ".hbm" resource events into DASFileCacher, putting added and modified files and removing
 * deleted ones. When any .hbm path was seen, it rebuilds the mapping metadata and session factory
 * once for the whole batch. The refresh runs under the DAS write lock.
 */
package com.peldelia.ext.das.entity.startup;

import com.peldelia.das.entity.impl.SessionFactoryManager;
import com.peldelia.ext.das.common.DASLock;
import com.peldelia.ext.das.common.fileloader.DASFileCacher;
import com.peldelia.ext.runtime.resource.loader.AbstractBatchModelLoader;
import com.peldelia.ext.runtime.resource.loader.IModelLoader;
import com.peldelia.ext.runtime.resource.model.IModelResource;

import java.io.File;

/**
 * Loads .hbm model resources into the file cacher and refreshes the session factory.
 */

public class HBMFileLoader extends AbstractBatchModelLoader implements IModelLoader{

    /**
     * Instance state kept between calls. It is set by any .hbm event and cleared only after a
     * refresh returns. A failed refresh is therefore retried on the next doLoad, even if that
     * batch has no .hbm files.
     */
    private boolean needLoad;

    public void doLoad(IModelResource[] addedResource, IModelResource[] modifiedResource, IModelResource[] removedResource) {
        String path;
        File file;
        for (IModelResource resource : addedResource) {
       	    // Paths not ending in ".hbm" are ignored in all three loops.
       	    path = resource.getPath();
       	    if (path.endsWith(".hbm")) {
       	    	needLoad = true;
       	    	file = new File(path);
       	    	// Added and modified files are handled identically: both are put with 1 as the
       	    	// second argument.
       	    	DASFileCacher.putFile(file, 1);
       	    }
        }
        for (IModelResource resource : modifiedResource) {
       	    path = resource.getPath();
       	    if (path.endsWith(".hbm")) {
       	    	needLoad = true;
       	    	file = new File(path);
       	    	DASFileCacher.putFile(file, 1);
       	    }
        }
        for (IModelResource resource : removedResource) {
       	    path = resource.getPath();
       	    if (path.endsWith(".hbm")) {
       	    	needLoad = true;
       	    	file = new File(path);
       	    	// A deletion also sets needLoad, so the refresh runs after removals as well as
       	    	// additions.
       	    	DASFileCacher.removeFile(file, 1);
       	    }
        }
        // The refresh runs inside the DAS write lock, which is released even if refresh throws;
        // needLoad then stays true.
        if (needLoad) {
       	    // LOCK CODE
       	    DASLock.write_lock();
       	    try {
       	    // 刷新hbm映射元数据和SessionFactory
       	    SessionFactoryManager.INSTANCE.refresh();
       	    // Reached only when refresh returns normally, so the flag keeps its value if refresh
       	    // throws.
       	    needLoad = false;
       	    } finally {
       	    // UNLOCK CODE
       	    DASLock.write_unlock();
       	    }
        }
    }

}
