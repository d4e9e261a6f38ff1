/*
 * Holds five strings with getters and setters and no logic. It shares the names subAccNm,
 * subAccNo, openbank and opentime with Getbalance but is a separate type with no conversion
 * between the two. It is not Serializable, so putSerializable cannot carry it in a Bundle as it
 * stands.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

/**
 * The account to pay money into (Getrechargeinfo reply).
 */
public class GetrechargeinfoBean {
    private String subAccNm;
    private String subAccNo;
    private String openbank;
    private String opentime;
    private String companynumber;

    public String getSubAccNm() {
        return subAccNm;
    }

    public void setSubAccNm(String subAccNm) {
        this.subAccNm = subAccNm;
    }

    public String getSubAccNo() {
        return subAccNo;
    }

    public void setSubAccNo(String subAccNo) {
        this.subAccNo = subAccNo;
    }

    public String getOpenbank() {
        return openbank;
    }

    public void setOpenbank(String openbank) {
        this.openbank = openbank;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getCompanynumber() {
        return companynumber;
    }

    public void setCompanynumber(String companynumber) {
        this.companynumber = companynumber;
    }
}
