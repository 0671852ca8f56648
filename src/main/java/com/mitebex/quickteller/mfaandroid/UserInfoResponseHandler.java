/*
 * Handles the user-information reply by copying its fields into stored app settings and then
 * forwarding the result to an optional delegate. On a successful response the profile fields are
 * saved, and on a session-expired response the session is cleared. In both cases the delegate is
 * then called with the original response.
 */
package com.mitebex.quickteller.mfaandroid;

import android.app.Activity;
import android.text.TextUtils;

import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.response.model.FetchUserInformationResponse;
import com.mitebex.quickteller.webservice.response.model.UserInfo;

final class UserInfoResponseHandler implements ApiResponse {

    final Activity activity;
    final ApiResponse delegate;

    UserInfoResponseHandler(Activity activity, ApiResponse response) {
        this.activity = activity;
        this.delegate = response;
    }

    @Override
    public void onSuccess(Object apiResponse, int requestCode) {
        try {
            // A wrong type or a null response throws here, and the catch below only prints it, so
            // the delegate is not called in that case.
            FetchUserInformationResponse userInfoResponse = (FetchUserInformationResponse) apiResponse;
            if (userInfoResponse.isSuccess()) {
                UserInfo userInfo = userInfoResponse.getUserInfo();
                AppSettings.setEmail(activity, userInfo.getEmail());
                AppSettings.setBalance(activity, userInfo.getBalance());
                AppSettings.setUsername(activity, userInfo.getUserName());
                AppSettings.saveUserCountryId(activity, userInfo.getCountryId(), false);
                // The stored password is only overwritten when the server sends a non-empty one,
                // whereas the secret word on the next line is always replaced, even by an empty
                // value.
                if (!TextUtils.isEmpty(userInfo.getPassword())) {
                    AppSettings.setPassword(activity, userInfo.getPassword());
                }
                AppSettings.setSecretWord(activity, userInfo.getSecret());
                if (!TextUtils.isEmpty(userInfo.getDonationStatus())) {
                    // Matching ignores case, so "YES" gives true and any other non-empty text
                    // gives false, while an empty value leaves the stored status unchanged.
                    AppSettings.setDonationStatus(activity, userInfo.getDonationStatus().equalsIgnoreCase("yes"));
                }
                if (!TextUtils.isEmpty(userInfo.getPushNotification())) {
                    AppSettings.setNotificationStatus(activity, userInfo.getPushNotification().equalsIgnoreCase("yes"));
                }
            } else if (userInfoResponse.isSessionExpire()) {
                UiUtils.clearSession(activity);
            }
            // The delegate also runs when the response is neither successful nor session-expired,
            // so callers must check the response themselves.
            if (delegate != null) {
                delegate.onSuccess(apiResponse, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are forwarded to the optional delegate.
     */
    @Override
    public void onError(String msg, int requestCode) {
        if (delegate != null)
            delegate.onError(msg, requestCode);
    }
}
