/*
 * Holds a purchase summary read from XML: retailer name, product count, revenue figures, coupon
 * code, payment method and an issuccess marker. The types are mixed. Total, shipping and tax
 * revenue are parsed as doubles, while product revenue, process fee revenue and the product count
 * stay strings. Only getters exist, so values are set only by the XML framework, through the empty
 * constructor.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderInformation {

    @Element(name = "PurchaseRetailerName", required = false)
    private String purchaseRetailerName;

    @Element(name = "PurchaseNumProducts", required = false)
    private String purchaseNumProducts;

    /**
     * The double fields default to 0.0 when their elements are absent, which cannot be told apart
     * from a real zero. The string fields give null instead.
     */
    @Element(name = "PurchaseTotalRevenue", required = false)
    private double purchaseTotalRevenue;

    @Element(name = "PurchaseShipRevenue", required = false)
    private double purchaseShipRevenue;

    @Element(name = "PurchaseTaxRevenue", required = false)
    private double purchaseTaxRevenue;

    @Element(name = "PurchaseProductRevenue", required = false)
    private String purchaseProductRevenue;

    @Element(name = "PurchaseProcessFeeRevenue", required = false)
    private String purchaseProcessFeeRevenue;

    @Element(name = "PurchaseCouponCode", required = false)
    private String purchaseCouponCode;

    @Element(name = "PurchasePaymentMethod", required = false)
    private String purchasePaymentMethod;

    /**
     * Kept as raw text and not turned into a boolean here, so callers compare the value
     * themselves.
     */
    @Element(name = "issuccess", required = false)
    private String issuccess;

    public OrderInformation() {

    }

    public String getIssuccess() {
        return issuccess;
    }

    public String getPurchaseCouponCode() {
        return purchaseCouponCode;
    }

    public String getPurchaseNumProducts() {
        return purchaseNumProducts;
    }

    public String getPurchasePaymentMethod() {
        return purchasePaymentMethod;
    }

    public String getPurchaseProcessFeeRevenue() {
        return purchaseProcessFeeRevenue;
    }

    public String getPurchaseProductRevenue() {
        return purchaseProductRevenue;
    }

    public String getPurchaseRetailerName() {
        return purchaseRetailerName;
    }

    public double getPurchaseShipRevenue() {
        return purchaseShipRevenue;
    }

    public double getPurchaseTaxRevenue() {
        return purchaseTaxRevenue;
    }

    public double getPurchaseTotalRevenue() {
        return purchaseTotalRevenue;
    }

}
