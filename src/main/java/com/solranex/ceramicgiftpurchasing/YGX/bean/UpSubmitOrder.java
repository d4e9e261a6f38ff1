/*
 * Carries the fields of an order submission as a mutable bean in which every value, including ids,
 * counts, prices and flags, is a String set and read through plain accessors. The required and
 * optional markings in the field comments are not enforced here: any field can be left null, and
 * no setter checks format or range. Values are not derived from each other, so the caller builds a
 * consistent set before handing the object on.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

/**
 * 提交订单交互数据
 */
public class UpSubmitOrder {
    private String nvc_order_number;//快照单号 非必须
    private String i_seller_identifier;//供应商id 必须
    private String i_buyer_identifier;//买家id 必须
    private String i_pi_identifier;//产品id 必须
    private String i_st_identifier;//供应商id（此字段没用到 传的是-1）必须
    private String nvc_company_name;//公司名字
    private String nvc_product_name;//产品名字
    private String nvc_product_image;//产品图片
    /**
     * i_buy_number, d_price and d_order_price are independent: with d_price "12.5" and
     * i_buy_number "4", d_order_price stays null until it is set, because nothing here multiplies
     * them.
     */
    private String i_buy_number;//购买产品的数量
    /**
     * Held as text, so any string or null is accepted; only the code that reads it decides which
     * values count.
     */
    private String is_bill;//是否开发票 0不开，1开
    private String d_order_price;//产品总价格
    private String d_price;//单价
    private String nvc_buyer_words;//订单备注信息
    /**
     * nvc_bill_title is stored whatever is_bill holds; no check here links the two.
     */
    private String nvc_bill_title;//开发票的抬头
    private String nvc_parameter;//产品参数
    /**
     * Receiver name, phone and address are three separate fields, and no format check is done on
     * the phone value.
     */
    private String nvc_receiver;//收货人姓名
    private String nvc_phone;//收货人电话
    private String nvc_address;//收货地址
    /**
     * Also a String, so the state codes arrive as text and nothing here limits them to the listed
     * values.
     */
    private String i_order_main_state;//订单主态：0审核中（虚假订单），1正常订单
    /**
     * The joined string is stored as one value: for IDs 3, 7 and 9 a caller passes "3,7,9" and
     * does its own joining and splitting.
     */
    private String scid;//购物车ID ,多个则用逗号拼接 非必须

    /**
     * getScid and setScid pass the joined string through untouched, with no trimming or splitting
     * here.
     */
    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getNvc_order_number() {
        return nvc_order_number;
    }

    public void setNvc_order_number(String nvc_order_number) {
        this.nvc_order_number = nvc_order_number;
    }

    public String getI_seller_identifier() {
        return i_seller_identifier;
    }

    public void setI_seller_identifier(String i_seller_identifier) {
        this.i_seller_identifier = i_seller_identifier;
    }

    public String getI_buyer_identifier() {
        return i_buyer_identifier;
    }

    public void setI_buyer_identifier(String i_buyer_identifier) {
        this.i_buyer_identifier = i_buyer_identifier;
    }

    public String getI_pi_identifier() {
        return i_pi_identifier;
    }

    public void setI_pi_identifier(String i_pi_identifier) {
        this.i_pi_identifier = i_pi_identifier;
    }

    public String getI_st_identifier() {
        return i_st_identifier;
    }

    public void setI_st_identifier(String i_st_identifier) {
        this.i_st_identifier = i_st_identifier;
    }

    public String getNvc_company_name() {
        return nvc_company_name;
    }

    public void setNvc_company_name(String nvc_company_name) {
        this.nvc_company_name = nvc_company_name;
    }

    public String getNvc_product_name() {
        return nvc_product_name;
    }

    public void setNvc_product_name(String nvc_product_name) {
        this.nvc_product_name = nvc_product_name;
    }

    public String getNvc_product_image() {
        return nvc_product_image;
    }

    public void setNvc_product_image(String nvc_product_image) {
        this.nvc_product_image = nvc_product_image;
    }

    public String getI_buy_number() {
        return i_buy_number;
    }

    public void setI_buy_number(String i_buy_number) {
        this.i_buy_number = i_buy_number;
    }

    public String getIs_bill() {
        return is_bill;
    }

    public void setIs_bill(String is_bill) {
        this.is_bill = is_bill;
    }

    public String getD_order_price() {
        return d_order_price;
    }

    public void setD_order_price(String d_order_price) {
        this.d_order_price = d_order_price;
    }

    public String getD_price() {
        return d_price;
    }

    public void setD_price(String d_price) {
        this.d_price = d_price;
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

    public String getNvc_parameter() {
        return nvc_parameter;
    }

    public void setNvc_parameter(String nvc_parameter) {
        this.nvc_parameter = nvc_parameter;
    }

    public String getNvc_receiver() {
        return nvc_receiver;
    }

    public void setNvc_receiver(String nvc_receiver) {
        this.nvc_receiver = nvc_receiver;
    }

    public String getNvc_phone() {
        return nvc_phone;
    }

    public void setNvc_phone(String nvc_phone) {
        this.nvc_phone = nvc_phone;
    }

    public String getNvc_address() {
        return nvc_address;
    }

    public void setNvc_address(String nvc_address) {
        this.nvc_address = nvc_address;
    }

    public String getI_order_main_state() {
        return i_order_main_state;
    }

    public void setI_order_main_state(String i_order_main_state) {
        this.i_order_main_state = i_order_main_state;
    }
}
