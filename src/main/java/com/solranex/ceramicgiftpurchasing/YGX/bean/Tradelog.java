/*
 * Holds one trade log row as a mutable bean; each field has a plain getter and setter with no
 * check, and none of the values is derived from another.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

public class Tradelog {
    private int i_tl_identifier;//编号
    private String ordernumber;//订单号
    /**
     * payType is a String and i_trade_type an int; the two are set independently, so nothing here
     * keeps them describing the same method.
     */
    private String payType;//支付方式
    private String buyerName;//买家名字
    private String sellerName;//卖家名字
    /**
     * totalMoney, d_trade_amount and amount are three separate Strings; each must be parsed before
     * arithmetic, and an unset one reads null.
     */
    private String totalMoney;//订单支付金额
    /**
     * The int identifiers read 0 until set, so an unset id and an id of 0 look the same.
     */
    private int i_buy_identifier;//买家id
    private int i_seller_identifier;//卖家id
    /**
     * dt_add_time is kept as text in whatever format was set, so ordering log rows by time needs a
     * parse.
     */
    private String dt_add_time;//日志生成时间
    private int i_o_identifier;//订单 id
    /**
     * An int code stored as set; no value outside the listed codes is rejected, so a caller that
     * maps codes to labels must handle unknown ones.
     */
    private int i_trade_type;//0微信 1支付宝 2 余额 3货到付款
    private String d_trade_amount;
    private String amount;//交易金额

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public int getI_tl_identifier() {
        return i_tl_identifier;
    }

    public void setI_tl_identifier(int i_tl_identifier) {
        this.i_tl_identifier = i_tl_identifier;
    }

    public int getI_buy_identifier() {
        return i_buy_identifier;
    }

    public void setI_buy_identifier(int i_buy_identifier) {
        this.i_buy_identifier = i_buy_identifier;
    }

    public int getI_seller_identifier() {
        return i_seller_identifier;
    }

    public void setI_seller_identifier(int i_seller_identifier) {
        this.i_seller_identifier = i_seller_identifier;
    }

    public String getDt_add_time() {
        return dt_add_time;
    }

    public void setDt_add_time(String dt_add_time) {
        this.dt_add_time = dt_add_time;
    }

    public int getI_o_identifier() {
        return i_o_identifier;
    }

    public void setI_o_identifier(int i_o_identifier) {
        this.i_o_identifier = i_o_identifier;
    }

    public int getI_trade_type() {
        return i_trade_type;
    }

    public void setI_trade_type(int i_trade_type) {
        this.i_trade_type = i_trade_type;
    }

    public String getD_trade_amount() {
        return d_trade_amount;
    }

    public void setD_trade_amount(String d_trade_amount) {
        this.d_trade_amount = d_trade_amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
