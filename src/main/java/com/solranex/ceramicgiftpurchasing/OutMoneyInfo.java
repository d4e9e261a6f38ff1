/*
 * Mutable bean for one withdrawal card entry: a KYAMT string, the sub-account name and number, the
 * outgoing sub-account name and number, and an int outgoing sub-account id. Each field has a plain
 * getter and setter.
 */
package com.solranex.ceramicgiftpurchasing;

/**
 * 提现卡信息集合
 */

class OutMoneyInfo {
    private String KYAMT ;
    private String subAccName;
    private String subAccNo;
    private String outSubAccName;
    private String outSubAccNo;
    /**
     * An int, so it reads 0 when never set, while the String fields read null.
     */
    private int outSubAccId;

    public String getKYAMT() {
        return KYAMT;
    }

    public void setKYAMT(String KYAMT) {
        this.KYAMT = KYAMT;
    }

    public String getSubAccName() {
        return subAccName;
    }

    public void setSubAccName(String subAccName) {
        this.subAccName = subAccName;
    }

    public String getSubAccNo() {
        return subAccNo;
    }

    public void setSubAccNo(String subAccNo) {
        this.subAccNo = subAccNo;
    }

    public String getOutSubAccName() {
        return outSubAccName;
    }

    public void setOutSubAccName(String outSubAccName) {
        this.outSubAccName = outSubAccName;
    }

    public String getOutSubAccNo() {
        return outSubAccNo;
    }

    public void setOutSubAccNo(String outSubAccNo) {
        this.outSubAccNo = outSubAccNo;
    }

    public int getOutSubAccId() {
        return outSubAccId;
    }

    public void setOutSubAccId(int outSubAccId) {
        this.outSubAccId = outSubAccId;
    }
}
