/*
 * Per-contribution status that adds only name-setting constructors to BaseOprStatus;
 * AppOprStatusModel collects instances of it.
 */
package com.allavan.internal.system.deploy.mbean;

/**
 * <pre>
 *  部件的部署状态模型类，当部件的部署完成后，本类用来存储部件的部署状态信息
 * </pre>
 * 
 */
public final class ContributionOprStatusModel extends BaseOprStatus {

    private static final long serialVersionUID = 435541834157193534L;

    /**
     * 构造函数
     * 
     * @param name
     */
    public ContributionOprStatusModel(String name) {
        setName(name);
    }

    /**
     * 构造函数
     */
    public ContributionOprStatusModel() {
        // 无操作
    }

}
