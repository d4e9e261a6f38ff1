/*
 * Flat holder of the account, company and location values, each behind a plain getter and setter
 * with no checks. The numeric ids (id, provinceid, cityid, countyid) are ints and read 0 when
 * absent. Every other value is a String and reads null when absent. password has a public getter
 * like the rest, so a JSON copy written from the getters contains it too.
 */
package com.solranex.ceramicgiftpurchasing.entity;

/**
 * The logged-in user as the login and profile replies give it (their data object); kept as JSON in
 * SharedPreferences "UserInfo". password is sent back as passwd on every call.
 */
public class UserInfo {
    /**
     * Primitive int, so an unset id cannot be told apart from 0.
     */
    private int id;
    private String mobile;
    /**
     * Stored exactly as set. Nothing in this class hashes or clears it.
     */
    private String password;
    /**
     * A type code held as text, so compare it with equals, not ==.
     */
    private String usertype;
    private String head;
    private String name;
    private String companylogo;
    private String companyname;
    private String companytype;
    private String linkid;
    /**
     * provinceid, cityid and countyid are ints defaulting to 0, so a test for "region chosen" has
     * to compare against 0, not null.
     */
    private int provinceid;
    private int cityid;
    private int countyid;
    /**
     * address and addr are independent fields. Setting one never updates the other, so keep both
     * in mind when changing either.
     */
    private String address;
    private String addr;
    private String contacts;
    /**
     * acctype and accstatus are codes held as strings. Compare them with equals, and expect null
     * if the reply omitted them.
     */
    private String acctype;
    private String accstatus;
    /**
     * Separate from mobile. The setters never copy one into the other, so the two can differ.
     */
    private String loginUserMobile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanylogo() {
        return companylogo;
    }

    public void setCompanylogo(String companylogo) {
        this.companylogo = companylogo;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanytype() {
        return companytype;
    }

    public void setCompanytype(String companytype) {
        this.companytype = companytype;
    }

    public String getLinkid() {
        return linkid;
    }

    public void setLinkid(String linkid) {
        this.linkid = linkid;
    }

    public int getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(int provinceid) {
        this.provinceid = provinceid;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public int getCountyid() {
        return countyid;
    }

    public void setCountyid(int countyid) {
        this.countyid = countyid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getAcctype() {
        return acctype;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public String getAccstatus() {
        return accstatus;
    }

    public void setAccstatus(String accstatus) {
        this.accstatus = accstatus;
    }

    public String getLoginUserMobile() {
        return loginUserMobile;
    }

    public void setLoginUserMobile(String loginUserMobile) {
        this.loginUserMobile = loginUserMobile;
    }
}
