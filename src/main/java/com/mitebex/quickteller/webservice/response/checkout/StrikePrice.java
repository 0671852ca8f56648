/*
 * Holds the optional strike-price block of a cart reply: a message, a type and an amount, all kept
 * as plain strings and exposed through getters only.
 */
package com.mitebex.quickteller.webservice.response.checkout;

import org.simpleframework.xml.Element;

public class StrikePrice  {

    @Element(name = "strike_message", required = false)
    private String strikeMessage;

    @Element(name = "strike_type", required = false)
    private String strikeType;

    @Element(name = "strike_amount", required = false)
    private String strikeAmount;

    public String getStrikeMessage() {
        return strikeMessage;
    }


    public String getStrikeType() {
        return strikeType;
    }


    public String getStrikeAmount() {
        return strikeAmount;
    }

}
