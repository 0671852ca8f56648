/*
 * Shows the checkout review screen. On first view it posts a fetchShoppingCartInfo request built
 * from shared shipping settings and the stored cart ids, and the reply comes back to onSuccess,
 * routed by request code. A successful reply with a nonzero order total is cached in cartInfo and
 * drawn by applyCartInfo, which fills the price rows, shows the struck-through discount named by
 * the strike type and copies the order total to ServiceConfig. WebServiceConfig.pendingRequests
 * serves as the cart: it decides the free-shipping notice and loses an item when a removal reply
 * arrives. Back presses go through reload, which closes an open tooltip before it leaves the
 * screen.
 */
package app.screens;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.network.model.CartItem;
import app.network.model.ServiceConfig;
import app.ui.adapter.CartAdapter;
import app.ui.tooltip.TooltipPopup;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.FeeType;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.mfaandroid.WebServiceConfig;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.RetroFitXMLHelper;
import com.mitebex.quickteller.webservice.response.checkout.ShoppingCartInfo;
import com.mitebex.quickteller.webservice.response.checkout.StrikePrice;
import com.mitebex.quickteller.webservice.response.model.ExpressFee;
import com.mitebex.quickteller.webservice.response.model.FetchShoppingCartInfoResponse;
import com.mitebex.quickteller.webservice.response.model.Instruction;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to display products added to the cart and a summary of the customer's order
 */
public class CheckoutSummaryFragment extends BaseFragment implements ApiResponse, View.OnClickListener {
    /**
     * Value and label views for each price row. They are bound in onCreateView and
     * bindDiscountViews, and only applyCartInfo writes to them, apart from eligibleText, which the
     * eligibility checks set.
     */
    private TextView shippingPrice, productsTotal, mfaFees, dutiesAndHandleFees, orderTotal, countryWiseOrderTotal,
            shippingPriceLabel, mfaFeesLabel, productsTotalLabel, dutiesAndHandleFeesLabel,
            productDiscountLabel, shipDiscountLabel, mfaFeesDiscountLabel, eligibleText, expressFeeLabel,
            expressFeeText;
    private CartAdapter productAdapter;
    /**
     * Whole rows that applyCartInfo shows or hides. The discount and express-fee rows are only
     * ever set to VISIBLE here, so their starting visibility comes from the layout.
     */
    private View handleFeesRow, shipDiscountRow, productDiscountRow, mfaFeesDiscountRow, dutyDiscountRow, expressFeeRow;
    private TextView productsDiscount, shipDiscount, mfaFeesDiscount, dutyDiscount, dutyDiscountLabel;
    /**
     * Last successful cart reply. It is kept when the view is recreated, so onViewCreated can
     * redraw without a new request.
     */
    ShoppingCartInfo cartInfo;
    /**
     * Sent to the server as ischecked, "Yes" when true and "No" when false. Only newInstance sets
     * it.
     */
    boolean checked = false;
    /**
     * Item taken out of WebServiceConfig.pendingRequests when a removeRequest reply arrives.
     */
    CartItem cartItem;
    private TooltipPopup tooltipPopup;
    Instruction instruction;

    /**
     * Request codes passed to sendRequest and handed back to onSuccess to pick the branch.
     * Distinct values keep the replies apart.
     */
    private final int fetchRequest = 1;
    final int otherRequest = 2;
    private final int removeRequest = 4;

    /**
     * Instantiates a new Checkout summary fragment.
     */
    public CheckoutSummaryFragment() {
    }

    /**
     * New instance checkout summary fragment.
     *
     * @param checked the checked
     * @return the checkout summary fragment
     */
    public static CheckoutSummaryFragment newInstance(boolean checked) {
        // Uses the no-argument constructor and sets the field directly. onCreateView reads
        // getArguments, so the caller must still call setArguments before the view is created.
        CheckoutSummaryFragment fragment = new CheckoutSummaryFragment();
        fragment.checked = checked;
        return fragment;
    }

    /**
     * Checks if any of the products in the cart have a chargeable shipping fee.
     *
     * @return true if any product is not marked as free shipping
     */
    private boolean hasNonFreeShipping() {
        // Each product note is parsed as JSON. A missing isfreeship key defaults to true, so only
        // an explicit false counts. For example, {"isfreeship":false} returns true at once.
        for (CartItem item : WebServiceConfig.pendingRequests) {
            try {
                if (!new JSONObject(item.getProductNote()).optBoolean("isfreeship", true)) {
                    return true;
                }
            } catch (JSONException e) {
                // A note that is not valid JSON is logged and skipped, so it counts as free
                // shipping.
                e.printStackTrace();
            }
        }
        // Also the result for an empty cart.
        return false;
    }

