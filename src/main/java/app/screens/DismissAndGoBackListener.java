/*
 * Dismisses the clicked dialog, then posts a GoBackRunnable onto the bridge fragment's activity UI
 * thread; any button does this.
 */
package app.screens;

import android.content.DialogInterface;

class DismissAndGoBackListener implements DialogInterface.OnClickListener {
    final ProductWebViewFragment.JsBridge owner;

    DismissAndGoBackListener(ProductWebViewFragment.JsBridge owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.fragment.activity.runOnUiThread(new GoBackRunnable(this));
    }
}
