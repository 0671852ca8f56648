/*
 * Dialog button listener that dismisses the dialog and, when constructed with finish true, also
 * finishes the given activity; both branches dismiss before anything else.
 */
package com.mitebex.quickteller.apputil;

import android.app.Activity;
import android.content.DialogInterface;

final class DismissFinishListener implements DialogInterface.OnClickListener {

    final boolean finishOnClick;

    final Activity activity;


    DismissFinishListener(boolean finish, Activity activity) {
        finishOnClick = finish;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (finishOnClick) {
            dialog.dismiss();
            activity.finish();
        } else {
            dialog.dismiss();
        }

    }

}
