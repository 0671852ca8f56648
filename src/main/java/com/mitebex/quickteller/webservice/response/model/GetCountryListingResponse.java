/*
 * Reads a country list reply with a status, a message and the Country entries from the CountryList
 * element. Success means a status of exactly 1; the list stays null when CountryList is absent.
 */
package com.mitebex.quickteller.webservice.response.model;

import com.mitebex.quickteller.model.Country;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetCountryListingResponse {
    @ElementList(name = "CountryList", required = false)
    private List<Country> countries;

    @Element(name = "message", required = false)
    private String message = "";

    @Element(name = "success", required = false)
    private int success;

    public List<Country> getCountries() {
        return countries;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return (this.success == 1) ? true : false;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
