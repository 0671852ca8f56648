package in.netcore.smartechfcm;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;

import in.netcore.smartechfcm.f.SdkUtils;
import stubserver.SmartechStub;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, jobs 1 and 8: the module starts with the app, registers on the first run, reports later starts. */
public class SmartechStartTest extends SmartechTest {

    @Test
    public void firstRunRegistersTheTokenAndEndsWithTheFirstLaunchEvent() throws Exception {
        startProcess();
        host.launch(null);

        JSONObject register = awaitPost("pn_register", r -> true);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, register.getString("token"));
        assertEquals(token, register.getString("oldToken"));
        assertEquals("25", register.getString("eventid"));
        assertEquals("0123456789abcdef0123456789abcdef", register.getString("appid"));
        assertNotNull(awaitEvent(20));
        assertEquals("1.8", awaitEvent(26).getString("appversion"));
        assertFalse(modulePrefs().contains("advertisingId"));
    }

    @Test
    public void laterStartsSendTheLaunchEventAndAChangedAppTheUpdateEvent() throws Exception {
        startProcess();
        assertNotNull(awaitEvent(20));
        restartProcess();
        assertNotNull(awaitEvent(21));
        assertEquals(2, SmartechStub.received("pn_register").size());

        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "1.9";
        restartProcess();
        assertNotNull(awaitPost("app_activity", e -> e.optString("eventid").equals("26") && e.optString("appversion").equals("1.9")));
        assertEquals(2, posts("app_activity").stream().filter(e -> e.optString("eventid").equals("26")).count());
        assertEquals(1, posts("app_activity").stream().filter(e -> e.optString("eventid").equals("20")).count());
    }

    @Test
    public void aRegisterReplyWithoutPanelStatusOneSwitchesTheModuleOff() throws Exception {
        StubServer.state().section("smartech").set("panelStatus", "0");
        startProcess();
        assertTrue(host.runUntil(() -> !SdkUtils.isSdkUsable(context()), 15000));

        restartProcess();
        host.launch(null);
        host.runUntil(() -> false, 2000);
        assertEquals(1, posts("pn_register").size());
        assertTrue(posts("app_activity").stream().noneMatch(e -> e.optString("eventid").equals("21")));
    }

    @Test
    public void withTheAdIdSettingTheIdIsAskedForAndWithoutPlayServicesTheModuleGoesOn() throws Exception {
        ApplicationInfo app = shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).applicationInfo;
        app.metaData = new Bundle();
        app.metaData.putString("SMT_USE_AD_ID", "1");
        startProcess();

        assertTrue(host.runUntil(() -> modulePrefs().contains("advertisingId"), 10000));
        assertEquals("", modulePrefs().getString("advertisingId", null));
        assertEquals("", awaitPost("pn_register", r -> true).getString("adid"));
        assertNotNull(awaitEvent(20));
    }
}
