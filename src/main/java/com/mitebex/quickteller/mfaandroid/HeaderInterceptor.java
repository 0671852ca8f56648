/*
 * Adds app-version, device and user headers to each request of the OkHttp client that
 * MFAApplication.initNetworkClient builds, then passes the request on.
 */
package com.mitebex.quickteller.mfaandroid;

import android.text.TextUtils;

import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.UiUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

final class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader(AppSettings.APP_VERSION_KEY, "1.8");
        builder.addHeader(AppSettings.DEVICE_TYPE_KEY, "android");
        // Reads MFAApplication.appContext, so it relies on the application's onCreate having set
        // it before any request.
        builder.addHeader(AppSettings.DEVICE_KEY, UiUtils.isTablet(MFAApplication.appContext) ? "Tablet" : "Mobile");
        builder.addHeader("User-Agent", "android-httpclient");
        String userID = AppSettings.getUserId(MFAApplication.appContext);
        // The user ID header is left out for null or empty IDs.
        if (!TextUtils.isEmpty(userID))
            builder.addHeader(AppSettings.USER_ID_KEY, userID);
        return chain.proceed(builder.build());
    }
}
