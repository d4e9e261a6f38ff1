/*
 * Holds one quantity price tier for a product, with every value, counts and price included, kept
 * as a String.
 */
package com.solranex.ceramicgiftpurchasing.entity;

public class PriceActivity{

    private   String         i_pa_identifier ;//   主键标识,
    private    String          i_pi_identifier ;//   商品标识,
    /**
     * Counts are text, so "100" and "200" must be parsed before any numeric range test;
     * ShoppingCart.PriceActivityBean holds the same counts as int.
     */
    private    String         d_count_start ;//    开始数量,
    private    String          d_count_end ;//     结束数量,
    private    String          d_price ;//     金额,

    /**
     * Arguments go id, product id, start count, end count, price; swapping the two counts stores a
     * reversed range, since nothing here compares them.
     */
    public PriceActivity(String i_pa_identifier, String i_pi_identifier, String d_count_start, String d_count_end, String d_price) {
        this.i_pa_identifier = i_pa_identifier;
        this.d_price = d_price;
        this.d_count_end = d_count_end;
        this.d_count_start = d_count_start;
        this.i_pi_identifier = i_pi_identifier;
    }

    /**
     * Leaves every field null.
     */
    public PriceActivity() {
    }

    public String getI_pa_identifier() {
        return i_pa_identifier;
    }

    public void setI_pa_identifier(String i_pa_identifier) {
        this.i_pa_identifier = i_pa_identifier;
    }

    public String getI_pi_identifier() {
        return i_pi_identifier;
    }

    public void setI_pi_identifier(String i_pi_identifier) {
        this.i_pi_identifier = i_pi_identifier;
    }

    public String getD_count_start() {
        return d_count_start;
    }

    public void setD_count_start(String d_count_start) {
        this.d_count_start = d_count_start;
    }

    public String getD_count_end() {
        return d_count_end;
    }

    public void setD_count_end(String d_count_end) {
        this.d_count_end = d_count_end;
    }

    public String getD_price() {
        return d_price;
    }

    public void setD_price(String d_price) {
        this.d_price = d_price;
    }
}
