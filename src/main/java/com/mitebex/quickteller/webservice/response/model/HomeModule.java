/*
 * Maps one homeModule XML element onto a module id, type, mode, site detail id, position, logo
 * image and banner image. Unknown child elements are ignored because strict is false. Every field
 * has a setter, so code can also build or adjust modules by hand after parsing.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Element(name = "homeModule")
@Root(strict = false)
public class HomeModule {

    @Element(name = "moduleId", required = false)
    private String moduleId;

    @Element(name = "type", required = false)
    private String type;

    @Element(name = "mode", required = false)
    private String mode;

    /**
     * siteDetailId, logoImage and bannerImage start as empty strings, so their getters return
     * empty text, not null, when the elements are absent. moduleId, type and mode have no default
     * and stay null.
     */
    @Element(name = "siteDetailId", required = false)
    private String siteDetailId = "";

    /**
     * Parsed as an int, so a missing position element leaves 0, which cannot be told apart from an
     * explicit 0.
     */
    @Element(name = "position", required = false)
    private int position;

    @Element(name = "logoImage", required = false)
    private String logoImage = "";

    @Element(name = "bannerImage", required = false)
    private String bannerImage = "";

    public String getBannerImage() {
        return bannerImage;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public String getMode() {
        return mode;
    }

    public String getModuleId() {
        return moduleId;
    }

    public int getPosition() {
        return position;
    }

    public String getSiteDetailId() {
        return siteDetailId;
    }

    public String getType() {
        return type;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSiteDetailId(String siteDetailId) {
        this.siteDetailId = siteDetailId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
