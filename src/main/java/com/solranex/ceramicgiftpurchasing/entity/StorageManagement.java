/*
 * Holds one stock entry for a product and its company as plain mutable fields, each read and
 * written directly by its getter and setter, plus a nested PriceActivityBean for quantity price
 * tiers. Unlike SpecialGifts, it does not implement Serializable, and it keeps price, oldprice and
 * cid as ints rather than Strings, so values moved between the two classes need converting. No
 * method computes or validates anything.
 */
package com.solranex.ceramicgiftpurchasing.entity;

import java.util.List;

/**
 * description:我的库存
 */

public class StorageManagement {
    private String name;//产品名称
    private String pid;//产品ID
    private String companyname; //公司名称
    private String companylogo; //公司LOGO
    private String parameter;   //规格
    /**
     * price is an int defaulting to 0, so an unset price cannot be told apart from a price of
     * zero.
     */
    private int price;  //礼品 价格
    private String img;//礼品LOGO
    private int cid;//公司id

    /**
     * imid, introduce, image and prefiximg carry no labels; image is a separate field from img,
     * and each setter touches only its own field.
     */
    private String imid;
    private String introduce;
    private String image;
    private String prefiximg;

    private int i_company_type;//公司类型1
    private String nvc_company_type;//公司类型2
    private String nvc_address;//公司地址
    private String nvc_phone;//手机号
    private boolean vipstatus;
    private String enterprisenumber; //企业编号

    private int oldprice;
    private int i_state; //商品状态
    private int i_product_type;//产品类型1
    private String nvc_product_type;//产品类型2
    /**
     * i_stock_number is an int here too, defaulting to 0; i_state and i_product_type likewise stay
     * 0 until set.
     */
    private int i_stock_number; //商品库存

    /**
     * Typed with this class's own nested PriceActivityBean; since Java generics are invariant,
     * this list cannot be passed where a List of SpecialGifts.PriceActivityBean is expected, or
     * the other way round, without building a new list.
     */
    private List<PriceActivityBean> price_activity;//满减规则

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanylogo(String companylogo) {
        this.companylogo = companylogo;
    }

    /**
     * Returns the stored logo as is, with no prefixing, unlike SpecialGiftsData.getCompanylogo.
     */
    public String getCompanylogo() {
        return companylogo;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getParameter() {
        return parameter;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    /**
     * The parameter named icon is stored into img; image is untouched.
     */
    public void setImg(String icon) {
        this.img = icon;
    }

    public String getImg() {
        return img;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrefiximg() {
        return prefiximg;
    }

    public void setPrefiximg(String prefiximg) {
        this.prefiximg = prefiximg;
    }

    public int getI_company_type() {
        return i_company_type;
    }

    public void setI_company_type(int i_company_type) {
        this.i_company_type = i_company_type;
    }

    public String getNvc_company_type() {
        return nvc_company_type;
    }

    public void setNvc_company_type(String nvc_company_type) {
        this.nvc_company_type = nvc_company_type;
    }

    public String getNvc_address() {
        return nvc_address;
    }

    public void setNvc_address(String nvc_address) {
        this.nvc_address = nvc_address;
    }

    public String getNvc_phone() {
        return nvc_phone;
    }

    public void setNvc_phone(String nvc_phone) {
        this.nvc_phone = nvc_phone;
    }

    public boolean isVipstatus() {
        return vipstatus;
    }

    public void setVipstatus(boolean vipstatus) {
        this.vipstatus = vipstatus;
    }

    public String getEnterprisenumber() {
        return enterprisenumber;
    }

    public void setEnterprisenumber(String enterprisenumber) {
        this.enterprisenumber = enterprisenumber;
    }

    public int getOldprice() {
        return oldprice;
    }

    public void setOldprice(int oldprice) {
        this.oldprice = oldprice;
    }

    public int getI_state() {
        return i_state;
    }

    public void setI_state(int i_state) {
        this.i_state = i_state;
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

    public int getI_stock_number() {
        return i_stock_number;
    }

    public void setI_stock_number(int i_stock_number) {
        this.i_stock_number = i_stock_number;
    }


    /**
     * Returns this very list, not a copy, and null until setPrice_activity is called.
     */
    public List<PriceActivityBean> getPrice_activity() {
        return price_activity;
    }

    public void setPrice_activity(List<PriceActivityBean> price_activity) {
        this.price_activity = price_activity;
    }



    /**
     * Redeclares all five private fields of SpecialGifts.PriceActivityBean and overrides each
     * getter and setter, so calls through either type read and write these fields while the
     * inherited copies stay at 0. It inherits Serializable from the parent, so both sets of fields
     * are serialized.
     */
    public static class PriceActivityBean extends SpecialGifts.PriceActivityBean {
        private int i_pa_identifier;//价格活动标识
        private int i_pi_identifier;//礼品标识
        private int d_count_start;//数量开始
        private int d_count_end;//数量结束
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

        /**
         * Overrides the parent getter, so even a reference typed as SpecialGifts.PriceActivityBean
         * gets this class's d_price.
         */
        public int getD_price() {
            return d_price;
        }

        public void setD_price(int d_price) {
            this.d_price = d_price;
        }
    }
}
