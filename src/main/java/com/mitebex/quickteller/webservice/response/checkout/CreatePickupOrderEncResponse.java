/*
 * Wraps the order reply, whose one mapped child is a notification element parsed as an OrderInfo.
 * It is Parcelable so the result can travel between Android components, and the parcel carries
 * only that nested object.
 */
package com.mitebex.quickteller.webservice.response.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/***
 * This is used to parse create order response
 * this contain {@link CreatePickupOrderEncResponse#orderInfo}
 */
@Root(name = "main", strict = false)
public class CreatePickupOrderEncResponse implements Parcelable {

    @Element(name = "notification", required = false)
    private OrderInfo orderInfo;


    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a nested Parcelable, so reading it back needs OrderInfo's class loader, which
        // the Parcel constructor supplies.
        dest.writeParcelable(this.orderInfo, flags);
    }

    public CreatePickupOrderEncResponse() {
    }

    protected CreatePickupOrderEncResponse(Parcel in) {
        this.orderInfo = in.readParcelable(OrderInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<CreatePickupOrderEncResponse> CREATOR = new Parcelable.Creator<CreatePickupOrderEncResponse>() {
        @Override
        public CreatePickupOrderEncResponse createFromParcel(Parcel source) {
            return new CreatePickupOrderEncResponse(source);
        }

        @Override
        public CreatePickupOrderEncResponse[] newArray(int size) {
            return new CreatePickupOrderEncResponse[size];
        }
    };
}
