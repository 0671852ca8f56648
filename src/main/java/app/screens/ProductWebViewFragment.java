/*
 * Hosts a WebView that browses one shop site, checks each URL against the cart and checkout
 * regexes taken from the Site, and offers a cart dialog when a cart page is reached. When the user
 * pays, a script run in the page sends the page HTML back through the JavaScript bridge named
 * HTMLOUT. That HTML is gzip-compressed, Base64-encoded and posted through MfaUrlBuilder and
 * XmlRequestTask. The WebView clients, the bridge and onClick share the flags cartDetected,
 * dialogAllowed, payNowPending, reviewCartClicked and htmlRequested. newInstance must set the site
 * before onCreate compiles the patterns and builds the dialog, and onViewCreated then wires the
 * WebView and loads the first page.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.network.request.XmlRequestTask;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.DebugLog;
import com.mitebex.quickteller.apputil.SharedPrefs;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.mfaandroid.MfaUrlBuilder;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.RetroFitXMLHelper;
import com.mitebex.quickteller.webservice.response.model.Site;
import com.mitebex.quickteller.webservice.response.syncdata.GetSyncDataResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductWebViewFragment extends BaseFragment implements
		View.OnClickListener, ApiResponse {

	/**
	 * Passed to RetroFitXMLHelper in requestSyncData; onSuccess acts only on responses carrying
	 * this code.
	 */
	private final int siteRequestCode = 1;

	/**
	 * Static, so every instance shares it. newInstance sets it to the site's first domain and
	 * onPageFinished sets it to each finished URL; checkCartUrl, onHtmlReceived and loadInitialUrl
	 * read it.
	 */
	public static String currentDomain = "";

	/**
	 * Compared against the request code in onActivityResult.
	 */
	private final int cartRequestCode = 2;

	private Dialog cartDialog;
	private String initialUrl;

	/**
	 * Stays null when the site's cart regex is empty, and matchesCartUrl then returns false for
	 * every URL.
	 */
	private Pattern cartRegexPattern;

	private Pattern checkoutRegexPattern,btnUrlRegexPattern;
	private Handler handler;

	/**
	 * Read from SharedPrefs in onCreate, with an empty default, and compared with the site's
	 * detail id to pick site-specific handling.
	 */
	String ebaySiteDetailId,sephoraSiteDetailId;

	Site site = null;
	/**
	 * url of cart to be browsed to via synced regex
	 */
	String cartUrl = "";
	/**
	 * first domain of the site
	 */
	private String domain = "";

	WebView webView;
	private View bottomLayout;
	private Pattern appAlertPattern;
	private ProgressBar pageProgressBar;
	private boolean autoOpen = false;
	/**
	 * Set by the pay-now button and by the retry case in onHtmlReceived, and cleared only by
	 * resetFlags. While it is set, onPageFinished on a cart URL fetches the HTML and
	 * shouldShowCartDialog returns false.
	 */
	private boolean payNowPending = false;
	/**
	 * Set when a page or resource URL matches the cart or checkout pattern. It is required by
	 * shouldShowCartDialog and cleared when the dialog is shown or the HTML is requested.
	 */
	private boolean cartDetected = false;
	/**
	 * Gates the progress-based check. onPageStarted opens it on a cart URL, and onProgressChanged
	 * closes it once the check is scheduled, so each page load schedules at most one check.
	 */
	private boolean dialogAllowed = true;
	private boolean reviewCartClicked = false;
	private View payNowButton;
	String cartResponseXml;
	ProgressDialog progressDialog;

	private View rootView;

	/**
	 * Lets requestCartHtml inject its script only once, until resetFlags or the retry in
	 * onHtmlReceived clears it.
	 */
	boolean htmlRequested = false;

	int retryCount = 0;

	/**
	 * Posted with a 300 ms delay; dialogRunnable is posted with a 1000 ms delay. onDestroy removes
	 * both.
	 */
	Runnable cartCheckRunnable = new CartCheckRunnable(this);

	Runnable dialogRunnable = new CartDialogRunnable(this);
	AlertDialog sslErrorDialog;
	/**
	 * progressDialog is created in onCreate only when a site is set. The isShowing check stops
	 * repeated calls from stacking another show.
	 */
	private void showProgressDialog() {
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	private class LegacyJsBridge {
	}

	/**
	 * Registered as HTMLOUT in onViewCreated, so the script in requestCartHtml reaches showHTML
	 * here.
	 */
	class JsBridge {
		final ProductWebViewFragment fragment = ProductWebViewFragment.this;

		/**
		 * Bridge methods are called by WebView on a background thread, not the UI thread. That is
		 * why loadCartPage and showAlertMessage hop to the UI thread and onHtmlReceived posts its
		 * WebView work.
		 */
		private JsBridge() {
		}

		@android.webkit.JavascriptInterface
		public void showHTML(String html) {
			onHtmlReceived(html);
		}

		@android.webkit.JavascriptInterface
		public void loadCartPage() {
			activity.runOnUiThread(new WebPageLoader(this));
		}

		@android.webkit.JavascriptInterface
		public void showAlertMessage() {
			activity.runOnUiThread(new AlertMessageRunnable(this));
		}

		/**
		 * Not cancelable, so the Ok button is the only way out, and its listener both dismisses
		 * and navigates back.
		 */
		void showCartNotAddedAlert() {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			alertDialog.setTitle("Notice");
			alertDialog.setMessage(R.string.msg_cart_not_added);
			alertDialog.setPositiveButton("Ok", new DismissAndGoBackListener(this));
			alertDialog.setCancelable(false);
			AlertDialog alert = alertDialog.create();
			alert.show();
		}

		@android.webkit.JavascriptInterface
		public void handleWalmartResponse(String jsonString) {
			// Compresses and encodes the JSON the same way onHtmlReceived does with HTML, then
			// uploads it through sendPageData.
			jsonString = Base64.encodeToString(
					AppSettings.gzipCompress(jsonString.getBytes()),
					Base64.DEFAULT);
			sendPageData(jsonString);
		}
	}

	/**
	 * The dialog is created once, cached in cartDialog and reused. All four buttons route to
	 * onClick. Back presses and outside touches cannot close it, so the user must pick a button.
	 */
	private void buildCartDialog() {
		View dialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.cart_regex_dialog, null);
		dialogView
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		if (cartDialog == null) {
			cartDialog = new Dialog(getActivity(), R.style.dialog_tran);
			cartDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
			cartDialog.setContentView(dialogView);

			View checkoutButton = dialogView.findViewById(R.id.checkout_btn);
			View continueShoppingBtn = dialogView.findViewById(R.id.continue_shopping_btn);
			View cookieButton = dialogView.findViewById(R.id.btn_clear_cookies);
			View reviewCartBtn = dialogView.findViewById(R.id.btn_review_cart);
			continueShoppingBtn.setOnClickListener(this);

			reviewCartBtn.setOnClickListener(this);
			checkoutButton.setOnClickListener(this);
			cookieButton.setOnClickListener(this);
			cartDialog.setCancelable(false);
			cartDialog.setCanceledOnTouchOutside(false);
		}

	}

	class ChromeClient extends WebChromeClient {
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			// Console lines from page scripts go to the debug log; returning true marks them as
			// handled.
			DebugLog.error("ProductWebview", consoleMessage.message()
					+ " -- From line " + consoleMessage.lineNumber()
					+ " of " + consoleMessage.sourceId());
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			pageProgressBar.setProgress(newProgress);
			// Applies only to sites that do not use resource-based detection. For example,
			// progress ticks of 65 and then 80 on a cart URL schedule the check at 80, and because
			// dialogAllowed becomes false, later ticks of 90 and 100 schedule nothing.
			if (!checkOnLoadResource() && dialogAllowed && newProgress>70) {
				if(shouldShowCartDialog(webView.getUrl())) {
					DebugLog.info("onProgressChanged", "URL : "+webView.getUrl()+" Progress : "+newProgress);
					DebugLog.verbose("onProgressChanged", "Show Dialog");
					dialogAllowed =false;
					cartDetected = false;
					handler.postDelayed(cartCheckRunnable, 300);
				}
			}
		}

	}

	final void disableCartPopup(){
		AppSettings.setShowCartPopup(activity, false);
	}
	/**
	 * Posts InjectScriptRunnable to the WebView's message queue instead of running it within the
	 * current callback.
	 */
	private void postLoadCheck() {
		InjectScriptRunnable injectScriptRunnable = new InjectScriptRunnable(
				this);
		webView.post(injectScriptRunnable);
	}

	/**
	 * Picks the detection mode. A value of "true" in any letter case turns on onLoadResource
	 * detection; null, empty or any other value keeps the page-start and progress path.
	 */
	private boolean checkOnLoadResource() {
		if(TextUtils.isEmpty(site.getCheckOnLoadResource())){
			return false;
		}else{
			return site.getCheckOnLoadResource().equalsIgnoreCase("true");
		}
	}
	class PageClient extends WebViewClient {
		final ProductWebViewFragment fragment = ProductWebViewFragment.this;

		@Override
		public void onLoadResource(WebView view, String url) {
			// Each subresource URL is tested. A resource that does not match clears cartDetected,
			// so the most recently loaded resource decides whether the dialog, posted one second
			// later, still passes shouldShowCartDialog.
			super.onLoadResource(view, url);
			if(checkOnLoadResource()){
				DebugLog.info("onLoadResource", "URL : " + url);
				if (matchesCartUrl(url) || matchesCheckoutUrl(url)) {
					DebugLog.info("onLoadResource", "got Cart URL : " + url);
					cartDetected = true;

					if(shouldShowCartDialog(url)){
						handler.postDelayed(dialogRunnable, 1000);
					}
				} else {
					cartDetected = false;
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, final String url) {
			super.onPageFinished(view, url);
			hideProgress();
			pageProgressBar.setVisibility(View.INVISIBLE);
			DebugLog.verbose("onPageFinished", "URL : " + url);
			// After pay-now, finishing a cart page starts the HTML fetch. If the from-login flag
			// is set, it is cleared first so later loads are not treated as returns from login.
			if(!isRemoving() && matchesCartUrl(url) && payNowPending){
				if (AppSettings.isFromLogin(activity)) {
					AppSettings.setFromLogin(activity, false);
					requestCartHtml();
				} else {
					requestCartHtml();
				}
			// show dialog for sephora only
			}else if (site.getSiteDetailId().equalsIgnoreCase(sephoraSiteDetailId)) {
				// For the site whose id equals sephoraSiteDetailId, detection runs at page finish
				// and the dialog is shown directly, with no delay.
				if (matchesCartUrl(url) || matchesCheckoutUrl(url)) {
					cartDetected = true;
				}else{
					cartDetected = false;
				}
				if(shouldShowCartDialog(url)){
					showCartDialog();
				}
			}
			if (!isRemoving()) {
				currentDomain = url;
				// The bottom bar is hidden on app-alert pages and shown on all others; only
				// non-alert pages can trigger the one-time popup.
				if (!appAlertPattern.matcher(url).matches()) {
					bottomLayout.setVisibility(View.VISIBLE);
					// disableCartPopup() turns the popup flag off before the popup is shown, so the
					// popup appears at most once per enable.
					if (!AppSettings.isShowCartPopup(activity)) {
						return;
					}
					showPopupBox();
				} else {
					bottomLayout.setVisibility(View.INVISIBLE);
				}
			}

		}

		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showProgress();
			pageProgressBar.setVisibility(View.VISIBLE);
			pageProgressBar.setProgress(0);
			// initialUrl keeps the first non-alert URL that starts loading, and the clear-cookies
			// button reloads it.
			Matcher appAlertMatcher = appAlertPattern.matcher(url);
			if (appAlertMatcher.matches()) {
				bottomLayout.setVisibility(View.INVISIBLE);
			} else if (TextUtils.isEmpty(initialUrl)) {
				initialUrl = url;
			}
			// This unbraced if governs the whole if/else below. Starting a non-cart page cancels
			// any pending cart check and closes dialogAllowed, and starting a cart page reopens
			// it.
			if(!checkOnLoadResource())
			if (matchesCartUrl(url) || matchesCheckoutUrl(url)) {
				cartDetected = true;
				dialogAllowed = true;
			} else {
				cartDetected = false;
				handler.removeCallbacks(cartCheckRunnable);
				dialogAllowed = false;
			}
			DebugLog.verbose("onPageStarted", "Page Start URL : " + url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			DebugLog.error("onReceivedError", "errorCode : "+errorCode);
			DebugLog.error("onReceivedError", "description : "+description);
			DebugLog.error("onReceivedError", "failingUrl : "+failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler,
									   SslError error) {
			// Only one SSL prompt is shown at a time. The SslErrorHandler is passed on so the
			// dialog can cancel the page and stay or leave.
			if(sslErrorDialog != null && sslErrorDialog.isShowing()){
				return;
			}
			activity.runOnUiThread(new SslErrorDialogRunnable(this, handler));
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// For the site whose id equals ebaySiteDetailId, a URL matching the synced button
			// regex is not loaded; the inject script is posted instead. Returning true stops the
			// WebView's default load in both branches.
			if (site.getSiteDetailId().equals(ebaySiteDetailId) && btnUrlRegexPattern != null
					&& btnUrlRegexPattern.matcher(url).matches()) {

				postLoadCheck();
				return true;
			} else if(site.isHeaderRequired() && (url.startsWith("http:") || url.startsWith("https:"))){
				view.loadUrl(url,headers);
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	/**
	 * send data to web api server
	 * @param html HTML
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void sendPageData(String html) {
		// The send time goes to CrawlResponseHandler along with the task. The request URL combines
		// the first domain, the encoded payload, cartUrl, a fixed agent value of "1" and TAB or
		// PHONE.
		long sentTime = System.currentTimeMillis();
		XmlRequestTask xmlTask = new XmlRequestTask(activity, "POST",
				900,false,new CrawlResponseHandler(this,sentTime));
		String userAgent = "1";

		String type = UiUtils.isTablet(activity) ? "TAB"
				: "PHONE";

		String url = MfaUrlBuilder.build(domain,
				html, cartUrl, userAgent, type);
		// Above API 10, the task runs on the thread-pool executor so several uploads can run at
		// once.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			xmlTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, url);
		} else {
			xmlTask.execute(url);
		}
	}

	/**
	 * Opens CartFragment with the stored XML, then clears the flags and the XML so a later return
	 * does not submit it again.
	 */
	final void submitPending() {
		CartFragment cf = CartFragment.newInstance(cartResponseXml);
		activity.showFragment(cf);
		resetFlags();
		cartResponseXml = null;
	}

	private boolean matchesCartUrl(String url) {
		return cartRegexPattern == null || TextUtils.isEmpty(url) ? false : cartRegexPattern
				.matcher(url).matches();
	}

	private boolean matchesCheckoutUrl(String url) {
		return checkoutRegexPattern == null || TextUtils.isEmpty(url) ? false : checkoutRegexPattern
				.matcher(url).matches();
	}

	private boolean shouldShowCartDialog(String url){
		// Because && binds tighter than ||, the URL passes when it is a cart URL on a site that
		// shows the dialog on cart pages, or when it is any checkout URL. Every later flag must
		// also allow it, and cartDialog must already exist.
		return !isRemoving() && ( (matchesCartUrl(url) && site.isShowDialogOnCartScreen() || matchesCheckoutUrl(url))) &&
				cartDetected && !cartDialog.isShowing() && !payNowPending && !reviewCartClicked && ! htmlRequested;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * A URL is taken as the cart URL only when it matches the site's cart pattern.
	 */
	final boolean isCartUrl(String url) {
		return matchesCartUrl(url);
	}

	private void recheckCart() {
		checkCartUrl();
	}

	final void checkCartUrl() {
		// Steps in order. If the last finished page was a cart page, fetch now. If the WebView is
		// elsewhere, load cartUrl and let onPageFinished fetch. In resource mode, fetch at once.
		// Otherwise fetch only above 90% progress and leave the rest to onPageFinished.
		showProgressDialog();
		if(matchesCartUrl(currentDomain)){
			requestCartHtml();
		}else if (!matchesCartUrl(webView.getUrl())) {
			if (site.isHeaderRequired()) {
				webView.loadUrl(cartUrl, headers);
			} else {
				webView.loadUrl(cartUrl);
			}
		} else if (checkOnLoadResource()) {
			requestCartHtml();
		} else {
			DebugLog.verbose("loadCartURL", "URL : " + webView.getUrl()
					+ " Progress : " + webView.getProgress());
			if (webView.getProgress() > 90) {
				requestCartHtml();
			}
		}
	}

	final void resetFlags() {
		// cartDetected and dialogAllowed are left alone; the page callbacks manage those two.
		reviewCartClicked = false;
		payNowPending = false;
		htmlRequested = false;
	}

	/**
	 * executes javascript to fetch cart page's html
	 */
	private synchronized void requestCartHtml() {
		// The script wraps the html element's innerHTML in html tags and passes it to
		// HTMLOUT.showHTML, which reaches onHtmlReceived.
		if(htmlRequested){
			return;
		}
		htmlRequested = true;
		cartDetected = false;
		try {
			webView.loadUrl("javascript:HTMLOUT.showHTML('<html>'+document.getElementsByTagName"
					+ "('html')[0].innerHTML+'</html>');");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	final void showCartDialog() {
		// Shows the dialog only while the fragment is visible, and clears cartDetected so the same
		// detection does not show it again.
		if(isVisible()){
			cartDetected =false;
			cartDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		// Review-cart and checkout both close the dialog and simulate the pay-now click, which
		// sets payNowPending and rechecks the cart. reviewCartClicked keeps the dialog from
		// reappearing until resetFlags.
		switch (v.getId()) {
			case R.id.continue_shopping_btn:
				cartDialog.dismiss();
				if (webView.canGoBack()) {
					webView.goBack();
				}
				break;
			case R.id.btn_clear_cookies:
				cartDialog.dismiss();
				UiUtils.clearCookies(activity);
				webView.loadUrl(initialUrl);
				break;
			case R.id.btn_review_cart:
			case R.id.checkout_btn:
				cartDialog.dismiss();
				reviewCartClicked = true;
				payNowButton.performClick();
				break;
			case R.id.imgbtn_left:
				if (webView.canGoBack()) {
					webView.goBack();
				}
				break;

			case R.id.imgbtn_right:
				if (webView.canGoForward()) {
					webView.goForward();
				}
				break;

			case R.id.imgbtn_refresh:
				webView.reload();
				break;
			case R.id.imgbtn_paynow:
				payNowPending = true;
				recheckCart();
				break;
			default:
				break;
		}
	}

	/**
	 * handles the page html delivered by the javascript bridge
	 * @param html
	 */
	public void onHtmlReceived(String html) {
		// A malformed currentDomain leaves the host empty, so the host check below fails and the
		// upload path runs.
		String channelDomain = "";
		try {
			URL url = new URL(currentDomain);
			channelDomain = url.getHost();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		// On this one host, if the HTML contains one of these add-on prompts, the upload is
		// skipped. htmlRequested is cleared so a later fetch can run, and WebViewLoader is posted.
		if (channelDomain.equalsIgnoreCase("www.amazon.com")) {
			if (html.contains("Add a protection plan") || html.contains("Protect your purchase") ||
					html.contains("Add to your order")) {
				payNowPending = true;
				htmlRequested = false;
				webView.post(new WebViewLoader(this));
				return;
			}
		}
		try {
			// When the site has its own script, that script is run in the page instead of
			// uploading this HTML. Otherwise the UTF-8 bytes go through AppSettings.gzipCompress
			// and are then Base64'd; Base64.DEFAULT inserts a line break every 76 output
			// characters.
			if (site != null && !TextUtils.isEmpty(site.getScript())) {
				ScriptRunnable scriptRunnable = new ScriptRunnable(this);
				webView.post(scriptRunnable);
			} else {
				html = Base64.encodeToString(
						AppSettings.gzipCompress(html.getBytes("UTF-8")),
						Base64.DEFAULT);
				sendPageData(html);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens LoginFragment with this class as its target.
	 */
	final void openNativeCart(){
			LoginFragment lf = new LoginFragment();
			lf.setTargetClass(ProductWebViewFragment.class);
			activity.showFragment(lf);

	}
	final void finishFlow(){
		// Pops back to the ShopListFragment entry and keeps it, since the flag is 0. If that entry
		// is absent, it tries CategoryFragment.
		if (!activity.getSupportFragmentManager().popBackStackImmediate(
				ShopListFragment.class.getName(), 0))
			activity.getSupportFragmentManager().popBackStackImmediate(CategoryFragment.class.getName(), 0);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requires the site set by newInstance. Without one, no dialog, patterns or progress
		// dialog are made, and onViewCreated pops back.
		super.onCreate(savedInstanceState);

		ebaySiteDetailId = SharedPrefs.getString(activity,
				"ebay_site_detail_id", "");
		sephoraSiteDetailId = SharedPrefs.getString(activity, "sephora_site_detail_id", "");
		payNowPending = false;
		reviewCartClicked = false;
		cartDetected = false;
		handler = new Handler();
		if (site != null) {
			buildCartDialog();
			if (!TextUtils.isEmpty(site.getCartRegex())) {
				cartRegexPattern = Pattern.compile(site.getCartRegex().trim());
			}
			if (!TextUtils.isEmpty(site.getCheckoutRegex())) {
				checkoutRegexPattern = Pattern.compile(site.getCheckoutRegex()
						.trim());
			}

			appAlertPattern = Pattern
					.compile("^http(s)*:\\/\\/(www|m|luxury|shop).storefront.example\\/appalert.*$");
			progressDialog = new ProgressDialog(activity);
			progressDialog
					.setMessage(getString(R.string.msg_cart_preparing));
			progressDialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Takes the first domain and the first cart URL, or an empty cart URL if there is none. It
	 * also sets the shared static currentDomain, so the domains list must have at least one entry.
	 */
	public static ProductWebViewFragment newInstance(Site site,
			boolean autoOpen) {
		ProductWebViewFragment instance = new ProductWebViewFragment();
		currentDomain = site.getDomainsList().get(0);
		instance.domain = site.getDomainsList().get(0);
		if (site.getCarturls()!=null && !site.getCarturls().isEmpty())
			instance.cartUrl = site.getCarturls().get(0);
		else {
			instance.cartUrl = "";
		}
		instance.autoOpen = autoOpen;
		instance.site = site;
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the same root view when the view is recreated. It is detached from its old parent
		// first, because a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.product_webview, container,
					false);
		} else {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		return rootView;

	}

	@Override
	@SuppressLint("JavascriptInterface")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (site == null){
			activity.fragmentManager.popBackStack();
			return;
		}
		retryCount=0;
		activity.setBackHandler(this);
		setupDrawerButton(view);
		pageProgressBar = view
				.findViewById(R.id.mprogressBar);
		TextView txt = view.findViewById(R.id.txt_marquee);
		txt.setSelected(true);

		webView = view.findViewById(R.id.webviewfrag);
		webView.setWebChromeClient(new ChromeClient());
		webView.setWebViewClient(new PageClient());
		configureWebView(webView);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			webView.addJavascriptInterface(new JsBridge(), "HTMLOUT");
		} else {
			webView.addJavascriptInterface(new LegacyJsBridge(), "HTMLOUT");
		}

		webView.requestFocus();
		webView.setOnLongClickListener(new ConsumeLongClickListener(this));
		webView.setLongClickable(false);
		view.findViewById(R.id.imgbtn_left)
				.setOnClickListener(this);
		view.findViewById(R.id.imgbtn_right)
				.setOnClickListener(this);
		view.findViewById(R.id.imgbtn_refresh)
				.setOnClickListener(this);

		bottomLayout = view.findViewById(R.id.bottomLayout);
		payNowButton = view.findViewById(R.id.imgbtn_paynow);
		payNowButton.setOnClickListener(this);
		if (TextUtils.isEmpty(site.getSiteDetailId())) {
			AppSettings.dimView(payNowButton);
		}
		if (site.getSiteDetailId().equals(ebaySiteDetailId) && syncSite
				== null) {
			requestSyncData();
		} else {
			loadInitialUrl();
		}

	}

	/**
	 * Requests the synced site record, tagged with device type and screen-size bucket; the result
	 * comes back to onSuccess or onError with siteRequestCode.
	 */
	private void requestSyncData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("module", "getSynceBaySite");
		if (UiUtils.isTablet(activity)) {
			params.put("type", "IPad");
		} else {
			params.put("type", "mobile");
		}
		String bucket = UiUtils.getScreenSizeBucket(activity);
		params.put("logosize", bucket);
		RetroFitXMLHelper syncDataHandler = new RetroFitXMLHelper(activity, params, true, siteRequestCode,
				GetSyncDataResponse.class, this);
		syncDataHandler.callApi();
	}
	/**
	 * sync data ebay
	 */
	Site syncSite;
	@Override
	public void onError(String desc, int requestCode) {
		// Without the synced record the page still loads, with no button regex.
		loadInitialUrl();
	}

	@Override
	public void onSuccess(Object object, int requestCode) {
		if (requestCode == siteRequestCode) {
			if (object instanceof GetSyncDataResponse) {
				GetSyncDataResponse syncDataResponse = (GetSyncDataResponse) object;
				syncSite = syncDataResponse.getSyncRecords().getSites()
						.get(0);
				String btnUrlRegexStr = syncSite.getBtnUrlRegex();
				if (!TextUtils.isEmpty(btnUrlRegexStr)) {
					btnUrlRegexPattern = Pattern.compile(btnUrlRegexStr);
				}
				loadInitialUrl();
			}
		}
	}

	/**
	 * loads the cart, goes back or loads the current domain
	 */
	private void loadInitialUrl() {
		if (!isRemoving() && AppSettings.isFromLogin(getActivity()) && payNowPending) {
			if (TextUtils.isEmpty(cartResponseXml)) {
				if (site.isHeaderRequired()) {
					webView.loadUrl(cartUrl, headers);
				} else {
					webView.loadUrl(cartUrl);
				}
				showProgressDialog();
			} else {
				submitPending();
			}
		} else if (!isRemoving() && webView.canGoBack()) {
			resetFlags();
			webView.goBack();
		} else if(!isRemoving() && !TextUtils.isEmpty(currentDomain)) {
			resetFlags();
			if (site.isHeaderRequired()) {
				webView.loadUrl(currentDomain, headers);
			} else {
				webView.loadUrl(currentDomain);
			}
		}
	}

	@Override
	public void reload(){
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finishFlow();
		}
	}

	private void showPopupBox() {
		// The flag is turned off before the popup is inflated, so even a failed show does not
		// retry. Dismissal goes to DismissListener.
		if(isRemoving()){
			return;
		}
		try {
			AlertDialog.Builder builderPopup = new AlertDialog.Builder(activity);
			LayoutInflater inflaterPopup = activity.getLayoutInflater();
			disableCartPopup();
			View dialoglayout = inflaterPopup.inflate(R.layout.popup_box, null);
			dialoglayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			builderPopup.setView(dialoglayout);
			builderPopup.setCancelable(true);

			final Dialog popupDialog = new Dialog(getActivity(), R.style.dialog_tran);
			popupDialog.getWindow().setWindowAnimations(
					R.style.dialog_animation);
			popupDialog.setContentView(dialoglayout);
			popupDialog.setCancelable(true);

			View okayButton = dialoglayout
					.findViewById(R.id.btn_okay);
			okayButton.setOnClickListener(new DismissDialogClickListener(this,
					popupDialog));
			popupDialog.setOnDismissListener(new DismissListener(this));

			popupDialog.show();
		} catch (Exception e) {

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result under cartRequestCode opens the login screen on success; otherwise the pay flow
		// is reset and the WebView steps back.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == cartRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				openNativeCart();
			} else {
				resetFlags();
				if(webView != null && webView.canGoBack()){
					webView.goBack();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the delayed cart checks so neither runs against a destroyed fragment.
		handler.removeCallbacks(cartCheckRunnable);
		handler.removeCallbacks(dialogRunnable);
	}

	@Override
	public void onPause() {
		super.onPause();
		// webView is null when onViewCreated returned early for a missing site.
		if(webView != null) {
			webView.stopLoading();
		}
	}
}
