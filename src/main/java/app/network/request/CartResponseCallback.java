package app.network.request;

import com.mitebex.quickteller.webservice.response.DeliveryMethodResponse;
import com.mitebex.quickteller.webservice.response.model.Instruction;

/**
 * Receives the delivery details chosen for the cart on the checkout screens.
 */
public interface CartResponseCallback {

    void setDeliveryDetails(DeliveryMethodResponse deliveryMethod, int shippingOptionId,
                            int shippingAreaId, int shippingRegionId, String shippingName,
                            String shippingPhone, String shippingAddress, boolean useSavedAddress,
                            Instruction instruction);
}
