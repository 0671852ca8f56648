/*
 * Holds one address entry read from an addressinfo XML element by the Simple XML framework, and
 * lets it move between Android components as a Parcelable. The framework fills the fields through
 * the no-argument constructor. The Parcel constructor, reached through CREATOR, rebuilds a copy
 * from what writeToParcel wrote, in the same order: locationId first, then address.
 */
package com.mitebex.quickteller.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
@Element(name = "addressinfo")
public class AddressInfo implements Parcelable {
    @Element(name = "locationid",required = false)
    private String locationId;

    @Element(name="address",required = false)
    private String address;

    public AddressInfo(){

    }

    public String getAddress() {
        return address;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    @Override
    public String toString() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.locationId);
        dest.writeString(this.address);
    }

    /**
     * Reads the two strings in the order writeToParcel wrote them. Parcel strings carry no field
     * names, so a different order would swap location id and address.
     */
    protected AddressInfo(Parcel in) {
        this.locationId = in.readString();
        this.address = in.readString();
    }

    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
