/*
 * Plain holder of fifteen text fields, each read and written through its own getter and setter
 * with no checks or conversion. Every field starts null and stays null until set, and a setter
 * simply replaces the value, so passing null clears it.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

public class AbnormalEetail {
    private String  abnormaltype;
    private String   reason;
    private String   handledetail;
    private String   vouvher;
    /**
     * Time values here and below are kept as raw strings; nothing in this class parses or
     * validates their format, so comparing them needs a parse by the caller.
     */
    private String   createtime;
    private String   name;
    private String   moblie;
    private String   agreeretruntime;
    private String   refundtime;
    private String   address;
    private String   policy;
    private String   sendtype;
    private String   logisticscompany;
    /**
     * Held as a String, so every character, including leading zeros, is kept exactly as set.
     */
    private String   sendnumber;
    private String   senddetail;


    /**
     * Getters hand back the stored reference untouched, so a caller must handle null for any field
     * never set.
     */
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

    public String getHandledetail() {
        return handledetail;
    }

    public void setHandledetail(String handledetail) {
        this.handledetail = handledetail;
    }

    public String getVouvher() {
        return vouvher;
    }

    public void setVouvher(String vouvher) {
        this.vouvher = vouvher;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoblie() {
        return moblie;
    }

    public void setMoblie(String moblie) {
        this.moblie = moblie;
    }

    public String getAgreeretruntime() {
        return agreeretruntime;
    }

    public void setAgreeretruntime(String agreeretruntime) {
        this.agreeretruntime = agreeretruntime;
    }

    /**
     * Both getRefundtime and getAgreeretruntime return text in whatever format the setter
     * received; no ordering between them is enforced.
     */
    public String getRefundtime() {
        return refundtime;
    }

    public void setRefundtime(String refundtime) {
        this.refundtime = refundtime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getSendtype() {
        return sendtype;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public String getLogisticscompany() {
        return logisticscompany;
    }

    public void setLogisticscompany(String logisticscompany) {
        this.logisticscompany = logisticscompany;
    }

    public String getSendnumber() {
        return sendnumber;
    }

    public void setSendnumber(String sendnumber) {
        this.sendnumber = sendnumber;
    }

    public String getSenddetail() {
        return senddetail;
    }

    /**
     * Like the other setters, this one writes straight through without trimming, so surrounding
     * whitespace survives.
     */
    public void setSenddetail(String senddetail) {
        this.senddetail = senddetail;
    }
}
