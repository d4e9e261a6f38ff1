/*
 * Serializable order record: every attribute, from buyer and product to prices, times, states and
 * invoice details, is held as a String behind one getter and one setter. No method derives,
 * validates or cross-links values. Each setter stores its argument as given, including null or
 * empty, and each getter returns it unchanged. Parsing numbers, reading state codes and keeping
 * related fields consistent is therefore left to callers. Unset fields stay null, and all instance
 * fields go with the object through Java serialization.
 */
package com.solranex.ceramicgiftpurchasing.ZHF;

import java.io.Serializable;

/**
 * 订单
 */

public class Order implements Serializable {
    private String senddetail;  //物流信息
    /**
     * Kept apart from senddetail; no method fills one from the other.
     */
    private String sendnumber;
    private String oid;//订单编号
    private String cid;//公司Id
    private String buyerid;//购买人id
    private String productname;//产品名称
    private String productimage;//产品图片
    /**
     * Held as text, so a value such as "12.50" must be parsed by the caller before arithmetic, and
     * a malformed value is only noticed there.
     */
    private String price;//价格
    /**
     * Stored as a raw code. Neither this field nor errstate is checked against or cleared by the
     * other's setter.
     */
    private String state;//订单状态
    private String errstate;//订单特殊状态
    private String parameter;//规格参数
    /**
     * Quantity as text: "3" must become the number 3 in calling code before any arithmetic.
     */
    private String number;//订单产品数量
    /**
     * Not updated by setPrice, so callers that change the price must set this field separately.
     */
    private String pricechange;//改价时显示的修改之前的价格
    private String message;//留言
    private String bill;//发票信息
    private String billtitle;//发票抬头
    /**
     * Despite its name, getOrder returns this person field, not an Order.
     */
    private String order;//下单人
    private String receiver;//收货人姓名
    private String phone;//收货人电话
    private String stid;//收货地址表id
    /**
     * The fields from here up to submint carry no notes. Like all the others, they are opaque
     * strings that the class neither checks nor converts.
     */
    private String sendtype;
    private String companyname;
    private String companylogo;
    private String goodcompanyname;
    private String address;
    private String delaystate;
    private String submint;
    /**
     * No date format is enforced on either time field, so comparing the promised and actual send
     * times needs parsing by the caller.
     */
    private String promisepaytime;       // 承诺发货时间 string数据类型
    private String sendtime;       // 实际发货时间 string数据类型
    /**
     * A day count as text, e.g. "7" must be parsed to 7 before being added to a date. It is null
     * if never set.
     */
    private String delaytime;       //不实际付款的 延期时间 ，单位天 string数据类型
    private String chengxinzhi; //供应商信誉值
    private String ordertime;      //下单时间、年份 string数据类型
    private  String prefiximg; //定金凭证图片路径 string数据类型
    private  String appraisalstate;    //订单评价状态
    /**
     * Separate from oid; setting either one leaves the other unchanged.
     */
    private  String ordernumber;

    public String getSenddetail() {
        return senddetail;
    }

    public void setSenddetail(String senddetail) {
        this.senddetail = senddetail;
    }

    public String getSendnumber() {
        return sendnumber;
    }

    public void setSendnumber(String sendnumber) {
        this.sendnumber = sendnumber;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getBuyerid() {
        return buyerid;
    }

    public void setBuyerid(String buyerid) {
        this.buyerid = buyerid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductimage() {
        return productimage;
    }

    public void setProductimage(String productimage) {
        this.productimage = productimage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the raw state string exactly as set, or null if setState was never called.
     */
    public String getState() {
        return state;
    }

    /**
     * Does not touch errstate, delaystate or appraisalstate; each status-like field changes only
     * through its own setter.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getErrstate() {
        return errstate;
    }

    public void setErrstate(String errstate) {
        this.errstate = errstate;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPricechange() {
        return pricechange;
    }

    public void setPricechange(String pricechange) {
        this.pricechange = pricechange;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public String getBilltitle() {
        return billtitle;
    }

    public void setBilltitle(String billtitle) {
        this.billtitle = billtitle;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStid() {
        return stid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    public String getSendtype() {
        return sendtype;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanylogo() {
        return companylogo;
    }

    public void setCompanylogo(String companylogo) {
        this.companylogo = companylogo;
    }

    public String getGoodcompanyname() {
        return goodcompanyname;
    }

    public void setGoodcompanyname(String goodcompanyname) {
        this.goodcompanyname = goodcompanyname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDelaystate() {
        return delaystate;
    }

    public void setDelaystate(String delaystate) {
        this.delaystate = delaystate;
    }

    public String getSubmint() {
        return submint;
    }

    public void setSubmint(String submint) {
        this.submint = submint;
    }

    public String getPromisepaytime() {
        return promisepaytime;
    }

    /**
     * Accepts any text; no format or null check happens here.
     */
    public void setPromisepaytime(String promisepaytime) {
        this.promisepaytime = promisepaytime;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getDelaytime() {
        return delaytime;
    }

    public void setDelaytime(String delaytime) {
        this.delaytime = delaytime;
    }

    public String getChengxinzhi() {
        return chengxinzhi;
    }

    public void setChengxinzhi(String chengxinzhi) {
        this.chengxinzhi = chengxinzhi;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getPrefiximg() {
        return prefiximg;
    }

    public void setPrefiximg(String prefiximg) {
        this.prefiximg = prefiximg;
    }

    public String getAppraisalstate() {
        return appraisalstate;
    }

    public void setAppraisalstate(String appraisalstate) {
        this.appraisalstate = appraisalstate;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    /**
     * Like every other setter, overwrites the field without validation and without side effects on
     * other fields.
     */
    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }
}
