/*
 * Holds one history line as seven strings, with no logic. Amount and balance stay text, so any sum
 * or comparison must parse them first, and a value the reply left out is null.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

/**
 * One line of an account's money history (getdetail reply); all values as text.
 */
public class GetDetail {
    private String type;
    private String desc;
    private String amount;
    private String time;
    /**
     * The balance is stored next to the amount exactly as sent. It is not computed here from
     * earlier lines.
     */
    private String balance;
    private String name;
    private String accnumber;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccnumber() {
        return accnumber;
    }

    public void setAccnumber(String accnumber) {
        this.accnumber = accnumber;
    }
}
