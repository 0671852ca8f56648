/*
 * Describes one supported store site read from a SiteList element: ids, names, country filters,
 * colours, logos, regular expressions, URL lists and script text. As a subclass of Row it can be
 * used anywhere a Row is accepted. Most elements are optional, but domains, carturls and
 * checkouturls are required lists, so under Simple XML's default a reply missing any of them fails
 * to parse instead of leaving null. Two int flags are exposed as booleans, each true only for the
 * value 1.
 */
package com.mitebex.quickteller.webservice.response.model;

import com.mitebex.quickteller.database.SiteDescription;
import com.mitebex.quickteller.model.Row;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Element(name = "SiteList")
@Root(strict = false)
public class Site extends Row {
    @Element(name = "siteid", required = false)
    private String siteid;
    @Element(name = "sitename", required = false)
    private String sitename;
    /**
     * isinjected and mode, like the three URL lists, have package visibility rather than private,
     * so classes in this package can read them without getters.
     */
    @Element(name = "isinjected", required = false)
    String isinjected;
    @Element(name = "sitedetailid", required = false)
    private String siteDetailId;
    @Element(name = "mode", required = false)
    String mode;
    @Element(name = "cid", required = false)
    private String cid;
    @Element(name = "country", required = false)
    private String country;
    @Element(name = "countryids", required = false)
    private String countryIds;
    /**
     * The Android script text comes from the isinjected_android element, not from isinjected; keep
     * the two apart when editing either.
     */
    @Element(name = "isinjected_android", required = false)
    private String script;
    /**
     * Required list: it has no required=false, so an XML document without a domains element makes
     * parsing throw.
     */
    @ElementList(name = "domains")
    List<String> domainsList;
    @Element(name = "cart_regex", required = false)
    private String cartRegex;
    @Element(name = "checkout_regex", required = false)
    private String checkoutRegex;
    @Element(name = "featured", required = false)
    private String featured;
    /**
     * Stored as one unparsed string; this class does no splitting of the ids.
     */
    @Element(name = "featuredStoreCountryIds", required = false)
    private String featuredStoreCountryIds;
    @Element(name = "site_bg_color", required = false)
    private String siteBackgroundColor;
    @Element(name = "description_color", required = false)
    private String descriptionColor;
    @Element(name = "btnUrlRegex", required = false)
    private String btnUrlRegex;
    /**
     * These two ints are returned raw by their getters and also reduced to booleans further down.
     * A missing element gives 0, which reads as false.
     */
    @Element(name = "show_dialog_on_cart_page", required = false)
    private int showDialogOnCartPage;
    @Element(name = "header_required", required = false)
    private int addHeader;
    /**
     * Has no XML annotation, so parsing never fills it; it changes only through setDescription.
     */
    private String description;
    @Element(name = "check_onload_resource", required = false)
    private String checkOnLoadResource;
    @Element(name = "logo", required = false)
    private String logo;
    /**
     * Required in the same way as domains, and checkouturls below is required too.
     */
    @ElementList(name = "carturls")
    List<String> carturls;
    @ElementList(name = "checkouturls")
    List<String> checkouturls;
    /**
     * Optional list of SiteDescription entries, null when absent.
     */
    @ElementList(name = "descriptions", required = false)
    private List<SiteDescription> storeDescriptions;

    /**
     * Starts as an empty string, which remains when the logo2 element is absent, so unlike the
     * other text fields it is not null after such a parse.
     */
    @Element(name = "logo2", required = false)
    private String logo2 = "";
    @Element(name = "tabBTNInjectFunction", required = false)
    private String tabBTNInjectFunction;
    @Element(name = "androidBTNInjectFunction", required = false)
    private String androidBTNInjectFunction;

    public int getAddHeader() {
        return addHeader;
    }

    public String getAndroidBTNInjectFunction() {
        return androidBTNInjectFunction;
    }

    public String getBtnUrlRegex() {
        return btnUrlRegex;
    }

    public String getCartRegex() {
        return cartRegex;
    }

    public List<String> getCarturls() {
        return carturls;
    }

    public String getCheckOnLoadResource() {
        return checkOnLoadResource;
    }

    public String getCheckoutRegex() {
        return checkoutRegex;
    }

    public List<String> getCheckouturls() {
        return checkouturls;
    }

    public String getCid() {
        return cid;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryIds() {
        return countryIds;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionColor() {
        return descriptionColor;
    }

    public List<String> getDomainsList() {
        return domainsList;
    }

    public String getFeatured() {
        return featured;
    }

    public String getFeaturedStoreCountryIds() {
        return featuredStoreCountryIds;
    }

    public String getIsinjected() {
        return isinjected;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogo2() {
        return logo2;
    }

    public String getMode() {
        return mode;
    }

    public String getScript() {
        return script;
    }

    public int getShowDialogOnCartPage() {
        return showDialogOnCartPage;
    }

    public String getSiteBackgroundColor() {
        return siteBackgroundColor;
    }

    public String getSiteDetailId() {
        return siteDetailId;
    }

    public String getSiteid() {
        return siteid;
    }

    public String getSitename() {
        return sitename;
    }

    public List<SiteDescription> getStoreDescriptions() {
        return storeDescriptions;
    }

    public String getTabBTNInjectFunction() {
        return tabBTNInjectFunction;
    }

    /**
     * True only when header_required was exactly 1; 0, a missing element or any other number gives
     * false.
     */
    public boolean isHeaderRequired() {
        return addHeader == 1;
    }

    /**
     * Follows the same rule for show_dialog_on_cart_page: 1 gives true, while 0 or 2 gives false.
     */
    public boolean isShowDialogOnCartScreen() {
        return showDialogOnCartPage == 1;
    }

    public void setAddHeader(int addHeader) {
        this.addHeader = addHeader;
    }

    public void setAndroidBTNInjectFunction(String androidBTNInjectFunction) {
        this.androidBTNInjectFunction = androidBTNInjectFunction;
    }

    public void setBtnUrlRegex(String btnUrlRegex) {
        this.btnUrlRegex = btnUrlRegex;
    }

    public void setCartRegex(String cartRegex) {
        this.cartRegex = cartRegex;
    }

    public void setCarturls(List<String> carturls) {
        this.carturls = carturls;
    }

    public void setCheckOnLoadResource(String checkOnLoadResource) {
        this.checkOnLoadResource = checkOnLoadResource;
    }

    public void setCheckoutRegex(String checkoutRegex) {
        this.checkoutRegex = checkoutRegex;
    }

    public void setCheckouturls(List<String> checkouturls) {
        this.checkouturls = checkouturls;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryIds(String countryIds) {
        this.countryIds = countryIds;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionColor(String descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public void setDomainsList(List<String> domainsList) {
        this.domainsList = domainsList;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public void setFeaturedStoreCountryIds(String featuredStoreCountryIds) {
        this.featuredStoreCountryIds = featuredStoreCountryIds;
    }

    public void setIsinjected(String isinjected) {
        this.isinjected = isinjected;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void setShowDialogOnCartPage(int showDialogOnCartPage) {
        this.showDialogOnCartPage = showDialogOnCartPage;
    }

    public void setSiteBackgroundColor(String siteBackgroundColor) {
        this.siteBackgroundColor = siteBackgroundColor;
    }

    public void setSiteDetailId(String siteDetailId) {
        this.siteDetailId = siteDetailId;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public void setStoreDescriptions(List<SiteDescription> storeDescriptions) {
        this.storeDescriptions = storeDescriptions;
    }

    public void setTabBTNInjectFunction(String tabBTNInjectFunction) {
        this.tabBTNInjectFunction = tabBTNInjectFunction;
    }
}
