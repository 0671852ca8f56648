/*
 * Dialog button that opens a fresh login screen through the activity; no target class is set on
 * it, so a successful login there does not set the from-login flag.
 */
package app.screens;

import android.content.DialogInterface;

class LoginButtonListener implements DialogInterface.OnClickListener
{
    final CheckoutFragment fragment;

    LoginButtonListener(CheckoutFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        LoginFragment loginFragment = new LoginFragment();
        this.fragment.activity.showFragment(loginFragment);
    }
}
