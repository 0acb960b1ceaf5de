package com.allavan.access.authorization;

import com.allavan.data.datacontext.IUserObject;

import java.io.Serializable;

/**
 * @功能：访问权限校验
 * @用法：获得当前登录账户的访问权限，然后，通过资源的URI标识与访问权限进行校验
 * @期望：不须指定处理者，可提供动态查找机制
 */

public interface IAccessedResourceCheckedHandler extends Serializable {

    /**
     * @功能：进行访问权限的校验
     * @参数：accessedResource 封装的可访问的资源
     * @参数：userObject当前的登录账户
     * @返回：比较结果
     */
    public CheckedResult check(IAccessedResource accessedResource, IUserObject userObject);

}
