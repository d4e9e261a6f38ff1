package com.solranex.ceramicgiftpurchasing.YGX.bean;

/**
 * A user who follows the company or likes a product: avatar (a full URL) and name.
 */
public class CompanyCollectList {
    private String head_image;
    private String user_name;

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
