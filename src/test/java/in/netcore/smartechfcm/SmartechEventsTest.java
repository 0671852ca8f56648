package in.netcore.smartechfcm;

import com.Global_mall.quickteller.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mitebex.quickteller.mfaandroid.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;

import in.netcore.smartechfcm.db.StoreDatabase;
import stubserver.StubServer;

import static org.junit.Assert.*;

/** Issue 6, jobs 2 and 3: the push token, the user's identity at login and logout, the screens' events. */
public class SmartechEventsTest extends SmartechTest {

    @Test
    public void theTokenIsRegisteredLoginSendsTheIdentityAndLogoutClearsIt() throws Exception {
        StubServer.state().user("1001").set("email", "ada+shop@example.com");
        startProcess();
        HomeActivity home = startAtHome(null);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), awaitPost("pn_register", r -> true).getString("token"));

        login(home);
        JSONObject login = awaitPost("pn_login", r -> true);
        assertEquals("22", login.getString("eventid"));
        assertEquals("ada+shop@example.com", login.getString("identity"));

        home.findViewById(R.id.txt_logout).performClick();
        JSONObject logout = awaitPost("pn_logout", r -> true);
        assertEquals("23", logout.getString("eventid"));
        assertEquals("ada+shop@example.com", logout.getString("identity"));
        int registered = posts("pn_register").size();
        restartProcess();
        assertEquals("", awaitPosts("pn_register", registered + 1).getString("identity"));
    }

    @Test
    public void aScreenEventGoesOutAsAppActivityNgnAndARefusedOneIsKeptUntilTheNextStartsSyncSendsIt() throws Exception {
        StubServer.state().section("smartech").set("failing", "app_activity_ngn");
        startProcess();
        HomeActivity home = startAtHome(null);
        login(home);
        JSONObject refused = awaitPost("app_activity_ngn", e -> true);
        assertEquals("login", refused.getString("eventname"));
        assertEquals("demo@example.com", refused.getJSONObject("payload").getString("email"));
        assertEquals("demo@example.com", refused.getString("identity"));
        assertEquals("0123456789abcdef0123456789abcdef", refused.getString("appid"));
        assertTrue(refused.has("sessionid") && refused.has("pushid") && refused.has("cts"));
        assertTrue(host.runUntil(() -> StoreDatabase.getInstance(context()).getPendingItems(context()).size() == 1, 5000));

        StubServer.state().section("smartech").set("failing", "");
        restartProcess();
        assertEquals(refused.toString(), awaitPosts("app_activity_ngn", 2).toString());
        assertTrue(host.runUntil(() -> StoreDatabase.getInstance(context()).getPendingItems(context()).isEmpty(), 5000));
    }
}