    /**
     * Builds the fetch from shared shipping state, with the stored cart ids sent as both cartid
     * and selcartid. The reply arrives in onSuccess under fetchRequest.
     */
    private void requestCartInfo() {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("module", "fetchShoppingCartInfo");
        args.put("iToolShipId", WebServiceConfig.toolShipId);
        args.put("cartid", AppSettings.getCartIds(activity));
        args.put("PaymentMethod", "webcard");
        args.put("shiptype", WebServiceConfig.shipType);
        args.put("isIOS", "No");
        args.put("ischecked", checked ? "Yes" : "No");
        args.put("icustaddrId", WebServiceConfig.shippingAddressId);
        args.put("qty", "1");
        args.put("selcartid", AppSettings.getCartIds(activity));
        sendRequest(args, fetchRequest);
    }

    /**
     * Uses INVISIBLE, so the notice keeps its space in the layout. cartInfo must already be set,
     * because its text is read in the visible branch.
     */
    private void updateEligibleText() {
        if (hasNonFreeShipping()) {
            eligibleText.setVisibility(View.VISIBLE);
            eligibleText.setText(cartInfo.getEligibleText());
        } else {
            eligibleText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the conversion tooltip. A tap while the popup is open closes it; otherwise a
            // new popup is built, anchored to the button and showing cartInfo's tooltip text.
            case R.id.imagebutton_tool_tip:
                if (tooltipPopup != null && tooltipPopup.isShowing()) {
                    if (tooltipPopup.isShowing()) {
                        tooltipPopup.dismiss();
                    }
                } else {
                    TooltipPopup.Builder builder = new TooltipPopup.Builder(activity);
                    builder.anchorView(v);
                    builder.backgroundColor(getResources().getColor(R.color.txt_color_orange));
                    builder.gravity(Gravity.CENTER);
                    builder.text(cartInfo.getConversionTooltip());
                    builder.contentView(R.layout.tooltip_item, R.id.tv_tool_tip);
                    builder.gravity(Gravity.TOP);
                    tooltipPopup = builder.build();
                    tooltipPopup.show();
                }
                break;
        }
    }

