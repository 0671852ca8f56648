/*
 * Dialog click listener that presses back on the activity owning the given web view client's
 * fragment, whichever button is clicked.
 */
package app.screens;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final MallWebViewFragment.MallWebViewClient owner;

    ExitClickListener(MallWebViewFragment.MallWebViewClient theOwner) {
        owner = theOwner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.activity.onBackPressed();
    }
}
