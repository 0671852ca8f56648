/*
 * Reads the reply to an express checkout check: a status flag plus header, title and express
 * message texts. isSuccess is true only when the status is 1. setSuccess sets that status
 * directly, for example 1 to make isSuccess return true, and setters for the three texts let code
 * fill the object without a server reply.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class IsExpressCheckOutResponse {
    @Element(name = "success", required = false)
    private int success;

    @Element(name = "headertxt", required = false)
    private String headerTxt;

    @Element(name = "titletxt", required = false)
    private String titleTxt;

    @Element(name = "expressmsg", required = false)
    private String expressMsg;

    public String getExpressMsg() {
        return expressMsg;
    }

    public String getHeaderTxt() {
        return headerTxt;
    }

    public String getTitleTxt() {
        return titleTxt;
    }

    public boolean isSuccess() {
        return (this.success == 1) ? true : false;
    }

    public void setExpressMsg(String expressMsg) {
        this.expressMsg = expressMsg;
    }

    public void setHeaderTxt(String headerTxt) {
        this.headerTxt = headerTxt;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
    }
}
