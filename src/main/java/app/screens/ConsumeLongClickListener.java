/*
 * Consumes every long press on the view it is attached to, so no default long-press action such as
 * a context menu runs.
 */
package app.screens;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {
    final ProductWebViewFragment fragment;

    ConsumeLongClickListener(ProductWebViewFragment productFragment){
        fragment = productFragment;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true marks the long click as consumed.
        return true;
    }
}
