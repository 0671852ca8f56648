/*
 * Maps a country record from both JSON (via Gson names) and XML (via Simple XML elements), and
 * offers static helpers to fetch the country list from the server and to store it in app
 * preferences. Every element is optional, so a missing tag leaves its field null.
 */
package com.mitebex.quickteller.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.RetroFitXMLHelper;
import com.mitebex.quickteller.webservice.response.model.GetCountryListingResponse;

import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Element(name = "Country")
public class Country {

    @SerializedName("CountryCode")
    @Element(name = "CountryCode", required = false)
    private String countryCode;

    @SerializedName("CountryId")
    @Element(name = "CountryId", required = false)
    private String countryId;

    @SerializedName("CountryName")
    @Element(name = "CountryName", required = false)
    private String countryName;

    /**
     * This is the preferences key under which saveCountryList stores the raw list text.
     */
    private static String PREF_COUNTRY_KEY = "PREF_COUNTRY_KEY";

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    @Override
    public String toString() {
        // Converting a Country to text gives its name, or "null" text when no name was set.
        return countryName;
    }

    public static void refreshCountryList(Activity activity, int resultCode, boolean showProgress, ApiResponse apiResponse){
        // Both early returns skip the callback entirely, so a caller waiting on apiResponse gets
        // neither success nor error when there is no activity or no logged-in user.
        if(activity == null){
            return;
        }

        String userId = AppSettings.getUserId(activity);
        if(TextUtils.isEmpty(userId)){
            return;
        }

        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("module", "getcountryListing");
        parameterMap.put("userid", userId);
        // The reply is parsed as a GetCountryListingResponse and then passed unchanged to the
        // caller's callback.
        RetroFitXMLHelper xmlHelper = new RetroFitXMLHelper(activity, parameterMap, showProgress, resultCode,GetCountryListingResponse.class ,apiResponse);
        xmlHelper.callApi();
    }

    public static void saveCountryList(Context context, String result){
        if(context != null){
            // A null context makes this a no-op, and otherwise the string is written synchronously
            // and replaces any earlier list.
            AppSettings.getAppPreferences(context).edit().putString(PREF_COUNTRY_KEY, result).commit();
        }
    }
}
