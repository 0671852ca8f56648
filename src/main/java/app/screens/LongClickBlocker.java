/*
 * Long-press listener that reports every long press as handled, so no default long-click action
 * runs on the view.
 */
package app.screens;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {

    final MallWebViewFragment fragment;

    LongClickBlocker(MallWebViewFragment fragment)
    {
        this.fragment = fragment;
    }

    public boolean onLongClick(View view)
    {
        return true;
    }
}
