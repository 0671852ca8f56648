/*
 * Built by CartAdapter for each editable row; a tap passes the stored position to the adapter's
 * delete callback, if one is set.
 */
package app.ui.adapter;

import android.view.View;

/**
 * Wraps a position and callback for informing about deletions.
 */
class DeleteClickListener implements View.OnClickListener {

  final CartAdapter adapter;
  final int position;

  DeleteClickListener(final CartAdapter adapter, final int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(final View v) {
    if (adapter.deleteListener != null) {
      adapter.deleteListener.onValueChanged(position);
    }
  }
}
