/*
 * Returns the current user's id and display name from the user object in the current data context;
 * the name falls back to the id.
 */
package com.peldelia.cap;

import com.allavan.data.datacontext.DataContextManager;
import com.allavan.system.utility.StringUtil;

public class AppUserManager {

    public static String getCurrentUserId() {
        //优先从用户对象的扩展属性中获取用户ID
        Object userId = DataContextManager.current()
            .getMUODataContext()
            .getUserObject()
            .get(ISystemConstants.USER_ID);
        // The extended attribute under ISystemConstants.USER_ID takes priority, and the user
        // object's own id is used only when that attribute is absent.
        if (userId == null) {
            userId = DataContextManager.current().getMUODataContext().getUserObject().getUserId();
        }
        return (String) userId;
    }

    // 获取用户显示名称, 如果不存在, 直接返回userId(登录帐号)
    public static String getCurrentUserName() {
        String ret = DataContextManager.current().getMUODataContext().getUserObject().getUserName();
        if (StringUtil.isEmpty(ret)) {
            ret = getCurrentUserId();
        }
        return ret;
    }
}
