/*
 * Dialog handler that calls the fragment's dismissProgress, then pops the back stack down to the
 * category screen, keeping that entry.
 */
package app.screens;

import android.content.DialogInterface;

class ResetButtonListener implements DialogInterface.OnClickListener {
    final CheckoutFragment fragment;

    ResetButtonListener(CheckoutFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.fragment.dismissProgress();
        this.fragment.activity.getSupportFragmentManager().popBackStack(CategoryFragment.class.getName(), 0);
    }
}
