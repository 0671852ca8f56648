/*
 * Reply listing store countries: a success code, a message and an optional Country list, read from
 * a main root that is not strict.
 */
package com.mitebex.quickteller.webservice.response.model;

import com.mitebex.quickteller.model.Country;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class StoreCountryResponse {

    @Element(name = "success", required = false)
    private int success;
    @Element(name = "message", required = false)
    private String message;
    @ElementList(name = "CountryList", required = false)
    private List<Country> countries;

    public List<Country> getCountries() {
        return countries;
    }

    public String getMessage() {
        return message;
    }

    /**
     * True only when success is 1; a missing element gives 0 and so false.
     */
    public boolean isSuccess() {
        return success == 1;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }
}
