/*
 * Serializable result record for one operation: a name, success and processed flags, a restart
 * flag, an optional message and an optional exception. A new instance starts as successful,
 * processed and not needing a restart. setException marks the operation as failed and clears the
 * restart flag. setWarning stores the exception but keeps OK true. getAllMessages labels the
 * exception text as a warning or an error depending on the OK flag.
 */
package com.allavan.internal.system.deploy.mbean;

import com.peldelia.ext.system.i18n.ResourceBundleHelper;

import java.io.Serializable;

/**
 * <pre>
 * 操作状态类
 * 
 * 该类可用于部署、undeploy、restart等操作状态信息的记录.
 * </pre>
 * 
 */
public class BaseOprStatus implements Serializable {

    private static final long serialVersionUID = 7537157416815391008L;

    /** 操作对象名称 **/
    private String name;
    /** 操作是否成功 **/
    private boolean OK = true;
    /** 操作是否完成 **/
    private boolean processed = true;
    /** 是否需要重启 **/
    private boolean needRestartApp = false;
    /** 消息 **/
    private String message = null;
    /** 操作异常 **/
    private Throwable exception;

    /**
     * 获取操作异常
     * 
     * @return 操作异常
     */
    public Throwable getException() {
        return exception;
    }

    /**
     * 设置操作异常
     * 
     * @param exception 操作异常
     */
    public void setException(Throwable exception) {
        this.exception = exception;
        OK = false;
        // Recording an error also clears the restart need, so a restart flag set before this call
        // is lost, while one set after it is kept.
        needRestartApp = false;
    }

    /**
     * 记录异常，但并不表示是错误，此处是让异常信息来描述某些问题的警告。
     * 
     * @param exception 操作异常
     */
    public void setWarning(Throwable exception) {
        this.exception = exception;
        // Unlike setException, this leaves needRestartApp unchanged.
        OK = true;
    }

    /**
     * 获取操作对象名称.
     * 
     * @return 操作对象名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置操作对象名称
     * 
     * @param name 操作对象名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取操作状态
     * 
     * @return 如果操作成功那么返回true，否则返回false.
     */
    public boolean isOK() {
        return OK;
    }

    /**
     * 设置操作状态
     * 
     * @param okStatus 操作状态
     */
    public void setOK(boolean okStatus) {
        OK = okStatus;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return name + "'s return status(OK=" + OK + ")";
    }

    /**
     * 是否需要重新应用
     * 
     * @return 是否需要重新应用
     */
    public boolean isNeedRestartApp() {
        return needRestartApp;
    }

    /**
     * 设置是否重新应用
     * 
     * @param needRestartApp 是否重新应用
     */
    public void setNeedRestartApp(boolean needRestartApp) {
        this.needRestartApp = needRestartApp;
    }

    /**
     * 操作是否完成.
     * 
     * @return 操作是否完成
     */
    public boolean isProcessed() {
        return processed;
    }

    /**
     * 设置操作是否完成
     * 
     * @param processed 操作是否完成
     */
    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    /**
     * 获取消息.
     * 
     * @return 消息
     */
    public String getMessage() {
        // Never returns null; an unset message reads as "".
        if (message == null) {
            return "";
        } else {
            return message;
        }
    }

    /**
     * 获取所有消息
     * 
     * @return 消息信息
     */
    public String getAllMessages() {
        // Example: message "done" plus a warning exception with text "slow" gives "done
        // [<localized WARNING>] slow". An exception whose message is null adds nothing.
        StringBuffer buf = new StringBuffer();
        if (message != null) {
            buf.append(message);
        }

        if (exception != null && exception.getMessage() != null) {
            String prefix = null;
            if (OK) {
                prefix = "[" + ResourceBundleHelper.getMessage("WARNING") + "] ";
            } else {
                prefix = "[" + ResourceBundleHelper.getMessage("ERROR") + "] ";
            }
            // The separating space is added only when a message is already in the buffer, so an
            // exception alone starts directly with its label.
            if (buf.length() == 0) {
                buf.append(prefix);
                buf.append(exception.getMessage());
            } else {
                buf.append(" ");

                buf.append(prefix);
                buf.append(exception.getMessage());
            }
        }

        return buf.toString();
    }

    /**
     * 设置消息.
     * 
     * @param message 消息
     */
    public void setMessage(String message) {
        this.message = message;
    }

}
