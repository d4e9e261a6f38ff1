/*
 * Holds one address with its int id, recipient, company, phone, free-text region and street, three
 * int identifiers and a default flag, each behind a plain getter and setter with no checks.
 * Because the class is Serializable, every field must stay Serializable for the Intent extra to
 * work. All fields are currently primitives or String.
 */
package com.solranex.ceramicgiftpurchasing.entity;

import java.io.Serializable;

/**
 * A shipping address of the rceiveaddresslist reply; passed between screens in an Intent.
 */
public class ShippingAddress implements Serializable {
    /**
     * An int, so an address whose id was never set reads as 0, not null.
     */
    private int id;
    private String consignee;
    private String companyname;
    private String phone;
    private String prefecture;
    private String address;
    /**
     * i_p_identifier, i_c_identifier and i_co_identifier sit beside the text prefecture, but
     * nothing here ties them together. Changing one leaves the others as they were.
     */
    private int i_p_identifier;
    private int i_c_identifier;
    private int i_co_identifier;
    /**
     * Defaults to false. Nothing in this class keeps only one address marked as default.
     */
    private boolean isdefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPrefecture() {
        return prefecture;
    }

    public void setPrefecture(String prefecture) {
        this.prefecture = prefecture;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getI_p_identifier() {
        return i_p_identifier;
    }

    public void setI_p_identifier(int i_p_identifier) {
        this.i_p_identifier = i_p_identifier;
    }

    public int getI_c_identifier() {
        return i_c_identifier;
    }

    public void setI_c_identifier(int i_c_identifier) {
        this.i_c_identifier = i_c_identifier;
    }

    public int getI_co_identifier() {
        return i_co_identifier;
    }

    public void setI_co_identifier(int i_co_identifier) {
        this.i_co_identifier = i_co_identifier;
    }

    public boolean isIsdefault() {
        return isdefault;
    }

    public void setIsdefault(boolean isdefault) {
        this.isdefault = isdefault;
    }
}
