/*
 * Startup screen that runs a chain of server calls before opening the app: a token request, an
 * optional update prompt, a data sync into local tables, then a user information fetch. Results
 * arrive in onSuccess and are told apart by request code, each success starting the next step.
 * navigateToNextScreen picks the next activity: HomeActivity for a deep link, the tutorial when it
 * is enabled, otherwise HomeActivity. Errors at any step show an alert and stop the chain.
 */
package com.mitebex.quickteller.mfaandroid;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.DebugLog;
import com.mitebex.quickteller.apputil.SharedPrefs;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.database.CategoryTable;
import com.mitebex.quickteller.database.HomeModuleDao;
import com.mitebex.quickteller.database.SettingsDao;
import com.mitebex.quickteller.database.SiteListDao;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.RetroFitXMLHelper;
import com.mitebex.quickteller.webservice.response.model.Settings;
import com.mitebex.quickteller.webservice.response.model.WSToken;
import com.mitebex.quickteller.webservice.response.syncdata.GetSyncDataResponse;
import com.mitebex.quickteller.webservice.response.syncdata.SyncRecords;

import java.util.HashMap;
import java.util.Map;

public class SplashScreen extends BaseActivity implements ApiResponse, View.OnClickListener {
    private Dialog updateDialog;
    Dialog urlDialog;
    /**
     * syncRequestCode and tokenRequestCode tag the two calls this class handles in onSuccess.
     */
    private final int syncRequestCode = 1;
    private final int tokenRequestCode = 2;
    private final int defaultRequestCode = 0;
    private final int updateRequestCode = 1;
    private final int skipRequestCode = 2;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startSync() {
        fetchSyncData();
    }

    final void navigateToNextScreen() {
        // The first call ends with finish, so a repeat call returns here without opening a second
        // screen.
        if (isFinishing())
            return;

        Intent intent = getIntent();
        Intent destIntent;
        // Deep links arrive as ACTION_VIEW with query parameters. Tablets read siteDetailIDTab and
        // other devices read siteDetailIDMobile, but the value always travels under the
        // siteDetailIDMobile extra that HomeActivity reads. For example, a tablet link with
        // siteDetailIDTab=12 opens HomeActivity with siteDetailIDMobile "12".
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            DebugLog.verbose("tag", "URI : " + uri.toString());
            String siteDetailID = UiUtils.isTablet(this) ?
                    uri.getQueryParameter("siteDetailIDTab") : uri.getQueryParameter("siteDetailIDMobile");
            destIntent = new Intent(SplashScreen.this, HomeActivity.class);
            destIntent.putExtra("siteDetailIDMobile", siteDetailID);
        } else if (AppSettings.isShowTutorial(this))
            destIntent = new Intent(SplashScreen.this, HelpScreenActivity.class);
        else
            destIntent = new Intent(SplashScreen.this, HomeActivity.class);

