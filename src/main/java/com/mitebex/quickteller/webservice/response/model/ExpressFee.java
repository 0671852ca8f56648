/*
 * Holds an express fee amount and its message, read as raw strings from the value and lable child
 * elements; each is null when its element is absent.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;

public class ExpressFee {
    @Element(name = "value", required = false)
    private String expressFee;

    @Element(name = "lable", required = false)
    private String expressMessage;

    public ExpressFee() {

    }

    public String getExpressFee() {
        return expressFee;
    }

    public String getExpressMessage() {
        return expressMessage;
    }
}
