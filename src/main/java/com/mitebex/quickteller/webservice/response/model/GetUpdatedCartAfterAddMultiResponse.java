/*
 * Reads the cart returned after several items are added at once: the country id, a message and the
 * CartItem entries from productinfolist. One status value has two meanings: 1 is success and 2
 * means shipping is not allowed. Any other value, including 0 when missing, makes both checks
 * false.
 */
package com.mitebex.quickteller.webservice.response.model;

import app.network.model.CartItem;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetUpdatedCartAfterAddMultiResponse {

    @Element(name = "success",required = false)
    private int success;

    @Element(name = "message",required = false)
    private String message;

    @Element(name = "countryid",required = false)
    private String countryId;

    /**
     * Declared as ArrayList rather than List and replaceable through its setter. It stays null
     * when productinfolist is absent.
     */
    @ElementList(name = "productinfolist", required = false)
    private ArrayList<CartItem> productInfo1List;

    public String getCountryId() {
        return countryId;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<CartItem> getProductInfo1List() {
        return productInfo1List;
    }

    public boolean isShippingNotAllow() {
        return (this.success == 2) ? true : false;
    }

    public boolean isSuccess() {
        return (this.success == 1) ? true : false;
    }

    public void setProductInfo1List(ArrayList<CartItem> productInfo1List) {
        this.productInfo1List = productInfo1List;
    }
}
