/*
 * Holds one labelled row of an estimated order summary with two prices side by side, one for
 * pickup and one for door-to-door. All three are read as strings from the label, pickupPrice and
 * doorTOdoorPrice elements.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderSummary {

    @Element(name = "label", required = false)
    private String label;

    @Element(name = "pickupPrice", required = false)
    private String pickupPrice;

    /**
     * The XML name comes from the annotation, so the field can be renamed without changing
     * parsing. The element name must match the reply exactly, letter case included.
     */
    @Element(name = "doorTOdoorPrice", required = false)
    private String d2dPrice;

    public OrderSummary() {

    }

    public String getD2dPrice() {
        return d2dPrice;
    }

    public String getLabel() {
        return label;
    }

    public String getPickupPrice() {
        return pickupPrice;
    }

    public void setD2dPrice(String d2dPrice) {
        this.d2dPrice = d2dPrice;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPickupPrice(String pickupPrice) {
        this.pickupPrice = pickupPrice;
    }
}
