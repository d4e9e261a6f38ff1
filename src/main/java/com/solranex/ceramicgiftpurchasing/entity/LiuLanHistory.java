package com.solranex.ceramicgiftpurchasing.entity;

/**
 * One browsing-history entry, kept as JSON text in the cache under "liulan": type 1 is a product
 * (with its cart and gift data), type 2 a company.
 */
public class LiuLanHistory {
    private String cid;
    private String pid;
    private String companyName;
    private int type;
    private ShoppingCart shoppingCart;
    private SpecialGifts specialGifts;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ShoppingCart getShoppingCart() {
        return shoppingCart;
    }

    public void setShoppingCart(ShoppingCart shoppingCart) {
        this.shoppingCart = shoppingCart;
    }

    public SpecialGifts getSpecialGifts() {
        return specialGifts;
    }

    public void setSpecialGifts(SpecialGifts specialGifts) {
        this.specialGifts = specialGifts;
    }
}
