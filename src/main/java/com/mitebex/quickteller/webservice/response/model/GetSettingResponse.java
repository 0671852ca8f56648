/*
 * Wraps a settings reply: a status where only 1 counts as success, a message, and the nested
 * CartLimit parsed from cartlimit, which stays null when that element is absent.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetSettingResponse {
    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "cartlimit", required = false)
    private CartLimit cartLimit;

    public CartLimit getCartLimit() {
        return cartLimit;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return (this.success == 1) ? true : false;
    }
}
