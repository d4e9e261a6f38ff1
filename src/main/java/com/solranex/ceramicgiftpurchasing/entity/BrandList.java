/*
 * Holds one brand record: two int ids, five text fields and a boolean delete flag, exposed through
 * plain getters and setters with no checks.
 */
package com.solranex.ceramicgiftpurchasing.entity;

public class BrandList {

    /**
     * 品牌标识
     */
    private int i_bi_identifier;
    /**
     * 卖家用户标识,
     */
    private int i_ui_identifier;
    /**
     * 品牌名称,
     */
    private String nvc_brand_name;
    /**
     * 首字母
     */
    private String c_first_letter;
    /**
     * 品牌LOGO,
     */
    private String nvc_brand_logo;
    /**
     * 品牌简介,
     */
    private String nvc_brand_abstract;
    /**
     * 发布时间,
     */
    private String dt_release_time;
    /**
     * 是否系统删除
     */
    private boolean is_delete;

    /**
     * Unset int ids read as 0, so a brand with id 0 cannot be told apart from one never filled in.
     */
    public int getI_bi_identifier() {
        return i_bi_identifier;
    }

    public void setI_bi_identifier(int i_bi_identifier) {
        this.i_bi_identifier = i_bi_identifier;
    }

    public int getI_ui_identifier() {
        return i_ui_identifier;
    }

    public void setI_ui_identifier(int i_ui_identifier) {
        this.i_ui_identifier = i_ui_identifier;
    }

    public String getNvc_brand_name() {
        return nvc_brand_name;
    }

    public void setNvc_brand_name(String nvc_brand_name) {
        this.nvc_brand_name = nvc_brand_name;
    }

    /**
     * Nothing limits this to one character; any string, including empty or null, is stored as
     * given.
     */
    public String getC_first_letter() {
        return c_first_letter;
    }

    public void setC_first_letter(String c_first_letter) {
        this.c_first_letter = c_first_letter;
    }

    public String getNvc_brand_logo() {
        return nvc_brand_logo;
    }

    public void setNvc_brand_logo(String nvc_brand_logo) {
        this.nvc_brand_logo = nvc_brand_logo;
    }

    public String getNvc_brand_abstract() {
        return nvc_brand_abstract;
    }

    public void setNvc_brand_abstract(String nvc_brand_abstract) {
        this.nvc_brand_abstract = nvc_brand_abstract;
    }

    /**
     * The release time is kept as unparsed text; no format is enforced here.
     */
    public String getDt_release_time() {
        return dt_release_time;
    }

    public void setDt_release_time(String dt_release_time) {
        this.dt_release_time = dt_release_time;
    }

    /**
     * Getter for the boolean is_delete field; it returns false until set, so a new brand reads as
     * not deleted.
     */
    public boolean isIs_delete() {
        return is_delete;
    }

    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
    }
}
