/*
 * Holds one payment option read from XML by Simple XML. Every element is optional, so a missing
 * number stays 0 and missing text stays null. Flags arrive as raw ints or strings, and the is-
 * methods turn them into booleans. The nested charges element becomes a TransactionCharge.
 */
package com.mitebex.quickteller.webservice.response.model;

import android.text.TextUtils;

import org.simpleframework.xml.Element;

@Element(name = "paymentmethod")
public class PaymentMethod {
    @Element(name = "id", required = false)
    private int id;
    @Element(name = "issupportforpartialpayment", required = false)
    private int isSupportForpartialPayment;
    @Element(name = "key", required = false)
    private String key;
    @Element(name = "value", required = false)
    private String value;
    @Element(name = "transaction_charges", required = false)
    private TransactionCharge transactionCharges;
    @Element(name = "hide_coupon_box", required = false)
    private String hideCouponBox;
    @Element(name = "show_conversion", required = false)
    private int isShowConversion;
    /**
     * Position in the list of methods; CheckoutFragment sorts by it, so it must hold an integer.
     */
    @Element(name = "display_order", required = false)
    private String displayOrder;

    public String getDisplayOrder() {
        return displayOrder;
    }

    public int getId() {
        return id;
    }

    public int getIsSupportForpartialPayment() {
        return isSupportForpartialPayment;
    }

    public String getKey() {
        return key;
    }

    public TransactionCharge getTransactionCharges() {
        return transactionCharges;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches "Yes" without regard to case, so "yes" or "YES" give true, while null, empty, "No"
     * or any other text give false. The emptiness check runs first so a null field is never
     * dereferenced.
     */
    public boolean isHideCouponBox() {
        if (!TextUtils.isEmpty(hideCouponBox))
            return hideCouponBox.equalsIgnoreCase("Yes") ? true : false;
        else
            return false;
    }

    /**
     * Only exactly 1 counts as true; 0 from a missing element, or a value such as 2, yields false.
     */
    public boolean isShowConversion() {
        return isShowConversion == 1;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsSupportForpartialPayment(int isSupportForpartialPayment) {
        this.isSupportForpartialPayment = isSupportForpartialPayment;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Makes the object show its value text wherever it is turned into a string; returns null when
     * no value element was present.
     */
    @Override
    public String toString() {
        return value;
    }

}
