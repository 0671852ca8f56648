/*
 * Pairs a numeric donation key with its display text, both read from a donation element.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;

@Element(name = "donation")
public class Donation {

    @Element(name = "key", required = false)
    private double key;

    @Element(name = "value", required = false)
    private String value;

    public double getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(double key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
