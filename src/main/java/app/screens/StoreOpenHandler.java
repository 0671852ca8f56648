/*
 * Message handler that opens store content for a CategoryFragment. Message code 3 looks up the
 * site for the fragment's siteDetailId, clears that id even when no site is found, and shows a
 * found site in a ProductWebViewFragment. Any other code is passed to a new CategoryOpenTask on
 * the shared thread pool.
 */
package app.screens;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.mitebex.quickteller.database.SiteListDao;
import com.mitebex.quickteller.webservice.response.model.Site;

class StoreOpenHandler extends Handler {
    final CategoryFragment owner;

    StoreOpenHandler(CategoryFragment theOwner) {
        owner = theOwner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 3) {
            SiteListDao siteDAO = new SiteListDao(owner.activity);
            Site site = siteDAO.getSite(owner.siteDetailId);
            owner.siteDetailId = "";
            if (site != null) {
                owner.activity.showFragment(ProductWebViewFragment.newInstance(site, true));
            }
        } else {
            owner.new CategoryOpenTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    msg.what);
        }
    }
}
