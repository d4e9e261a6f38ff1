/*
 * Holds one paid order as six strings and implements Parcelable, so a list of them can be passed
 * between screens. writeToParcel writes the fields in a fixed order, the Parcel constructor reads
 * them back in that same order, and CREATOR is what Android calls to rebuild single items and
 * arrays.
 */
package com.solranex.ceramicgiftpurchasing.YGX.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One order paid by a payment promise (payment reply); pricechange "0.00" means the price was not
 * changed. Parcelable, passed as a list in a Bundle.
 */
public class Payment implements Parcelable {
    private String ordernumber;
    private String name;
    private String time;
    private String price;
    /**
     * The value is compared as text, so "0" or "0.0" does not equal "0.00" even though it is the
     * same amount.
     */
    private String pricechange;
    private String buynumber;

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPricechange() {
        return pricechange;
    }

    public void setPricechange(String pricechange) {
        this.pricechange = pricechange;
    }

    public String getBuynumber() {
        return buynumber;
    }

    public void setBuynumber(String buynumber) {
        this.buynumber = buynumber;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor. This one
     * keeps building a Payment and filling it with setters possible.
     */
    public Payment() {
    }

    protected Payment(Parcel in) {
        // The reads must follow exactly the order writeToParcel writes. A new field has to go in
        // at the same position in both methods, or every later field comes back shifted.
        ordernumber = in.readString();
        name = in.readString();
        time = in.readString();
        price = in.readString();
        pricechange = in.readString();
        buynumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ordernumber);
        dest.writeString(name);
        dest.writeString(time);
        dest.writeString(price);
        dest.writeString(pricechange);
        dest.writeString(buynumber);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires a public static final field with this exact name; without it the list
     * cannot be read back out of a Bundle.
     */
    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            // The new array's slots start as null until they are filled.
            return new Payment[size];
        }
    };
}
