/*
 * Reads an estimated order summary reply: a message, a country name, a list of OrderSummary rows
 * and three integer flags. Each flag counts as set only when the server sends exactly 1. A missing
 * element leaves 0 and so reads as false.
 */
package com.mitebex.quickteller.webservice.response.model;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class EstimatedOrderSummaryResponse {
    @Element(name = "message", required = false)
    private String message;

    /**
     * Backs isSuccess but is fed from isOrderSummaryExist, so success here means that a summary
     * exists.
     */
    @Element(name = "isOrderSummaryExist", required = false)
    private int success;

    @Element(name = "pickuponly", required = false)
    private int pickUPOnly;

    @Element(name = "doortodooronly", required = false)
    private int d2dOnly;

    @Element(name = "countryname", required = false)
    private String countryName;

    /**
     * Stays null, not empty, when orderSummarys is absent, so check it before iterating.
     */
    @ElementList(name = "orderSummarys", required = false)
    private List<OrderSummary> orderSummaries;

    public String getCountryName() {
        return countryName;
    }


    public String getMessage() {
        return message;
    }

    public List<OrderSummary> getOrderSummaries() {
        return orderSummaries;
    }

    public boolean isD2DOnly() {
        return (this.d2dOnly == 1) ? true : false;
    }

    public boolean isPickUPOnly() {
        return (this.pickUPOnly == 1) ? true : false;
    }

    public boolean isSuccess() {
        return (this.success == 1) ? true : false;
    }


}
