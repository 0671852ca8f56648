package com.mitebex.quickteller.webservice.request;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

/***
 * This is used to make different web service request call
 */

//single point of entry for web service gateway
public interface IBaseRequest {
    /**
     * This is the single endpoint for all calls. Fields arrive form-encoded, with keys hashed and
     * values encrypted by RetroFitXMLHelper.
     */
    @FormUrlEncoded
    @POST("webservice_v3/webservice.php")
    Call<ResponseBody> callApi(@FieldMap Map<String, String> params);
}
