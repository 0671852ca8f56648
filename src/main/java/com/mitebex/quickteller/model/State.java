/*
 * Maps a state record from JSON and XML, with all fields optional, and requests a country's state
 * list from the server. Raw state-list replies are cached in a private preferences file named
 * after the app's name string, with one entry per country code.
 */
package com.mitebex.quickteller.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.RetroFitXMLHelper;
import com.mitebex.quickteller.webservice.response.model.GetStateListResponse;

import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Element;

public class State {

    @SerializedName("CountryCode")
    @Element(name = "CountryCode", required = false)
    private String countryCode;

    @SerializedName("StateCode")
    @Element(name = "StateCode", required = false)
    private String stateCode;

    @SerializedName("StateName")
    @Element(name = "StateName", required = false)
    private String stateName;

    private static SharedPreferences getSharedPreference(Context context){
        // This file is separate from the app preferences used elsewhere, so state-list entries
        // keyed by country code don't share a namespace with other settings.
        return context.getSharedPreferences(context.getString(R.string.app_name),Context.MODE_PRIVATE);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    @Override
    public String toString() {
        // Converting a State to text gives its name, or "null" text when no name was set.
        return stateName;
    }

    public static void getStateList(Activity activity, String countryCode, int resultCode, boolean showProgress, ApiResponse apiResponse){
        // A null activity returns without invoking the callback, and the country code is sent as
        // given, without any check.
        if(activity == null){
            return;
        }

        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("module", "getstateListing");
        parameterMap.put("vCountryCode", countryCode);
        // The reply is parsed as a GetStateListResponse and then handed unchanged to the caller's
        // callback.
        RetroFitXMLHelper xmlHelper = new RetroFitXMLHelper(activity, parameterMap, showProgress, resultCode, GetStateListResponse.class, apiResponse);
        xmlHelper.callApi();
    }

    private static String getStateListFromCache(Context context, String countryCode){
        if(context != null){
            // Returns an empty string when the context is null or when nothing has been cached for
            // that country code.
            return getSharedPreference(context).getString(countryCode, "");
        }

        return "";
    }

    public static void saveStateList(Context context, String countryCode, String response){
        if(context != null){
            // Each country code keeps only its latest response, and commit() makes the write
            // synchronous.
            getSharedPreference(context).edit().putString(countryCode, response).commit();
        }
    }
}
