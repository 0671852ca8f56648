/*
 * Handles the XML reply of a cart crawl started by a product web view fragment, reading it into
 * cart items. When items are found and their summed quantity is within the purchase limit, the
 * flow goes on: with no stored user id it opens an order summary screen or the native cart,
 * otherwise it calls submitPending. An empty or unreadable reply starts one new crawl through
 * checkCartUrl. A second such reply shows the server's message or the empty-cart text. State is
 * shared through the fragment's fields retryCount, htmlRequested, cartUrl and cartResponseXml, and
 * the static currentDomain.
 */
package app.screens;

import android.content.Intent;
import android.text.TextUtils;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.DebugLog;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.mfaandroid.EstimatedPriceActivity;

import app.network.model.CartItem;
import app.network.model.XmlParser;
import app.network.request.ResponseCallback;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class CrawlResponseHandler extends ResponseCallback {

    final ProductWebViewFragment fragment;

    /**
     * Crawl start time in milliseconds from System.currentTimeMillis, used to log how long the
     * crawl took.
     */
    final long startTime;

    CrawlResponseHandler(final ProductWebViewFragment fragment, final long startTime) {
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public void onResult(final String xml) {
        // If fragment.isRemoving() is true, the response is dropped before any UI change, even the progress
        // dialog.
        if (fragment.isRemoving()) {
            return;
        }
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        DebugLog.debug("tag", "Crawling Time : "
                + (System.currentTimeMillis() - startTime));
        // The raw reply is kept on the fragment so the order summary screen can receive it as its
        // "response" extra.
        fragment.cartResponseXml = new String(xml);
        final ArrayList<CartItem> items = new ArrayList<CartItem>();
        // This is the default text for the alert shown when the retry is used up. It is replaced
        // by the server's displaymessage when success is not True.
        String errorMessage = fragment.getString(R.string.msg_empty_cart);

        // Any missing tag or empty text node throws inside this block. The items read before the
        // failure are dropped, so a reply read only in part takes the retry path of an empty one.
        try {
            final XmlParser p = new XmlParser();
            final Document doc = p.parse(xml);
            final Element docEle = doc.getDocumentElement();
            final NodeList success = doc.getElementsByTagName("success");

            // Only the first text child of the first success element is compared, ignoring case.
            // Any other value, such as False, takes the displaymessage branch and leaves items
            // empty.
            if (success.item(0).getChildNodes().item(0).getNodeValue()
                    .equalsIgnoreCase("True")) {

                final NodeList nl = docEle.getElementsByTagName("productinfo");
                if (nl != null && nl.getLength() > 0) {

                    for (int i = 0; i < nl.getLength(); i++) {

                        final Node currentNode = nl.item(i);
                        // This check guards the cast to Element below.
                        if (currentNode.getNodeType() == Node.ELEMENT_NODE) {

                            final Element dataNode = (Element) currentNode;
                            final CartItem info = new CartItem();

                            // Each of the four fields comes from the first text node of the first
                            // matching child tag and is stored as a string.
                            info.setProductName(dataNode
                                    .getElementsByTagName("productname").item(0)
                                    .getChildNodes().item(0).getNodeValue());
                            info.setProductNote(dataNode
                                    .getElementsByTagName("productnote")
                                    .item(0).getChildNodes().item(0)
                                    .getNodeValue());
                            info.setProductQty(dataNode
                                    .getElementsByTagName("productqty").item(0)
                                    .getChildNodes().item(0).getNodeValue());
                            info.setProductPrice(dataNode
                                    .getElementsByTagName("productprice")
                                    .item(0).getChildNodes().item(0)
                                    .getNodeValue());
                            items.add(info);
                        }
                    }
                }
            } else {
                errorMessage = doc.getElementsByTagName("displaymessage")
                        .item(0).getChildNodes().item(0).getNodeValue();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            items.clear();
        }
        if (items.size() > 0) {
            // Going over the limit ends the flow with an alert and resetFlags. The retry count is
            // left untouched and there is no navigation.
            if (UiUtils.sumQuantities2(items) > AppSettings.maxItemCanPurchase) {
                UiUtils.showContinueAlert(
                        fragment.getString(R.string.app_name),
                        "You may only purchase "
                                + AppSettings.maxItemCanPurchase
                                + " items per transaction. You can purchase more items in another transaction.",
                        fragment.activity, false);
                fragment.resetFlags();
                return;
            }
            // The site's first domain becomes the static current domain, which every
            // ProductWebViewFragment sees.
            ProductWebViewFragment.currentDomain = fragment.site.getDomainsList().get(0);

            // isRemoving() is checked again here, after currentDomain is set and before any navigation.
            if (fragment.isRemoving()) {
                return;
            }
            // With no user id, the cart URL switches to the current domain only when
            // isCartUrl accepts it. With a user id, submitPending runs instead.
            if (TextUtils.isEmpty(AppSettings.getUserId(fragment.activity))) {
                if (fragment.isCartUrl(ProductWebViewFragment.currentDomain)) {
                    fragment.cartUrl = ProductWebViewFragment.currentDomain;
                }
                if (AppSettings.isDisplayOrderSummary(fragment.activity)) {
                    final Intent i = new Intent(fragment.activity,
                            EstimatedPriceActivity.class);
                    i.putExtra("response", fragment.cartResponseXml);
                    // Request code 2 lets the fragment's onActivityResult tell this summary
                    // screen's result apart.
                    fragment.startActivityForResult(i, 2);
                } else {
                    fragment.openNativeCart();
                }
            } else {
                fragment.submitPending();
            }
        } else {
            // Retry the crawl once before reporting an empty cart
            if (fragment.retryCount <= 0) {
                fragment.retryCount++;
                fragment.htmlRequested = false;
                fragment.checkCartUrl();
            } else {
                UiUtils.showContinueAlert(fragment.getString(R.string.app_name),
                        errorMessage, fragment.activity, false);
                fragment.retryCount = 0;
                fragment.resetFlags();
            }
        }
    }
}
