/*
 * Models one shopping-cart line: product, seller and supplier data, price text with an optional
 * list of quantity price tiers, quantity, stock, location ids, customization data, and edit and
 * selection flags. It also has the same invoice and buyer-message fields that OrderSubmit carries,
 * with the same defaults. Every member is a plain accessor over a private field, and
 * PriceActivityBean holds one price tier with int counts.
 */
package com.solranex.ceramicgiftpurchasing.entity;

import java.util.List;

/**
 * 描述：购物车实体类
 */
public class ShoppingCart {
    /**
     * The invoice flag defaults to the text "1" and the title and message below to empty strings,
     * so unset values read as non-null.
     */
    private String is_bill = "1";

    private String nvc_bill_title = "";

    private String nvc_buyer_words = "";
    /**
     * 主键标识,
     */
    private String sc_id;
    /**
     * 商品标题,
     */
    private String name;
    /**
     * 卖家标识,
     */
    private String sellerid;
    /**
     * logo地址
     */
    private String logo;
    /**
     * 图片地址(逗号隔开),
     */
    private String image;

    /**
     * prefiximg is a separate string from image and img; nothing here joins them.
     */
    private String prefiximg;
    /**
     * 销售折扣价
     */
    private String price;
    /**
     * 阶梯价格
     */
    private List<PriceActivityBean> price_activity;

    /**
     * 参数
     */
    private String parameter;

    /**
     * The edit and selection flags start false and are independent: setting isSelectAll does not
     * change isSelect on this or any other cart line.
     */
    private boolean isEdit;
    private boolean isSelect;
    private boolean isSelectAll;

    /**
     * 状态标识
     */
    private int state;

    /**
     * 数量
     */
    private String number;
    /**
     * 规格标识
     */
    private int numberstatus;
    /**
     * 商品标识
     */
    private String pid;
    /**
     * 数量单价标识
     */
    private String stid;
    /**
     * 商品库供应商
     */
    private String cid;
    /*
        商品库供应商名字
     */
    private String companyname;

    /**
     * numberstattus is a String distinct from the int numberstatus above; each has its own
     * accessor, and they are not kept in sync.
     */
    private String numberstattus;

    /**
     * oldprice is an int while price is a String, so comparing them needs price parsed first.
     */
    private int oldprice;

    private String addres;

    /**
     * Both location ids are int and read 0 when unset.
     */
    private int shengid;

    private int shiid;

    private String companylogo;

    /**
     * The customization flag, count and cycle are stored independently; nothing ties the count or
     * cycle to the flag being true.
     */
    private boolean customization;

    private int customizationnumber;

    private int cycle;

    private String img;

    /**
     * Stock is not compared with the String number here, so a quantity above stock is accepted as
     * set.
     */
    private int stocknumber;//商品库存数量

    /**
     * These three default to false, false and 0 when not set.
     */
    private boolean is_recommend;//是否推荐,
    private boolean is_choice;//是否精选,
    private int status;//上架状态

    /**
     * is_recommend() and isIs_recommend() below both read the same field; setIs_recommend is the
     * only setter for it.
     */
    public boolean is_recommend() {
        return is_recommend;
    }

    public String getNvc_bill_title() {
        return nvc_bill_title;
    }

    public void setNvc_bill_title(String nvc_bill_title) {
        this.nvc_bill_title = nvc_bill_title;
    }

    public String getNvc_buyer_words() {
        return nvc_buyer_words;
    }

    public void setNvc_buyer_words(String nvc_buyer_words) {
        this.nvc_buyer_words = nvc_buyer_words;
    }

    /**
     * A second reader for is_choice, returning the same value as isIs_choice().
     */
    public boolean is_choice() {
        return is_choice;
    }

    public String getIs_bill() {
        return is_bill;
    }

    public void setIs_bill(String is_bill) {
        this.is_bill = is_bill;
    }

    public String getPrefiximg() {
        return prefiximg;
    }

    public void setPrefiximg(String prefiximg) {
        this.prefiximg = prefiximg;
    }

    public void setSc_id(String sc_id) {
        this.sc_id = sc_id;
    }

    public String getSc_id() {
        return sc_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSellerid(String sellerid) {
        this.sellerid = sellerid;
    }

    /**
     * Uses the same text form as OrderSubmit.sellerid, which defines OrderSubmit equality.
     */
    public String getSellerid() {
        return sellerid;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Price is returned as text; tier prices in price_activity are separate and are not applied
     * here.
     */
    public String getPrice() {
        return price;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getParameter() {
        return parameter;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Quantity is text; it must be parsed before comparing it with stock or price tier counts.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getNumberstatus() {
        return numberstatus;
    }

    public void setNumberstatus(int numberstatus) {
        this.numberstatus = numberstatus;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getStid() {
        return stid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    /**
     * cid and companyname sit side by side; nothing here looks one up from the other.
     */
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getNumberstattus() {
        return numberstattus;
    }

    public void setNumberstattus(String numberstattus) {
        this.numberstattus = numberstattus;
    }

    public int getOldprice() {
        return oldprice;
    }

    public void setOldprice(int oldprice) {
        this.oldprice = oldprice;
    }

    public String getAddres() {
        return addres;
    }

    public void setAddres(String addres) {
        this.addres = addres;
    }

    public int getShengid() {
        return shengid;
    }

    public void setShengid(int shengid) {
        this.shengid = shengid;
    }

    public int getShiid() {
        return shiid;
    }

    public void setShiid(int shiid) {
        this.shiid = shiid;
    }

    public String getCompanylogo() {
        return companylogo;
    }

    public void setCompanylogo(String companylogo) {
        this.companylogo = companylogo;
    }

    public boolean isCustomization() {
        return customization;
    }

    public void setCustomization(boolean customization) {
        this.customization = customization;
    }

    public int getCustomizationnumber() {
        return customizationnumber;
    }

    public void setCustomizationnumber(int customizationnumber) {
        this.customizationnumber = customizationnumber;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getStocknumber() {
        return stocknumber;
    }

    public void setStocknumber(int stocknumber) {
        this.stocknumber = stocknumber;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy, and null if never set; changes made through it
     * show up on this cart line.
     */
    public List<PriceActivityBean> getPrice_activity() {
        return price_activity;
    }

    public void setPrice_activity(List<PriceActivityBean> price_activity) {
        this.price_activity = price_activity;
    }

    /**
     * One quantity tier: counts are int while price stays a String, and the sample above reads as
     * the range 100 to 200 at price 99.9; no method here decides whether a quantity falls in the
     * range.
     */
    public static class PriceActivityBean {
        /**
         * i_pa_identifier : 1
         * i_pi_identifier : 1
         * d_count_start : 100
         * d_count_end : 200
         * d_price : 99.9
         */

        private int i_pa_identifier;
        private int i_pi_identifier;
        private int d_count_start;
        private int d_count_end;
        /**
         * Price is text, like the cart's own price, so arithmetic on it needs a parse first.
         */
        private String d_price;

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

        public String getD_price() {
            return d_price;
        }

        public void setD_price(String d_price) {
            this.d_price = d_price;
        }
    }
}
