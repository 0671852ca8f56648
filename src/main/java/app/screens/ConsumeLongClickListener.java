package app.screens;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {
    final ProductWebViewFragment site;

    ConsumeLongClickListener(ProductWebViewFragment productFragment){
        site = productFragment;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
