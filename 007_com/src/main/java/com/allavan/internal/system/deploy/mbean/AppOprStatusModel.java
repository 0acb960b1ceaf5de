/*
 * Combines the results of several contribution operations into one application-level status. Each
 * added ContributionOprStatusModel goes into a list that is created on first use, and is then
 * folded into the inherited flags: any failed entry clears OK, any entry needing a restart sets
 * the restart flag, and processed becomes true when at least one entry is processed.
 * isNeedRestartApp recomputes its answer from the list once the list has entries. getAllMessages
 * appends each entry's messages, prefixed by the entry name, to the application's own message.
 */
package com.allavan.internal.system.deploy.mbean;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 该对象模型用于存储应用部署相关信息
 * 
 * 通过内部的部件部署状态列表信息，可以获得部件各部署信息
 * </pre>
 * 
 */
public class AppOprStatusModel extends BaseOprStatus {

    private static final long serialVersionUID = -6246208568964679861L;

    /** 部件部署状态列表 **/
    private List<ContributionOprStatusModel> contributionsStatus;

    /**
     * 构造函数
     * 
     * @param name
     */
    public AppOprStatusModel(String name) {
        setName(name);
    }

    /**
     * 构造函数
     */
    public AppOprStatusModel() {
        // 无操作
    }

    /**
     * 获取部件部署状态列表
     * 
     * @return 部件部署状态列表
     */
    public List<ContributionOprStatusModel> getContributionsStatus() {
        return contributionsStatus;
    }

    /**
     * 添加部件部署状态
     * 
     * @param status 部署状态
     */
    public void addContributionStatus(ContributionOprStatusModel status) {
        // The list stays null until the first addition, so callers of getContributionsStatus must
        // handle a null result.
        if (contributionsStatus == null) {
            contributionsStatus = new ArrayList<ContributionOprStatusModel>(5);
        }
        contributionsStatus.add(status);

        // OK can only change from true to false here; adding a later successful entry does not
        // restore it.
        if (!status.isOK()) {
            super.setOK(false);
        }
        if (status.isNeedRestartApp()) {
            super.setNeedRestartApp(true);
        }

        // Processed is recomputed over the whole list instead of being combined with the old
        // value, so it replaces the inherited default of true: if every entry is unprocessed it
        // becomes false.
        boolean processed = false;
        for (ContributionOprStatusModel conStatus : contributionsStatus) {
            if (conStatus.isProcessed()) {
                processed = true;
                break;
            }
        }
        super.setProcessed(processed);
    }

    /**
     * 是否处理成功
     * 
     * @return 处理成功返回true，失败返回false
     */
    public boolean isOK() {
        return super.isOK();
    }

    /**
     * 判断部件部署后是否需要重启应用
     * 
     * @return 如果部件部署后需要重启应用，那么返回true，否则返回false。如果没有部件部署信息，那么返回super.isNeedRestartApp();
     */
    public boolean isNeedRestartApp() {
        // With no entries the stored flag decides, such as a value set directly through
        // setNeedRestartApp.
        if (null == contributionsStatus || contributionsStatus.size() == 0) {
            return super.isNeedRestartApp();
        }

        boolean needRestart = false;
        for (ContributionOprStatusModel cs : contributionsStatus) {
            if (cs.isNeedRestartApp()) {
                needRestart = true;
                break;
            }
        }
        // The recomputed value is written back, so a flag set directly earlier is overwritten once
        // entries exist.
        setNeedRestartApp(needRestart);
        return needRestart;
    }

    /**
     * 获取所有消息
     * 
     * @return 所有消息
     */
    public String getAllMessages() {
        String localMessage = super.getAllMessages();

        if (contributionsStatus == null || contributionsStatus.size() == 0) {
            return localMessage;
        }

        // Example: local message "m", entry A with "x" and entry B with "" give "m\n[A] x".
        // Entries with empty messages are skipped, and the last newline is removed below.
        StringBuffer buf = new StringBuffer(localMessage);

        if (localMessage.length() > 0) {
            buf.append("\n");
        }

        for (ContributionOprStatusModel conStatus : contributionsStatus) {
            String contrMessage = conStatus.getAllMessages();

            if (contrMessage == null || contrMessage.length() == 0) {
                continue;
            }

            if (conStatus.getName() != null) {
                buf.append("[");
                buf.append(conStatus.getName());
                buf.append("] ");
            }

            buf.append(contrMessage);

            buf.append("\n");
        }

        // 去掉末尾的换行符
        if (buf.length() > 0) {
            buf.setLength(buf.length() - 1);
        }

        return buf.toString();
    }

}
