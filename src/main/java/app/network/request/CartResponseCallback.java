package app.network.request;

import com.mitebex.quickteller.webservice.response.DeliveryMethodResponse;
import com.mitebex.quickteller.webservice.response.model.Instruction;

/**
 * Receives the delivery details chosen for the cart on the checkout screens.
 */
public interface CartResponseCallback {

    void setDeliveryDetails(DeliveryMethodResponse deliveryMethod, int methodPos,
                            int statePos, int addressPos, String expressHeader,
                            String expressTitle, String expressMessage, boolean expressChecked,
                            Instruction instruction);
}
