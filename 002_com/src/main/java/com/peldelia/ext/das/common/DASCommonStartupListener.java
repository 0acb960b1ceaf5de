/*
 * Runtime listener that on start registers a fixed set of XSD schemas through ExtendedXSDHelper
 * and on stop calls destroy on RefreshRegistry.INSTANCE. Each schema is read as a class resource.
 * Failures are logged rather than thrown, so one bad schema does not stop the others or the
 * startup.
 */
package com.peldelia.ext.das.common;

import com.allavan.runtime.core.IRuntimeListener;
import com.allavan.runtime.core.RuntimeEvent;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * das初始化参与者
 *
 */
public class DASCommonStartupListener implements IRuntimeListener {
    private static final Logger logger = TraceLoggerFactory.getLogger(DASCommonStartupListener.class);
    public DASCommonStartupListener() {
    }

    /**
     * Class.getResourceAsStream resolves a name without a leading slash relative to this class's
     * package. A missing resource gives null, which is passed to define as is. Any exception from
     * the load is only logged.
     */
    public void loadXSD(String filePath){
      	logger.info("DASCommonStartupListener load xsd: " + filePath);
        InputStream inp = null;
        try {
        	inp = DASCommonStartupListener.class.getResourceAsStream(filePath);
            ExtendedXSDHelper.eINSTANCE.define(inp, filePath);
        } catch (Exception ex) {
            logger.error("DASCommonStartupListener load xsd: " + filePath, ex);
        }finally{
        	if(inp != null){
				try {
					inp.close();
				} catch (IOException e) {
				   logger.error("The file: "+filePath+" close has error!",e);
				}
			}
        }
    }

    /*
     * 加载sdo的xsd文档
     */
    private void loadXSD(){
        // Loaded in this order, one call each; if one fails, the next still runs.
        loadXSD("Criteria.xsd");
        loadXSD("AnyType.xsd");
        loadXSD("Unique.xsd");
        loadXSD("Dict.xsd");
        loadXSD("AccessClient.xsd");
        loadXSD("PageCond.xsd");
    }
    /*
     * 初始化
     * @see com.allavan.runtime.core.IRuntimeListener#start(com.allavan.runtime.core.RuntimeEvent)
     */
    public void start(RuntimeEvent envent) {
        long start = System.currentTimeMillis();
        logger.trace("DASCommonStartupListener start begin.");
        loadXSD();
        long end = System.currentTimeMillis();
        logger.trace("DASCommonStartupListener start end."+"("+(end-start)+")");
    }

    /*
     * 销毁
     * @see com.allavan.runtime.core.IRuntimeListener#stop(com.allavan.runtime.core.RuntimeEvent)
     */
    public void stop(RuntimeEvent envent) {
        RefreshRegistry.INSTANCE.destroy();
    }

}
