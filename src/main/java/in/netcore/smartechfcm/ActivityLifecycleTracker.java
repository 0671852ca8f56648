/*
 * Relays the host application's activity lifecycle to the rule engine and to the manager's shared
 * state. Creation resets timers, start records the current activity and foreground state, resume
 * bumps a counter and evaluates rules, pause notifies the engine, and destruction zeroes the
 * counter. Each active callback catches every Throwable and only logs it, so errors here do not
 * propagate into the app's own lifecycle handling.
 */
package in.netcore.smartechfcm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    final RuleEngine ruleEngine;

    ActivityLifecycleTracker(RuleEngine ruleEngine) {
        this.ruleEngine = ruleEngine;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            if (!SmartechManager.activityCreated) {
                SmartechManager.activityCreated = true;
            }
            ruleEngine.resetTimers();
        } catch (Throwable ex) {
            Log.e(SmartechManager.getTag(), "Error: " + ex.getMessage());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            // Event tracking calls read this activity later to evaluate rules against it.
            SmartechManager.setCurrentActivity(activity);
            RuleEngine.setInForeground(true);
        } catch (Throwable ex) {
            Log.e(SmartechManager.getTag(), "Error: " + ex.getMessage());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            // The static counter rises by one on each resume and falls back to zero when any
            // activity is destroyed, so it is not tracked per activity.
            RuleEngine.pendingCount += 1;
            ruleEngine.onActivityResumed(activity, false);
        } catch (Throwable ex) {
            Log.e(SmartechManager.getTag(), "Error: " + ex.getMessage());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            ruleEngine.onActivityPaused(activity);
        } catch (Throwable ex) {
            Log.e(SmartechManager.getTag(), "Error: " + ex.getMessage());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            RuleEngine.pendingCount = 0;
        } catch (Throwable ex) {
            Log.e(SmartechManager.getTag(), "Error: " + ex.getMessage());
        }
    }
}
