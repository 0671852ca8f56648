/*
 * A click on a cart-limit entry closes the dialog and looks up the stored site for the limit's
 * site detail id. The site's first domain is pointed at the limit's URL, then a product web view
 * for that site is shown. When no site is stored, one is built that holds the URL as its only
 * domain.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;

import com.mitebex.quickteller.database.SiteListDao;
import com.mitebex.quickteller.webservice.response.model.CartLimit;
import com.mitebex.quickteller.webservice.response.model.Site;

import java.util.ArrayList;
import java.util.List;

class SiteLimitClickListener implements View.OnClickListener {

    final CategoryFragment fragment;

    final Dialog dialog;

    final CartLimit limit;

    SiteLimitClickListener(final CategoryFragment fragment, final Dialog dialog,
                           final CartLimit limit) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.limit = limit;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
        Site site = new SiteListDao(fragment.activity).getSite(limit.getSiteDetailId());
        if (site != null) {
            // set(0, ...) replaces the first domain in place, so the stored list must already hold
            // at least one entry.
            site.getDomainsList().set(0, limit.getSiteUrl());
        } else {
            // No stored site: build one around the limit's URL
            final List<String> list = new ArrayList<>();
            list.add(limit.getSiteUrl());
            site = new Site();
            site.setSiteDetailId("");
            site.setDomainsList(list);
        }
        fragment.activity.showFragment(ProductWebViewFragment.newInstance(site, true));
    }
}
