/*
 * Dialog button handler that, when tapped, triggers the host activity's back press through the web
 * view client's fragment.
 */
package app.screens;

import android.content.DialogInterface;

class BackPressListener implements DialogInterface.OnClickListener
{
    final MallWebViewFragment.MallWebViewClient client;

    BackPressListener(MallWebViewFragment.MallWebViewClient client)
    {
        this.client = client;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.client.fragment.activity.onBackPressed();
    }
}
