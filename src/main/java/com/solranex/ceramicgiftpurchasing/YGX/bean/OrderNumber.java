/*
 * Groups eight String values and one int uid in a mutable bean with a plain getter and setter for
 * each, none of which check or convert anything.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

/**
 * It does not implement Serializable, so passing an instance to Java object serialization throws
 * NotSerializableException.
 */
public class OrderNumber {

    /**
     * These values are Strings, so any arithmetic on them needs a parse, and an unset one reads as
     * null rather than 0.
     */
    private String souyou;
    private String daifukuan;
    private String daipingjia;
    private String daifahuo;
    private String daishouhuo;
    private String yiyi;
    private String jiyichenggong;
    private String quxiao;
    /**
     * uid is a primitive int and reads 0 until setUid is called.
     */
    private int uid;

    public String getSouyou() {
        return souyou;
    }

    public void setSouyou(String souyou) {
        this.souyou = souyou;
    }

    public String getDaifukuan() {
        return daifukuan;
    }

    public void setDaifukuan(String daifukuan) {
        this.daifukuan = daifukuan;
    }

    public String getDaifahuo() {
        return daifahuo;
    }

    public void setDaifahuo(String daifahuo) {
        this.daifahuo = daifahuo;
    }

    public String getDaishouhuo() {
        return daishouhuo;
    }

    public void setDaishouhuo(String daishouhuo) {
        this.daishouhuo = daishouhuo;
    }

    public String getYiyi() {
        return yiyi;
    }

    public void setYiyi(String yiyi) {
        this.yiyi = yiyi;
    }

    public String getJiyichenggong() {
        return jiyichenggong;
    }

    public void setJiyichenggong(String jiyichenggong) {
        this.jiyichenggong = jiyichenggong;
    }

    public String getQuxiao() {
        return quxiao;
    }

    public void setQuxiao(String quxiao) {
        this.quxiao = quxiao;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getDaipingjia() {
        return daipingjia;
    }

    public void setDaipingjia(String daipingjia) {
        this.daipingjia = daipingjia;
    }
}
