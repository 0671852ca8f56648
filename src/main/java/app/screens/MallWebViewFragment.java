/*
 * Hosts a WebView for the mall site and steers its navigation. MallWebViewClient checks each page
 * start in a fixed order, sending checkout, login, registration and shopping-site URLs to native
 * screens and reading login results from query parameters. After a login check page finishes, the
 * page's visible text is pulled through the HTMLOUT bridge, decrypted and stored as user settings.
 * MallChromeClient drives the progress bar, page-browse tracking and file pickers, whose results
 * return through onActivityResult under request codes 1 and 2. onCreate must build the URL
 * patterns before any page starts, because onPageStarted matches against them.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AesCipher;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.DebugLog;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.database.SiteListDao;
import com.mitebex.quickteller.mfaandroid.WebServiceConfig;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.RetroFitXMLHelper;
import com.mitebex.quickteller.webservice.response.model.FetchUserInformationResponse;
import com.mitebex.quickteller.webservice.response.model.OrderInformation;
import com.mitebex.quickteller.webservice.response.model.Site;
import com.mitebex.quickteller.webservice.response.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.core.Persister;

public class MallWebViewFragment extends BaseFragment implements Marker {

    /**
     * URL loaded when the view is created; it starts as the URL given to newInstance and is
     * replaced by the WebView's URL each time progress reaches 100, so a recreated view reopens
     * the last fully loaded page.
     */
    public String currentUrl;
    /**
     * Request code used for the order lookup; the two codes here are API ids for web-service
     * callbacks and are separate from the activity-result codes 1 and 2 used by the file pickers.
     */
    private final int orderInfoRequestCode = 3;
    private final int userInfoRequestCode = 1;
    /**
     * Reset to false each time the view is created.
     */
    public boolean pendingReload = false;
    public String url = "";
    private String userEmail;
    String currentPageUrl;
    private WebView webView;
    private ProgressBar pageProgressBar;
    private TextView titleView;
    private String title = "";
    /**
     * Single-URI callback for the openFileChooser overloads (activity-result code 1); it is
     * cleared after one value is delivered.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Array callback from onShowFileChooser (activity-result code 2); it is cleared after
     * delivery, and a still-pending one gets null before it is replaced.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * "file:" path of the temp photo prepared for the camera, used as the chosen file when the
     * camera returns no data.
     */
    private String cameraImagePath;
    private Class<?> targetClass;
    /**
     * These patterns stay null if the base URL is malformed, because onCreate only logs that
     * failure.
     */
    private Pattern shoppingSitesPattern;
    private Pattern registerUrlPattern;
    private Pattern checkoutUrlPattern;

    /**
     * Checked in onReceivedSslError so that no second dialog is queued while this one is showing.
     */
    AlertDialog sslErrorDialog;

    /**
     * Creates an empty .jpg in the public Pictures directory; the name is a timestamp to the
     * second plus the random suffix createTempFile adds, so two calls in the same second still get
     * different files. Throws IOException if the directory cannot be written.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return imageFile;
    }


    /**
     * Pops the back stack down to the entry named after the target class, or after
     * CategoryFragment when none is set; flag 0 keeps that named entry on top rather than removing
     * it too.
     */
    final void returnToPreviousScreen() {
        String category = CategoryFragment.class.getName();
        if(getTargetClass() != null)
            category = getTargetClass().getName();
        // The activity is held through a reference that can be cleared, so both the reference and
        // its target are checked before touching the fragment manager.
        if (activityRef != null && activityRef.get() != null)
            activityRef.get().getSupportFragmentManager().popBackStack(category, 0);
    }


    /**
     * Shows the shop list with an empty category-id list; if a ShopListFragment already exists it
     * pops back to it instead, so the stack never holds two of them.
     */
    private void openStoreList() {
        Bundle args = new Bundle();
        ArrayList<String> categoryIds = new ArrayList<>();
        args.putStringArrayList(ShopListFragment.ARG_CID, categoryIds);

        if (activityRef != null && activityRef.get() != null) {
            if(activityRef.get().fragmentManager.findFragmentByTag(ShopListFragment.class.getName()) == null) {
                ShopListFragment fragment = new ShopListFragment();
                fragment.setArguments(args);
                activityRef.get().showFragment(fragment);
            } else {
                activityRef.get().fragmentManager.popBackStack(ShopListFragment.class.getName(), 0);
            }
        }
    }


    /**
     * Reached from the page through the JavaScript bridge; the result goes to UserInfoCallback for
     * this fragment.
     */
    private void launchProfileUpdate() {
        WebServiceConfig.fetchUserInformation(activity, new UserInfoCallback(this));
    }


    /**
     * Unlocks the drawer that onCreateView locks for the login title, so leaving that screen never
     * leaves the drawer stuck.
     */
    @Override
    public void onPause() {
        super.onPause();
        activity.setDrawerLocked(false);
    }

    /**
     * Any exception from stopping the load is ignored so the rest of view teardown is unaffected.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            webView.stopLoading();
        } catch (Exception e) {
        }
    }


    public Class<?> getTargetClass() {
        return targetClass;
    }


    /**
     * Runs script in the page that passes document.documentElement.innerText (the visible text,
     * not the markup) to the bridge's showHTML, which forwards it to handleUserInfo when the
     * current page is on the site host.
     */
    public void loadPageHtml() {
        try {
            webView.loadUrl("javascript:HTMLOUT.showHTML(document.documentElement.innerText);");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests getOrderInformation for the order number; the reply goes to OrderInfoCallback
     * tagged with the order number and request code 3.
     */
    private void fetchOrderInformation(String orderNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "getOrderInformation");
        params.put("orderno", orderNo);

        RetroFitXMLHelper helper = new RetroFitXMLHelper(activity, params, false, orderInfoRequestCode, OrderInformation.class, new OrderInfoCallback(this, orderNo));
        helper.callApi();
    }


    /**
     * The reason comes from the page's msg query parameter and may be null, in which case
     * JSONObject.put drops that key. The event name is sent exactly as written.
     */
    private void reportTransactionFailure(String reason) {
        JSONObject event = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put("email", userEmail);
            json.put("reason_for_failure", reason);
            event.put("payload", json);
            UiUtils.trackEvent(activity, "Transcation_fails", event.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Trims the page text, decrypts it with AesCipher, and parses the result as UserInfo XML. Then
     * it saves the credentials, balance and name, and marks the user logged in. Any failure is
     * only logged, so settings saved before the failing step stay written and the screen does not
     * change.
     */
    public void handleUserInfo(String html) {
        try {
            DebugLog.debug("webview", "Page html received");
            String userJson = AesCipher.getInstance().decrypt(html.trim());
            Persister serializer = new Persister();
            // The false argument turns off strict parsing, so elements in the XML that UserInfo
            // does not map are ignored instead of failing the read.
            UserInfo info = serializer.read(UserInfo.class, userJson, false);
            AppSettings.setEmail(activity, info.getEmail());
            AppSettings.setPassword(activity, info.getPassword());
            AppSettings.setUserId(activity, info.getUserId());
            AppSettings.setSecretWord(activity, info.getSecret());
            AppSettings.setBalance(activity, info.getBalance());
            AppSettings.setUsername(activity, info.getUserName());
            AppSettings.setLoggedIn(activity, true);

            // Optional fields are saved only when present; "yes" in any case becomes true, any
            // other non-empty text becomes false, and an empty value leaves the stored setting
            // unchanged.
            if (!TextUtils.isEmpty(info.getDonationStatus()))
                AppSettings.setDonationStatus(activity, info.getDonationStatus().equalsIgnoreCase("yes"));
            if (!TextUtils.isEmpty(info.getPushNotification()))
                AppSettings.setNotificationStatus(activity, info.getPushNotification().equalsIgnoreCase("yes"));
            if (!TextUtils.isEmpty(info.getCountryId()))
                AppSettings.saveUserCountryId(activity, info.getCountryId(), true);

            DebugLog.debug("webview", "User info received");
            returnToPreviousScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean isSitePage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl))
            return false;
        String siteHost = Uri.parse(AppSettings.indexUrl).getHost();
        String pageHost = Uri.parse(pageUrl).getHost();
        return siteHost != null && siteHost.equalsIgnoreCase(pageHost);
    }


    /**
     * Looks the site up in the local site table and opens its product page, or shows an alert when
     * the site is not stored.
     */
    public void openSiteDetails(String site) {
        SiteListDao db = new SiteListDao(activity);
        Site product = db.getSite(site);
        if (product != null) {
            ProductWebViewFragment fragment = ProductWebViewFragment.newInstance(product, true);
            activity.showFragment(fragment);
        } else
            UiUtils.showAlertIfActive(getString(R.string.app_name), getString(R.string.msg_site_not_registered), activity, false);
    }


    /**
     * The email is read once here, so the failure and page-browse events carry the value from
     * creation time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userEmail = AppSettings.getEmail(activity);
        try {
            String baseAuthority = new URL(WebServiceConfig.baseUrl).getAuthority();
            shoppingSitesPattern = Pattern.compile("^http(s)*:\\/\\/" + baseAuthority + "\\/shopping-sites$");
            registerUrlPattern = Pattern.compile("^http(s):\\/\\/(www|m).store.example\\/index.php\\?file=m-register$");
            checkoutUrlPattern = Pattern.compile("^http(s)*:\\/\\/" + baseAuthority + "\\/Chrome_checkout$");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL and title are set directly on the fields, and currentUrl starts equal to the URL so
     * onViewCreated loads it.
     */
    public static MallWebViewFragment newInstance(String url, String title, Marker marker) {
        MallWebViewFragment fragment = new MallWebViewFragment();
        fragment.url = new String(url);
        fragment.title = new String(title);
        fragment.currentUrl = new String(fragment.url);
        return fragment;
    }


    /**
     * The soft keyboard resizes the window so page inputs stay visible. The login title hides the
     * drawer button and locks the drawer until onPause. The bridge is registered as HTMLOUT, the
     * name the script in loadPageHtml calls.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        getActivity().getWindow()
                .setSoftInputMode(
                        android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        activity.setCurrentFragment(this);
        View rootView = inflater.inflate(R.layout.mfa_webview, container, false);
        setTitle(title, rootView);
        setupDrawerButton(rootView);

        if (title.equalsIgnoreCase(getString(R.string.title_login))) {
            View v = rootView.findViewById(R.id.drawerbutton);
            v.setVisibility(View.GONE);
            activity.setDrawerLocked(true);
        }

        titleView = rootView.findViewById(R.id.txt_title);

        webView = rootView.findViewById(R.id.webviewfrag);
        webView.setWebChromeClient(new MallChromeClient());
        webView.setWebViewClient(new MallWebViewClient());
        if (pendingReload) {
            pendingReload = false;
        }
        // Both clients are set before the bridge is added and before onViewCreated starts the
        // first load, so the first page start already goes through MallWebViewClient.
        configureWebView(webView);
        // User Info Callback
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
            webView.addJavascriptInterface(new JsInterface(), "HTMLOUT");
        else
            webView.addJavascriptInterface(new LegacyJsInterface(), "HTMLOUT");

        // Disable long click.
        webView.setOnLongClickListener(new LongClickBlocker(this));
        // The listener consumes long presses, and turning long-click off as well keeps the page's
        // long-press menu from appearing.
        webView.setLongClickable(false);

        webView.requestFocus();
        return rootView;
    }


    /**
     * Back handling depends on the screen title: checkout pops to the category screen, login pops
     * one entry, and any other page steps back in the WebView history first and leaves the screen
     * only when there is no history left.
     */
    @Override
    public void reload() {
        super.reload();
        if (getString(R.string.title_checkout).equalsIgnoreCase(title))
            activity.getSupportFragmentManager().popBackStack(CategoryFragment.class.getName(), 0);
        else if (getString(R.string.title_login).equalsIgnoreCase(title)) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            if (webView.canGoBack())
                webView.goBack();
            else
                returnToPreviousScreen();
        }
    }

    /**
     * Called by MallChromeClient with the loaded URL when progress reaches 100; it does nothing in
     * this class.
     */
    public void onPageLoaded(String url) {

    }

    /**
     * Called at the end of onPageStarted with the normalized page URL; it does nothing in this
     * class.
     */
    public void onUrlChanged(String url) {

    }

    /**
     * The progress bar is found here, after the view exists, and the clients use it during the
     * first load. The user-id header is added only for a checkout screen with a stored id.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageProgressBar = view.findViewById(R.id.mprogressBar);
        activity.setCurrentFragment(this);
        String userId = AppSettings.getUserId(activity);
        if (title.equalsIgnoreCase(getString(R.string.title_checkout)) && !TextUtils.isEmpty(userId)) {
            headers.put(AppSettings.USER_ID_KEY, userId);
        }

        if (currentUrl != null)
            webView.loadUrl(currentUrl, headers);
    }


    /**
     * Code 1 serves the single-URI pickers: a cancel or missing intent delivers null. Code 2
     * serves onShowFileChooser: a gallery pick returns its URI in the data string, while the
     * camera writes to EXTRA_OUTPUT and may return no data, so cameraImagePath is used instead.
     * Code 2 with no pending callback goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (filePathCallback == null) {
                return;
            }

            Uri result = (intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData());
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == 2 && filePathCallbacks != null) {
            Uri uri[] = null;
            if (Activity.RESULT_OK == resultCode) {

                if (intent == null) {
                    //Capture Photo if no image available
                    if (cameraImagePath != null) {
                        uri = new Uri[]{Uri.parse(cameraImagePath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        uri = new Uri[]{Uri.parse(dataString)};
                    } else {
                        //Capture Photo if no image available
                        if (cameraImagePath != null) {
                            uri = new Uri[]{Uri.parse(cameraImagePath)};
                        }
                    }
                }
            }
            // Null is delivered on cancel too, which tells the page that nothing was chosen.
            filePathCallbacks.onReceiveValue(uri);
            filePathCallbacks = null;
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    /**
     * Sends a Checkout event with tax, shipping, payment method and revenue from the order
     * details, plus the given transaction id; the currency is always sent as USD.
     */
    public void trackCheckout(OrderInformation info, String transactionId) {
        JSONObject event = new JSONObject();
        JSONObject obj = new JSONObject();
        try {
            obj.put("action", "checkout");
            obj.put("tax", info.getPurchaseTaxRevenue());
            obj.put("shipping", info.getPurchaseShipRevenue());
            obj.put("currency", "USD");
            obj.put("payment_method", info.getPurchasePaymentMethod());
            obj.put("transaction_id", transactionId);
            obj.put("revenue", info.getPurchaseTotalRevenue());
            event.put("payload", obj);
            UiUtils.trackEvent(activity, "Checkout", event.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The email falls back to an empty string; previousUrl is empty for the first page in the
     * history.
     */
    private void trackPageBrowse(String url, String previousUrl, String pageTitle) {
        JSONObject event = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put("email", TextUtils.isEmpty(userEmail) ? "" : userEmail);
            json.put("URL", url);
            json.put("pURL", previousUrl);
            json.put("Title", pageTitle);
            event.put("payload", json);
            UiUtils.trackEvent(activity, "Page Browse", event.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Methods exposed to page script as HTMLOUT. The WebView calls them on a background thread
     * rather than the main thread, so openSite posts its work to the UI thread.
     */
    public class JsInterface {
        @JavascriptInterface
        public void showHTML(String html) {
            if (isSitePage(currentPageUrl))
                handleUserInfo(html);
        }

        @JavascriptInterface
        public void openSite(String site) {
            activity.runOnUiThread(new OpenSiteRunnable(MallWebViewFragment.this, site));
        }

        @JavascriptInterface
        public void updateProfile() {
            launchProfileUpdate();
        }
    }

    public class LegacyJsInterface {
    }

    /**
     * Besides handling navigation, this client is the callback for the user-info fetch that starts
     * after a successful login, which is why it implements ApiResponse.
     */
    public class MallWebViewClient extends WebViewClient implements ApiResponse {
        final MallWebViewFragment fragment = MallWebViewFragment.this;

        /**
         * After a user-section page finishes with _e_log and _ws_u_id, a check-login page is
         * loaded with the same values. For example, _e_log=A and _ws_u_id=B load indexUrl +
         * "file=m-CheckLoginWbView&_e_log=A&_ws_u_id=B&type=mobile". When that page finishes, its
         * text is pulled through loadPageHtml. Nothing runs while the fragment is being removed.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MallWebViewFragment.this.hideProgress();
            MallWebViewFragment.this.pageProgressBar.setVisibility(View.INVISIBLE);
            DebugLog.debug("url", "Url page finish : " + url);
            if (!isRemoving() && url.contains("file=m-usersection")) {
                if (url.contains("_e_log") && url.contains("_ws_u_id")) {
                    Uri uri = Uri.parse(url);
                    String _e_log = uri.getQueryParameter("_e_log");
                    String _ws_u_id = uri.getQueryParameter("_ws_u_id");
                    // The text is appended straight after indexUrl, so indexUrl has to end where a
                    // query parameter can begin.
                    String checkUserUrl = AppSettings.indexUrl + "file=m-CheckLoginWbView&_e_log=" + _e_log + "&_ws_u_id=" + _ws_u_id + "&type=mobile";
                    webView.loadUrl(checkUserUrl, headers);
                }
            } else if (!isRemoving() && url.contains("file=m-CheckLoginWbView")) {
                if (url.contains("_e_log") && url.contains("_ws_u_id")) {
                    loadPageHtml();
                }
            }
        }


        /**
         * Checks run in a fixed order. The checkout, login and registration cases stop the load
         * and return before the progress bar or currentPageUrl change. The remaining cases fall
         * through so the page still loads and is tracked.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DebugLog.info("onPageStarted", "url : " + url);
            if (url.contains("checkout.shop.example") || url.contains("shop.example/bookmark") || checkoutUrlPattern.matcher(url).matches()) {
                webView.stopLoading();
                activity.getSupportFragmentManager().popBackStack(CategoryFragment.class.getName(), 0);
                return;
            } else if (url.contains("index.php?file=m-login")) {
                webView.stopLoading();
                returnToPreviousScreen();
                return;
            } else if (registerUrlPattern.matcher(url).matches()) {
                webView.stopLoading();
                titleView.setText(R.string.title_sign_up);
                String registerUrl = AppSettings.registerUrl + "&tDeviceToken=" + AppSettings.getRegistrationId(activity);
                webView.loadUrl(registerUrl);
                return;
            } else if (!isRemoving() && url.contains("file=m-usersection") && url.contains("_e_login") && url.contains("_e_login_success")) {
                webView.stopLoading();
                hideProgress();
                Uri uri = Uri.parse(url);
                String param = uri.getQueryParameter("_e_login_success");
                // On success the user id arrives Base64-encoded (for example "MTIz" decodes to
                // "123"). It is saved and then used to fetch the user's details, and the reply
                // comes back to onSuccess under userInfoRequestCode.
                if (param.equalsIgnoreCase("Yes")) {
                    param = uri.getQueryParameter("_e_login_u_id");
                    byte[] data = Base64.decode(param, Base64.DEFAULT);
                    String text = null;
                    try {
                        text = new String(data, "UTF-8");
                        AppSettings.setUserId(activity, text);
                        WebServiceConfig.fetchUserInformation(activity, userInfoRequestCode, true, this);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    String msg = uri.getQueryParameter("msg");
                    UiUtils.showOkAlert("", msg, activity, new ExitClickListener(this));
                }
            } else if (shoppingSitesPattern.matcher(url).matches()) {
                openStoreList();
            } else if (url.contains("file=c-checkout_confirmation")) {
                Uri uri = Uri.parse(url);
                String orderno = uri.getQueryParameter("vOrderNo");
                if (!TextUtils.isEmpty(orderno)) {
                    fetchOrderInformation(orderno);
                    UiUtils.handleOrderPlaced(getActivity());
                } else {
                    reportTransactionFailure(uri.getQueryParameter("msg"));
                }
            }
            MallWebViewFragment.this.showProgress();
            MallWebViewFragment.this.pageProgressBar.setVisibility(View.VISIBLE);
            MallWebViewFragment.this.pageProgressBar.setProgress(0);
            if (!url.startsWith("http:") && !url.startsWith("https:") && !url.startsWith("file:")) {
                url = "http://" + url;
                MallWebViewFragment.this.currentPageUrl = url;
            } else
                MallWebViewFragment.this.currentPageUrl = url;

            onUrlChanged(MallWebViewFragment.this.currentPageUrl);
        }

        /**
         * Always returns true, so the WebView never follows a link by itself. http and https links
         * are reloaded by hand so headers can be chosen per URL, tel links open the dialer only if
         * some app can handle them, mailto links become a send intent, and any other scheme is
         * ignored.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                // The user's headers go only to the site's own pages.
                view.loadUrl(url, isSitePage(url) ? headers : new HashMap<String, String>());
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                if (intent.resolveActivity(activity.getPackageManager()) != null)
                    startActivity(intent);
            } else if (url.startsWith("mailto:")) {
                // Parse uri.
                final MailTo mt = MailTo.parse(url);
                final String body = mt.getBody();

                // Launch email client.
                Intent mail = new Intent(Intent.ACTION_SEND);
                mail.setType("application/octet-stream");
                mail.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
                mail.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
                mail.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(mail);
            }
            return true;
        }

        /**
         * Back stack entry names are looked up as fragment tags. With entries [Category, Mall,
         * Login], count is 3 and the entry at index 1 is a MallWebViewFragment, so the stack pops
         * to the category screen; otherwise only the login entry is popped.
         */
        private void navigateBackFromLogin() {
            int count = activity.fragmentManager.getBackStackEntryCount();
            if (count > 1) {
                String previousEntry = activity.fragmentManager.getBackStackEntryAt(count - 2).getName();
                if (activity.fragmentManager.findFragmentByTag(previousEntry) instanceof MallWebViewFragment) {
                    activity.fragmentManager.popBackStack(CategoryFragment.class.getName(), 0);
                } else
                    activity.fragmentManager.popBackStack();
            } else {
                activity.fragmentManager.popBackStack();
            }
        }

        /**
         * Only the user-info reply is handled. On success the user is marked logged in, the device
         * token is sent with type 2, and the login screen is closed; otherwise the server message
         * is shown. A response of the wrong type is caught and logged.
         */
        @Override
        public void onSuccess(Object response, int apiId) {
            if (apiId == userInfoRequestCode) {
                try {
                    FetchUserInformationResponse res = (FetchUserInformationResponse) response;
                    if (res.isSuccess()) {
                        AppSettings.setLoggedIn(activity, true);
                        WebServiceConfig.updateDeviceToken(activity, 2, AppSettings.getUserId(activity), AppSettings.getRegistrationId(activity));
                        navigateBackFromLogin();
                    } else {
                        UiUtils.showOkAlert("", res.getMessage(), activity, new BackPressListener(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(String message, int apiId) {

        }

        /**
         * Only logs the failure; the WebView's own error handling stays in effect through super.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            DebugLog.error("onReceivedError", "errorCode : " + errorCode);
            DebugLog.error("onReceivedError", "description : " + description);
            DebugLog.error("onReceivedError", "failingUrl : " + failingUrl);
        }

        /**
         * The superclass is not called, so the handler is left to the queued runnable. An SSL
         * error that arrives while the dialog is showing gets no new dialog.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            if (sslErrorDialog == null || !sslErrorDialog.isShowing()) {
                activity.runOnUiThread(new MallSslErrorDialogRunnable(this, handler));
            }
        }
    }

    public class MallChromeClient extends WebChromeClient {
        /**
         * Page console output is logged at error level, and returning true tells the WebView the
         * message was handled.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage cmsg) {
            DebugLog.error("ProductWebview", cmsg.message() + " -- From line " +
                    cmsg.lineNumber() + " of " +
                    cmsg.sourceId());
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            MallWebViewFragment.this.pageProgressBar.setProgress(progress);
            // At 100 the field is set from the view, so onPageLoaded receives the URL the page
            // ended on, after any redirects.
            if (progress == 100) {
                MallWebViewFragment.this.currentUrl = view.getUrl();
                onPageLoaded(currentUrl);
            }
        }

        /**
         * The previous page is the history entry one below the current index. At index 2 it is the
         * item at index 1, and at index 0 it is empty. This local currentUrl hides the field of
         * the same name.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                DebugLog.info("WebView", "title: " + title);
                DebugLog.info("WebView", "url: " + view.getUrl());

                WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                String currentUrl = "";
                if (webBackForwardList.getCurrentIndex() > 0) {
                    currentUrl = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1).getUrl();
                }

                DebugLog.info("WebView", "url: lastpage " + currentUrl);

                trackPageBrowse(view.getUrl(), currentUrl, title);
            }
        }

        /**
         * A still-pending callback is answered with null first so the earlier request is not left
         * waiting. The camera option is offered only when a camera app exists and the temp file
         * was created; the file is shared through the package's ".fileprovider" authority. The
         * chooser combines image selection with that camera intent, and its result returns under
         * code 2.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
            }
            filePathCallbacks = filePathCallback;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", "file:" + photoFile.getAbsolutePath());
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Log.e("tag", "Unable to create Image File", ex);
                }

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    cameraImagePath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile));
                } else {
                    takePictureIntent = null;
                }
            }

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            startActivityForResult(chooserIntent, 2);
            return true;
        }



        /**
         * Older WebView versions that lack onShowFileChooser call the openFileChooser methods by
         * name. All three overloads report through filePathCallback under code 1; this overload
         * offers images only.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");

            MallWebViewFragment.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);

        }

        /**
         * This overload ignores acceptType and offers files of any type.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            MallWebViewFragment.this.startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    1);

        }

        /**
         * This overload ignores acceptType and capture and offers images only.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            MallWebViewFragment.this.startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    1);

        }

    }
}
