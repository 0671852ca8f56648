/*
 * Holds process-wide network settings and builds the XML requests for tokens, user info and device
 * tokens. The service URL is derived from the base URL at class load and recomputed whenever the
 * base URL changes. Each request puts a module name and its fields into a parameter map, and a
 * RetroFitXMLHelper sends it and routes the reply to the given or wrapping callback.
 */
package com.mitebex.quickteller.mfaandroid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.network.model.CartItem;

import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.RetroFitXMLHelper;
import com.mitebex.quickteller.webservice.response.model.FetchUserInformationResponse;
import com.mitebex.quickteller.webservice.response.model.UpdateDeviceTokenResponse;
import com.mitebex.quickteller.webservice.response.model.WSToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebServiceConfig {

    /**
     * These static fields are shared by every caller in the process and are never reset here.
     */
    public static ArrayList<CartItem> pendingRequests = new ArrayList<>();

    public static String soapBaseUrl = MFAApplication.getSOAPBaseUrl();
    public static String baseUrl = MFAApplication.getBaseUrl();
    /**
     * For example, a base URL "B" and a path segment "/ws" give "B/ws?", ready for query
     * parameters to be appended.
     */
    public static String wsUrl = baseUrl + MFAApplication.getWSPathSegment() + "?";
    public static String shipType = "";
    public static String shippingAddressId = "";
    public static String locationId = "";
    public static String toolShipId = "";
    public static String couponCodeId = "";
    public static String couponCode = "";

    public static void setBaseUrl(String url) {
        // The base URL is assigned before the service URL is rebuilt, because the rebuild reads
        // it. The network client is re-initialized after that, so it sees the new values.
        baseUrl = url;
        wsUrl = baseUrl + MFAApplication.getWSPathSegment() + "?";
        MFAApplication.initNetworkClient();
    }

    public static String getWsToken(Context context) {
        // Returns an empty string when no token has been stored yet.
        return AppSettings.getAppPreferences(context).getString("ws_token", "");
    }

    public static void saveWsToken(Context context, String token) {
        // commit() writes synchronously, so a following read sees the new token.
        AppSettings.getAppPreferences(context).edit().putString("ws_token", token).commit();
    }

    public static void requestToken(Activity activity, int resultCode, ApiResponse apiResponse) {
        requestToken(activity, false, resultCode, apiResponse);
    }

    public static void requestToken(Activity activity, boolean showProgress, int resultCode, ApiResponse apiResponse) {
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("module", "GenerateToken");
        parameterMap.put("status", "Generate");

        // The user id is only sent once one is stored, so a token can also be requested before
        // login.
        if (!TextUtils.isEmpty(AppSettings.getUserId(activity))) {
            parameterMap.put("UserId", AppSettings.getUserId(activity));
        }
        RetroFitXMLHelper xmlHelper = new RetroFitXMLHelper(activity, parameterMap, showProgress, resultCode, WSToken.class, apiResponse);
        xmlHelper.callApi();

    }

    public static void fetchUserInformation(final Activity activity) {
        fetchUserInformation(activity, null);
    }

    public static void fetchUserInformation(final Activity activity, ApiResponse apiResponse) {
        // Uses request code 901 and no progress indicator.
        fetchUserInformation(activity, 901, false, apiResponse);
    }

    public static void fetchUserInformation(final Activity activity, int resultCode, boolean showProgress, ApiResponse apiResponse) {
        String userId = AppSettings.getUserId(activity);
        if (!TextUtils.isEmpty(userId)) {
            Map<String, String> parameterMap = new HashMap<>();
            parameterMap.put("module", "fetchUserInformation");
            parameterMap.put("userid", userId);
            RetroFitXMLHelper xmlHelper = new RetroFitXMLHelper(activity, parameterMap, showProgress, resultCode, FetchUserInformationResponse.class, new UserInfoResponseHandler(activity, apiResponse));
            xmlHelper.callApi();
        } else if (apiResponse != null) {
            apiResponse.onSuccess(null, -1);
        }
    }

    public static void updateDeviceToken(final Activity activity, int resultCode, String userId, String deviceToken) {
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("module", "updateDeviceToken");
        parameterMap.put("UserId", userId);
        parameterMap.put("tDeviceToken", deviceToken);
        // The device id field is always sent as "android". The reply goes to
        // DeviceTokenResponseHandler rather than to a caller-supplied callback.
        parameterMap.put("eDeviceId", "android");
        RetroFitXMLHelper xmlHelper = new RetroFitXMLHelper(activity, parameterMap, false, resultCode, UpdateDeviceTokenResponse.class, new DeviceTokenResponseHandler(activity));
        xmlHelper.callApi();
    }
}
