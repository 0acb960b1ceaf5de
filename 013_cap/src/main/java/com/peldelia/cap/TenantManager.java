/*
 * Reads the tenant id from the current user object's TENANT_ID attribute and returns "default"
 * when it is empty.
 */
package com.peldelia.cap;

import com.allavan.data.datacontext.DataContextManager;
import com.allavan.system.utility.StringUtil;

public class TenantManager {

    public static String getCurrentTenantID() {
        try {
            String ret = (String) DataContextManager.current().getMUODataContext().getUserObject().get(ISystemConstants.TENENT);
            if (StringUtil.isEmpty(ret)) {
                return ISystemConstants.DEFAULT_TENANT_ID;
            }
            return ret;
        } catch (Throwable e) {
            return ISystemConstants.DEFAULT_TENANT_ID;
        }
    }

}
