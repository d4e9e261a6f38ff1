/*
 * Holds one liked product as seven strings, with no logic and no Serializable or Parcelable. Price
 * and collectnumber stay text, so counting or sorting by them needs parsing, and a missing value
 * is null.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

/**
 * A liked product of the likegoods reply; image is a comma-separated list of paths under prefiximg.
 */
public class LikeGoodsList {
    private String pid;
    private String name;
    /**
     * For example, "x.jpg,y.jpg" splits on commas into two paths, each read relative to prefiximg.
     * A single path with no comma gives one entry.
     */
    private String image;
    private String prefiximg;
    private String parameter;
    private String price;
    private String collectnumber;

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

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCollectnumber() {
        return collectnumber;
    }

    public void setCollectnumber(String collectnumber) {
        this.collectnumber = collectnumber;
    }
}
