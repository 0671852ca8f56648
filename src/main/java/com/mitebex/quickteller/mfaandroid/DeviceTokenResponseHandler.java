/*
 * Handles the reply to a device token update: when the response is an update-device-token response
 * that reports success, it clears the stored update-device-token flag for this activity, and
 * errors are ignored.
 */
package com.mitebex.quickteller.mfaandroid;

import android.app.Activity;

import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.response.model.UpdateDeviceTokenResponse;

final class DeviceTokenResponseHandler implements ApiResponse {

    final Activity activity;

    DeviceTokenResponseHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object apiResponse, int requestCode) {
        // The instanceof check also drops null responses and responses of any other type without
        // touching settings.
        if (apiResponse instanceof UpdateDeviceTokenResponse) {
            if (((UpdateDeviceTokenResponse) apiResponse).getSuccess()) {
                AppSettings.setUpdateDeviceToken(activity, false);
            }
        }
    }

    @Override
    public void onError(String msg, int requestCode) {

    }
}
