/*
 * Reply to a device token update. Its main root is strict by default, so an unexpected child
 * element makes parsing fail.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main")
public class UpdateDeviceTokenResponse {
    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    public String getMessage() {
        return message;
    }

    /**
     * Returns true only for success code 1.
     */
    public boolean getSuccess() {
        return success == 1;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
