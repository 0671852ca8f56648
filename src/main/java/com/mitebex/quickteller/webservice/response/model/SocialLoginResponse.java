/*
 * Holds the result of a social sign-in. It is read from a main root whose elements all sit inside
 * a data child, through the Path annotations. It carries a numeric success code, a message,
 * account details, a balance and several status strings. Each is optional and stays null or 0 when
 * missing. Unknown elements are skipped because the root is not strict. There are only getters, so
 * every value comes from parsing.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class SocialLoginResponse {

    /**
     * Kept as a raw int with no boolean helper, so callers compare the code themselves.
     */
    @Element(name = "success", required = false)
    @Path("data")
    private int success;
    /**
     * Balance stays text; no numeric parsing is done here.
     */
    @Element(name = "balance", required = false)
    @Path("data")
    private String balance;
    @Element(name = "donationstatus", required = false)
    @Path("data")
    private String donationStatus;
    @Element(name = "secret", required = false)
    @Path("data")
    private String secret;
    @Element(name = "message", required = false)
    @Path("data")
    private String message;
    @Element(name = "email", required = false)
    @Path("data")
    private String email;
    @Element(name = "password", required = false)
    @Path("data")
    private String password;
    @Element(name = "username", required = false)
    @Path("data")
    private String userName;
    @Element(name = "pushnotification", required = false)
    @Path("data")
    private String pushNotification;
    /**
     * The XML name countryId is camel-case, unlike the lower-case names around it, and element
     * names are matched exactly, case included.
     */
    @Element(name = "countryId", required = false)
    @Path("data")
    private String countryId;
    @Element(name = "userid", required = false)
    @Path("data")
    private String userId;
    @Element(name = "countryname", required = false)
    @Path("data")
    private String countryName;

    public String getBalance() {
        return balance;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getDonationStatus() {
        return donationStatus;
    }

    public String getEmail() {
        return email;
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

    public int getSuccess() {
        return success;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

}
