/*
 * Wraps a shopping cart reply: an integer status, a message, and a nested ShoppingCartInfo parsed
 * from the shoppingcartinfo element. isSuccess is true only for status 1, and a missing status
 * leaves 0. A missing cart element leaves getShoppingcartinfo returning null.
 */
package com.mitebex.quickteller.webservice.response.model;

import com.mitebex.quickteller.webservice.response.checkout.ShoppingCartInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class FetchShoppingCartInfoResponse {
    @Element(name = "success",required = false)
    private int success;

    @Element(name = "message",required = false)
    private String message;

    @Element(name = "shoppingcartinfo",required = false)
    private ShoppingCartInfo shoppingcartinfo;

    public String getMessage() {
        return message;
    }

    public ShoppingCartInfo getShoppingcartinfo() {
        return shoppingcartinfo;
    }

    public boolean isSuccess() {
        return (this.success == 1) ? true : false;
    }
}
