/*
 * Groups one company's details with a list of its goods, as two independent parts: detail, a
 * single DetailBean, and goodslist, a list of GoodslistBean. Both start null and are only replaced
 * through their setters; the getter returns the stored list itself, so changes a caller makes to
 * it are seen by every later reader. The nested beans are plain holders with no checks, and their
 * getters return values as stored.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

import java.util.List;

public class CompanyOfGoods {


    /**
     * Null until setGoodslist runs; an empty list and a missing one are different states a reader
     * must tell apart.
     */
    private List<GoodslistBean> goodslist;
    /**
     * Null until setDetail runs; readers of its fields should check it first.
     */
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public List<GoodslistBean> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodslistBean> goodslist) {
        this.goodslist = goodslist;
    }

    /**
     * Company-level fields; unlike GoodslistBean it mixes text with int and boolean fields.
     */
    public static class DetailBean {
        /**
         * addres : 企业地址
         * collectnumber : 0
         * company : 企业名称
         * companylogo : 28aff030a04a48c2bce3e83fe262b5ff.jpg
         * prefiximg : 图片路径前缀
         * collectstate : 0: 收藏 ； 1: 取消收藏
         * vipstatus: false : 不是VIP ； true: 是VIP
         * enterprisenumber: 此字段预留暂时为空，需求：需要点在查看企业信息在跳出此字段（统一社会会信用代码）
         * honest:此字段预留暂时为空，label：诚信度，内容：启珠信用growth-upgrade(红色升级图标)
         * introimage: 企业介绍图片路径
         * introdetail: 企业介绍的详情
         */

        private String addres;
        /**
         * Int fields default to 0 when never set, so an unset count reads the same as a real zero.
         */
        private int collectnumber;
        private String company;
        private String companylogo;
        private String prefiximg;
        /**
         * Per the doc above, 0 and 1 select the two states; any other int is stored too, since the
         * setter does no range check.
         */
        private int collectstate;
        /**
         * Defaults to false, so a bean whose flag was never set reads as not VIP.
         */
        private boolean vipstatus;
        private String enterprisenumber;
        private String honest;
        private String introimage;
        private String introdetail;

        public String getAddres() {
            return addres;
        }

        public void setAddres(String addres) {
            this.addres = addres;
        }

        public int getCollectnumber() {
            return collectnumber;
        }

        public void setCollectnumber(int collectnumber) {
            this.collectnumber = collectnumber;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCompanylogo() {
            return companylogo;
        }

        public void setCompanylogo(String companylogo) {
            this.companylogo = companylogo;
        }

        public String getPrefiximg() {
            return prefiximg;
        }

        public void setPrefiximg(String prefiximg) {
            this.prefiximg = prefiximg;
        }

        /**
         * This boolean getter uses the is prefix, unlike the get form the other getters here use.
         */
        public boolean isVipstatus() {
            return vipstatus;
        }

        public void setVipstatus(boolean vipstatus) {
            this.vipstatus = vipstatus;
        }

        public int getCollectstate() {
            return collectstate;
        }

        public void setCollectstate(int collectstate) {
            this.collectstate = collectstate;
        }

        public String getEnterprisenumber() {
            return enterprisenumber;
        }

        public void setEnterprisenumber(String enterprisenumber) {
            this.enterprisenumber = enterprisenumber;
        }

        public String getHonest() {
            return honest;
        }

        public void setHonest(String honest) {
            this.honest = honest;
        }

        public String getIntroimage() {
            return introimage;
        }

        public void setIntroimage(String introimage) {
            this.introimage = introimage;
        }

        public String getIntrodetail() {
            return introdetail;
        }

        public void setIntrodetail(String introdetail) {
            this.introdetail = introdetail;
        }
    }

    /**
     * One product entry; every field, including flags and amounts, is held as a String.
     */
    public static class GoodslistBean {
        /**
         * pid : 请求详情使用
         * name : 详细地址
         * companylogo : 公司Logo
         * parameter : 产品参数
         * customizationnumber : 起订量
         * price : 产品价格
         * customization :  0： 无定制 ； 1: 定制
         * stid : 库存ID
         * companyname : 公司名字
         * stocknumber :产品库存
         * cycle : 产品周期
         * img : 存在使使用 : 0: 不选择； 1: 选择
         * status : 0: 未收藏 ； 1: 已收藏
         */

        private String pid;
        private String addres;
        private String name;
        private String companylogo;
        private String parameter;
        private String customizationnumber;
        /**
         * Price as text, so the class keeps exactly what was set; summing or comparing prices
         * needs a parse, and a value like "12.50" keeps its trailing zero.
         */
        private String price;
        private String cid;
        /**
         * The 0/1 codes listed above arrive as text, so a check must compare with "1", not the
         * number 1.
         */
        private String customization;
        private String stid;
        private String companyname;
        /**
         * Stock count as text; comparing two such values as strings would rank "9" above "10".
         */
        private String stocknumber;
        private String cycle;
        private String img;
        private String prefiximg;
        /**
         * Same text-coded flag as customization: "0" or "1" per the doc, compared as strings.
         */
        private String status;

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

        /**
         * Returns cid unchanged; this class gives it no meaning beyond storage.
         */
        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCustomization() {
            return customization;
        }

        public void setCustomization(String customization) {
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

        /**
         * img is compared as text like the other flags; a null means it was never set.
         */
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

        /**
         * Returns the flag exactly as stored, null when never set, so callers should guard before
         * comparing.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
