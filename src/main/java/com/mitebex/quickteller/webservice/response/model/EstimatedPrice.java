/*
 * Holds the price breakdown of an estimate: order total, duties and taxes, convenience fee,
 * shipping price and product total. Each is kept as the string exactly as sent, with no parsing or
 * arithmetic. The framework builds the object through the empty constructor; there are no setters,
 * only getters, and any missing element leaves its getter returning null.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class EstimatedPrice {

    @Element(name = "ordertotal", required = false)
    private String orderTotal;

    @Element(name = "dutiesandtaxes", required = false)
    private String dutiesAndTaxes;

    @Element(name = "conveniencefees", required = false)
    private String convenienceFee;

    @Element(name = "shipprice", required = false)
    private String shippingPrice;

    @Element(name = "producttotal", required = false)
    private String productTotal;

    public EstimatedPrice() {

    }

    public String getConvenienceFee() {
        return convenienceFee;
    }

    public String getDutiesAndTaxes() {
        return dutiesAndTaxes;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public String getProductTotal() {
        return productTotal;
    }

    public String getShippingPrice() {
        return shippingPrice;
    }
}
