/*
 * Holds the result of applying a promo code. It is read from a main root whose fields all sit
 * inside one nested notification element, through the Path annotations. The root is not strict, so
 * unknown elements are skipped. The text getters turn a missing value into an empty string, so
 * callers never get null from them, and the numeric getters return 0 when the element was absent.
 */
package com.mitebex.quickteller.webservice.response.model;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class PromoCodeResponse {
    @Element(name = "success", required = false)
    @Path("notification")
    private int success;
    @Element(name = "grandtot", required = false)
    @Path("notification")
    private double gradTotal;
    @Element(name = "discount", required = false)
    @Path("notification")
    private double discount;
    @Element(name = "discountamt", required = false)
    @Path("notification")
    private String discountAmount;
    @Element(name = "discountype", required = false)
    @Path("notification")
    private String discountType;
    @Element(name = "coupon", required = false)
    @Path("notification")
    private String promoCode;
    @Element(name = "message", required = false)
    @Path("notification")
    private String message;

    public double getDiscount() {
        return discount;
    }

    public String getDiscountAmount() {
        return TextUtils.isEmpty(discountAmount) ? "" : discountAmount;
    }

    public String getDiscountType() {
        return TextUtils.isEmpty(discountType) ? "" : discountType;
    }

    public double getGradTotal() {
        return gradTotal;
    }

    public String getMessage() {
        return TextUtils.isEmpty(message) ? "" : message;
    }

    public String getPromoCode() {
        return TextUtils.isEmpty(promoCode) ? "" : promoCode;
    }

    /**
     * Returned as the raw integer; a missing success element also yields 0.
     */
    public int getSuccess() {
        return success;
    }

}
