/*
 * Static helpers shared across screens: alert dialogs with a single button, screen-width
 * bucketing, connectivity checks, cookie and session clearing, cart quantity sums, and keyboard
 * hiding. A single app-wide loading dialog is kept in a static field; handleOrderPlaced creates it
 * and hideLoading dismisses and drops it.
 */
package com.mitebex.quickteller.apputil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.mfaandroid.WebServiceConfig;

import app.network.model.CartItem;

import java.util.ArrayList;
import java.util.List;

public class UiUtils {
	public static final String DIALOG_BTN_OK = "OK";
	public static final String CONTINUE_SHOPPING = "Continue Shopping";

	public static boolean isTablet(Context context){
		return context.getResources().getBoolean(R.bool.isTablet);
	}

	public static void showAlertIfActive(String title, String message, Activity activity,boolean redirectHome){
		// isDestroyed is only called above Jelly Bean because it exists only from the next API
		// level; on older versions only isFinishing is checked.
		if (!activity.isFinishing() && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN || !activity.isDestroyed())) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			// A null or empty title becomes Alert, and every alert helper here applies the same
			// rule.
			alertDialog.setTitle(TextUtils.isEmpty(title) ? "Alert" : title);
			alertDialog.setMessage(message);
			alertDialog.setPositiveButton(UiUtils.DIALOG_BTN_OK, new DismissThenFinishListener(redirectHome, activity));
			alertDialog.create().show();
		}
	}
	/**
	 * Unlike showAlertIfActive, this shows the dialog without checking the activity's state.
	 */
	public static void showAlertWithCallback(Activity activity, String title, String message, final boolean redirectHome) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle(TextUtils.isEmpty(title) ? "Alert" : title);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(UiUtils.DIALOG_BTN_OK, new DismissBackListener(redirectHome, activity));
		alertDialog.create().show();
	}

	public static void showContinueAlert(String title, String message, Activity activity,  final boolean redirectHome) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle(TextUtils.isEmpty(title) ? "Alert" : title);
		alertDialog.setMessage(message);

		alertDialog.setPositiveButton(UiUtils.CONTINUE_SHOPPING, new DismissFinishListener(redirectHome,activity));
		alertDialog.create().show();
	}

	public static void showOkAlert(String title, String message, Activity activity, DialogInterface.OnClickListener onclick) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle(TextUtils.isEmpty(title) ? "Alert" : title);
		alertDialog.setMessage(message);
		// Not cancellable, so the back key cannot close it and only the OK button does. A null
		// listener is replaced by DialogDismissListener.
		alertDialog.setCancelable(false);
		if (onclick == null){
			onclick = new DialogDismissListener();
		}
		alertDialog.setPositiveButton(UiUtils.DIALOG_BTN_OK, onclick);
		alertDialog.create().show();
	}


	/**
	 * 		redirectHome- whether the dialog can be cancelled.
	 */
	public static void showCancellableAlert(String title, String message, Activity activity,  final boolean redirectHome, DialogInterface.OnClickListener onclick) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle(TextUtils.isEmpty(title) ? "Alert" : title);
		alertDialog.setMessage(message);
		alertDialog.setCancelable(redirectHome);
		if (onclick == null){
			onclick = new SimpleDismissListener();
		}
		alertDialog.setPositiveButton(UiUtils.DIALOG_BTN_OK, onclick);
		alertDialog.create().show();
	}

	public static void showSimpleAlert(Context context, String title, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(TextUtils.isEmpty(title) ? "Alert" : title);
		alertDialog.setMessage(message);

		alertDialog.setPositiveButton(UiUtils.DIALOG_BTN_OK, new DismissOnlyListener());
		alertDialog.create().show();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static String getScreenSizeBucket(Activity activity) {
		int xsize;
		String resolution = "";
		Point size = new Point();
		WindowManager windowManager = activity.getWindowManager();

		// Uses Display.getSize from Honeycomb MR2 onward and the older getWidth before that; both
		// give the width in pixels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			windowManager.getDefaultDisplay().getSize(size);
			xsize = size.x;
		} else {
			xsize = windowManager.getDefaultDisplay().getWidth();

		}
		// Maps the width to a bucket string with inclusive lower bounds: 900 gives 4, exactly 768
		// gives 3, 600 gives 2, and 597 or less gives 1.
		if (xsize >= 897) {
			resolution = "4";
		} else if (xsize >= 768) {
			resolution = "3";
		} else if (xsize >= 598) {
			resolution = "2";
		} else {
			resolution = "1";
		}

		return resolution;
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean available = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Returns false when the service is missing, when there is no active network, when
			// that network is not both available and connected, or when any exception is thrown.
			if (cm != null) {
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni != null) {
					if (ni.isAvailable() && ni.isConnected()) {
						available = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return available;
	}

	/**
	 * Clears the WebView cookies.
	 */
	public static void clearCookies(Context context) {
		android.webkit.CookieManager cookieManager = android.webkit.CookieManager
				.getInstance();
		try {
			// The Lollipop call takes a null callback, so the caller is not told when removal
			// finishes; older versions use the deprecated removeAllCookie.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				cookieManager.removeAllCookies(null);
			} else {
				cookieManager.removeAllCookie();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void clearSession(Context context){
		// Clears cookies first, then overwrites each stored user field with an empty string, then
		// ends the SmartechManager session and clears its user identity.
		UiUtils.clearCookies(context);
		AppSettings.setUserId(context, "");
		AppSettings.setBalance(context, "");
		AppSettings.setUsername(context, "");
		AppSettings.setEmail(context,"");
		AppSettings.setPassword(context,"");
		AppSettings.setSecretWord(context,"");
		in.netcore.smartechfcm.SmartechManager.logout(context);
		in.netcore.smartechfcm.SmartechManager.clearUserIdentity(context);
	}
	public static Spanned fromHtmlCompat(String html){
		Spanned spanned;
		// From Android N the flag separates paragraph blocks with a single line break; older
		// versions use the one-argument form with its default spacing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			spanned = Html.fromHtml(html, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);
		} else {
			spanned = Html.fromHtml(html);
		}

		return spanned;
	}
	/**
	 * Skips empty quantities, trims whitespace and ignores text that does not parse or does not
	 * fit in an int. For example, 2, " 3 ", an empty value and abc sum to 5. The list must not be
	 * null.
	 */
	public static int sumQuantities(ArrayList<CartItem> cartItemList){
		int sum=0;
		for(CartItem item : cartItemList){
			if(!TextUtils.isEmpty(item.getProductQty())){
				try{
					sum=sum+Integer.parseInt(item.getProductQty().trim());}
				catch(Exception e){
					//do nothing
				}
			}
		}

		return sum;
	}

	/**
	 * Performs the same computation as sumQuantities and gives identical results for any list.
	 */
	public static int sumQuantities2(ArrayList<CartItem> cartItemList){
		int sum=0;
		for(CartItem item : cartItemList){
			if(!TextUtils.isEmpty(item.getProductQty())){
				try{
					sum=sum+Integer.parseInt(item.getProductQty().trim());}
				catch(Exception e){
					//do nothing
				}
			}
		}

		return sum;
	}
	public static String joinWithComma(List<String> idList){
		// A null or empty list gives an empty string. Otherwise the items are joined with bare
		// commas, so a and b become a,b.
		if(idList != null && !idList.isEmpty()){
			String csv = TextUtils.join(",", idList);
			return csv;
		}

		return "";
	}
	public static void hideKeyboard(Activity activity, View editText){
		try {
			// Any failure, such as a null view, is caught and printed instead of thrown.
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Every view except an EditText hides the keyboard when touched; view groups are walked down.
	 */
	public static void setupUi(final Activity activity, View view) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the touch unconsumed, so after the keyboard is hidden
					// the view still handles the touch normally.
					hideKeyboard(activity, v);
					return false;
				}
			});
		}
		if (view instanceof ViewGroup) {
			// The recursion covers nested groups, so one call on the root reaches every descendant
			// present at that moment. Views added later get no listener.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				setupUi(activity, ((ViewGroup) view).getChildAt(i));
			}
		}
	}
	/**
	 * The loading dialog shown while an order's information is fetched; hideLoading closes it.
	 */
	static ProgressDialog loadingDialog;

	/**
	 * After an order is placed the stored cart ids and the shared cart list are cleared, and the
	 * loading dialog shows until the order information arrives.
	 */
	public static void handleOrderPlaced(Context context) {
		// The cart id setting and pendingRequests are cleared even when the context is not an
		// Activity; only the dialog needs an Activity.
		AppSettings.setCartIds(context, "");
		WebServiceConfig.pendingRequests.clear();
		if (context instanceof Activity) {
			// Any previous dialog is dismissed and dropped first, so the static field refers to at
			// most one dialog.
			hideLoading((Activity) context);
			loadingDialog = new ProgressDialog(context);
			loadingDialog.setMessage(context.getString(R.string.msg_pls_wait));
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
	}

	public static void hideLoading(Activity activity) {
		// The reference is cleared even when dismissal is skipped because the activity is
		// finishing.
		if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing())
			loadingDialog.dismiss();
		loadingDialog = null;
	}
	public static void trackEvent(Context context, String eventName, String value) {
		// Forwards the event to SmartechManager and writes it to the debug log under the SmartTach
		// tag.
		in.netcore.smartechfcm.SmartechManager.trackEvent(context,eventName,value);
		DebugLog.debug("SmartTach",eventName+": "+value);
	}
}
