/*
 * Common base for the home activity's screens: onCreate caches the host activity and builds a
 * header map for subclasses, onViewCreated binds the optional home button, progress bar and
 * refresh button, and view creation and destruction both clear the activity's back handler.
 * Subclasses call the helpers for progress display, titles, web view setup, the empty-cart dialog
 * and joining cart ids. The activity field is set in onCreate, so every method that uses it needs
 * onCreate to have run first.
 */
package app.screens;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.DebugLog;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.mfaandroid.HomeActivity;
import app.network.model.CartItem;
import app.network.model.ServiceConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment implements Reloadable {

    /**
     * Set in onCreate by casting the host; a host that is not a HomeActivity throws
     * ClassCastException there.
     */
    public HomeActivity activity;
    public WeakReference<HomeActivity> activityRef;

    protected ProgressBar progressBar;
    protected ImageButton refreshButton;
    /**
     * Built in onCreate for subclasses; null until then.
     */
    protected Map<String, String> headers;

    /**
     * Empty default, so screens with nothing to refresh need not override it.
     */
    @Override
    public void reload()
    {
    }

    @Override
    public void onDestroyView()
    {
        // Clearing on both view creation and destruction keeps a back handler set by this or
        // another screen from outliving its view.
        activity.setBackHandler(null);

        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle)
    {
        activity.setBackHandler(null);

        return super.onCreateView(inflater, parent, bundle);
    }

    public void setupDrawerButton(View v) {
        v.findViewById(R.id.drawerbutton)
                .setOnClickListener(new DrawerButtonListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.activity =(HomeActivity)getActivity();
        activityRef = new WeakReference<>(activity);
        headers = new HashMap<>();
        headers.put(AppSettings.APP_VERSION_KEY, "1.8");
        headers.put(AppSettings.DEVICE_TYPE_KEY, "android");
        headers.put(AppSettings.DEVICE_KEY, UiUtils.isTablet(getActivity()) ? "Tablet" : "Mobile");
        headers.put("X-Requested-With", "com.example.storeapp");
    }


    protected void clearOrderTotal()
    {
        // Resets a static field shared across screens, so any later reader of
        // ServiceConfig.orderTotal sees the cleared total.
        ServiceConfig.orderTotal = "";
    }

    /**
     * Shows the refresh button in place of the progress bar; each view is skipped when
     * onViewCreated found none, and showProgress does the reverse.
     */
    protected void hideProgress() {
        // the layout may not have a progress bar
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        // sometimes the refreshButton might not be present...
        if (refreshButton != null)
            refreshButton.setVisibility(View.VISIBLE);
    }

    protected void showProgress() {
        // the layout may not have a progress bar
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        // sometimes the refreshButton might not be present...
        if (refreshButton != null)
            refreshButton.setVisibility(View.GONE);
    }


    /**
     * Modal dialog for a cart message: the button label chosen here tells EmptyCartDialogListener
     * where to navigate, and only that button closes the dialog.
     */
    protected void showEmptyCartDialog(String message) {
        UiUtils.hideLoading(activity);

        Dialog dialog;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_cart_empty, null);

        TextView txtMessage = view.findViewById(R.id.txt_message);
        txtMessage.setText(message);

        Button btnContinue = view.findViewById(R.id.btn_continue);
        // Any message other than the stock empty-cart text, compared ignoring case, relabels the
        // button with the store label, which sends the user to the category screen instead of the
        // shop list.
        if (!message.equalsIgnoreCase(this.getString(R.string.empty_cart_message))){
            btnContinue.setText(R.string.btn_store);
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(activity, R.style.dialog_tran);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(view);
        btnContinue.setOnClickListener(new EmptyCartDialogListener(this, dialog, btnContinue));

        // Outside touches and back are both blocked, so the continue button is the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        UiUtils.setupUi(activity, view);

        try {
            // The home button is optional; findViewById gives null when the layout lacks it, and
            // any exception is printed rather than stopping setup.
            View v = view.findViewById(R.id.btn_home);
            if (v != null) {
                v.setOnClickListener(new HomeButtonListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Either may be null when absent, which is why hideProgress and showProgress check
            // before use.
            progressBar = view.findViewById(R.id.webpage_progress);
            refreshButton = view.findViewById(R.id.imgbtn_refresh);
        } catch (Exception ignored) {}

    }

    protected void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }


    public void setTitle(String str, View view) {
        ((TextView) view.findViewById(R.id.txt_title)).setText(str);
    }

    public void setTitleRes(int resId, View view) {
        ((TextView) view.findViewById(R.id.txt_title)).setText(this.getActivity()
                .getApplicationContext().getResources().getString(resId));
    }

    protected void configureWebView(WebView webView) {
        // The cache directory sits on external storage under webcache; mkdirs leaves an existing
        // directory as it is.
        File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "webcache");
        cacheDir.mkdirs();

        DebugLog.info("cache", cacheDir.getAbsolutePath());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(cacheDir.getAbsolutePath());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(true);


        //CHECK THE CURRENT USER AGENT RUNNING
        DebugLog.debug("user-Agent", "User Agent : " + settings.getUserAgentString());

    }


    /**
     * Comma-joins the cart ids in list order; for ids 12, 15, 9 the result is "12,15,9", and an
     * empty list gives an empty string.
     */
    protected String joinCartIds(ArrayList<CartItem> cartItems) {
        String str = "";

        for (CartItem item : cartItems){
            // The empty check stands in for a first-item flag, so an item with an empty id leaves
            // the string empty and the next id starts it without a comma.
            if (str.equalsIgnoreCase("")) {
                str = item.getCartId();

            } else {
                str = str + "," + item.getCartId();

            }
        }
        return str;
    }

}
