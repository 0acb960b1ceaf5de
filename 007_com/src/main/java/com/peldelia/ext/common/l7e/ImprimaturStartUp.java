/*
 * Performs a one-shot licence check against a given file. The file path is put in the shared
 * ImprimaturContext before the licence is fetched through ImprimaturMgr. A failed licence
 * validation or pirate check ends start with EOSImprimaturException, and stop clears the loaded
 * licence state again.
 */
package com.peldelia.ext.common.l7e;

import com.peldelia.common.l7e.impl.ImprimaturUtil;
import com.peldelia.ext.common.l7e.exception.EOSImprimaturException;
import com.peldelia.ext.system.i18n.ResourceBundleHelper;

/**
 * Describe: 对产品许可进行检查
 */
public class ImprimaturStartUp {
    
    /**
     * 启动类（会进行产品许可检查）
     * @throws EOSImprimaturException
     */
    public static void start(String licenseFilepath) throws EOSImprimaturException {
        try {
            ImprimaturContext context = ImprimaturContext.getInstance();
            context.setImprimaturFilePath(licenseFilepath);
            Imprimatur imprimatur = ImprimaturMgr.getImprimatur();
            if (!imprimatur.validate()) {
                // A failed validation stops start here, before the pirate check runs.
                throw new EOSImprimaturException("License validation fails.");
            } else {
                // The grant message and licensee go to standard output, not to the logger.
                System.out.println(ResourceBundleHelper.getMessage("com.peldelia.ext.common.l7e.message","MSG_GRANT_TO") + imprimatur.getLicensee());
            }
        } catch (EOSImprimaturException e) {
            throw e;
        }
        if (!ImprimaturMgr.validatePirate()) {
            // The failure text is stored encrypted and decrypted only when needed; unlike the
            // listener, this path does not update ImprimaturMgr's valid flag or reason.
            String reason = ImprimaturUtil.decrypt("oZZ2xWVd8Dtl/V6vnzgKmOH9Xq+fOAqY4f1er584Cpjh/V6vnzgKmOH9Xq+fOAqY4f1er584Cpjh/V6vnzgKmOF9z9WA/xO2qWDUnDY0q2EkYNScNjSrYSRg1Jw2NKthJGDUnDY0q2EkYNScNjSrYSRg1Jw2NKthJGDUnDY0q2Ekuk9NAP4nawFg1Jw2NKthJGDUnDY0q2EkHaI7L2NeXpnizkDvHtHCcOC27G6vHOr8YNScNjSrYSRg1Jw2NKthJDRpW6sBZs5hYNScNjSrYSRg1Jw2NKthJGDUnDY0q2EkYNScNjSrYSRg1Jw2NKthJGDUnDY0q2EkYNScNjSrYSSOSsymrsYjK/1er584Cpjh/V6vnzgKmOH9Xq+fOAqY4f1er584Cpjh/V6vnzgKmOH9Xq+fOAqY4f1er584CpjhKpx19q5O3Us=");
            throw new EOSImprimaturException(reason);
        }
    }
    
    /**
     * 关闭时，清理相关信息
     */
    public static void stop() {
        ImprimaturMgr.clearImprimatur();
    }
}
