/*
 * Outcome of an access check; each constant stores a fixed numeric status, readable only inside
 * this package through getStatus.
 */
package com.allavan.access.authorization;

/**
 * 权限校验后的结果
 */

public enum CheckedResult {
    /** 验证通过 */
    PASS(1),
    /** 验证未通过 */
    REJECT(2),
    /** 需要转向登录 */
    FORWARDLOGIN(3),
    /** 自定义线程验证通过 */
    THREAD_ACCESSED_PASS(5);

    private int status;

    private CheckedResult(int value) {
        this.status = value;
    }

    int getStatus() {
        return this.status;
    }
}
