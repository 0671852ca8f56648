/*
 * Holds a user record read from the XML element "userInfo" by the Simple XML framework, keeping
 * every value as a string with no parsing or checks here. The root is non-strict and each element
 * is optional, so unknown elements are skipped and any element absent from the reply leaves its
 * field at its initial value. The getters and setters only read and write fields, so callers
 * convert and validate values themselves.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "userInfo", strict = false)
public class UserInfo {
    /**
     * Kept as raw text, so no success or failure test is made on it here and callers compare the
     * string themselves.
     */
    @Element(name = "success", required = false)
    private String success;

    /**
     * Bound to the element spelled "cusomerid" in the XML, and changing that name would leave
     * userId null for replies that use it.
     */
    @Element(name = "cusomerid", required = false)
    private String userId;

    @Element(name = "pushnotification", required = false)
    private String pushNotification;

    @Element(name = "firstname", required = false)
    private String firstName;

    @Element(name = "lastname", required = false)
    private String lastName;

    /**
     * Starts as "0" rather than null, so a reply without a balance element still yields "0" from
     * getBalance; a balance element in the reply overwrites it.
     */
    @Element(name = "balance", required = false)
    private String balance = "0";

    @Element(name = "countryid", required = false)
    private String countryId;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "donationstatus", required = false)
    private String donationStatus;

    @Element(name = "username", required = false)
    private String userName;

    @Element(name = "password", required = false)
    private String password;

    @Element(name = "email", required = false)
    private String email;

    @Element(name = "secret_word", required = false)
    private String secret;

    public String getBalance() {
        return balance;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getDonationStatus() {
        return donationStatus;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMessage() {
        return message;
    }

    public String getPassword() {
        return password;
    }

    public String getPushNotification() {
        return pushNotification;
    }

    public String getSecret() {
        return secret;
    }

    public String getSuccess() {
        return success;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Passing null here makes getBalance return null, so the "0" default holds only until this is
     * called.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setDonationStatus(String donationStatus) {
        this.donationStatus = donationStatus;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPushNotification(String pushNotification) {
        this.pushNotification = pushNotification;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
