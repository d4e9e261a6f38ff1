/*
 * Holds five text fields about an account, each set and read unchanged through a matching setter
 * and getter.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

public class AccountBean {
    private String  companyName ;
    private String  subAccNo; //子账户序号
    /**
     * Kept as a String, so this class does no parsing or rounding; any arithmetic on it needs a
     * caller-side parse.
     */
    private String KYAMT ;//可用余额
    private String  openBank;
    private String openTime;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getSubAccNo() {
        return subAccNo;
    }

    public void setSubAccNo(String subAccNo) {
        this.subAccNo = subAccNo;
    }

    public String getKYAMT() {
        return KYAMT;
    }

    public void setKYAMT(String KYAMT) {
        this.KYAMT = KYAMT;
    }

    public String getOpenBank() {
        return openBank;
    }

    public void setOpenBank(String openBank) {
        this.openBank = openBank;
    }

    /**
     * Open time is text too, returned exactly as stored.
     */
    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }
}
