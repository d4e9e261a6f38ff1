/*
 * Holds three String values in a Serializable bean whose getters and setters pass them through
 * unchanged; an unset value reads as null, and any number among them must be parsed before use.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

import java.io.Serializable;

public class ProductNum implements Serializable {
    private String shangjia;//上架
    private String xiajia;//下架
    private String jiyichenggong;

    public String getShangjia() {
        return shangjia;
    }

    public void setShangjia(String shangjia) {
        this.shangjia = shangjia;
    }

    public String getXiajia() {
        return xiajia;
    }

    public void setXiajia(String xiajia) {
        this.xiajia = xiajia;
    }

    public String getJiyichenggong() {
        return jiyichenggong;
    }

    public void setJiyichenggong(String jiyichenggong) {
        this.jiyichenggong = jiyichenggong;
    }
}
