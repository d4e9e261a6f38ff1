/*
 * Holds one order row as a mutable bean with 39 private fields, each read and written through a
 * plain getter and setter that store or return the field with no check, conversion or side effect.
 * It implements Serializable, so a whole order can travel through Java object serialization as one
 * object. Prices, counts and all time values are kept as Strings, so code that compares, sums or
 * schedules them must parse them first and cope with null. Setting one field never updates
 * another: changing state, for example, leaves delaystate, sendtime and appraisalstate as they
 * were.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and objects serialized before such a change then fail to
 * deserialize.
 */
public class OrderListmai implements Serializable {
    /**
     * order, cid and ordernumber are three separate String fields; nothing here ties them
     * together, so a caller must pick the one its lookup expects.
     */
    private String order;//id
    private String buyerid;//买家id
    private String cid;//订单id
    /**
     * oid is the one int field; it starts at 0, so an order whose oid was never set cannot be told
     * apart from one whose oid really is 0.
     */
    private int oid;
    private String productname;
    private String productimage;
    private String promisepaytime;//承诺支付时间
    /**
     * Like the other time fields, this is stored as text exactly as set, with no format enforced,
     * so comparing two times needs a parse in the caller.
     */
    private String cancelordertime;//清除订单时间
    private String sendtime;//发货时间
    private String delaytime;//延时
    private String ordertime;//承诺发货增加的时间
    private String headimg;//头像
    /**
     * price and pricechange are independent Strings; setting pricechange does not alter price, so
     * showing a changed price is up to the caller.
     */
    private String price;//价格
    private String pricechange;
    /**
     * number is text too: a quantity of 3 is held as "3" and must be parsed before it is
     * multiplied by a parsed price.
     */
    private String number;//产品数量
    private String username;
    private String name;//买家名字
    private String ordernumber;
    /**
     * state and errstate are free-form Strings; no set of allowed values is checked here, so
     * whatever code branches on them defines their meaning.
     */
    private String state;//订单状态
    private String errstate;
    private String parameter;
    private String bill;//发票说明
    private String billtitle;//发票说明
    private String message;//买家的留言
    private String senddetail;
    private String receiver;//收件人名字
    private String phone;//收件人电话
    /**
     * A primitive boolean, so it reads false until set and is never null, unlike the String fields
     * around it.
     */
    private boolean delaystate;//是否延时
    private String address;//收获地址
    private String stid;
    private String sendtype;//物流名字
    private String sendnumber;//物流号
    private String companyname;
    private String companylogo;
    private String goodcompanyname;//产品公司
    private String chengxinzhi;
    private String prefiximg;
    private String submint;//提交天数
    private String appraisalstate;//评价状态

    /**
     * Accessor names follow the field names exactly; renaming a field or its getter or setter
     * changes the property name that reflection- or bean-based code sees.
     */
    public String getCancelordertime() {
        return cancelordertime;
    }

    public void setCancelordertime(String cancelordertime) {
        this.cancelordertime = cancelordertime;
    }

    public String getSenddetail() {
        return senddetail;
    }

    public void setSenddetail(String senddetail) {
        this.senddetail = senddetail;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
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

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getState() {
        return state;
    }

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

    public String getBuyerid() {
        return buyerid;
    }

    public void setBuyerid(String buyerid) {
        this.buyerid = buyerid;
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

    /**
     * Boolean getters use the is prefix, so bean tools see this property as delaystate; renaming
     * the method changes that property name.
     */
    public boolean isDelaystate() {
        return delaystate;
    }

    public void setDelaystate(boolean delaystate) {
        this.delaystate = delaystate;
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

    public String getSendnumber() {
        return sendnumber;
    }

    public void setSendnumber(String sendnumber) {
        this.sendnumber = sendnumber;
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

    public String getSubmint() {
        return submint;
    }

    public void setSubmint(String submint) {
        this.submint = submint;
    }

    public String getPromisepaytime() {
        return promisepaytime;
    }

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

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getChengxinzhi() {
        return chengxinzhi;
    }

    public void setChengxinzhi(String chengxinzhi) {
        this.chengxinzhi = chengxinzhi;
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
}
