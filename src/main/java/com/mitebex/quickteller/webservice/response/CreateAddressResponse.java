/*
 * Maps the create-shipping-address reply, read from a main root that ignores unknown elements,
 * into a success flag, a message and the created address.
 */
package com.mitebex.quickteller.webservice.response;

import com.mitebex.quickteller.webservice.response.model.ShippingAddress;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/***
 * This is used to parse create shipping address xml response
 * this contain {@link CreateAddressResponse#success},
 * {@link CreateAddressResponse#message}, {@link CreateAddressResponse#shippingAddress}
 */
@Root(name = "main", strict = false)
public class CreateAddressResponse {

    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "shippingaddress", required = false)
    private ShippingAddress shippingAddress;


    public String getMessage() {
        return message;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    /**
     * Only 1 counts as success. A missing success element leaves the field at 0, so it reads as
     * failure.
     */
    public boolean isSuccess() {
        return success == 1;
    }

    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }
}
