/*
 * Holds the notification block of an order reply: a success string, a plain message, a type and an
 * HTML message, each optional. It is Parcelable so it can be nested inside
 * CreatePickupOrderEncResponse, and all four strings travel in the parcel.
 */
package com.mitebex.quickteller.webservice.response.checkout;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/***
 * This is used to parse notification xml response
 */
@Root(strict = false)
public class OrderInfo implements Parcelable {

    /**
     * Kept as the raw string from the XML; getSuccess supplies the default.
     */
    @Element(name = "success", required = false)
    private String success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "type", required = false)
    private String type;

    @Element(name = "htmlmessage", required = false)
    private String htmlMessage;

    public String getHtmlMessage() {
        return htmlMessage;
    }

    public void setHtmlMessage(String htmlMessage) {
        this.htmlMessage = htmlMessage;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns "0" when the element was missing or empty, so callers can compare against a string
     * without a null check. For example, an empty success element yields "0".
     */
    public String getSuccess() {
        return success != null && !TextUtils.isEmpty(success) ? success : "0";
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the same four strings in this same order; changing one side
        // alone shifts every later field.
        dest.writeString(this.success);
        dest.writeString(this.message);
        dest.writeString(this.type);
        dest.writeString(this.htmlMessage);
    }

    protected OrderInfo(Parcel in) {
        this.success = in.readString();
        this.message = in.readString();
        this.type = in.readString();
        this.htmlMessage = in.readString();
    }

    public OrderInfo() {
    }

    public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
