/*
 * Plain data holder for one contact, with one private field per value and a public getter and
 * setter for each. Nothing is checked or converted: every String starts as null and isdefault as
 * false until a setter runs.
 */
package com.solranex.ceramicgiftpurchasing.entity;

/**
 * A contact person of the getcontactperson reply. phone is the cell number, mobile the other
 * number, show "1" when public.
 */
public class Contacts {
    private String cpid;
    private String name;
    private String mobile;
    private String phone;
    private String post;
    private String companyName;
    private String logo;
    /**
     * Kept as text rather than a boolean, so a check for a public contact has to compare with the
     * string "1"; null or any other value counts as not public.
     */
    private String show;
    /**
     * The getter is isdefault(), while setIsdefault pairs with it.
     */
    private boolean isdefault;

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public boolean isdefault() {
        return isdefault;
    }

    public void setIsdefault(boolean isdefault) {
        this.isdefault = isdefault;
    }
}
