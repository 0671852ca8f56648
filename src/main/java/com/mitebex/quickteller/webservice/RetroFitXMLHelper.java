/*
 * Runs one encrypted form POST against the web service endpoint and hands the decoded XML model to
 * an ApiResponse listener. A caller builds the helper with plain parameters, a model class and a
 * request code, then calls callApi; the constructor already shows the progress dialog when asked.
 * Parameters are encrypted and signed before sending. The reply is decrypted, read first as a
 * WSToken, then read again as the model class. When the server asks for a new token, a second
 * helper fetches one, stores it, and this helper repeats the same call.
 */
package com.mitebex.quickteller.webservice;

import android.app.Activity;
import android.app.ProgressDialog;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AesCipher;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.DebugLog;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.mfaandroid.MFAApplication;
import com.mitebex.quickteller.mfaandroid.WebServiceConfig;
import com.mitebex.quickteller.webservice.request.IBaseRequest;
import com.mitebex.quickteller.webservice.response.model.WSToken;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/***
 * This is used to call web service
 */
public class RetroFitXMLHelper implements Callback<ResponseBody> {



    /**
     * Plain field names and values. callApi copies them before each send, so the token and
     * checksum added during encryption never land in this map and a repeated call starts from the
     * same fields.
     */
    private Map<String, String> params;
    private WeakReference<Activity> weakActivity;
    private ApiResponse mApiResponse;
    /**
     * Passed back unchanged in every listener callback, so one listener can tell several calls
     * apart.
     */
    private int requestCode;
    private Activity activity;
    /**
     * The same decrypted XML is read twice: once as WSToken and then, if no token problem is
     * reported, as this class.
     */
    private Class<?> modelClass;
    private boolean showProgressbar;

    public RetroFitXMLHelper(Activity activity, Map<String, String> params, boolean showProgressbar, int requestCode, Class<?> modelClass, ApiResponse mApiResponse) {
        this.activity = activity;
        this.params = params;
        this.mApiResponse = mApiResponse;
        this.requestCode = requestCode;
        this.modelClass = modelClass;
        this.showProgressbar = showProgressbar;
        weakActivity = new WeakReference<>(activity);
        showProgressBar();
    }

    /**
     * Created lazily by showProgressBar and then reused, so a token retry shows the same dialog
     * again.
     */
    ProgressDialog progressDialog;

