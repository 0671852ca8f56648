/*
 * Wraps a user information reply in which one integer status feeds two checks: 1 means success and
 * 2 means the session has expired. Any other value, including 0 when the element is missing, makes
 * both checks false. The nested UserInfo can be replaced through its setter.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class FetchUserInformationResponse {
    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "userInfo", required = false)
    private UserInfo userInfo;

    public String getMessage() {
        return message;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isSessionExpire() {
        return (this.success == 2) ? true : false;
    }

    public boolean isSuccess() {
        return (this.success == 1) ? true : false;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
