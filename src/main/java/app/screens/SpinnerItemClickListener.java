package app.screens;

import android.view.View;
import android.widget.TextView;

class SpinnerItemClickListener implements View.OnClickListener {
    final ShopListFragment host;

    SpinnerItemClickListener(ShopListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        TextView tvSelected = (TextView) v;
        try {
            host.gridView.setSelection(host.sideIndexMap.get(tvSelected.getText()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
