/*
 * Describes one product as a mutable Serializable bean, plus a list of PriceActivityBean rows that
 * each carry a start count, an end count and an int price. Every field has a plain getter and
 * setter that store or return it with no check, conversion or copy. Scalars mix Strings and ints:
 * price is text, while stock_number and the identifiers are ints that read 0 until set. Nothing
 * here picks a tier from price_activity or relates it to price; that lookup belongs to callers.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes price_activity, which works because PriceActivityBean is
 * Serializable too; a list element of a non-Serializable type would make serialization throw
 * NotSerializableException.
 */
public class SellergoodList implements Serializable {
    private String pid;
    private String name;//名字
    private String image;//产品图片
    private String prefiximg;//头像
    private String details;//产品详情
    private String detailimage;//详情图片
    private String parameter;
    private String nvc_record_image;//备案图片
    private String customization;//定制
    private String address;//地址
    private String brand;//售后
    private String cycle;//周期
    /**
     * price is a String, unlike the int d_price of each tier, so mixing the two needs a parse in
     * the caller.
     */
    private String price;//批发价
    private String stid;//供应商id
    /**
     * customization, iscustomization and i_customization_number are three independent fields;
     * setting one never updates the others, so they agree only if the code that fills them makes
     * them agree.
     */
    private int i_customization_number;//定制数量
    private int i_p_identifier;//产品id
    private int i_c_identifier;//分类id
    private int i_co_identifier;//自定义分类id
    /**
     * i_product_type is an int and nvc_product_type a String; they are stored separately and
     * neither is derived from the other.
     */
    private int i_product_type;//类型
    /**
     * A primitive int, so an unset stock and a stock of 0 both read 0.
     */
    private int stock_number;//库数量
    private boolean iscustomization;
    private String nvc_product_type;//在架状态
    private String nvc_company_logo;//认证供应商logo
    private String nvc_company_name;//认证供应商名字
    private List<PriceActivityBean> price_activity;//批发价格阶梯数据

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCustomization() {
        return customization;
    }

    public void setCustomization(String customization) {
        this.customization = customization;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDetailimage() {
        return detailimage;
    }

    public void setDetailimage(String detailimage) {
        this.detailimage = detailimage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isIscustomization() {
        return iscustomization;
    }

    public void setIscustomization(boolean iscustomization) {
        this.iscustomization = iscustomization;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPrefiximg() {
        return prefiximg;
    }

    public void setPrefiximg(String prefiximg) {
        this.prefiximg = prefiximg;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStid() {
        return stid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    public int getStock_number() {
        return stock_number;
    }

    public void setStock_number(int stock_number) {
        this.stock_number = stock_number;
    }

    public String getNvc_record_image() {
        return nvc_record_image;
    }

    public void setNvc_record_image(String nvc_record_image) {
        this.nvc_record_image = nvc_record_image;
    }

    public int getI_customization_number() {
        return i_customization_number;
    }

    public void setI_customization_number(int i_customization_number) {
        this.i_customization_number = i_customization_number;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getI_product_type() {
        return i_product_type;
    }

    public void setI_product_type(int i_product_type) {
        this.i_product_type = i_product_type;
    }

    public String getNvc_product_type() {
        return nvc_product_type;
    }

    public void setNvc_product_type(String nvc_product_type) {
        this.nvc_product_type = nvc_product_type;
    }

    public String getNvc_company_logo() {
        return nvc_company_logo;
    }

    public void setNvc_company_logo(String nvc_company_logo) {
        this.nvc_company_logo = nvc_company_logo;
    }

    public String getNvc_company_name() {
        return nvc_company_name;
    }

    public void setNvc_company_name(String nvc_company_name) {
        this.nvc_company_name = nvc_company_name;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing tiers through the result
     * changes this bean; it is null until setPrice_activity is called.
     */
    public List<PriceActivityBean> getPrice_activity() {
        return price_activity;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setPrice_activity(List<PriceActivityBean> price_activity) {
        this.price_activity = price_activity;
    }

    /**
     * Static nested class, so tiers can be created without a SellergoodList instance, which
     * reflection-based builders need; it is Serializable so the outer list can be serialized.
     */
    public static class PriceActivityBean implements Serializable{

        private int i_pa_identifier;
        private int i_pi_identifier;
        /**
         * d_count_start and d_count_end are bare ints; nothing here checks that start is at most
         * end or that tiers do not overlap, so a tier with start 10 and end 5 is stored as given.
         */
        private int d_count_start;
        private int d_count_end;
        /**
         * Being an int, d_price holds whole numbers only; a value with a fractional part cannot be
         * represented in this field.
         */
        private int d_price;


        public int getI_pa_identifier() {
            return i_pa_identifier;
        }

        public void setI_pa_identifier(int i_pa_identifier) {
            this.i_pa_identifier = i_pa_identifier;
        }

        public int getI_pi_identifier() {
            return i_pi_identifier;
        }

        public void setI_pi_identifier(int i_pi_identifier) {
            this.i_pi_identifier = i_pi_identifier;
        }

        public int getD_count_start() {
            return d_count_start;
        }

        public void setD_count_start(int d_count_start) {
            this.d_count_start = d_count_start;
        }

        public int getD_count_end() {
            return d_count_end;
        }

        public void setD_count_end(int d_count_end) {
            this.d_count_end = d_count_end;
        }

        public int getD_price() {
            return d_price;
        }

        public void setD_price(int d_price) {
            this.d_price = d_price;
        }
    }
}
