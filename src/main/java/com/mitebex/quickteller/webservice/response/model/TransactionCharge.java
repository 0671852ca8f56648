/*
 * Charge rule nested in a payment method: a type string plus two amounts, which default to null or
 * 0.0 when absent. It is read-only once parsed.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;

@Element(name = "transaction_charges")
public class TransactionCharge {
    @Element(name = "charges_type", required = false)
    private String chargesType;
    @Element(name = "charges_val", required = false)
    private double chargesVal;
    @Element(name = "extra_charges", required = false)
    private double extraCharges;

    public String getChargesType() {
        return chargesType;
    }

    public double getChargesVal() {
        return chargesVal;
    }

    public double getExtraCharges() {
        return extraCharges;
    }

}
