/*
 * Holds per-seller order options: seller id, buyer message, invoice title and invoice flag, with
 * equality defined by the seller id alone.
 */
package com.solranex.ceramicgiftpurchasing.entity;

public class OrderSubmit {
    private String i_st_identifier;
    //卖家标识
    private String sellerid;
    //买家留言
    private String nvc_buyer_words = "";
    //发票抬头
    private String nvc_bill_title = "";
    //是否需要发票,默认需要
    private String is_bill = "1";

    public String getI_st_identifier() {
        return i_st_identifier;
    }

    public void setI_st_identifier(String i_st_identifier) {
        this.i_st_identifier = i_st_identifier;
    }

    public String getSellerid() {
        return sellerid;
    }

    public void setSellerid(String sellerid) {
        this.sellerid = sellerid;
    }

    public String getNvc_buyer_words() {
        return nvc_buyer_words;
    }

    public void setNvc_buyer_words(String nvc_buyer_words) {
        this.nvc_buyer_words = nvc_buyer_words;
    }

    public String getNvc_bill_title() {
        return nvc_bill_title;
    }

    public void setNvc_bill_title(String nvc_bill_title) {
        this.nvc_bill_title = nvc_bill_title;
    }

    /**
     * The flag is the text "1" unless changed, so callers compare strings, not booleans.
     */
    public String getIs_bill() {
        return is_bill;
    }

    public void setIs_bill(String is_bill) {
        this.is_bill = is_bill;
    }

    //按卖家标识判断是否相同
    @Override
    public boolean equals(Object obj) {
        // Two submits are equal whenever their seller ids match, whatever their other fields; a
        // null seller id on this object throws NullPointerException, while a null on the other
        // side gives false.
        return (obj instanceof OrderSubmit) && getSellerid().equals(((OrderSubmit)obj).getSellerid());
    }

    @Override
    public int hashCode() {
        // Hashes only sellerid, matching equals, so a HashSet keeps one entry per seller; a null
        // id hashes to 0.
        return sellerid == null ? 0 : sellerid.hashCode();
    }
}
