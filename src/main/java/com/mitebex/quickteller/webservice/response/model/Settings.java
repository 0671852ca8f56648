/*
 * Server settings read from a MasterSettings root: a timestamp string, one numeric switch, four
 * site detail ids and two web addresses for sign-up and password recovery. Every element is
 * optional and unlisted elements are ignored, so a partial reply still parses, leaving null
 * strings and a zero int. The class only stores these values; what they mean is decided by its
 * callers.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Element(name = "Setting")
@Root(name = "MasterSettings", strict = false)
public class Settings {
    /**
     * Kept as unparsed text; no date conversion happens here.
     */
    @Element(name = "serverupdatedt", required = false)
    private String serverupdatedt;
    /**
     * Kept as the raw int with no boolean helper; a missing element gives 0.
     */
    @Element(name = "hide_mfw_direct", required = false)
    private int showHideMfwDirect;
    @Element(name = "mfw_direct_detail_id", required = false)
    private String mfwSiteDetailId;
    @Element(name = "sephora_site_detail_id", required = false)
    private String sephoraSiteDetailId;
    @Element(name = "juicy_site_detail_id", required = false)
    private String juicySiteDetailId;
    @Element(name = "ebay_site_detail_id", required = false)
    private String eBaySiteDetailId;
    /**
     * The sign-up and forgot-password fields have getters but no setters, so only parsing fills
     * them.
     */
    @Element(name = "qt_signup_url", required = false)
    private String signUpUrl;
    @Element(name = "qt_forgot_password_url", required = false)
    private String forgotPasswordUrl;

    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    public String getJuicySiteDetailId() {
        return juicySiteDetailId;
    }

    public String getMfwSiteDetailId() {
        return mfwSiteDetailId;
    }

    public String getSephoraSiteDetailId() {
        return sephoraSiteDetailId;
    }

    public String getServerupdatedt() {
        return serverupdatedt;
    }

    public int getShowHideMfwDirect() {
        return showHideMfwDirect;
    }

    public String getSignUpUrl() {
        return signUpUrl;
    }

    public void setJuicySiteDetailId(String juicySiteDetailId) {
        this.juicySiteDetailId = juicySiteDetailId;
    }

    public void setMfwSiteDetailId(String mfwSiteDetailId) {
        this.mfwSiteDetailId = mfwSiteDetailId;
    }

    public void setSephoraSiteDetailId(String sephoraSiteDetailId) {
        this.sephoraSiteDetailId = sephoraSiteDetailId;
    }

    public void setServerupdatedt(String serverupdatedt) {
        this.serverupdatedt = serverupdatedt;
    }

    public String geteBaySiteDetailId() {
        return eBaySiteDetailId;
    }

    public void seteBaySiteDetailId(String eBaySiteDetailId) {
        this.eBaySiteDetailId = eBaySiteDetailId;
    }
}
