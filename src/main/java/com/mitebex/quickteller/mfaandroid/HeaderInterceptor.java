package com.mitebex.quickteller.mfaandroid;

import android.text.TextUtils;

import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.UiUtils;

import e.C;
import e.K;
import e.O;

import java.io.IOException;

final class HeaderInterceptor implements C {
    @Override
    public O intercept(C.a_2 chain) throws IOException {
        K request = chain.request();
        K.a_2 builder = request.f();
        // 1.8 must match the label shown on SplashScreen.
        builder.a(AppSettings.APP_VERSION_KEY, "1.8");
        builder.a(AppSettings.DEVICE_TYPE_KEY, "android");
        // appContext has to be set before the first request, as MFAApplication.onCreate does.
        builder.a(AppSettings.DEVICE_KEY, UiUtils.isTablet(MFAApplication.appContext) ? "Tablet" : "Mobile");
        builder.a("User-Agent", "android-httpclient");
        String userID = AppSettings.getUserId(MFAApplication.appContext);
        // The user id header is sent only when a non-empty id is stored.
        if (!TextUtils.isEmpty(userID))
            builder.a(AppSettings.USER_ID_KEY, userID);
        return chain.proceed(builder.a());
    }
}
