/*
 * Holds one advertisement record as six String properties, each with a plain getter and setter;
 * nothing is validated or converted, and every field stays null until set.
 */
package com.solranex.ceramicgiftpurchasing.entity;

public class Advertisement {

    /**
     * 主键标识,
     */
    private String i_am_identifier;
    /**
     * 广告标题
     */
    private String nvc_name;
    /**
     * 广告大图,
     */
    private String nvc_image;
    /**
     * 扩展链接地址
     */
    private String nvc_image_url;
    /**
     * 排序
     */
    private String i_sort;
    /**
     *是否系统删除
     */
    private String is_delete;

    public String getI_am_identifier() {
        return i_am_identifier;
    }

    public void setI_am_identifier(String i_am_identifier) {
        this.i_am_identifier = i_am_identifier;
    }

    public String getNvc_name() {
        return nvc_name;
    }

    public void setNvc_name(String nvc_name) {
        this.nvc_name = nvc_name;
    }

    public String getNvc_image() {
        return nvc_image;
    }

    public void setNvc_image(String nvc_image) {
        this.nvc_image = nvc_image;
    }

    public String getNvc_image_url() {
        return nvc_image_url;
    }

    public void setNvc_image_url(String nvc_image_url) {
        this.nvc_image_url = nvc_image_url;
    }

    /**
     * The sort value is text, so ordering by it compares strings ("10" comes before "9") unless a
     * caller parses it first.
     */
    public String getI_sort() {
        return i_sort;
    }

    public void setI_sort(String i_sort) {
        this.i_sort = i_sort;
    }

    /**
     * The delete flag is a String here, while BrandList and ProducingArea use boolean, so its
     * encoding depends on what callers store.
     */
    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }
}
