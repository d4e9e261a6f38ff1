/*
 * Groups one company's name, logo and ID with its list of SpecialGifts; only the logo getter
 * transforms its value.
 */
package com.solranex.ceramicgiftpurchasing.entity;

import java.io.Serializable;
import java.util.List;

public class SpecialGiftsData implements Serializable{
    private String nvc_company_name;//公司名称
    private String companylogo;//公司logo地址
    private String companyID;//公司ID
    private List<SpecialGifts> product;

    public String getNvc_company_name() {
        return nvc_company_name;
    }

    public void setNvc_company_name(String nvc_company_name) {
        this.nvc_company_name = nvc_company_name;
    }

    public String getCompanylogo() {
        // Returns "" for a null logo, keeps values starting with http (https included) as they
        // are, and otherwise prepends the fixed host with no separator added, so "/a.png" becomes
        // that host followed by "/a.png".
        return companylogo!=null?(companylogo.startsWith("http")?"":"http://test.example")+companylogo:"";
    }

    public void setCompanylogo(String companylogo) {
        this.companylogo = companylogo;
    }



    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }


    public List<SpecialGifts> getProduct() {
        return product;
    }

    public void setProduct(List<SpecialGifts> product) {
        this.product = product;
    }
}
