package app.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Shows a loaded bitmap in the adapter's image dialog when clicked.
 */
class BitmapClickListener implements View.OnClickListener {
  /**
   * Holds the bitmap captured when loading finished, so a click shows exactly that image.
   */
  final ImageLoadListener owner;
  final Bitmap bitmap;

  BitmapClickListener(final ImageLoadListener owner, final Bitmap bitmap) {
    this.owner = owner;
    this.bitmap = bitmap;
  }

  @Override
  public void onClick(final View v) {
    owner.adapter.showImageDialog(bitmap);
  }
}
