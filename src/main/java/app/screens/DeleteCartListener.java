/*
 * Confirm handler for removing one cart line: it dismisses the dialog and posts a
 * DeleteCartProduct request with the stored user id and the cart id given at construction. The
 * reply is parsed as GetUpdatedCartAfterAddMultiResponse and delivered to the CartFragment under
 * its loadCartType request code.
 */
package app.screens;

import android.content.DialogInterface;

import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.webservice.RetroFitXMLHelper;
import com.mitebex.quickteller.webservice.response.model.GetUpdatedCartAfterAddMultiResponse;

import java.util.HashMap;

class DeleteCartListener implements DialogInterface.OnClickListener {
    final CartFragment fragment;
    final String cartId;

    DeleteCartListener(CartFragment fragment, String cartId)
    {
        this.fragment = fragment;
        this.cartId = cartId;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "DeleteCartProduct");
        params.put("UserId", AppSettings.getUserId(this.fragment.getActivity()));
        params.put("cartid",this.cartId);
        new RetroFitXMLHelper(this.fragment.activity, params, true, this.fragment.loadCartType, GetUpdatedCartAfterAddMultiResponse.class, this.fragment).callApi();
    }
}
