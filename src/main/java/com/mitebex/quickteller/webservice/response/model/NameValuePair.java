/*
 * Holds a label and value pair read from the label and value child elements; both stay null when
 * absent.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;

public class NameValuePair {
    @Element(name = "label", required = false)
    private String label;

    @Element(name = "value", required = false)
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
