/*
 * Wraps a shipping method and address reply, nesting a DeliveryMethodResponse parsed from
 * shippingmethodaddress beside a status and a message. isSuccess holds only for status 1. When the
 * nested element is missing, its getter returns null, so check it before use.
 */
package com.mitebex.quickteller.webservice.response.model;

import com.mitebex.quickteller.webservice.response.DeliveryMethodResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetShippingMethodAddressResponse {
    @Element(name = "shippingmethodaddress", required = false)
    private DeliveryMethodResponse shippingMethodAddress;

    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    public String getMessage() {
        return message;
    }

    public DeliveryMethodResponse getShippingMethodAddress() {
        return shippingMethodAddress;
    }

    public boolean isSuccess() {
        return (this.success == 1) ? true : false;
    }
}
