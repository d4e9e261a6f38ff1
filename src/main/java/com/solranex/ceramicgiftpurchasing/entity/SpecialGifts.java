/*
 * Holds one gift record as plain mutable fields, plus a nested PriceActivityBean type whose list
 * carries quantity-range price tiers. Every accessor reads or writes its own field directly, and
 * no method computes or checks anything, so fields start at null, false or 0 until set and nothing
 * ties one field to another. The class and its nested type both implement Serializable, so a
 * record and its tier list can be serialized together.
 */
package com.solranex.ceramicgiftpurchasing.entity;

import java.io.Serializable;
import java.util.List;

/**
 * description:特色礼品实体类
 */
public class SpecialGifts implements Serializable {

    //-----    精品数据，使用下面的属性
    private String addres;//公司地址
    /**
     * cid and pid are both labelled as the gift ID but are separate String fields; no code here
     * copies one into the other, so a record may carry either, both or neither.
     */
    private String cid;//礼品ID
    private String companyname;//公司名
    private String companylogo;//公司logo
    private String name;//礼品名称
    private String parameter;//尺寸参数
    private String customizationnumber;//起定数量
    /**
     * Price and minimum order quantity are held as text, not numbers; this class never parses
     * them, so any arithmetic or comparison falls to the caller, and a null or non-numeric value
     * passes through unchanged.
     */
    private String price;//礼品价格
    private String oldprice;
    private boolean customization;//是否定制
    /**
     * is_recommend and is_choice each have two getters, one named after the field and one with an
     * is prefix, both reading the same field, and a single setter each.
     */
    private boolean is_recommend;//是否为推荐礼品
    private boolean is_choice;//是否为精选礼品
    private String nvc_buyer_words;//给卖家的留言
    private String nvc_bill_title;//发票抬头
    /**
     * is_bill is a String, unlike the boolean flags customization, is_recommend and is_choice, so
     * it has no false default and an unset value is null.
     */
    private String is_bill;//是否要开发票
    private int i_state;//礼品售卖状态
    /**
     * i_stock_number is an int defaulting to 0, while stocknumber below holds stock as a String;
     * the two are separate fields and neither setter updates the other.
     */
    private int i_stock_number;//库存

    //-----    待议数据，使用下面的属性
    private String pid;//礼品ID
    private String stid;//客户ID
    private String stocknumber;//礼品库存
    private String cycle;//生产周期
    private String img;//图片

    //未知数据，使用下面属性
    private String prefiximg;//图片前缀
    private String status;//状态
    private String shengid;//省ID
    private String shiid;//市ID

    /**
     * The getter returns this very list, not a copy, so changes made through it show up in this
     * record; it is null until setPrice_activity is called.
     */
    private List<PriceActivityBean> price_activity;//满减规则

    public int getI_state() {
        return i_state;
    }

    public void setI_state(int i_state) {
        this.i_state = i_state;
    }

    public int getI_stock_number() {
        return i_stock_number;
    }

    public void setI_stock_number(int i_stock_number) {
        this.i_stock_number = i_stock_number;
    }

    public String getOldprice() {
        return oldprice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }

    public boolean is_recommend() {
        return is_recommend;
    }

    public boolean is_choice() {
        return is_choice;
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

    public String getIs_bill() {
        return is_bill;
    }

    public void setIs_bill(String is_bill) {
        this.is_bill = is_bill;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddres() {
        return addres;
    }

    public void setAddres(String addres) {
        this.addres = addres;
    }

    public String getCompanylogo() {
        return companylogo;
    }

    public void setCompanylogo(String companylogo) {
        this.companylogo = companylogo;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getCustomizationnumber() {
        return customizationnumber;
    }

    public void setCustomizationnumber(String customizationnumber) {
        this.customizationnumber = customizationnumber;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public boolean isCustomization() {
        return customization;
    }

    public void setCustomization(boolean customization) {
        this.customization = customization;
    }

    public String getStid() {
        return stid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getStocknumber() {
        return stocknumber;
    }

    public void setStocknumber(String stocknumber) {
        this.stocknumber = stocknumber;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrefiximg() {
        return prefiximg;
    }

    public void setPrefiximg(String prefiximg) {
        this.prefiximg = prefiximg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShengid() {
        return shengid;
    }

    public void setShengid(String shengid) {
        this.shengid = shengid;
    }

    public String getShiid() {
        return shiid;
    }

    public void setShiid(String shiid) {
        this.shiid = shiid;
    }

    public boolean isIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(boolean is_recommend) {
        this.is_recommend = is_recommend;
    }

    public boolean isIs_choice() {
        return is_choice;
    }

    public void setIs_choice(boolean is_choice) {
        this.is_choice = is_choice;
    }




    public List<PriceActivityBean> getPrice_activity() {
        return price_activity;
    }

    public void setPrice_activity(List<PriceActivityBean> price_activity) {
        this.price_activity = price_activity;
    }

    /**
     * One price tier: a quantity range from d_count_start to d_count_end and the price d_price,
     * all as ints. The setters store values as given, and nothing here checks that start is not
     * above end. It is Serializable so the outer record's list of tiers can be serialized with it;
     * StorageManagement.PriceActivityBean extends it and overrides every accessor.
     */
    public static class PriceActivityBean implements Serializable{
        private int i_pa_identifier;//价格活动标识
        private int i_pi_identifier;//礼品标识
        private int d_count_start;//数量开始
        private int d_count_end;//数量结束
        /**
         * d_price is an int, whereas the outer record keeps price as a String, so comparing a tier
         * price with the base price needs a conversion by the caller.
         */
        private int d_price;//价格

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
