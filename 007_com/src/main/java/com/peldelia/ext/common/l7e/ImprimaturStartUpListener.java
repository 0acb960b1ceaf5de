/*
 * Singleton that runs the licence checks at application start and clears them at stop. It
 * initializes Constant, logs the grant and any limit warnings from the top-level components, then
 * runs the pirate check. A pirate failure is recorded in ImprimaturMgr's static valid flag and
 * reason before the exception is thrown, so other code can query the state later. stop clears both
 * ImprimaturMgr and Constant.
 */
package com.peldelia.ext.common.l7e;

import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.common.l7e.impl.ImprimaturUtil;
import com.peldelia.ext.common.l7e.exception.EOSImprimaturException;
import com.peldelia.ext.system.i18n.ResourceBundleHelper;

import java.util.Iterator;

public class ImprimaturStartUpListener {

    private static ImprimaturStartUpListener instance;

    private static Logger log = LogFactory.getLogger(ImprimaturStartUpListener.class);

    ImprimaturProperty peldelia;

    ImprimaturProperty world;

    ImprimaturProperty eos;

    public static ImprimaturStartUpListener getInstance() {
        // The instance is created lazily on the first call and reused after that.
        if(instance != null) return instance;
        instance = new ImprimaturStartUpListener();
        return instance;
    }

    /**
     * 启动类（会进行产品许可检查）
     *
     * @throws EOSImprimaturException
     */
    public void start() throws EOSImprimaturException {
        // Constant is initialized first, since component ordering, used for example when group
        // properties are printed, comes from it.
        Constant.init();
        Imprimatur imprimatur = ImprimaturMgr.getImprimatur();
        // Unlike ImprimaturStartUp, a failed validation here does not throw; it only skips the
        // grant message.
        if (imprimatur.validate()) {
            log.info(ResourceBundleHelper.getMessage("com.peldelia.ext.common.l7e.message","MSG_GRANT_TO") + imprimatur.getLicensee());
        }
        // Only direct components of the licence are asked for warnings; nested children are not
        // visited.
        Iterator<String> it = imprimatur.getComps().keySet().iterator();
        while (it.hasNext()) {
            ImprimaturProperty prop = imprimatur.getComps().get(it.next());
            String warnMsg = prop.showLimitedWarning();
            if (warnMsg != null && warnMsg.length() > 0) {
                log.warn(warnMsg);
            }
        }
        if (!ImprimaturMgr.validatePirate()) {
            // The failure is recorded globally before the exception is thrown, so isValid and
            // getInvalidReason reflect it even if the caller catches the exception.
            ImprimaturMgr.setValid(false);
            String reason = ImprimaturUtil.decrypt("oZZ2xWVd8Dtl/V6vnzgKmOH9Xq+fOAqY4f1er584Cpjh/V6vnzgKmOH9Xq+fOAqY4f1er584Cpjh/V6vnzgKmOF9z9WA/xO2qWDUnDY0q2EkYNScNjSrYSRg1Jw2NKthJGDUnDY0q2EkYNScNjSrYSRg1Jw2NKthJGDUnDY0q2Ekuk9NAP4nawFg1Jw2NKthJGDUnDY0q2EkHaI7L2NeXpnizkDvHtHCcOC27G6vHOr8YNScNjSrYSRg1Jw2NKthJDRpW6sBZs5hYNScNjSrYSRg1Jw2NKthJGDUnDY0q2EkYNScNjSrYSRg1Jw2NKthJGDUnDY0q2EkYNScNjSrYSSOSsymrsYjK/1er584Cpjh/V6vnzgKmOH9Xq+fOAqY4f1er584Cpjh/V6vnzgKmOH9Xq+fOAqY4f1er584CpjhKpx19q5O3Us=");
            ImprimaturMgr.setInvalidReason(reason);
            throw new EOSImprimaturException(reason);
        }
    }

    /**
     * 关闭时，清理相关信息
     */
    public void stop() {
        ImprimaturMgr.clearImprimatur();
        Constant.clear();
    }
}