    /**
     * Acts only while the activity reference is still alive and the dialog is on screen; calling
     * it when nothing is showing does nothing.
     */
    private void dismissDialog() {
        if (weakActivity != null && weakActivity.get() != null && progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }



    /**
     * Sends a GenerateToken request through a second helper with request code 707 and no dialog of
     * its own. On success the new token is saved, this helper's dialog comes back, and callApi
     * repeats the original request, now signed with the fresh token. On failure the original
     * listener gets the error under this helper's request code, not 707.
     */
    private void generateToken() {
        Map<String, String> params = new HashMap();
        params.put("module", "GenerateToken");
        params.put("status", "Generate");
        RetroFitXMLHelper helper = new RetroFitXMLHelper(activity, params, false, 707, WSToken.class, new ApiResponse() {
            @Override
            public void onSuccess(Object object, int requestCode) {
                if (object instanceof WSToken) {
                    WSToken wsToken = (WSToken) object;
                    WebServiceConfig.saveWsToken(activity, wsToken.getWsToken());

                    showProgressBar();
                    callApi();
                }
            }

            @Override
            public void onError(String errorMessage, int requestCode) {
                dismissDialog();
                mApiResponse.onError(errorMessage, RetroFitXMLHelper.this.requestCode);
            }
        });
        helper.callApi();
    }

    /**
     * Builds the Retrofit service from the shared client on each call and queues the request
     * asynchronously; the result arrives in onResponse or onFailure.
     */
    public void callApi() {
        Map<String, String> itemParam = new HashMap<>(params);
        IBaseRequest service = MFAApplication.httpClient.create(IBaseRequest.class);
        Call<ResponseBody> call = service.callApi(getEncryptedMap(itemParam));
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        dismissDialog();
        String error = t.getMessage();
        mApiResponse.onError(error, requestCode);
        try {
            AppSettings.showErrorDialog(activity.getString(R.string.msg_error), activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // A non-2xx reply is told to the listener, then the error dialog is shown.
            if (!response.isSuccessful()) {
                dismissDialog();
                mApiResponse.onError(response.message(), requestCode);
                AppSettings.showErrorDialog(activity.getString(R.string.msg_error), activity);
                return;
            }
            // Reading the body consumes the stream, so it is read once into a string and reused
            // for both parses below.
            String responseString = response.body().string();
            Serializer serializer = null;
            try {
                // The body is an encrypted string. If decryption throws, the dialog closes and the
                // listener gets the error.
                responseString = AesCipher.getInstance().decrypt(responseString.trim());
                DebugLog.verbose("tag", "Response : " + responseString);
            } catch (Exception e) {
                dismissDialog();
                mApiResponse.onError(e.getMessage(), requestCode);

                return;
            }
            serializer = new Persister();
            // The false argument makes the Simple XML read non-strict, so elements that WSToken
            // does not declare are ignored instead of failing the parse.
            WSToken wsToken = serializer.read(WSToken.class, responseString, false);
            // Token renewal is checked first: the dialog stays open and no callback fires until
            // generateToken finishes and the request is repeated.
            if (wsToken.needToRegenerateToken()) {
                generateToken();
            } else if(wsToken.isChecksumFail()) {
                dismissDialog();
                UiUtils.showSimpleAlert(activity,"Error",wsToken.getMessage());
            } else {
                Object responseObject = serializer.read(modelClass, responseString, false);
                dismissDialog();

                mApiResponse.onSuccess(responseObject, requestCode);

            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissDialog();
            mApiResponse.onError(e.getMessage(), requestCode);
        }
    }

    /**
     * The default path used by callApi: encrypt the fields and attach the stored token.
     */
    private Map<String, String> getEncryptedMap(Map<String, String> params) {
        return getEncryptedMap(params, true);
    }

    private void logUrlQueryParam(Map<String, String> params) {

    }

    /**
     * Each key is replaced by its MD5 hex and each value by its AES ciphertext. The token goes
     * under a hashed key but is not encrypted. It is added to the plain map before signing, so the
     * checksum covers it. The checksum is computed over the plain map, not the encrypted one. This
     * method writes into the map it receives, which is why callApi passes a copy.
     */
    private Map<String, String> getEncryptedMap(Map<String, String> params, boolean includeToken) {
        try {
            AesCipher aes = AesCipher.getInstance();
            Map<String, String> encryptedRequestMap = new HashMap();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encryptedRequestMap.put(AesCipher.md5Hex(entry.getKey()), aes.encrypt(entry.getValue()));
            }
            if (includeToken) {
                params.put("ws_token", WebServiceConfig.getWsToken(activity));
                encryptedRequestMap.put(AesCipher.md5Hex("ws_token"), WebServiceConfig.getWsToken(activity));
            }
            encryptedRequestMap.put(AesCipher.md5Hex("ws_checksum"), AesCipher.signParams(params));
            params.put("ws_checksum", AesCipher.signParams(params));
            logUrlQueryParam(params);
            return encryptedRequestMap;
        } catch (Exception e) {
            e.printStackTrace();
            return params;
        }
    }

    /**
     * Dismisses any dialog already shown, so repeated calls never stack two. Nothing is shown when
     * the constructor flag is false or the activity is gone.
     */
    private void showProgressBar() {
        dismissDialog();
        if (weakActivity != null && weakActivity.get() != null && showProgressbar) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(weakActivity.get());
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }
    }

}
