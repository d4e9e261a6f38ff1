/*
 * Holds the balance reply as eight strings. Because it is Serializable, it can be put into a
 * Bundle with putSerializable and read back with a cast from getSerializable. Nothing here parses
 * the two amounts or keeps KYAMT within SJAMT; both stay text exactly as sent.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

import java.io.Serializable;

/**
 * An account's balances and bank details (getbalance reply): KYAMT is the amount free to withdraw,
 * SJAMT the actual balance. Passed between screens in a Bundle.
 */
public class Getbalance implements Serializable {
    private String SJAMT;
    private String KYAMT;
    private String SUBACCNM;
    private String subAccNo;
    private String openbank;
    private String opentime;
    private String cardnumber;
    private String cardtype;

    public String getSJAMT() {
        return SJAMT;
    }

    public void setSJAMT(String SJAMT) {
        this.SJAMT = SJAMT;
    }

    public String getKYAMT() {
        return KYAMT;
    }

    public void setKYAMT(String KYAMT) {
        this.KYAMT = KYAMT;
    }

    public String getSUBACCNM() {
        return SUBACCNM;
    }

    public void setSUBACCNM(String SUBACCNM) {
        this.SUBACCNM = SUBACCNM;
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

    public String getCardnumber() {
        return cardnumber;
    }

    public void setCardnumber(String cardnumber) {
        this.cardnumber = cardnumber;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    /**
     * The account name, the same value as getSUBACCNM().
     */
    public String getSubAccNm() {
        // Reads the same field as getSUBACCNM, so setSUBACCNM changes what both getters return.
        // There is no separate field or setter behind this name.
        return SUBACCNM;
    }
}
