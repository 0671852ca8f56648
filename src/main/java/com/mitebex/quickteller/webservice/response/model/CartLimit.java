/*
 * Carries cart and checkout settings from a main XML element: how many items may be bought,
 * donation and message-button values, an alert text, a link and a delivery time frame. Because
 * strict is false, unknown elements are skipped. Most values stay raw strings for callers to
 * interpret; only the order summary flag is turned into a boolean here.
 */
package com.mitebex.quickteller.webservice.response.model;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class CartLimit {

    /**
     * This is the only element here without required = false. A reply that lacks
     * maxitemcanpurchase therefore makes parsing fail, instead of leaving 0.
     */
    @Element(name = "maxitemcanpurchase")
    private int maxItemCanPurchase;

    @Element(name = "showdonation", required = false)
    private String showDonation;

    /**
     * siteId is read from msgbuttonsitelist and siteUrl from displaylink_button. Field and element
     * names differ, so trace values by the annotation.
     */
    @Element(name = "msgbuttonsitelist", required = false)
    private String siteId;

    @Element(name = "msgbuttonsitedetailid", required = false)
    private String siteDetailId;

    @Element(name = "displayalertboxmsg", required = false)
    private String alertMessage;

    @Element(name = "displaylink_button", required = false)
    private String siteUrl;

    @Element(name="displayordersummary",required = false)
    private String displayOrderSummary;

    @Element(name="delivery_time_frame",required = false)
    private String deliveryTimeFrame;

    public String getAlertMessage() {
        return alertMessage;
    }

    public String getDeliveryTimeFrame() {
        return deliveryTimeFrame;
    }

    public int getMaxItemCanPurchase() {
        return maxItemCanPurchase;
    }

    public String getShowDonation() {
        return showDonation;
    }

    public String getSiteDetailId() {
        return siteDetailId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    /**
     * True only for a non-empty value equal to yes in any letter case, such as YES or Yes. Null,
     * empty, no or anything else gives false; TextUtils.isEmpty keeps null away from
     * equalsIgnoreCase.
     */
    public boolean isDisplayOrderSummaryEnabled() {
        if (!TextUtils.isEmpty(displayOrderSummary)) {

            return displayOrderSummary.equalsIgnoreCase("yes") ? true : false;
        }
        return false;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public void setMaxItemCanPurchase(int maxItemCanPurchase) {
        this.maxItemCanPurchase = maxItemCanPurchase;
    }

    public void setShowDonation(String showDonation) {
        this.showDonation = showDonation;
    }

    public void setSiteDetailId(String siteDetailId) {
        this.siteDetailId = siteDetailId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }
}
