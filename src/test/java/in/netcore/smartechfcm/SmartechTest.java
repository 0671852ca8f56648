package in.netcore.smartechfcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import com.Global_mall.quickteller.R;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mitebex.quickteller.AppTest;
import com.mitebex.quickteller.apputil.DebugLog;
import com.mitebex.quickteller.mfaandroid.HomeActivity;
import com.mitebex.quickteller.mfaandroid.SplashScreen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.screens.LoginFragment;
import in.netcore.smartechfcm.carousel.Carousel;
import in.netcore.smartechfcm.carousel.CarouselImageLoader;
import in.netcore.smartechfcm.db.StoreDatabase;
import in.netcore.smartechfcm.events.EventTracker;
import in.netcore.smartechfcm.util.PrefsStore;
import in.netcore.smartechfcm.util.PrefsUtil;
import in.netcore.smartechfcm.util.SdkUtils;
import in.netcore.smartechfcm.inapp.InAppUtils;
import in.netcore.smartechfcm.push_notification.FirebaseMessagingService;
import in.netcore.smartechfcm.push_notification.PushNotificationHandler;
import in.netcore.smartechfcm.workmanager.SlaveNetworkWorker;
import stubserver.SmartechStub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push module with its panel-expiry check in force. Its server (the stub's SmartechStub)
 * answers every registration as a panel that has expired, so the first run registers and the module
 * switches itself off; the jobs behind the check are tried up to it.
 *
 * The module runs from the app's process start, so these tests start the process themselves once
 * the stub server is up, as Android starts it: the manifest's providers (WorkManager's initializer),
 * then the application. The sandbox keeps one JVM for every test, so the process Robolectric started
 * before the test, and any left by an earlier test, is ended first: its worker threads stop and the
 * module's static state is set back to what a new process has.
 */
public class SmartechTest extends AppTest {
    // Until the build sets it (surefire argLine), the module's hosts point at the stub server here.
    static {
        if (System.getProperty("smartech.server") == null)
            System.setProperty("smartech.server", "http://localhost:" + Integer.getInteger("stub.port", 8765));
    }

    private static final Class<?>[] PROCESS_STATE = {SmartechManager.class, RuleEngine.class, PrefsStore.class,
            EventTracker.class, StoreDatabase.class, DeviceIdProvider.class, PushNotificationHandler.class,
            InAppUtils.class, Carousel.class, CarouselImageLoader.class, FirebaseInstanceId.class};

