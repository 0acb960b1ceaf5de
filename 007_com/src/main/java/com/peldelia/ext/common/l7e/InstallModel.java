/*
 * Carries the expiry text that getInstallModel builds: "unlimited", days remaining, or negative
 * days past.
 */
package com.peldelia.ext.common.l7e;

public class InstallModel {
    private String expireDay;

    public InstallModel() {
    }

    public String getExpireDay() {
        return expireDay;
    }

    public void setExpireDay(String expireDay) {
        this.expireDay = expireDay;
    }
}
