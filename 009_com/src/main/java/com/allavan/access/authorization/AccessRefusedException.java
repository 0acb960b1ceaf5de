/*
 * Exception for a refused access: it passes a message key and arguments to its parent and can
 * carry a forward page, which stays null unless set.
 */
package com.allavan.access.authorization;

import com.allavan.system.exception.EOSRuntimeException;

/**
 * 权限访问中抛出的异常
 */

public class AccessRefusedException extends EOSRuntimeException {

    private String forwardPage;// 访问拒绝返回的页面

    public AccessRefusedException(String messageKey, Object[] args) {
        super(messageKey, args);
    }

    public String getForwardPage() {
        return this.forwardPage;
    }

    public void setForwardPage(String forwardPage) {
        this.forwardPage = forwardPage;
    }
}
