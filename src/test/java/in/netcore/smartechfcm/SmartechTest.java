package in.netcore.smartechfcm;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import androidx.startup.AppInitializer;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import com.Global_mall.quickteller.R;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mitebex.quickteller.AppTest;
import com.mitebex.quickteller.mfaandroid.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import app.screens.LoginFragment;
import in.netcore.smartechfcm.carousel.Carousel;
import in.netcore.smartechfcm.carousel.Carousel2;
import in.netcore.smartechfcm.db.StoreDatabase;
import in.netcore.smartechfcm.events.EventTracker;
import in.netcore.smartechfcm.f.PrefsStore;
import in.netcore.smartechfcm.inapp.InAppUtils;
import in.netcore.smartechfcm.push_notification.PushNotificationHandler;
import stubserver.SmartechStub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push module runs from the app's process start, so these tests start the process themselves
 * once the stub server holds the test's data, as Android starts it: the manifest's providers
 * (WorkManager's initializer), then the application. The sandbox keeps one JVM for every test, so
 * the process Robolectric started before the test, and any left by an earlier test, is ended first:
 * its worker threads stop and the module's static state is set back to what a new process has.
 */
public abstract class SmartechTest extends AppTest {
    // Until the build sets it (surefire argLine), the module's hosts point at the stub server here.
    static {
        if (System.getProperty("smartech.server") == null)
            System.setProperty("smartech.server", "http://localhost:" + Integer.getInteger("stub.port", 8765));
    }

    private static final Class<?>[] PROCESS_STATE = {SmartechManager.class, RuleEngine.class, PrefsStore.class,
            EventTracker.class, StoreDatabase.class, DeviceIdProvider.class, PushNotificationHandler.class,
            InAppUtils.class, Carousel.class, Carousel2.class, FirebaseInstanceId.class};

    @Before
    public void endStartedProcess() throws Exception {
        // The device is on a working network (validated, as WorkManager asks of network-bound work).
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks())
            callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), online);

        // The process Robolectric started ends: its work (if this app's WorkManager holds it) is
        // dropped, and WorkManager starts anew with the test's process.
        WorkManagerImpl workManager = workManager();
        if (workManager != null && workManager.getApplicationContext() == host.app())
            workManager.cancelAllWork().getResult().get();
        stopWorkManager();
        endProcess();
    }

    /** The process ends; the next test's app gets its own WorkManager from the manifest's initializer. */
    @After
    public void endTestProcess() throws Exception {
        stopWorkManager();
        setStatic(AppInitializer.class, "sInstance", null);
        endProcess();
    }

    /**
     * Android starts the app's process: the manifest's providers (WorkManager's initializer), then
     * the application. WorkManager gets 8 worker threads instead of its default (2 on a 2-core host):
     * the module's pull and sync workers sleep 20 s and 5 s, and with 2 threads every other worker
     * waits for them.
     */
    protected void startProcess() {
        if (workManager() == null)
            WorkManager.initialize(context(), new Configuration.Builder().setExecutor(Executors.newFixedThreadPool(8)).build());
        host.app().onCreate();
    }

    /**
     * Android ends the process and starts it again: its static state and pending callbacks go, its
     * data stays. WorkManager is left running: it would reschedule the same work on the new start.
     */
    protected void restartProcess() throws Exception {
        endProcess();
        startProcess();
    }

    /** The process's activity callbacks, pending task callbacks and static state go. */
    private void endProcess() throws Exception {
        List<?> callbacks = (List<?>) field(Application.class, "mActivityLifecycleCallbacks").get(host.app());
        synchronized (callbacks) {
            callbacks.removeIf(callback -> callback instanceof ActivityLifecycleTracker);
        }
        for (Field field : TaskExecutors.MAIN_THREAD.getClass().getDeclaredFields())
            if (field.getType() == Handler.class)
                ((Handler) field(field.getDeclaringClass(), field.getName()).get(TaskExecutors.MAIN_THREAD)).removeCallbacksAndMessages(null);
        for (Class<?> type : PROCESS_STATE)
            resetStatics(type);
    }

    /** Stops the running workers (their threads are interrupted) and forgets this WorkManager and its constraint trackers. */
    private static void stopWorkManager() throws Exception {
        WorkManagerImpl workManager = workManager();
        if (workManager == null)
            return;
        ExecutorService workers = (ExecutorService) workManager.getConfiguration().getExecutor();
        workers.shutdownNow();
        workers.awaitTermination(30, TimeUnit.SECONDS);
        setStatic(WorkManagerImpl.class, "sDelegatedInstance", null);
        setStatic(WorkManagerImpl.class, "sDefaultInstance", null);
        setStatic(Trackers.class, "sInstance", null);
    }

    @SuppressWarnings("deprecation")
    protected static WorkManagerImpl workManager() {
        return WorkManagerImpl.getInstance();
    }

    /** The JSON bodies the module posted to the path (e.g. "pn_login"), oldest first. */
    protected static List<JSONObject> posts(String path) {
        List<JSONObject> posts = new ArrayList<>();
        for (SmartechStub.Request request : SmartechStub.received(path)) {
            try {
                posts.add(new JSONObject(request.json));
            } catch (JSONException e) {
                throw new AssertionError(request.json, e);
            }
        }
        return posts;
    }

    /** Runs the app until the module has posted to the path a body that passes the check; that body, or null. */
    protected JSONObject awaitPost(String path, Predicate<JSONObject> check) {
        JSONObject[] found = new JSONObject[1];
        host.runUntil(() -> (found[0] = posts(path).stream().filter(check).findFirst().orElse(null)) != null, 40000);
        return found[0];
    }

    /** Runs the app until the module has posted to the path count times; the last of those, or null. */
    protected JSONObject awaitPosts(String path, int count) {
        host.runUntil(() -> posts(path).size() >= count, 40000);
        List<JSONObject> posts = posts(path);
        return posts.size() >= count ? posts.get(count - 1) : null;
    }

    /** The user signs in from the drawer's Login with the stub's demo account. */
    protected void login(HomeActivity home) {
        home.findViewById(R.id.txt_login).performClick();
        assertTrue(host.runUntil(() -> home.currentFragment instanceof LoginFragment && home.currentFragment.getView() != null, 5000));
        View screen = home.currentFragment.getView();
        ((EditText) screen.findViewById(R.id.edt_username)).setText("demo");
        ((EditText) screen.findViewById(R.id.edt_password)).setText("demo1234");
        screen.findViewById(R.id.btn_login).performClick();
    }

    /** Runs the app until the module has sent the app_activity event with this id; that body, or null. */
    protected JSONObject awaitEvent(int eventId) {
        return awaitPost("app_activity", event -> event.optString("eventid").equals(String.valueOf(eventId)));
    }

    /** The module's preferences (device-protected storage). */
    protected SharedPreferences modulePrefs() {
        return context().createDeviceProtectedStorageContext().getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);
    }

    /** The static fields of the class back to what its initializer gives, as in a new process. */
    private static void resetStatics(Class<?> type) throws Exception {
        ClassLoader loader = type.getClassLoader();
        byte[] code;
        try (InputStream in = loader.getResourceAsStream(type.getName().replace('.', '/') + ".class")) {
            code = in.readAllBytes();
        }
        Class<?> fresh = new ClassLoader(loader) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                return name.equals(type.getName()) ? defineClass(name, code, 0, code.length) : super.loadClass(name, resolve);
            }
        }.loadClass(type.getName());
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()))
                setStatic(type, field.getName(), field(fresh, field.getName()).get(null));
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }
}
