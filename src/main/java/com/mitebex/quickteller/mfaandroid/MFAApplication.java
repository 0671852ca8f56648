package com.mitebex.quickteller.mfaandroid;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.mitebex.quickteller.apputil.AppSettings;

import app.transport.G;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class MFAApplication extends Application {
    static Context appContext;
    public static G httpClient;

    /**
     * These native methods resolve only after the static block below has loaded native-lib.
     */
    public static native String getBaseUrl();

    public static native String getSOAPBaseUrl();

    public static native String getStagingBaseUrl();

    public static native String getEncryptionKey();

    public static native String getSmartechAppId();

    public static native String getWSPathSegment();

    static {
        System.loadLibrary("native-lib");
    }

    public static void initNetworkClient() {
        HeaderInterceptor interceptor = new HeaderInterceptor();
        e.G.a_2 okHttpClientBuilder = new e.G.a_2();
        // Both timeouts are 120 seconds.
        okHttpClientBuilder.b(120L, TimeUnit.SECONDS);
        okHttpClientBuilder.a(120L, TimeUnit.SECONDS);
        // The interceptor adds the app headers to every request from this client.
        okHttpClientBuilder.a(interceptor);
        e.G okHttpClient = okHttpClientBuilder.a();
        G.a_2 retrofitBuilder = new G.a_2();
        // The base URL is read once here; a later change reaches requests only if this method runs
        // again.
        retrofitBuilder.a(WebServiceConfig.baseUrl);
        retrofitBuilder.a(okHttpClient);
        retrofitBuilder.a(g.a.a.a_2.a());

        httpClient = retrofitBuilder.a();
    }

    private void createNotificationChannel() {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // The channel id and its visible name are both DEFAULT_NAME. Creating a channel that
            // already exists does nothing, so this can run on every launch.
            NotificationChannel channel = new NotificationChannel(AppSettings.DEFAULT_NAME, AppSettings.DEFAULT_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }
    }

    private void initImageCache() {
        File cacheDir = b.e.a.c.g_2.a(this);
        b.e.a.b.g_2.a_2 cacheBuilder = new b.e.a.b.g_2.a_2(this);
        cacheBuilder.b();
        // 2 * 1024 * 1024 = 2,097,152 bytes, that is 2 MB, used both here and on the next line.
        cacheBuilder.a(new b.e.a.a.b.a.b_2(2 * 1024 * 1024));
        cacheBuilder.a(2 * 1024 * 1024);
        cacheBuilder.b(13);
        cacheBuilder.a(new b.e.a.a.a.a.b_2(cacheDir));
        cacheBuilder.c(4);
        cacheBuilder.d(8);
        b.e.a.b.g_2 config = cacheBuilder.a();
        b.e.a.b.e_2.a().a(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: HeaderInterceptor reads appContext on every request.
        appContext = this;
        in.netcore.smartechfcm.c_2.a(this, getSmartechAppId());
        c.a.a.a.f_2.a(this, new com.crashlytics.android.a_2());
        initImageCache();
        initNetworkClient();
        createNotificationChannel();

        // A leftover quickteller database wipes the preferences too; once it is deleted, later
        // launches skip this.
        if (AppSettings.databaseExists(appContext, "quickteller")) {
            AppSettings.clearPreferences(appContext);
            appContext.deleteDatabase("quickteller");
        }
    }
}
