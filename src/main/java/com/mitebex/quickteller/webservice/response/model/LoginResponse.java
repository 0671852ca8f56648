/*
 * Reads a login reply whose values all sit inside a data element beneath the main root, which is
 * why every field carries @Path("data"). It exposes userName, cusomerId, userEmail, balance,
 * pushNotification, countryName, countryId and donationStatus, all as strings, plus a status where
 * only 1 means success. There are no setters, so the framework fills everything while parsing.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class LoginResponse {
    @Element(name = "success", required = false)
    @Path("data")
    private int success;

    @Element(name = "message", required = false)
    @Path("data")
    private String message;

    @Element(name = "username", required = false)
    @Path("data")
    private String userName;

    @Element(name = "cusomerid", required = false)
    @Path("data")
    private String cusomerId;

    @Element(name = "useremail", required = false)
    @Path("data")
    private String userEmail;

    @Element(name = "balance", required = false)
    @Path("data")
    private String balance;

    @Element(name = "pushnotification", required = false)
    @Path("data")
    private String pushNotification;

    @Element(name = "countryname", required = false)
    @Path("data")
    private String countryName;

    @Element(name = "countryid", required = false)
    @Path("data")
    private String countryId;

    @Element(name = "donationstatus", required = false)
    @Path("data")
    private String donationStatus;

    public String getBalance() {
        return balance;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCusomerId() {
        return cusomerId;
    }

    public String getDonationStatus() {
        return donationStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getPushNotification() {
        return pushNotification;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isSuccess() {
        return (success == 1) ? true : false;
    }
}
