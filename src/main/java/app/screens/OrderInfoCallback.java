/*
 * Callback for an order information request sent with request code 3; other codes are ignored. On
 * success with issuccess equal to "1" in any case, it passes the reply and the order id given at
 * construction to the fragment's trackCheckout. The loading indicator is hidden after any code 3
 * reply, whether it succeeds or fails.
 */
package app.screens;

import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.response.model.OrderInformation;

class OrderInfoCallback implements ApiResponse {
    final MallWebViewFragment fragment;
    final String orderId;

    OrderInfoCallback(MallWebViewFragment fragment, String orderId)
    {
        this.fragment = fragment;
        this.orderId = orderId;
    }

    public void onError(String message, int requestCode)
    {
        if (requestCode == 3)
            UiUtils.hideLoading(this.fragment.activity);
    }

    public void onSuccess(Object result, int requestCode)
    {
        if (requestCode == 3)
        {
            if ((result instanceof OrderInformation))
            {
                OrderInformation orderInformation = (OrderInformation)result;
                if (orderInformation.getIssuccess().equalsIgnoreCase("1"))
                    this.fragment.trackCheckout(orderInformation, this.orderId);
            }
            UiUtils.hideLoading(this.fragment.activity);
        }
    }
}