        // The tutorial screen opens HomeActivity itself when closed.
        startActivity(destIntent);
        finish();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        TextView txtVersionName = (TextView) findViewById(R.id.txt_versionName);
        // HeaderInterceptor sends the same "1.8" literal as the app-version header.
        txtVersionName.setText(getString(R.string.title_version) + " 1.8");
        // The environment chooser is shown while the chain starts against the current URL; a
        // choice restarts the chain (Custom asks for the URL first).
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setItems(new String[]{"Live", "Staging", "Custom"}, new EnvironmentDialogListener(this))
                .show();
        checkNetworkAndRequestToken();
    }

    private void fetchSyncData() {
        // The stored settings' server update date is sent as updatedd.
        String serverUpdatedDate = new SettingsDao(this).get().getServerupdatedt();
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("module", "getSyncdata");
        // Tablets send "IPad" and other devices send "mobile".
        requestMap.put("type", UiUtils.isTablet(this) ? "IPad" : "mobile");
        requestMap.put("logosize", UiUtils.getScreenSizeBucket(this));
        requestMap.put("updatedd", serverUpdatedDate);
        requestMap.put("country", "");

        // The response is parsed into GetSyncDataResponse and comes back to onSuccess under
        // syncRequestCode.
        new RetroFitXMLHelper(this, requestMap, false, syncRequestCode, GetSyncDataResponse.class, this).callApi();
    }

    private void fetchSettings() {
        // Last step of the chain; it reports to SplashApiCallback instead of this activity's
        // onSuccess.
        WebServiceConfig.fetchUserInformation(this, new SplashApiCallback(this));
    }

    final void checkNetworkAndRequestToken() {
        // Also the restart point after a Custom URL is entered.
        if (UiUtils.isNetworkAvailable(this))
            WebServiceConfig.requestToken(this, tokenRequestCode, this);
        else
            UiUtils.showAlertIfActive("", "No Network Available. Please Check Your Network Connections", this, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                EditText edtUrl = (EditText) urlDialog.findViewById(R.id.edt_url);
                // Whitespace is trimmed, so "  " counts as empty and keeps the dialog open with an
                // alert.
                String baseUrl = edtUrl.getText().toString().trim();
                if (TextUtils.isEmpty(baseUrl)) {
                    UiUtils.showSimpleAlert(this, "", "Please Enter URL");
                } else {
                    urlDialog.dismiss();
                    // The new URL is stored before the token request restarts.
                    AppSettings.setBaseUrl(baseUrl);
                    checkNetworkAndRequestToken();
                }
                break;
            case R.id.btn_update:
                updateDialog.dismiss();

                // The market: scheme opens the store listing for this app's package.
                Uri uri = Uri.parse("market://details?id=com.Global_mall.quickteller");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                // resolveActivity is null when no installed app handles market: links, so the user
                // is told to install the store app instead of hitting a launch failure.
                if (goToMarket.resolveActivity(getPackageManager()) != null) {
                    startActivity(goToMarket);
                    // finish closes the splash so the chain does not continue.
                    finish();
                } else
                    UiUtils.showAlertIfActive(getString(R.string.app_name), "Please install Play Store App.", this, true);
                break;
            case R.id.btn_skip:
                updateDialog.dismiss();
                startSync();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        switch (requestCode) {
            case tokenRequestCode:
                // Responses of any other type are ignored.
                if (response instanceof WSToken) {
                    WSToken wsToken = (WSToken) response;

                    // Codes 1 and -600 both keep the token, and -600 also clears the session. Any
                    // other code shows the server message and closes the screen.
                    if (wsToken.getSuccess() == 1 || wsToken.getSuccess() == -600) {
                        WebServiceConfig.saveWsToken(this, wsToken.getWsToken());
                        if (wsToken.getSuccess() == -600)
                            UiUtils.clearSession(this);
                        // isUpdateRequired decides between the update dialog and going straight to
                        // sync.
                        if (isUpdateRequired(wsToken))
                            showUpdateDialog(wsToken);
                        else
                            startSync();
                    } else {
                        Toast.makeText(this, wsToken.getMessage(), Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                break;
            case syncRequestCode:
                if (response instanceof GetSyncDataResponse) {
                    GetSyncDataResponse syncDataResponse = (GetSyncDataResponse) response;
                    // A failed sync shows the server message and stops the chain here.
                    if (syncDataResponse.isSuccess()) {
                        SyncRecords syncRecords = syncDataResponse.getSyncRecords();
                        // Each part is synced only when present, so a response without it leaves
                        // that table as it was.
                        if (syncRecords.getCategoryRecords() != null) {
                            CategoryTable categoryTable = new CategoryTable(this);
                            categoryTable.syncCategories(syncRecords.getCategoryRecords());
                        }

                        if (syncRecords.getSites() != null) {
                            SiteListDao siteListTable = new SiteListDao(this);
                            siteListTable.sync(syncRecords.getSites());
                        }

                        if (syncRecords.getHomeModules() != null) {
                            HomeModuleDao homeModuleDao = new HomeModuleDao(this);
                            homeModuleDao.sync(syncRecords.getHomeModules());
                        }

                        if (syncRecords.getMasterSettings() != null && syncRecords.getMasterSettings().getSettings() != null) {
                            Settings settings = syncRecords.getMasterSettings().getSettings();
                            SettingsDao table = new SettingsDao(this);
                            // clear then save replaces the stored settings instead of adding to
                            // them.
                            table.clear();
                            table.save(settings);
                            SharedPrefs.putString(this, "mfw_direct_detail_id", settings.getMfwSiteDetailId());
                            SharedPrefs.putString(this, "ebay_site_detail_id", settings.geteBaySiteDetailId());
                            SharedPrefs.putString(this, "juicy_site_detail_id", settings.getJuicySiteDetailId());
                            SharedPrefs.putString(this, "sephora_site_detail_id", settings.getSephoraSiteDetailId());
                            // Stored as true only for 1; e.g. 0 or 2 store false.
                            SharedPrefs.putBoolean(this, "hide_mfw_direct", settings.getShowHideMfwDirect() == 1);
                            SharedPrefs.putString(this, "sign_up_url", settings.getSignUpUrl());
                            SharedPrefs.putString(this, "forgot_password_link", settings.getForgotPasswordUrl());
                        }
                        // Runs after any successful sync, even when every part was absent.
                        fetchSettings();
                    } else
                        UiUtils.showAlertIfActive(getString(R.string.app_name), syncDataResponse.getMessage(), this, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String errorMessage, int requestCode) {
        // Shows the same generic alert whatever the request code or message.
        UiUtils.showAlertIfActive(getString(R.string.app_name), getString(R.string.msg_error), this, true);
    }

    private void showUpdateDialog(WSToken wsToken) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so its layout params are set by hand on the next line.
        View content = inflater.inflate(R.layout.dialog_app_update, null);
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        updateDialog = new Dialog(this, R.style.dialog_tran);
        updateDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        updateDialog.setContentView(content);

        TextView txtUpdateMessage = (TextView) content.findViewById(R.id.txt_update_message);
        txtUpdateMessage.setText(wsToken.getAppUpdateMessage());
        View btnUpdate = content.findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(this);
        View btnSkip = content.findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(this);

        // A forced update hides Skip, leaving Update as the only way out of the dialog.
        if (wsToken.getForceFullyUpdate() == 1)
            btnSkip.setVisibility(View.GONE);

        // Neither outside touches nor back dismiss the dialog, so a button must be pressed.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    private boolean isUpdateRequired(WSToken wsToken) {
        // An update is needed when the server's app version exceeds 9: 10 shows the dialog, while
        // 9 or lower goes to sync.
        return 9 < wsToken.getAppVersion();
    }
}
