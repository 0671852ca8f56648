package com.mitebex.quickteller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.mfaandroid.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Runs the app from its start against the stub server; what the server received can be read back. */
@RunWith(AppRunner.class)
public abstract class AppTest {
    protected final AppHost host = new AppHost();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.clearReceived();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Starts the app as a returning user (tutorial off; signed in when userId is not null) and runs it to HomeActivity. */
    protected HomeActivity startAtHome(String userId) {
        AppSettings.setShowTutorial(context(), false);
        if (userId != null)
            AppSettings.setUserId(context(), userId);
        host.launch(null);
        return (HomeActivity) host.follow(15000);
    }

    protected Context context() {
        return host.app();
    }

    protected List<String> modules() {
        List<String> modules = new ArrayList<>();
        for (StubServer.Call call : StubServer.received())
            modules.add(call.module);
        return modules;
    }

    protected StubServer.Call lastCall(String module) {
        List<StubServer.Call> calls = StubServer.received();
        for (int i = calls.size() - 1; i >= 0; i--)
            if (calls.get(i).module.equals(module))
                return calls.get(i);
        return null;
    }

    /** The latest dialog, if it is showing. */
    protected Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The message of the latest showing dialog, alert or custom (its android:id/message or first text). */
    protected String dialogText() {
        Dialog dialog = dialog();
        if (dialog == null)
            return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : null;
    }
}
