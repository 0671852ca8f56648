/*
 * Application setup run once per process: it loads the native library behind the static native
 * getters, then initializes SmartechManager, Crashlytics, the image loader, the shared Retrofit
 * client and the notification channel. appContext and httpClient are static so other classes reach
 * them without a context. A leftover "quickteller" database triggers a preference wipe.
 */
package com.mitebex.quickteller.mfaandroid;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.mitebex.quickteller.apputil.AppSettings;

import app.transport.xml.XmlConverterFactory;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import io.fabric.sdk.android.Fabric;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class MFAApplication extends Application {
    /**
     * Set first in onCreate; HeaderInterceptor reads it for every request.
     */
    static Context appContext;
    /**
     * Shared Retrofit instance, rebuilt each time initNetworkClient runs.
     */
    public static Retrofit httpClient;

    public static native String getBaseUrl();

    public static native String getSOAPBaseUrl();

    public static native String getStagingBaseUrl();

    public static native String getEncryptionKey();

    public static native String getSmartechAppId();

    public static native String getWSPathSegment();

    static {
        // Runs when the class loads, so the native getters work before onCreate calls
        // getSmartechAppId.
        System.loadLibrary("native-lib");
    }

    public static void initNetworkClient() {
        HeaderInterceptor interceptor = new HeaderInterceptor();
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // Read and connect each allow 120 seconds before failing.
        okHttpClientBuilder.readTimeout(120L, TimeUnit.SECONDS);
        okHttpClientBuilder.connectTimeout(120L, TimeUnit.SECONDS);
        okHttpClientBuilder.addInterceptor(interceptor);
        OkHttpClient okHttpClient = okHttpClientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The base URL is read once here; a later change reaches requests only if this method runs
        // again. Retrofit takes a base URL with a path only when it ends in "/".
        retrofitBuilder.baseUrl(WebServiceConfig.baseUrl.endsWith("/") ? WebServiceConfig.baseUrl : WebServiceConfig.baseUrl + "/");
        retrofitBuilder.client(okHttpClient);
        // Responses are parsed as XML.
        retrofitBuilder.addConverterFactory(XmlConverterFactory.createDefault());

        httpClient = retrofitBuilder.build();
    }

    private void createNotificationChannel() {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // AppSettings.DEFAULT_NAME serves as both the channel ID and the visible name;
            // creating the channel again on later launches keeps the existing channel's user
            // settings.
            NotificationChannel channel = new NotificationChannel(AppSettings.DEFAULT_NAME, AppSettings.DEFAULT_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }
    }

    private void initImageCache() {
        File cacheDir = StorageUtils.getCacheDirectory(this);
        ImageLoaderConfiguration.Builder cacheBuilder = new ImageLoaderConfiguration.Builder(this);
        // Keeps only one decoded size per image in memory.
        cacheBuilder.denyCacheImageMultipleSizesInMemory();
        // 2 * 1024 * 1024 = 2,097,152 bytes of LRU memory cache.
        cacheBuilder.memoryCache(new LruMemoryCache(2 * 1024 * 1024));
        cacheBuilder.memoryCacheSize(2 * 1024 * 1024);
        cacheBuilder.memoryCacheSizePercentage(13);
        // The disk cache sits in the app cache directory with no size limit.
        cacheBuilder.diskCache(new UnlimitedDiskCache(cacheDir));
        cacheBuilder.threadPoolSize(4);
        // Java thread priorities run from 1 to 10 with 5 as normal, so 8 favours the loading
        // threads.
        cacheBuilder.threadPriority(8);
        ImageLoaderConfiguration config = cacheBuilder.build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initNetworkClient and any request, since HeaderInterceptor reads it.
        appContext = this;
        in.netcore.smartechfcm.SmartechManager.initialize(this, getSmartechAppId());
        Fabric.with(this, new Crashlytics());
        initImageCache();
        initNetworkClient();
        createNotificationChannel();

        // When a database named "quickteller" exists, stored preferences are cleared and the
        // database is deleted, so the next launch skips this.
        if (AppSettings.databaseExists(appContext, "quickteller")) {
            AppSettings.clearPreferences(appContext);
            appContext.deleteDatabase("quickteller");
        }

        // The FCM token is the device token sent with updateDeviceToken.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new RegistrationIdListener(this));
    }
}
