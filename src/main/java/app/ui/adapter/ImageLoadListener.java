package app.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import b.e.a.b.a.b_2;
import b.e.a.b.f.a_2;

/**
 * Loading callback object to capture the loaded bitmap, for later use in displaying a pop-up for
 * the item in case the user clicks the icon.
 */
class ImageLoadListener implements a_2 {
  final CartAdapter adapter;
  final ImageView imageView;

  ImageLoadListener(final CartAdapter adapter, final ImageView imageView) {
    this.adapter = adapter;
    this.imageView = imageView;
  }

  /**
   * The other loading callbacks do nothing. Only the one that receives a bitmap installs a click
   * handler.
   */
  @Override
  public void a(final String imageUri, final View view) { }

  @Override
  public void b(final String imageUri, final View view) { }

  @Override
  public void a(final String imageUri, final View view, final b_2 failReason) { }

  @Override
  public void a(final String imageUri, View view, final Bitmap loadedImage) {
    // Targets the stored image view, not the callback's view. Until a load succeeds, clicks keep
    // whatever listener the view already had.
    imageView.setOnClickListener(new BitmapClickListener(this, loadedImage));
  }
}
