/*
 * Three-string data holder with plain accessors. Being Serializable, it can travel in an Intent or
 * Bundle as long as its fields stay Serializable, as String is.
 */
package com.solranex.ceramicgiftpurchasing.entity;

import java.io.Serializable;

/**
 * A followed company in the companycollectlist reply: cid, name and logo (a full URL).
 */
public class StorageManagement2 implements Serializable {
    private String cid;
    private String companyname;
    /**
     * Loaded as given, with no prefix added in this class.
     */
    private String companylogo;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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
}
