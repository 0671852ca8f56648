/*
 * Carries the sync payload, made of lists of sites, promotional stores, home modules and
 * categories plus one MasterSettings block, each mapped from a named XML element. Any of them
 * stays null when its element is missing, so callers check before iterating. Unknown child
 * elements are ignored.
 */
package com.mitebex.quickteller.webservice.response.syncdata;

import com.mitebex.quickteller.webservice.response.model.Category;
import com.mitebex.quickteller.webservice.response.model.HomeModule;
import com.mitebex.quickteller.webservice.response.model.PromotionalStore;
import com.mitebex.quickteller.webservice.response.model.Site;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Element(name = "SyncRecords")
@Root(strict = false)
public class SyncRecords {

    /**
     * A named ElementList expects a wrapper element "MasterSiteList" holding the entries, and each
     * entry is read as a Site.
     */
    @ElementList(name = "MasterSiteList", required = false)
    private List<Site> sites;

    @ElementList(name = "PromotionalStoresList", required = false)
    private List<PromotionalStore> promotionalStores;

    @Element(name = "MasterSettings", required = false)
    private MasterSettings masterSettings;

    /**
     * Has a getter but no setter, so it is filled only when the XML is read.
     */
    @ElementList(name = "homeModules", required = false)
    private List<HomeModule> homeModules;

    @ElementList(name = "MasterCategory", required = false)
    private List<Category> categoryRecords;

    /**
     * Returns the list held by the field itself, so changes made through it show here too.
     */
    public List<Category> getCategoryRecords() {
        return categoryRecords;
    }

    public List<HomeModule> getHomeModules() {
        return homeModules;
    }

    public MasterSettings getMasterSettings() {
        return masterSettings;
    }

    public List<PromotionalStore> getPromotionalStores() {
        return promotionalStores;
    }

    public List<Site> getSites() {
        return sites;
    }

    public void setCategoryRecords(List<Category> categoryRecords) {
        this.categoryRecords = categoryRecords;
    }

    public void setMasterSettings(MasterSettings masterSettings) {
        this.masterSettings = masterSettings;
    }

    public void setPromotionalStores(List<PromotionalStore> promotionalStores) {
        this.promotionalStores = promotionalStores;
    }

    public void setSites(List<Site> sites) {
        this.sites = sites;
    }
}
