/*
 * Main screen: a navigation drawer beside a content frame whose fragments are swapped through
 * replaceFragment and tracked in currentFragment. Back presses go in a fixed order: drawer,
 * registered back handler, fragment back stack, finish. On a fresh start it adds the drawer and a
 * category screen. On every create it tags crash reports with the logged-in user, may resend the
 * device token, and asks Firebase for a push token when SmartechManager has none.
 */
package com.mitebex.quickteller.mfaandroid;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;

import app.screens.BaseFragment;
import app.screens.CategoryFragment;
import app.screens.DrawerFragment;
import app.screens.Reloadable;
import app.screens.ThankYouFragment;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.ref.WeakReference;

public class HomeActivity extends BaseActivity implements ApiResponse {
    public DrawerLayout drawerLayout;
    /**
     * Weak reference to the application context, read by FirebaseTokenListener when the token
     * arrives.
     */
    WeakReference<Context> contextRef;
    public FragmentManager fragmentManager;
    /**
     * Set by replaceFragment and setCurrentFragment before commits land, then overwritten by
     * BackStackChangeListener with the fragment actually in the content frame.
     */
    public BaseFragment currentFragment;
    /**
     * Passed to updateDeviceToken; nothing here changes it from 1.
     */
    private int pageType = 1;
    /**
     * Static; set true in onStart and false in onStop, and starts as true.
     */
    public static boolean isInForeground = true;
    /**
     * When set, every back press calls its reload instead of popping fragments, until
     * setBackHandler or setCurrentFragment replaces it.
     */
    private Reloadable backHandler;

    private void handleBackPress() {
        try {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT))
                drawerLayout.closeDrawer(Gravity.LEFT);
            else {
                if (backHandler != null)
                    backHandler.reload();
                else {
                    int backStackCount = fragmentManager.getBackStackEntryCount();
                    // The first screen is itself on the back stack, so a count of 1 means only it
                    // remains; popping it would empty the content frame, so the activity finishes
                    // instead. Above 1, a ThankYouFragment reloads rather than pops.
                    if (backStackCount > 1) {
                        try {
                            if (currentFragment != null && currentFragment instanceof ThankYouFragment)
                                ((ThankYouFragment) currentFragment).reload();
                            else
                                super.onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (backStackCount == 1)
                        finish();
                    else
                        super.onBackPressed();
                }
            }
        } catch (Exception e) {
        }
    }

    private void initCrashReporting() {
        //If a user is logged in, attach the user details to crash reports.
        if (!TextUtils.isEmpty(AppSettings.getUserId(this))) {
            com.crashlytics.android.Crashlytics.setUserIdentifier(AppSettings.getUserId(this));
            com.crashlytics.android.Crashlytics.setUserEmail(AppSettings.getEmail(this));
            com.crashlytics.android.Crashlytics.setUserName(AppSettings.getUsername(this));
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeactivity);

        contextRef = new WeakReference<>(this.getApplicationContext());

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        fragmentManager = getSupportFragmentManager();
        // Registered before the first showFragment, so the first commit already updates
        // currentFragment.
        fragmentManager.addOnBackStackChangedListener(new BackStackChangeListener(this));

        // A null or empty stored ID is rewritten as an empty string.
        if (TextUtils.isEmpty(AppSettings.getUserId(this)))
            AppSettings.setUserId(this, "");

        // A recreated activity gets its drawer and screens back from the fragment manager.
        if (savedInstanceState != null)
            currentFragment = (BaseFragment) fragmentManager.findFragmentById(R.id.content_frame);
        else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The drawer fragment goes in without the back stack, so back presses never remove it.
            transaction.add(R.id.drawer_frame, new DrawerFragment());
            transaction.commit();

            CategoryFragment fragment = new CategoryFragment();
            Intent data = getIntent();
            // Set by SplashScreen for deep links; the category screen receives it as an argument.
            if (data.hasExtra("siteDetailIDMobile")) {
                Bundle bundle = new Bundle();
                bundle.putString("siteDetailIDMobile", data.getStringExtra("siteDetailIDMobile"));
                fragment.setArguments(bundle);
            }
            showFragment(fragment);
        }

        initCrashReporting();

        // Resent only when the settings flag asks for it and a user is logged in.
        if (AppSettings.isUpdateDeviceToken(this) && !TextUtils.isEmpty(AppSettings.getUserId(getApplicationContext())))
            WebServiceConfig.updateDeviceToken(this, pageType, AppSettings.getUserId(getApplicationContext()), AppSettings.getRegistrationId(getApplicationContext()));

        // Only asks Firebase when SmartechManager holds no push token yet.
        if (TextUtils.isEmpty(in.netcore.smartechfcm.SmartechManager.getPushToken(this))) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new FirebaseTokenListener(this));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isInForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isInForeground = false;
    }

    public void showFragment(BaseFragment fragment) {
        replaceFragment(fragment, true);
    }

    private void replaceFragment(BaseFragment fragment, boolean useBackStack) {
        currentFragment = fragment;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // enter/exit play when this fragment comes in, and pop_enter/pop_exit play when the back
        // stack pops it.
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);

        // The class name is both the fragment tag and the back stack entry name.
        transaction.replace(R.id.content_frame, currentFragment, fragment.getClass().getName());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (useBackStack)
            transaction.addToBackStack(fragment.getClass().getName());
        // commit is asynchronous, which is why currentFragment was set up front.
        transaction.commit();
    }


    @Override
    public void onSuccess(Object response, int requestCode) {

    }

    @Override
    public void onError(String errorMessage, int requestCode) {

    }

    public void setBackHandler(Reloadable backHandler) {
        this.backHandler = backHandler;
    }

    /**
     * Also makes the fragment the back handler, so its reload runs on back until another handler
     * is set.
     */
    public void setCurrentFragment(BaseFragment fragment) {
        currentFragment = fragment;
        setBackHandler(fragment);
    }

    public void setDrawerLocked(boolean locked) {
        // LOCKED_CLOSED keeps the drawer shut against swipes; UNLOCKED restores normal opening.
        if (locked)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        else
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
