/*
 * Dialog button handler on the cart screen: it closes the dialog, then pops the top entry off the
 * activity's fragment back stack.
 */
package app.screens;

import android.content.DialogInterface;

class CartDismissBackListener implements DialogInterface.OnClickListener {
    final CartFragment fragment;

    CartDismissBackListener(CartFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.fragment.activity.getSupportFragmentManager().popBackStack();
    }
}
