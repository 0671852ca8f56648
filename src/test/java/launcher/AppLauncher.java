/*
 * Launches the app against the stub server and records each screen it reaches by printing the
 * activity's class and saving a PNG under target/screens. The first launch follows the app from
 * screen to screen. If the current activity holds the tutorial's view pager, the test jumps to its
 * last page, ticks the checkbox and taps the shopping button. A second launch then records the
 * later start. The screen counter numbers the files in order, and the last-shown activity keeps a
 * screen from being saved twice.
 */
package launcher;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mitebex.quickteller.AppRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

/**
 * Starts the stub server and the app (README: "Start the app"): the first run reaches the tutorial;
 * "start shopping" on its last page with its checkbox ticked, then a later start reaches HomeActivity. Prints each screen and saves its PNG.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private final AppHost host = new AppHost();
    /**
     * Each file name starts with this count after it is incremented, so the first file is
     * "1-<Activity>.png".
     */
    private int screens;
    private Activity last;

    @Test
    public void launch() throws Exception {
        StubServer.start();
        try {
            run(host.launch(null));
            Activity tutorial = host.current();
            ViewPager pager = tutorial == null ? null : tutorial.findViewById(R.id.viewpager);
            if (pager != null) {
                System.out.println("swipe to the last page, tick the checkbox, tap: start shopping");
                // Page count minus one is the last page's index; false skips the scroll animation.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                host.runUntil(() -> false, 300);
                show(tutorial);
                tutorial.findViewById(R.id.btn_check).performClick();
                tutorial.findViewById(R.id.btn_shopping).performClick();
                show(host.follow(5000));
            }
            System.out.println("later start:");
            run(host.launch(null));
        } finally {
            // Stopping the stub server in finally means it is shut down even when a step throws.
            StubServer.stop();
        }
    }

    private void run(Activity activity) throws Exception {
        // Each activity that follow returns, with a 15000 ms limit, is shown until follow gives
        // null.
        for (; activity != null; activity = host.follow(15000))
            show(activity);
        // The current screen is saved only if it differs from the last one shown, which avoids a
        // duplicate PNG.
        if (host.current() != last)
            show(host.current());
    }

    private void show(Activity activity) throws Exception {
        if (activity == null)
            return;
        last = activity;
        // The condition never holds, so the app runs for the full 300 ms before the capture.
        host.runUntil(() -> false, 300);
        File png = new File("target/screens/" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        AppHost.screenshot(activity, png);
        System.out.println("showing: " + activity.getClass().getName() + " -> " + png);
    }
}
