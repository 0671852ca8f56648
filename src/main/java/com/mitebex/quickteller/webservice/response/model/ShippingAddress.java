/*
 * A saved shipping address, held as an id plus display text. It is parsed from XML and passed
 * between Android components as a Parcel. toString returns the display text, so string conversion
 * shows the readable address rather than the id.
 */
package com.mitebex.quickteller.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Element(name = "shippingaddress")
@Root(strict = false)
public class ShippingAddress implements Parcelable {
    @Element(name = "icustaddrId", required = false)
    private String addressId;

    @Element(name = "displayname", required = false)
    private String address;

    public ShippingAddress() {
    }

    public String getAddress() {
        return address;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the id first and then the text, matching the Parcel constructor. Swapping the order
     * on one side only would put the display text into the id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.addressId);
        dest.writeString(this.address);
    }

    protected ShippingAddress(Parcel in) {
        this.addressId = in.readString();
        this.address = in.readString();
    }

    /**
     * Factory the framework uses to rebuild ShippingAddress objects and arrays from a Parcel.
     */
    public static final Creator<ShippingAddress> CREATOR = new Creator<ShippingAddress>() {
        @Override
        public ShippingAddress createFromParcel(Parcel source) {
            return new ShippingAddress(source);
        }

        @Override
        public ShippingAddress[] newArray(int size) {
            return new ShippingAddress[size];
        }
    };

    @Override
    public String toString() {
        return address;
    }
}
