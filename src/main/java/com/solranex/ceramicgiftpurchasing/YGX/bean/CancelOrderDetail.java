/*
 * Carries three strings from the reply, unparsed. Checking abnormaltype needs "0".equals(...)
 * rather than ==, because == compares string references. createtime stays as text and is not
 * parsed into a date here.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

/**
 * Why and when an order was cancelled (cancelorderdetail reply); abnormaltype "0" means none.
 */
public class CancelOrderDetail {
    private String abnormaltype;
    private String reason;
    private String createtime;

    public String getAbnormaltype() {
        return abnormaltype;
    }

    public void setAbnormaltype(String abnormaltype) {
        this.abnormaltype = abnormaltype;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
