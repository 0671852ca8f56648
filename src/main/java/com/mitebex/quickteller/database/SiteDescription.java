/*
 * Holds one description message and its country id, mapped from a description XML element by
 * Simple XML; both children are optional and strict = false makes unknown elements be ignored.
 */
package com.mitebex.quickteller.database;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Element(name = "description")
public class SiteDescription {

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "countryId", required = false)
    private String countryId;

    public String getCountryId() {
        return countryId;
    }

    public String getMessage() {
        return message;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
