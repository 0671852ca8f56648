/*
 * Binds the static pending-request list in WebServiceConfig to cart rows, in an editable or a
 * read-only form chosen at construction. In editable form each row loads its product image with an
 * ImageLoadListener, and once that load completes, tapping the image calls showImageDialog with
 * the loaded bitmap. Quantity and delete taps go through QuantityClickListener and
 * DeleteClickListener, which read this adapter's callback fields, so those fields are shared with
 * the listener classes. Because the list is static, count, items and row content all follow
 * whatever other code puts in it.
 */
package app.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.model.CartItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.mfaandroid.WebServiceConfig;
import com.mitebex.quickteller.model.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends BaseAdapter {
  Activity activity;
  private DisplayImageOptions displayOptions;
  /**
   * Receives the row position when the delete button is tapped; when null, DeleteClickListener
   * does nothing.
   */
  AppSettings.IntCallback deleteListener;
  private ImageLoader imageLoader;
  private LayoutInflater inflater;
  AppSettings.IntPairCallback quantityListener;
  /**
   * Fixed for the adapter's life; when true, rows show no image, no delete button and no quantity
   * arrow, and are tinted by shipping state instead.
   */
  boolean readOnly;

  public CartAdapter(final Activity activity, boolean readOnly,
                     final AppSettings.IntCallback deleteListener,
                     final AppSettings.IntPairCallback quantityListener) {
    inflater = LayoutInflater.from(activity);
    this.activity = activity;
    this.readOnly = readOnly;
    imageLoader = ImageLoader.getInstance();
    this.deleteListener = deleteListener;
    this.quantityListener = quantityListener;

    // The same placeholder shows for an empty URI, a failed load and a pending load; bitmaps are
    // cached in memory only.
    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    builder.showImageForEmptyUri(R.drawable.img_no_image_screen3);
    builder.showImageOnFail(R.drawable.img_no_image_screen3);
    builder.showImageOnLoading(R.drawable.img_no_image_screen3);
    builder.cacheInMemory(true);
    this.displayOptions = builder.build();
  }

  public int getCount() {
    return WebServiceConfig.pendingRequests.size();
  }

  public CartItem getItem(final int position) {
    return WebServiceConfig.pendingRequests.get(position);
  }

  public long getItemId(final int position) {
    return position;
  }

  public View getView(final int position, View convertView, final ViewGroup parent) {
    // A recycled row reuses its view, and each branch below sets visibility and drawables again,
    // so the row takes on the new item's state.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.row_listview_product_added_to_cart, null);
    }

    final TextView productName = ViewHolder.get(convertView, R.id.txt_productName);
    TextView productQty = ViewHolder.get(convertView, R.id.txt_qty);
    TextView productPrice = ViewHolder.get(convertView, R.id.txt_price);
    ImageButton deleteProduct = ViewHolder.get(convertView, R.id.btn_delete);
    ImageView productImage = ViewHolder.get(convertView, R.id.img_product);

    CartItem product = WebServiceConfig.pendingRequests.get(position);

    productName.setText(Html.fromHtml(product.getProductName()));

    // A positive getPosition() value is shown as the quantity, so position 3 shows "3"; for zero
    // or below, the product's quantity string is shown as it is.
    if (product.getPosition() > 0) {
      productQty.setText(String.valueOf(product.getPosition()));
    } else {
      productQty.setText(product.getProductQty());
    }

    String price = AppSettings.formatCurrency(product.getProductPrice());
    productPrice.setText("$" + price);

    if (readOnly) {
      productImage.setVisibility(View.GONE);
      deleteProduct.setVisibility(View.GONE);
      productQty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

      // Starts as true, so a note that fails to parse, or has no isfreeship key, leaves the row
      // transparent; only a false value gives the red background.
      boolean isFreeShipping = true;
      try {
        isFreeShipping = new JSONObject(product.getProductNote()).optBoolean("isfreeship", true);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      if (isFreeShipping) {
        convertView.setBackgroundColor(Color.TRANSPARENT);
      } else {
        convertView.setBackgroundColor(convertView.getContext().getResources().getColor(R.color.cart_item_red_bg));
      }
    } else {
      productImage.setVisibility(View.VISIBLE);
      deleteProduct.setVisibility(View.VISIBLE);
      productQty.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_drop_arrow, 0);

      // The listener receives the loaded bitmap, so the tap-to-enlarge handler is attached only
      // after a load completes.
      imageLoader.displayImage(product.getProductImage(), productImage, displayOptions,
              new ImageLoadListener(this, productImage));

      // Both listeners capture this row's position at bind time and call the adapter's callbacks
      // when tapped.
      productQty.setOnClickListener(new QuantityClickListener(this, position, product));
      deleteProduct.setOnClickListener(new DeleteClickListener(this, position));
    }

    return convertView;
  }

  /**
   * Shows an image in a dialog.
   *
   * @param bitmap the bitmap
   */
  final void showImageDialog(final Bitmap bitmap) {
    // Each call builds a new ImageView and Dialog, so repeated taps open separate dialogs.
    ImageView imageView = new ImageView(activity);
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    imageView.setImageBitmap(bitmap);
    Dialog dialog = new Dialog(activity, R.style.dialog_tran);
    dialog.setContentView(imageView);
    dialog.show();
  }
}
