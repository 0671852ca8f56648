/*
 * Describes one promoted product with its store link and ids. Simple XML builds it from a
 * PromotionalStore element, or it is rebuilt from a Parcel. Every field is optional text, and
 * unknown child elements are ignored because the root is not strict. writeToParcel and the Parcel
 * constructor form a round trip that lets the object cross Android component boundaries.
 */
package com.mitebex.quickteller.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Element(name = "PromotionalStore")
@Root(strict = false)
public class PromotionalStore implements Parcelable {
    @Element(name = "ProductName", required = false)
    private String productName;
    @Element(name = "ProductImage", required = false)
    private String productImage;
    @Element(name = "ProductPrice", required = false)
    private String productPrice;
    @Element(name = "ProductStoreId", required = false)
    private String productStoreId;
    @Element(name = "Link", required = false)
    private String link;
    @Element(name = "iStoreId", required = false)
    private String storeId;
    @Element(name = "mode", required = false)
    private String mode;

    /**
     * No-argument constructor that lets the XML library create an empty instance before it fills
     * the fields.
     */
    public PromotionalStore() {
    }

    public String getLink() {
        return link;
    }

    public String getMode() {
        return mode;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductStoreId() {
        return productStoreId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductStoreId(String productStoreId) {
        this.productStoreId = productStoreId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the seven strings in a fixed order that the Parcel constructor reads back. Changing
     * the order, or adding a field on one side only, shifts every later value into the wrong
     * field. Null strings survive the trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productName);
        dest.writeString(this.productImage);
        dest.writeString(this.productPrice);
        dest.writeString(this.productStoreId);
        dest.writeString(this.link);
        dest.writeString(this.storeId);
        dest.writeString(this.mode);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected PromotionalStore(Parcel in) {
        this.productName = in.readString();
        this.productImage = in.readString();
        this.productPrice = in.readString();
        this.productStoreId = in.readString();
        this.link = in.readString();
        this.storeId = in.readString();
        this.mode = in.readString();
    }

    /**
     * Static factory the Android framework looks up by name to rebuild single instances and typed
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<PromotionalStore> CREATOR = new Parcelable.Creator<PromotionalStore>() {
        @Override
        public PromotionalStore createFromParcel(Parcel source) {
            return new PromotionalStore(source);
        }

        @Override
        public PromotionalStore[] newArray(int size) {
            return new PromotionalStore[size];
        }
    };
}
