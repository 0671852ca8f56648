/*
 * Base for help screens: onAttach casts the host to HelpScreenActivity and keeps it for
 * subclasses, so attaching to any other activity type throws ClassCastException.
 */
package app.screens;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mitebex.quickteller.mfaandroid.HelpScreenActivity;

public class HelpBaseFragment extends Fragment {

    protected HelpScreenActivity helpActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.helpActivity = (HelpScreenActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
