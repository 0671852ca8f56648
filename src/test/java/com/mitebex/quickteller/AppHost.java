package com.mitebex.quickteller;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for the launcher and the tests: starts the manifest's launcher activity as
 * Android would, runs the main looper while the stub server's replies arrive, and starts each
 * activity the app starts in turn.
 */
public final class AppHost {
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity with the given intent (null: the launcher intent itself). */
    public Activity launch(Intent intent) {
        Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (intent != null)
            intent.setComponent(main.getComponent());
        return start(intent != null ? intent : main);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds or the time runs out; returns the condition. */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the main looper until the app starts another activity, then starts it; null if none. */
    public Activity follow(long millis) {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null, millis);
        return next[0] == null || next[0].getComponent() == null ? null : start(next[0]);
    }

    public Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing())
                return a;
        }
        return null;
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
