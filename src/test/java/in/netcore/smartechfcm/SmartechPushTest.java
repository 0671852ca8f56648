package in.netcore.smartechfcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpec;

import com.mitebex.quickteller.mfaandroid.SplashScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import in.netcore.smartechfcm.push_notification.FirebaseMessagingService;
import stubserver.SmartechStub;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, jobs 4 to 6: pushes given to the app's messaging service or pulled, shown, tapped. */
public class SmartechPushTest extends SmartechTest {
    private static final String STORE_101 = "http://localhost/store?siteDetailIDMobile=101";

    @Test
    public void aPushIsShownOncePerTridReportedDeliveredAndATapOpensTheApp() throws Exception {
        String token = registered();
        deliver("pn-2001");
        JSONObject delivered = awaitPost("pn_deliver", d -> true);
        assertEquals("pn-2001", delivered.getString("trid"));
        assertEquals(token, delivered.getString("token"));
        assertEquals(0, delivered.getInt("isAmplified"));
        assertEquals("delivered", delivered.getString("action"));
        Notification shown = notifications().get(0);
        assertEquals("smartechFcmNotification", shown.getChannelId());
        assertEquals("Weekend sale", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Up to 50% off at Bay Market this weekend only.", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        deliver("pn-2001");
        host.runUntil(() -> false, 1000);
        assertEquals(1, notifications().size());
        assertEquals(1, posts("pn_deliver").size());

        shown.contentIntent.send();
        JSONObject opened = awaitPost("pn_open", o -> true);
        assertEquals("pn-2001", opened.getString("trid"));
        assertEquals("open", opened.getString("action"));
        SplashScreen app = (SplashScreen) host.follow(5000);
        assertEquals("{\"campaign\":\"weekend\"}", app.getIntent().getStringExtra("customPayload"));
    }

    @Test
    public void aPushWithAPictureAndButtonsShowsThemAndAButtonOpensItsLink() throws Exception {
        registered();
        deliver("pn-2002");
        assertNotNull(awaitPost("pn_deliver", d -> true));
        Notification shown = notifications().get(0);
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Shop now", shown.actions[0].title.toString());
        assertEquals("Later", shown.actions[1].title.toString());

        shown.actions[0].actionIntent.send();
        assertEquals("http://localhost/store?siteDetailIDMobile=102", awaitPost("pn_open", o -> true).getString("apnClickLink"));
        Intent link = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://localhost/store?siteDetailIDMobile=102", link.getDataString());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aCarouselShowsItsDownloadedItemsSlidesWithTheArrowsAndAnItemOpensItsLink() throws Exception {
        registered();
        deliver("pn-2003");
        assertTrue(host.runUntil(() -> carousel() != null, 15000));
        assertEquals("Threads", text(carousel(), ViewIdConstants.tvLeftTitleText));
        assertEquals("Gadget Hub", text(carousel(), ViewIdConstants.tvRightTitleText));
        assertNotNull(awaitPost("pn_deliver", d -> d.optString("trid").equals("pn-2003")));

        carousel().findViewById(ViewIdConstants.ivArrowRight).performClick();
        assertTrue(host.runUntil(() -> "Home Goods".equals(text(carousel(), ViewIdConstants.tvLeftTitleText)), 5000));
        assertEquals("Threads", text(carousel(), ViewIdConstants.tvRightTitleText));

        carousel().findViewById(ViewIdConstants.llLeftItemLayout).performClick();
        assertEquals("http://localhost/store?siteDetailIDMobile=103", awaitPost("pn_open", o -> true).getString("apnClickLink"));
        assertEquals("http://localhost/store?siteDetailIDMobile=103", shadowOf(host.app()).getNextStartedActivity().getDataString());
        assertNull(carousel());
    }

    @Test
    public void aCarouselItemTappedAfterTheProcessEndedStillOpensItsLink() throws Exception {
        registered();
        deliver("pn-2003");
        assertTrue(host.runUntil(() -> carousel() != null, 15000));
        restartProcess();

        carousel().findViewById(ViewIdConstants.llRightItemLayout).performClick();
        host.runUntil(() -> false, 500);
        assertEquals("http://localhost/store?siteDetailIDMobile=102", shadowOf(host.app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void thePullShowsQueuedPushesAndItsAnswerReschedulesOrStopsIt() throws Exception {
        StubServer.state().section("smartech").set("pull", "pn-2001");
        StubServer.state().section("smartech").set("pa_freq", "30");
        startProcess();
        assertTrue(host.runUntil(() -> SmartechStub.received("getnotifications").size() == 1, 15000));
        StubServer.state().section("smartech").set("pa_enable", "0");

        JSONObject delivered = awaitPost("pn_deliver", d -> true);
        assertEquals("pn-2001", delivered.getString("trid"));
        assertEquals(1, delivered.getInt("isAmplified"));
        assertEquals("Weekend sale", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(host.runUntil(() -> SmartechStub.received("getnotifications").size() == 2, 15000));
        String rescheduled = pushAmp().get(0).getId().toString();
        WorkSpec spec = CompletableFuture.supplyAsync(() -> workManager().getWorkDatabase().workSpecDao().getWorkSpec(rescheduled)).get();
        assertEquals(TimeUnit.MINUTES.toMillis(30), spec.intervalDuration);

        assertTrue(host.runUntil(() -> pushAmp().stream().allMatch(work -> work.getState() == WorkInfo.State.CANCELLED), 30000));
        assertEquals(1, posts("pn_deliver").size());
    }

    private String registered() throws Exception {
        startProcess();
        return awaitPost("pn_register", r -> true).getString("token");
    }

    /** FCM hands the stub server's push to the app's messaging service as Android does: the service created, then given the message. */
    private void deliver(String trid) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        message.putExtra("from", "1234567890");
        message.putExtra("google.message_id", "0:" + System.nanoTime());
        message.putExtra("data", SmartechStub.push(trid));
        Robolectric.buildService(FirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The carousel notification's expanded view as the shade shows it, or null. */
    private View carousel() {
        for (Notification notification : notifications())
            if (notification.bigContentView != null)
                return notification.bigContentView.apply(context(), new FrameLayout(context()));
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private List<WorkInfo> pushAmp() {
        try {
            return workManager().getWorkInfosForUniqueWork("PERIODIC_PUSHAMP").get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
