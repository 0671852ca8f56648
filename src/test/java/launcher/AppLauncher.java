package launcher;

import android.app.Activity;
import android.view.View;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

/**
 * Starts the stub server and the app (README: "Start the app"): the first run reaches the tutorial;
 * "start shopping" there, then a later start reaches HomeActivity. Prints each screen and saves its PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private final AppHost host = new AppHost();
    private int screens;

    @Test
    public void launch() throws Exception {
        StubServer.start();
        try {
            run(host.launch(null));
            Activity tutorial = host.current();
            View shopping = tutorial == null ? null : tutorial.findViewById(R.id.btn_shopping);
            if (shopping != null) {
                System.out.println("tap: start shopping");
                shopping.performClick();
                show(host.follow(5000));
            }
            System.out.println("later start:");
            run(host.launch(null));
        } finally {
            StubServer.stop();
        }
    }

    private void run(Activity activity) throws Exception {
        for (; activity != null; activity = host.follow(15000))
            show(activity);
        host.runUntil(() -> false, 1000);
        show(host.current());
    }

    private void show(Activity activity) throws Exception {
        if (activity == null)
            return;
        host.runUntil(() -> false, 300);
        File png = new File("target/screens/" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        AppHost.screenshot(activity, png);
        System.out.println("showing: " + activity.getClass().getName() + " -> " + png);
    }
}
