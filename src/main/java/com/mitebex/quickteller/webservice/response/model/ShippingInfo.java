/*
 * A shipping region with its id, display name and a list of AddressInfo entries, filled from XML
 * or rebuilt from a Parcel. The round trip writes three strings and then the typed list. The
 * Parcel constructor reads them back in the same order, using the AddressInfo creator for each
 * list element. toString returns the region name for display.
 */
package com.mitebex.quickteller.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Element(name = "shippinginfo")
@Root(strict = false)
public class ShippingInfo implements Parcelable {
    @Element(name = "itoolshipid", required = false)
    private String toolShipId;

    @Element(name = "stateid", required = false)
    private String stateId;
    @Element(name = "shiptitle", required = false)
    private String stateName;
    /**
     * Optional list that stays null when the element is missing.
     */
    @ElementList(name = "addressinfoList", required = false)
    private List<AddressInfo> addressInfos;

    public ShippingInfo() {
    }

    public List<AddressInfo> getAddressInfos() {
        return addressInfos;
    }

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public String getToolShipId() {
        return toolShipId;
    }

    public void setAddressInfos(List<AddressInfo> addressInfos) {
        this.addressInfos = addressInfos;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setToolShipId(String toolShipId) {
        this.toolShipId = toolShipId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toolShipId);
        dest.writeString(this.stateId);
        dest.writeString(this.stateName);
        // The list is written last with writeTypedList. A null list is written as a marker and
        // comes back as null, while an empty list comes back empty.
        dest.writeTypedList(this.addressInfos);
    }

    protected ShippingInfo(Parcel in) {
        this.toolShipId = in.readString();
        this.stateId = in.readString();
        this.stateName = in.readString();
        // Needs AddressInfo.CREATOR to rebuild each Parcelable element. createTypedArrayList
        // returns a new ArrayList rather than the original instance.
        this.addressInfos = in.createTypedArrayList(AddressInfo.CREATOR);
    }

    public static final Creator<ShippingInfo> CREATOR = new Creator<ShippingInfo>() {
        @Override
        public ShippingInfo createFromParcel(Parcel source) {
            return new ShippingInfo(source);
        }

        @Override
        public ShippingInfo[] newArray(int size) {
            return new ShippingInfo[size];
        }
    };

    @Override
    public String toString() {
        return stateName;
    }
}
