/*
 * Reads the promotions reply into a single list of promotional stores, taken from the
 * PromotionalStoresList element of a main root that ignores unknown elements. The list stays null
 * when that element is absent.
 */
package com.mitebex.quickteller.webservice.response;

import com.mitebex.quickteller.webservice.response.model.PromotionalStore;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/***
 * This is used to parse promotion list xml response
 * this contain {@link PromotionalStore}
 */
@Root(name = "main", strict = false)
public class PromotionListResponse {

    @ElementList(name = "PromotionalStoresList", required = false)
    private List<PromotionalStore> promotionalStores;


    public List<PromotionalStore> getPromotionalStores() {
        return promotionalStores;
    }

    public void setPromotionalStores(List<PromotionalStore> promotionalStores) {
        this.promotionalStores = promotionalStores;
    }
}
