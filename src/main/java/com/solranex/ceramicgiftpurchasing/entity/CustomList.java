/*
 * Carries one record between a buyer and a seller: int ids, description text with attached images,
 * the seller's reply and its time, and display data such as names, avatar and company details. All
 * members are plain getters and setters over private fields, and the class is Serializable so
 * instances can be written out whole.
 */
package com.solranex.ceramicgiftpurchasing.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class shape;
 * adding, removing or retyping a member makes older serialized forms unreadable.
 */
public class CustomList implements Serializable{

    /**
     * 主键标识
     */
    private int i_cd_identifier;
    /**
     * 买家标识,
     */
    private int i_buyer_identifier;
    /**
     * 卖家标识,
     */
    private int i_seller_identifier;
    /**
     * 引用条数,
     */
    private int i_copy;
    /**
     * 描述,
     */
    private String nvc_description;
    /**
     * 描述中有插入的图片用逗号隔开,
     */
    private String description_images;
    /**
     * 回复,
     */
    private String nvc_reply;
    /**
     * 回复时间,
     */
    private String dt_reply_time;
    /**
     * 创建时间,
     */
    private String dt_create_time;
    /**
     * 来源标识,
     */
    private String i_source;

    /**
     * 买家名字
     */
    private String nvc_buyer;

    /**
     * 卖家名字
     */
    private String nvc_seller;

    /**
     * 需求人
     */
    private String nvc_name;
    /**
     * 联系方式
     */
    private String nvc_mobil_phone;

    /**
     * 头像
     */
    private String nvc_head_image;

    /**
     * 企业LOGO
     */
    private String nvc_company_logo;

    /**
     * 企业名称
     */
    private String nvc_company_name;

    /**
     * The three ids are int, so an unset id reads 0 rather than null.
     */
    public int getI_cd_identifier() {
        return i_cd_identifier;
    }

    public void setI_cd_identifier(int i_cd_identifier) {
        this.i_cd_identifier = i_cd_identifier;
    }

    public int getI_buyer_identifier() {
        return i_buyer_identifier;
    }

    public void setI_buyer_identifier(int i_buyer_identifier) {
        this.i_buyer_identifier = i_buyer_identifier;
    }

    public int getI_seller_identifier() {
        return i_seller_identifier;
    }

    public void setI_seller_identifier(int i_seller_identifier) {
        this.i_seller_identifier = i_seller_identifier;
    }

    /**
     * The copy count is a bare int with no bound or increment logic here; callers set the whole
     * value.
     */
    public int getI_copy() {
        return i_copy;
    }

    public void setI_copy(int i_copy) {
        this.i_copy = i_copy;
    }

    public String getNvc_description() {
        return nvc_description;
    }

    public void setNvc_description(String nvc_description) {
        this.nvc_description = nvc_description;
    }

    public String getNvc_reply() {
        return nvc_reply;
    }

    public void setNvc_reply(String nvc_reply) {
        this.nvc_reply = nvc_reply;
    }

    /**
     * Reply and create times are plain strings; nothing here parses them or checks that the reply
     * comes after creation.
     */
    public String getDt_reply_time() {
        return dt_reply_time;
    }

    public void setDt_reply_time(String dt_reply_time) {
        this.dt_reply_time = dt_reply_time;
    }

    public String getDt_create_time() {
        return dt_create_time;
    }

    public void setDt_create_time(String dt_create_time) {
        this.dt_create_time = dt_create_time;
    }

    /**
     * The source value is a String, unlike the int ids above, so compare it with equals rather
     * than ==.
     */
    public String getI_source() {
        return i_source;
    }

    public void setI_source(String i_source) {
        this.i_source = i_source;
    }

    public String getNvc_name() {
        return nvc_name;
    }

    public void setNvc_name(String nvc_name) {
        this.nvc_name = nvc_name;
    }

    public String getNvc_mobil_phone() {
        return nvc_mobil_phone;
    }

    public void setNvc_mobil_phone(String nvc_mobil_phone) {
        this.nvc_mobil_phone = nvc_mobil_phone;
    }

    /**
     * Buyer and seller names sit beside their ids, but nothing here keeps the two in step.
     */
    public String getNvc_buyer() {
        return nvc_buyer;
    }

    public void setNvc_buyer(String nvc_buyer) {
        this.nvc_buyer = nvc_buyer;
    }

    public String getNvc_seller() {
        return nvc_seller;
    }

    public void setNvc_seller(String nvc_seller) {
        this.nvc_seller = nvc_seller;
    }

    public String getNvc_head_image() {
        return nvc_head_image;
    }

    public void setNvc_head_image(String nvc_head_image) {
        this.nvc_head_image = nvc_head_image;
    }

    /**
     * Images arrive as one comma-joined string; splitting is left to callers, so "a.jpg,b.jpg"
     * becomes two entries only after a split on commas.
     */
    public String getDescription_images() {
        return description_images;
    }

    public void setDescription_images(String description_images) {
        this.description_images = description_images;
    }

    public String getNvc_company_logo() {
        return nvc_company_logo;
    }

    public void setNvc_company_logo(String nvc_company_logo) {
        this.nvc_company_logo = nvc_company_logo;
    }

    /**
     * Company name and logo are held on each record alongside the ids; no lookup happens here.
     */
    public String getNvc_company_name() {
        return nvc_company_name;
    }

    public void setNvc_company_name(String nvc_company_name) {
        this.nvc_company_name = nvc_company_name;
    }
}
