/*
 * Holds the delivery-method reply: saved addresses, shipping options, a pickup-only flag, an
 * empty-state message and a shipping instruction, all optional in the XML. It also carries a
 * selectedPosition that the XML never fills. The class is Parcelable so it can be passed between
 * Android components, but the parcel keeps only four fields: the flag, both lists and the message.
 */
package com.mitebex.quickteller.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitebex.quickteller.webservice.response.model.ShippingAddress;
import com.mitebex.quickteller.webservice.response.model.ShippingInfo;
import com.mitebex.quickteller.webservice.response.model.ShippingInstruction;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/***
 * This is used to parse delivery method xml response
 * this contain {@link DeliveryMethodResponse#shippingAddresses},
 * {@link DeliveryMethodResponse#shippingInfos}, {@link DeliveryMethodResponse#isPickUpOnly}
 */
@Root(name = "shippingmethodaddress", strict = false)
public class DeliveryMethodResponse implements Parcelable {

    @Element(name = "emptyStateMessage", required = false)
    private String emptyStateMessage;

    public String getEmptyStateMessage() {
        return emptyStateMessage;
    }

    public void setEmptyStateMessage(String emptyStateMessage) {
        this.emptyStateMessage = emptyStateMessage;
    }

    public ShippingInstruction getShippingInstruction() {
        return shippingInstruction;
    }

    /**
     * The element name must match the server's XML exactly as written here.
     */
    @Element(name = "shippinInstruction", required = false)
    private  ShippingInstruction shippingInstruction;


    /**
     * Kept as the raw int sent by the server; this class does not interpret it.
     */
    @Element(name = "ispickuponly", required = false)
    int isPickUpOnly;


    @ElementList(name = "shippingaddresses", required = false)
    private List<ShippingAddress> shippingAddresses;

    @ElementList(name = "shippinginfoList", required = false)
    private List<ShippingInfo> shippingInfos;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Starts at -1, meaning no row is chosen. It is neither read from XML nor written to the
     * parcel, so it is back at -1 after unparcelling.
     */
    private int selectedPosition = -1;

    public int getIsPickUpOnly() {
        return isPickUpOnly;
    }

    public void setIsPickUpOnly(int isPickUpOnly) {
        this.isPickUpOnly = isPickUpOnly;
    }

    public List<ShippingAddress> getShippingAddresses() {
        return shippingAddresses;
    }

    public void setShippingAddresses(List<ShippingAddress> shippingAddresses) {
        this.shippingAddresses = shippingAddresses;
    }

    public List<ShippingInfo> getShippingInfos() {
        return shippingInfos;
    }

    public void setShippingInfos(List<ShippingInfo> shippingInfos) {
        this.shippingInfos = shippingInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order. shippingInstruction and
        // selectedPosition are not written.
        dest.writeInt(this.isPickUpOnly);
        dest.writeTypedList(this.shippingAddresses);
        dest.writeTypedList(this.shippingInfos);
        dest.writeString(this.emptyStateMessage);
    }

    public DeliveryMethodResponse() {
    }

    protected DeliveryMethodResponse(Parcel in) {
        this.isPickUpOnly = in.readInt();
        // Lists come back as new ArrayLists built with the item CREATORs; a list written as null
        // by writeTypedList reads back as null.
        this.shippingAddresses = in.createTypedArrayList(ShippingAddress.CREATOR);
        this.shippingInfos = in.createTypedArrayList(ShippingInfo.CREATOR);
        this.emptyStateMessage = in.readString();
    }

    public static final Parcelable.Creator<DeliveryMethodResponse> CREATOR = new Parcelable.Creator<DeliveryMethodResponse>() {
        @Override
        public DeliveryMethodResponse createFromParcel(Parcel source) {
            return new DeliveryMethodResponse(source);
        }

        @Override
        public DeliveryMethodResponse[] newArray(int size) {
            return new DeliveryMethodResponse[size];
        }
    };
}
