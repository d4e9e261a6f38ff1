/*
 * Pairs a hot word with its hwmid; both are plain strings that stay null until set and are not
 * validated.
 */
package com.solranex.ceramicgiftpurchasing.entity;

public class HotWord {
    private String hotword;
    private String hwmid;

    public String getHwmid() {
        return hwmid;
    }

    public void setHwmid(String hwmid) {
        this.hwmid = hwmid;
    }

    public String getHotword() {
        return hotword;
    }

    public void setHotword(String hotword) {
        this.hotword = hotword;
    }
}