    @Test
    public void theFirstRunRegistersAndTheModuleSwitchesItselfOff() throws Exception {
        firstRun();
        JSONObject register = new JSONObject(SmartechStub.received("pn_register").get(0).json);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), register.getString("token"));
        assertEquals("0123456789abcdef0123456789abcdef", register.getString("appid"));
        assertFalse(SdkUtils.isSdkUsable(context()));
        // The pull, answered as off at another frequency, is cancelled and not enqueued again.
        assertEquals(1, SmartechStub.received("getnotifications").size());
    }

    @Test
    public void afterThatAnEventALoginALogoutAndThePullSendNothing() throws Exception {
        int sent = firstRun();
        restartProcess();
        DebugLog.enabled = true;
        HomeActivity home = startAtHome(null);
        home.findViewById(R.id.txt_login).performClick();
        assertTrue(host.runUntil(() -> home.currentFragment instanceof LoginFragment && home.currentFragment.getView() != null, 5000));
        home.currentFragment.getView().<EditText>findViewById(R.id.edt_username).setText("demo");
        home.currentFragment.getView().<EditText>findViewById(R.id.edt_password).setText("demo1234");
        home.currentFragment.getView().findViewById(R.id.btn_login).performClick();
        assertTrue(host.runUntil(() -> ShadowLog.getLogsForTag("SmartTach").stream().anyMatch(log -> log.msg.startsWith("Login:")), 10000));
        home.findViewById(R.id.txt_logout).performClick();
        settle();
        assertEquals(SmartechStub.received().toString(), sent, SmartechStub.received().size());
    }

    @Test
    public void aPushGivenToTheAppIsShownAndOpensItButReportsNothing() throws Exception {
        int sent = firstRun();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        message.putExtra("from", "1234567890");
        message.putExtra("google.message_id", "0:1");
        message.putExtra("data", "{\"trid\":\"pn-2001\",\"title\":\"Weekend sale\",\"message\":\"Up to 50% off.\",\"deeplink\":\"\",\"sound\":true}");
        Robolectric.buildService(FirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(host.runUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 10000));
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals("Weekend sale", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        shown.get(0).contentIntent.send();
        assertTrue(host.follow(5000) instanceof SplashScreen);

        // Values with spaces, commas and quotes beside the push: it is shown all the same, and
        // handled when the app hands the values over itself.
        String campaign = "Weekend sale, \"up to 50%\" off";
        assertTrue(push("campaign", campaign, "data", "{\"trid\":\"pn-2002\",\"title\":\"Bags\",\"message\":\"New in.\",\"sound\":false}"));
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        assertTrue(SmartechManager.handlePushMessage(context(), Map.of("campaign", campaign,
                "data", "{\"trid\":\"pn-2003\",\"title\":\"Shoes\",\"message\":\"New in.\",\"sound\":false}")));

        // A carousel push, then another; the process ends before the second's body is tapped,
        // which opens its link and marks it read.
        String carousel = "{\"trid\":\"%s\",\"title\":\"%s\",\"deeplink\":\"https://shop.example/%s\",\"sound\":false,"
                + "\"carousel\":[{\"imgTitle\":\"Left\"},{\"imgTitle\":\"Right\"}]}";
        assertTrue(push("data", String.format(carousel, "pn-2004", "Hats", "hats")));
        assertTrue(push("data", String.format(carousel, "pn-2005", "Belts", "belts")));
        restartProcess();
        Notification belts = shadowOf(notifications).getNotification(12345678);
        assertEquals("Belts", belts.extras.getString(Notification.EXTRA_TITLE));
        belts.contentIntent.send();
        assertTrue(host.runUntil(() -> "read".equals(StoreDatabase.getInstance(context()).getNotificationStatus(context(), "pn-2005")), 5000));
        List<String> opened = new ArrayList<>();
        for (Intent started; (started = shadowOf(host.app()).getNextStartedActivity()) != null; )
            opened.add(started.getDataString());
        assertTrue(opened.toString(), opened.contains("https://shop.example/belts"));
        settle();
        assertEquals(SmartechStub.received().toString(), sent, SmartechStub.received().size());
    }

    /**
     * The first run from the launcher, to its end: registered and switched off (the expired flag
     * set), its pull answered as off (the periodic pull cancelled) and its queued posts sent; the
     * count of the module's requests.
     */
    private int firstRun() throws Exception {
        startProcess();
        host.launch(null);
        host.follow(15000);
        // The main looper's clock goes on with the real one, so a request that failed is sent again after its backoff.
        assertTrue(host.runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return PrefsUtil.getExpiredFlag(context()) == 1 && finished(workManager().getWorkInfosForUniqueWork("PERIODIC_PUSHAMP"))
                    && finished(workManager().getWorkInfosByTag(SlaveNetworkWorker.class.getName()));
        }, 90000));
        return settle();
    }

    /** FCM hands a data message with these keys and values to the app's service; whether the service finished with it. */
    private boolean push(String... data) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < data.length; i += 2)
            message.putExtra(data[i], data[i + 1]);
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class, message).create().startCommand(0, 1).get();
        return host.runUntil(() -> shadowOf(service).isStoppedBySelf(), 10000);
    }

    private static boolean finished(Future<List<WorkInfo>> works) {
        try {
            return works.get().stream().allMatch(work -> work.getState().isFinished());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the app until the module has sent nothing for 3 s; the count of what it has sent. */
    private int settle() {
        int sent;
        do {
            sent = SmartechStub.received().size();
            host.runUntil(() -> false, 3000);
        } while (sent != SmartechStub.received().size());
        return sent;
    }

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
        endProcess();
    }

    /** Android starts the app's process: the manifest's providers (WorkManager's initializer), then the application. */
    private void startProcess() {
        if (workManager() == null)
            Robolectric.setupContentProvider(InitializationProvider.class);
        host.app().onCreate();
    }

    /**
     * Android ends the process and starts it again: its static state and pending callbacks go, its
     * data stays. WorkManager is left running: it would reschedule the same work on the new start.
     */
    private void restartProcess() throws Exception {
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

    /** Stops the running workers (their threads are interrupted) and forgets this WorkManager, its constraint trackers and the app's initializers. */
    private static void stopWorkManager() throws Exception {
        setStatic(AppInitializer.class, "sInstance", null);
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
    private static WorkManagerImpl workManager() {
        return WorkManagerImpl.getInstance();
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
