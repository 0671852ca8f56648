/*
 * Side index tap handler: the tapped label's text selects a grid position from sideIndexMap, and
 * any failure, such as an unmapped label, is printed and ignored.
 */
package app.screens;

import android.view.View;
import android.widget.TextView;

class SideIndexClickListener implements View.OnClickListener {
    final ShopListFragment host;

    SideIndexClickListener(ShopListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        TextView label = (TextView) v;
        try {
            host.gridView.setSelection(host.sideIndexMap.get(label.getText()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
