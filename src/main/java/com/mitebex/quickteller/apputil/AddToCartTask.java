/*
 * Builds an "Add To Cart" analytics event from a list of cart items when the task runs and passes
 * it to UiUtils.trackEvent. Each item becomes a JSON object inside a payload that also carries the
 * summed amount and currency. The context is held only weakly, so the event is skipped if the
 * context has been reclaimed.
 */
package com.mitebex.quickteller.apputil;

import android.content.Context;

import app.network.model.CartItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddToCartTask extends BackgroundTask {
    private ArrayList<CartItem> products;
    private WeakReference<Context> contextRef;

    public AddToCartTask(Context context, ArrayList<CartItem> products) {
        super();
        contextRef = new WeakReference<Context>(context);
        this.products = products;
    }

    @Override
    protected Object doInBackground( Object[] params) {
        JSONObject jsonObj = new JSONObject();
        JSONObject jsonPayload = new JSONObject();
        JSONArray jsArr = new JSONArray();
        try {
            double totalAmount = 0;
            for (CartItem product : products){
                // A positive position takes precedence over the stored quantity string; otherwise
                // that string must parse as a number, e.g. position 0 and quantity "3" give 3.0.
                double quantity = product.getPosition()>0?product.getPosition():Double.parseDouble(product.getProductQty());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name",product.getProductName());
                jsonObject.put("prid",product.getCartId());
                jsonObject.put("price",product.getOrgProductPrice());
                jsonObject.put("prqt",quantity);
                jsArr.put(jsonObject);
                // The original price string is parsed as a double, so price "2.50" with quantity
                // 3.0 adds 7.5 to the total.
                totalAmount += Double.parseDouble(product.getOrgProductPrice()) * quantity;
            }
            jsonPayload.put("amount",totalAmount);
            jsonPayload.put("currency","USD");
            jsonPayload.put("products",jsArr);
            jsonObj.put("payload",jsonPayload);
            if (contextRef != null && contextRef.get() != null)
                UiUtils.trackEvent(contextRef.get(),"Add To Cart",jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is always null; the tracked event is the task's only output.
        return null;
    }
}
