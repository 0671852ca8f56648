package app.ui.adapter;

import android.view.View;

import app.network.model.CartItem;

/**
 * Wraps a product and callback for informing about changes in the quantity field.
 */
class QuantityClickListener implements View.OnClickListener {
  final CartAdapter adapter;
  final int position;
  final CartItem product;

  QuantityClickListener(final CartAdapter adapter, final int position, final CartItem product) {
    this.adapter = adapter;
    this.position = position;
    this.product = product;
  }

  @Override
  public void onClick(final View v) {
    if (adapter.quantityListener != null) {
      // Sends the bound position and the product's quantity parsed as an int. A non-numeric
      // quantity throws NumberFormatException here.
      adapter.quantityListener.onValuesChanged(position, Integer.parseInt(product.getProductQty()));
    }
  }
}