    @Override
    public void onError(String message, int requestCode) {
    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        switch (requestCode) {
            case fetchRequest:
                if (response instanceof FetchShoppingCartInfoResponse) {
                    FetchShoppingCartInfoResponse res = (FetchShoppingCartInfoResponse) response;
                    if (res.isSuccess()) {
                        cartInfo = ((FetchShoppingCartInfoResponse) response).getShoppingcartinfo();
                        // Strips the dollar sign and trims before parsing: "$ 12.50" becomes
                        // "12.50" and then 12.5f. A parsed total of exactly 0 is treated as a
                        // failed fetch.
                        float ordertotal = AppSettings.parseAmountToFloat(cartInfo.getOrderTotal().replace("$",
                                "").trim());
                        if (ordertotal == 0f) {
                            // The alert's DismissBackListener closes the dialog and pops this
                            // fragment off the back stack when its button is pressed.
                            UiUtils.showCancellableAlert(getString(R.string.app_name),
                                    getString(R.string.msg_server_not_responding),
                                    activity, false, new DismissBackListener(this));
                        } else {
                            applyCartInfo(cartInfo);
                            updateEligibleText();
                        }
                    } else {
                        // The server reported a failure, so its message is shown instead of the
                        // summary.
                        UiUtils.showAlertWithCallback(activity, getString(R.string.app_name), res.getMessage(), true);
                    }
                }
                break;
            case removeRequest:
                // Redraws from the new totals, then drops the removed item and saves the remaining
                // ids, so the stored cart ids match pendingRequests.
                if (response instanceof ShoppingCartInfo) {
                    cartInfo = (ShoppingCartInfo) response;
                    applyCartInfo(cartInfo);
                    WebServiceConfig.pendingRequests.remove(cartItem);
                    String pendingCartIds = joinCartIds(WebServiceConfig.pendingRequests);
                    AppSettings.setCartIds(activity, pendingCartIds);
                    // An emptied cart shows the empty-cart dialog instead of refreshing the list.
                    if (WebServiceConfig.pendingRequests.isEmpty()) {
                        String msg = getString(R.string.empty_cart_message);
                        showEmptyCartDialog(msg);
                    } else {
                        productAdapter.notifyDataSetChanged();
                        // Here the notice uses GONE, which collapses its space, and keeps its
                        // earlier text. updateEligibleText, by contrast, uses INVISIBLE and resets
                        // the text.
                        if (hasNonFreeShipping()) {
                            eligibleText.setVisibility(View.VISIBLE);
                        } else {
                            eligibleText.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void sendRequest(HashMap<String, String> args, final int requestCode) {
        // Every request is parsed as FetchShoppingCartInfoResponse with this fragment as the
        // callback. Only requestCode tells the replies apart in onSuccess.
        new RetroFitXMLHelper(activity, args, true, requestCode, FetchShoppingCartInfoResponse.class, this).callApi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setCurrentFragment(this);
        View parentView = inflater.inflate(R.layout.total_purchase_prise, container, false);
        parentView.findViewById(R.id.btn_home).setVisibility(View.VISIBLE);
        setTitle(getString(R.string.title_review_checkout), parentView);
        setupDrawerButton(parentView);
        // applyCartInfo uses every view bound here and below, so all of them must be bound before
        // onViewCreated calls it.
        bindDiscountViews(parentView);
        eligibleText = parentView.findViewById(R.id.eligibleText);
        ListView productView = parentView.findViewById(R.id.listView_products_added_to_cart);
        Button reviewInstruction = parentView.findViewById(R.id.btn_make_payment);
        reviewInstruction.setOnClickListener(new ProceedClickListener(this));
        // getArguments must not be null. The shipping instruction is read from it, and the same
        // bundle goes to the edit-cart listener.
        Bundle data = getArguments();
        instruction = data.getParcelable(ShippingMethodFragment.shippingInstructionKey);
        parentView.findViewById(R.id.btn_edit_cart).setOnClickListener(new
                DeliverySelectListener(this, data));
        productAdapter = new CartAdapter(activity, true,null, null);
        productView.setAdapter(productAdapter);
        shippingPrice = parentView.findViewById(R.id.txt_shipping_price);
        shippingPriceLabel = parentView.findViewById(R.id.txt_shipping_price_label);
        productsTotal = parentView.findViewById(R.id.txt_products_total);
        productsTotalLabel = parentView.findViewById(R.id.txt_products_total_label);
        mfaFees = parentView.findViewById(R.id.txt_mfa_fees);
        mfaFeesLabel = parentView.findViewById(R.id.txt_mfa_fees_label);
        dutiesAndHandleFees = parentView.findViewById(R.id.txt_duties_and_handle_fees);
        dutiesAndHandleFeesLabel = parentView.findViewById(R.id.txt_duties_and_handle_fees_label);
        orderTotal = parentView.findViewById(R.id.txt_order_total);
        countryWiseOrderTotal = parentView.findViewById(R.id.txt_order_total_contry_wise);
        handleFeesRow = parentView.findViewById(R.id.rl_handle_fees);
        ImageButton disclaimer = parentView.findViewById(R.id.imagebutton_tool_tip);
        // The tooltip button routes to this fragment's onClick.
        disclaimer.setOnClickListener(this);
        return parentView;
    }

    private void bindDiscountViews(View parentView) {
        shipDiscountRow = parentView.findViewById(R.id.rl_ship_discount);
        productDiscountRow = parentView.findViewById(R.id.rl_product_discount);
        shipDiscountLabel = parentView.findViewById(R.id.label_ship_discount);
        productDiscountLabel = parentView.findViewById(R.id.label_product_discount);
        shipDiscount = parentView.findViewById(R.id.txt_ship_discount);
        productsDiscount = parentView.findViewById(R.id.txt_products_discount);
        dutyDiscount = parentView.findViewById(R.id.txt_duty_discount);
        dutyDiscountLabel = parentView.findViewById(R.id.label_duty_discount);
        mfaFeesDiscount = parentView.findViewById(R.id.txt_mfa_fees_discount);
        mfaFeesDiscountLabel = parentView.findViewById(R.id.label_mfa_fees_discount);
        mfaFeesDiscountRow = parentView.findViewById(R.id.rl_mfa_fees_discount);
        dutyDiscountRow = parentView.findViewById(R.id.rl_duty_discount);
        expressFeeRow = parentView.findViewById(R.id.rl_express_fee);
        expressFeeLabel = parentView.findViewById(R.id.label_express_fee);
        expressFeeText = parentView.findViewById(R.id.txt_express_fee);
    }

    @Override
    public void reload() {
        // Back handling: an open tooltip takes the first press, and the fragment is popped only
        // when no tooltip is showing.
        if (tooltipPopup != null && tooltipPopup.isShowing()) {
            tooltipPopup.dismiss();
        } else
            activity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View title = view.findViewById(R.id.btn_home);
        title.setVisibility(View.VISIBLE);
        // The first view fetches from the server; a recreated view reuses the cached reply.
        if (cartInfo == null) {
            requestCartInfo();
        } else {
            applyCartInfo(cartInfo);
            updateEligibleText();
        }

    }

    /**
     * Only the discount that matches strikeType is filled on each call. An unknown type or a null
     * strikePrice shows none.
     */
    private void applyCartInfo(ShoppingCartInfo cartInfo) {
        StrikePrice strikePrice = cartInfo.getStrikePrice();
        if (strikePrice != null) {
            if (FeeType.PRODUCT.getLabel().equalsIgnoreCase(strikePrice.getStrikeType())) {
                productDiscountRow.setVisibility(View.VISIBLE);
                productDiscountLabel.setText(strikePrice.getStrikeMessage());
                applyStrikethrough(strikePrice.getStrikeAmount(), productsDiscount);
            } else if (FeeType.SHIPPING.getLabel().equalsIgnoreCase(strikePrice.getStrikeType())) {
                shipDiscountRow.setVisibility(View.VISIBLE);
                shipDiscountLabel.setText(strikePrice.getStrikeMessage());
                applyStrikethrough(strikePrice.getStrikeAmount(), shipDiscount);
            } else if (FeeType.SALESTAX.getLabel().equalsIgnoreCase(strikePrice.getStrikeType())) {
                // A sales-tax discount shows only when the tax itself is nonzero; "$0.00", "0.00"
                // and empty all count as no tax.
                if (!TextUtils.isEmpty(cartInfo.getSalesTax().getValue())
                        && !cartInfo.getSalesTax().getValue().equals("$0.00")
                        && !cartInfo.getSalesTax().getValue().equals("0.00")) {
                    dutyDiscountRow.setVisibility(View.VISIBLE);
                    dutyDiscountLabel.setText(strikePrice.getStrikeMessage());
                    applyStrikethrough(strikePrice.getStrikeAmount(), dutyDiscount);
                }
            } else if (FeeType.MFAFEES.getLabel().equalsIgnoreCase(strikePrice.getStrikeType())) {
                mfaFeesDiscountRow.setVisibility(View.VISIBLE);
                mfaFeesDiscountLabel.setText(strikePrice.getStrikeMessage());
                applyStrikethrough(strikePrice.getStrikeAmount(), mfaFeesDiscount);
            }
        }
        shippingPriceLabel.setText(cartInfo.getShipPrice().getLabel());
        shippingPrice.setText(cartInfo.getShipPrice().getValue());
        mfaFeesLabel.setText(cartInfo.getMfaFees().getLabel());
        mfaFees.setText(cartInfo.getMfaFees().getValue());
        // The same zero test decides the tax row: "$3.20" shows it and "$0.00" hides it.
        if (!TextUtils.isEmpty(cartInfo.getSalesTax().getValue()) && !cartInfo.getSalesTax().getValue().equals("$0.00")
                && !cartInfo.getSalesTax().getValue().equals("0.00")) {
            handleFeesRow.setVisibility(View.VISIBLE);
            dutiesAndHandleFeesLabel.setText(cartInfo.getSalesTax().getLabel());
            dutiesAndHandleFees.setText(cartInfo.getSalesTax().getValue());
        } else {
            handleFeesRow.setVisibility(View.GONE);
        }
        productsTotalLabel.setText(cartInfo.getProductTotal().getLabel());
        productsTotal.setText(cartInfo.getProductTotal().getValue());
        orderTotal.setText(cartInfo.getOrderTotal());
        // Stores the order total text as displayed, including any "$", in ServiceConfig.orderTotal.
        ServiceConfig.orderTotal = cartInfo.getOrderTotal();
        // The country-wise total is wrapped in parentheses, so "NGN 5,000" shows as "(NGN 5,000)".
        // An empty or null value leaves the earlier text in place.
        if (!TextUtils.isEmpty(cartInfo.getCountryWiseOrderTotal())) {
            countryWiseOrderTotal.setText("(" + cartInfo.getCountryWiseOrderTotal() + ")");
        }
        ExpressFee expressFee = cartInfo.getExpressFee();
        // The express fee row appears only when both the fee object and its amount are non-null,
        // and it is never hidden here.
        if (expressFee != null) {
            String amount = expressFee.getExpressFee();
            if (amount != null) {
                expressFeeRow.setVisibility(View.VISIBLE);
                expressFeeLabel.setText(expressFee.getExpressMessage());
                expressFeeText.setText(amount);
            }
        }
    }

    /**
     * Sets the text with BufferType.SPANNABLE so that getText can be cast to Spannable, then
     * strikes through the whole string: "$5.00" is struck from 0 to 5. A null amount throws at
     * length().
     */
    private void applyStrikethrough(String discountAmount, TextView textView) {
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        int size = discountAmount.length();
        textView.setText(discountAmount, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) textView.getText();
        spannable.setSpan(strikethroughSpan, 0, size,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
