/*
 * Maps one CategoryRecords XML element onto optional string fields: cId, cImage, cName, mode, pId
 * and orderNumber. Unknown child elements are ignored because strict is false, and any missing
 * element leaves its field null. A selected flag is added that has no XML mapping, so the app can
 * mark a category on the client side.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
@Element(name = "CategoryRecords")
public class Category {
    @Element(name = "cid", required = false)
    private String cId;

    @Element(name = "cimage", required = false)
    private String cImage;

    @Element(name="cname",required = false)
    private String cName;

    @Element(name = "mode", required = false)
    private String mode;

    @Element(name = "pid", required = false)
    private String pId;

    @Element(name = "ordernumber", required = false)
    private String orderNumber;

    /**
     * Has no annotation, so the XML framework never fills it. Every parsed record starts with
     * false, and the value changes only through setSelected.
     */
    private boolean selected;

    public String getMode() {
        return mode;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getcId() {
        return cId;
    }

    public String getcImage() {
        return cImage;
    }

    public String getcName() {
        return cName;
    }

    public String getpId() {
        return pId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public void setcImage(String cImage) {
        this.cImage = cImage;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }
}
