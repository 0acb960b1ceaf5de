/*
 * Business resource of type 3 that splits a qualified name into a package and a simple name at
 * construction.
 */
package com.allavan.access.authorization.resource;

import com.allavan.access.authorization.AccessedResourceType;

/**
 * Biz业务的可访问资源示例
 */
public class AccessedBizResource extends AbstractAccessedResource {

    private String packageName;
    private String bizName;

    /**
     * 构造一个Biz业务
     * 
     * @param qName biz业务的完全限定名称，包括包名和后缀.biz，比如a.b.c.f.biz
     */
    public AccessedBizResource(String qName) {
        resourceURI = qName;
        process(qName, ".biz");
    }

    /**
     * Drops the tail by its length without checking it, then splits at the last dot: "a.b.c.f.biz"
     * gives package "a.b.c" and name "f", while "f.biz" gives package null and name "f".
     */
    private void process(String qName, String tail) {
        String pageQName = qName.substring(0, qName.length() - tail.length());
        int index = pageQName.lastIndexOf(".");
        packageName = index < 0 ? null : pageQName.substring(0, index);
        bizName = pageQName.substring(index < 0 ? 0 : index + 1);
    }

    public int getResourceType() {
        return AccessedResourceType.BIZ_RESOURCE;
    }

    public String getBizName() {
        return bizName;
    }

    public String getPackageName() {
        return packageName;
    }

}
