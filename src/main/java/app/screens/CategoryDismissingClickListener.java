/*
 * Wraps a dialog click listener so that each click closes the dialog first and then passes the
 * same dialog and button index to the wrapped listener.
 */
package app.screens;

import android.content.DialogInterface;

class CategoryDismissingClickListener implements DialogInterface.OnClickListener {

    final CategoryFragment fragment;

    final DialogInterface.OnClickListener listener;

    CategoryDismissingClickListener(final CategoryFragment fragment, final DialogInterface.OnClickListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onClick(final DialogInterface di, final int i) {
        // The dialog is closed before the wrapped listener runs.
        di.dismiss();
        listener.onClick(di, i);
    }
}
