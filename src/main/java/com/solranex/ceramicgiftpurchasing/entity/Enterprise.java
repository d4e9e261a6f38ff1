/*
 * Holds one company profile: name, logo, introduction, images, address, phone, a company type
 * given both as a number and as text, a VIP flag and an enterprise number. All access goes through
 * plain getters and setters, and the class is Serializable.
 */
package com.solranex.ceramicgiftpurchasing.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the member list alters the derived one and stops
 * older serialized copies from being read.
 */
public class Enterprise implements Serializable {

    private String imid;

    private String companyname;

    private String companylogo;

    private String introduce;

    private String cid;

    /**
     * image and prefiximg are separate strings; nothing in this class combines them.
     */
    private String image;

    private String prefiximg;

    /**
     * The company type is held twice, as this int and as the text below; setting one does not
     * update the other.
     */
    private int i_company_type;

    private String nvc_company_type;

    private String nvc_address;

    private String nvc_phone;

    /**
     * Defaults to false, so a profile built without setting it reads as non-VIP.
     */
    private boolean vipstatus;

    /**
     * Kept as text with no format check; it stays null until set.
     */
    private String enterprisenumber;

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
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

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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
}
