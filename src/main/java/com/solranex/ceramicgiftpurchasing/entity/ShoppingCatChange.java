/*
 * Per-seller cart group record: plain data fields plus two UI flags, groupSelected and editing,
 * that start false and are set only by their setters. equals and hashCode look only at sellerid,
 * so the flags, name and logo play no part in equality.
 */
package com.solranex.ceramicgiftpurchasing.entity;

/**
 * One seller group of the cart (built from the cart items): its seller, name and logo, and whether
 * the group is selected or being edited. Two groups are equal when their sellerid is.
 */
public class ShoppingCatChange {
    private String sellerid;
    private String logo;
    private String companyname;
    private String prefiximg;
    private String shopping;
    private boolean groupSelected;
    private boolean editing;

    public String getSellerid() {
        return sellerid;
    }

    public void setSellerid(String sellerid) {
        this.sellerid = sellerid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getPrefiximg() {
        return prefiximg;
    }

    public void setPrefiximg(String prefiximg) {
        this.prefiximg = prefiximg;
    }

    public void setShopping(String shopping) {
        this.shopping = shopping;
    }

    public boolean isGroupSelected() {
        return groupSelected;
    }

    public void setGroupSelected(boolean groupSelected) {
        this.groupSelected = groupSelected;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShoppingCatChange)) {
            return false;
        }
        // Reads the field directly, which is allowed because it is the same class. Any subclass
        // instance also passes the instanceof check above.
        String other = ((ShoppingCatChange) o).sellerid;
        // Null-safe comparison: two groups with null sellerid are equal, and a null against a
        // non-null is not.
        return sellerid == null ? other == null : sellerid.equals(other);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal sellerids give equal hashes, and null hashes to 0.
        // Changing sellerid while the object is a HashMap or HashSet key would strand it under its
        // old hash.
        return sellerid == null ? 0 : sellerid.hashCode();
    }
}
