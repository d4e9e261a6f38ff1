/*
 * Holds one ceramic producing-area record: ids, region ids, a name, a pin-to-top flag, a timestamp
 * and a delete flag, with plain accessors.
 */
package com.solranex.ceramicgiftpurchasing.entity;

public class ProducingArea {
    /**
     * Int ids default to 0, so an unset record reads id 0.
     */
    private int    i_cpam_identifier ;//	产区主键标识,
    /**
     * The ordering value is an int; nothing here enforces uniqueness among areas.
     */
    private int    i_rate;//	排序,
    /**
     * Province, city and district ids are independent; nothing checks that they nest, and unset
     * ones read 0.
     */
    private int    i_p_identifier ;//	省标识,
    private int    i_c_identifier ;//	市标识,
    private int    i_co_identifier ;//	区标识,
    private String nvc_ceramic_product_area;//	产区名称,
    /**
     * Defaults to false, so a new area is not pinned until set.
     */
    private boolean       is_stay_top ;//	true为置顶,
    /**
     * The time is kept as unparsed text.
     */
    private String dt_time;//	创建/修改时间,
    /**
     * Defaults to false, so new objects read as not deleted.
     */
    private boolean       is_delete;//	true为系统删除,

    public int getI_cpam_identifier() {
        return i_cpam_identifier;
    }

    public void setI_cpam_identifier(int i_cpam_identifier) {
        this.i_cpam_identifier = i_cpam_identifier;
    }

    public int getI_rate() {
        return i_rate;
    }

    public void setI_rate(int i_rate) {
        this.i_rate = i_rate;
    }

    public int getI_p_identifier() {
        return i_p_identifier;
    }

    public void setI_p_identifier(int i_p_identifier) {
        this.i_p_identifier = i_p_identifier;
    }

    public int getI_c_identifier() {
        return i_c_identifier;
    }

    public void setI_c_identifier(int i_c_identifier) {
        this.i_c_identifier = i_c_identifier;
    }

    public int getI_co_identifier() {
        return i_co_identifier;
    }

    public void setI_co_identifier(int i_co_identifier) {
        this.i_co_identifier = i_co_identifier;
    }

    public String getNvc_ceramic_product_area() {
        return nvc_ceramic_product_area;
    }

    public void setNvc_ceramic_product_area(String nvc_ceramic_product_area) {
        this.nvc_ceramic_product_area = nvc_ceramic_product_area;
    }

    /**
     * The accessor puts the is prefix on top of the field name, giving isIs_stay_top; isIs_delete
     * below follows the same pattern.
     */
    public boolean isIs_stay_top() {
        return is_stay_top;
    }

    public void setIs_stay_top(boolean is_stay_top) {
        this.is_stay_top = is_stay_top;
    }

    public String getDt_time() {
        return dt_time;
    }

    public void setDt_time(String dt_time) {
        this.dt_time = dt_time;
    }

    public boolean isIs_delete() {
        return is_delete;
    }

    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
    }
}
