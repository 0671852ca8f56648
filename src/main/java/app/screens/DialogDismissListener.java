/*
 * View click handler that only closes the dialog it was built with and does nothing else on the
 * click.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final CategoryFragment fragment;

    final Dialog dialog;

    DialogDismissListener(final CategoryFragment fragment, final Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
