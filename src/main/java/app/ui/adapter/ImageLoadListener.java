package app.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loading callback object to capture the loaded bitmap, for later use in displaying a pop-up for
 * the item in case the user clicks the icon.
 */
class ImageLoadListener implements ImageLoadingListener {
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
  public void onLoadingCancelled(final String imageUri, final View view) { }

  @Override
  public void onLoadingStarted(final String imageUri, final View view) { }

  @Override
  public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) { }

  @Override
  public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
    // Targets the stored image view, not the callback's view. Until a load succeeds, clicks keep
    // whatever listener the view already had.
    imageView.setOnClickListener(new BitmapClickListener(this, loadedImage));
  }
}
