/*
 * Dialog click handler that, for whichever button is pressed, triggers a back press on the given
 * fragment's activity.
 */
package app.screens;

import android.content.DialogInterface;

class BackPressDialogListener implements DialogInterface.OnClickListener {
    final CreateAddressFragment fragment;

    BackPressDialogListener(CreateAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.activity.onBackPressed();
    }
}
