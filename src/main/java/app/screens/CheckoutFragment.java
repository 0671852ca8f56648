/*
 * Runs the checkout screen for a cart passed in as JSON. It loads the user's balance, then the
 * payment methods and donations, and then lets the user pick a payment method, an optional partial
 * payment method, a donation and a promo code before placing the order. Each request goes out with
 * one of four request ids and comes back through onSuccess or onError, which branch on that id.
 * The selection fields, walletBalance and promoCodeResponse are shared state, and changes to them
 * are redrawn through updatePaymentMethodView and updateCharges, mostly by way of updateTotalView.
 * selectedPaymentMethod is set only once the payment methods arrive, so the total and promo code
 * steps depend on that response.
 */
package app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.Global_mall.quickteller.R;
import com.google.gson.Gson;
import com.mitebex.quickteller.mfaandroid.WebServiceConfig;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.RetroFitXMLHelper;
import com.mitebex.quickteller.webservice.response.checkout.CreatePickupOrderEncResponse;
import com.mitebex.quickteller.webservice.response.checkout.OrderInfo;
import com.mitebex.quickteller.webservice.response.checkout.PaymentMethodsAndDonationResponse;
import com.mitebex.quickteller.webservice.response.checkout.ShoppingCartInfo;
import com.mitebex.quickteller.webservice.response.model.Donation;
import com.mitebex.quickteller.webservice.response.model.FetchUserInformationResponse;
import com.mitebex.quickteller.webservice.response.model.Instruction;
import com.mitebex.quickteller.webservice.response.model.PaymentMethod;
import com.mitebex.quickteller.webservice.response.model.PromoCodeResponse;
import com.mitebex.quickteller.webservice.response.model.TransactionCharge;
import com.mitebex.quickteller.webservice.response.model.UserInfo;
import com.ixdetec.databinding.MfaCheckoutBindingBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own callback both for network responses (ApiResponse) and for taps on its buttons
 * (View.OnClickListener), so one instance routes every request result and click through onSuccess,
 * onError and onClick.
 */
public class CheckoutFragment extends BaseFragment implements ApiResponse,
        View.OnClickListener {

    /**
     * Keys are matched against PaymentMethod.getKey() with equalsIgnoreCase; webcardKey marks the
     * wallet method whose balance can cover part of the total, and paypalKey marks the method
     * whose payment URL is used without rebuilding.
     */
    private final String webcardKey = "webcard_webcard";
    private final String paypalKey = "paypal_paypal";
    private final String pagaKey = "paga";
    /**
     * Request ids sent with each call and used as case labels in onSuccess and onError, so they
     * must stay distinct compile-time constants.
     */
    private final int requestUserInfo = 1;
    private final int requestPaymentMethods = 2;
    private final int requestPromoCode = 3;
    private final int requestPlaceOrder = 4;
    /**
     * Null means no donation is chosen, and getDonationAmount then adds 0 to the total.
     */
    private Donation selectedDonation;
    /**
     * Assigned on every promo response, but a failed one is cleared again through resetPromoCode,
     * so a non-null value means an applied promo and turns the apply button into a clear button.
     */
    private PromoCodeResponse promoCodeResponse;
    private CreatePickupOrderEncResponse placeOrderResponse;
    private Instruction instruction;
    private ShoppingCartInfo shoppingCartInfo;
    private ProgressDialog progressDialog;
    /**
     * Read from the stored balance after the user info request; a value of 0 hides the wallet
     * split in updatePaymentMethodView.
     */
    private double walletBalance;
    private String donationUrl;
    private String currencyCode;
    /**
     * Upper bound for a single transaction charge in calculateCharge; 0 or less means no bound.
     */
    private double maxChargeUsd;
    /**
     * Multiplies the two-decimal total to show the amount in currencyCode when the chosen method
     * asks for a conversion.
     */
    private double conversionRate;
    /**
     * Sent as "Yes" or "No" with both the promo and the order request.
     */
    private boolean shippingChecked = false;
    /**
     * Set only when an applied promo reports a grand total of 0, and cleared by resetPromoCode;
     * together with no donation it lets a placed order finish without an outside payment.
     */
    private boolean grandTotalZero = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the three arguments written by newInstance, so the fragment needs to be
        // created through newInstance for getArguments to return a bundle.
        shippingChecked = getArguments().getBoolean(ShippingMethodFragment.expressCheckedKey);
        shoppingCartInfo = new Gson().fromJson(getArguments().getString(cartInfoKey), ShoppingCartInfo.class);
        instruction = getArguments().getParcelable(ShippingMethodFragment.shippingInstructionKey);
    }

    /**
     * Set in onCreateView; every view access in this class goes through it, so those methods only
     * work after the view exists.
     */
    MfaCheckoutBindingBase binding;

    /**
     * These lists stay null until the payment methods response arrives; partialPaymentMethods is
     * the subset of paymentMethods flagged for partial payment.
     */
    List<PaymentMethod> paymentMethods;
    List<PaymentMethod> partialPaymentMethods;
    PaymentMethod selectedPaymentMethod;
    PaymentMethod selectedPartialPaymentMethod;
    List<Donation> donations;

    /**
     * The cart info (as JSON), shipping flag and instruction go into the arguments, so a fragment
     * recreated by the system reads them back in onCreate.
     */
    public static CheckoutFragment newInstance(
            boolean shipChecked, ShoppingCartInfo shoppingInfo, Instruction instruction) {
        CheckoutFragment fragment = new CheckoutFragment();
        Bundle args = new Bundle();
        args.putBoolean(ShippingMethodFragment.expressCheckedKey, shipChecked);
        args.putString(cartInfoKey, new Gson().toJson(shoppingInfo));
        args.putParcelable(ShippingMethodFragment.shippingInstructionKey, instruction);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity.setBackHandler(null);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mfa_checkout, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.title_checkout), view);
        setupDrawerButton(view);
        view.findViewById(R.id.btn_home).setVisibility(View.VISIBLE);

        // Only the displayed total string is checked here; when it is missing an error alert is
        // shown, but the balance and payment method requests still start below.
        if (shoppingCartInfo != null && shoppingCartInfo.getOrderTotal() != null) {
            binding.orderTotalText.setText(shoppingCartInfo.getOrderTotal());
        } else {
            com.mitebex.quickteller.apputil.UiUtils.showAlertWithCallback(activity,
                    getString(R.string.app_name), getString(R.string.msg_error), true);
        }

        // All six views share onClick, which tells them apart by view id.
        binding.paymentModeButton.setOnClickListener(this);     //choose payment mode
        binding.partialPaymentButton.setOnClickListener(this);  //choose partial payment mode
        binding.donationCheckbox.setOnClickListener(this);
        binding.donationAmountButton.setOnClickListener(this);
        binding.applyPromoCodeButton.setOnClickListener(this);
        binding.placeOrderButton.setOnClickListener(this);

        // Starts the load chain: the user info response reads the balance and then requests the
        // payment methods.
        loadUserBalance();
    }

    private double getDonationAmount() {
        // The donation's key holds its amount, so the key is used as the value added to the total.
        return selectedDonation == null ? 0 : selectedDonation.getKey();
    }

    private double getPromoDiscount() {
        return promoCodeResponse == null ? 0 : promoCodeResponse.getDiscount();
    }

    /**
     * Uses the numeric original order total rather than the display string; for example 50 with a
     * donation of 5 and a promo discount of 10 gives 45.
     */
    private double getPayableTotal() {
        return shoppingCartInfo.getOrgOrderTotal() + getDonationAmount() - getPromoDiscount();
    }

    /**
     * Used on the clear button, on a failed promo and on a payment method change; it empties and
     * re-enables the field, hides the promo rows and redraws the totals without the discount.
     */
    private void resetPromoCode() {
        grandTotalZero = false;
        promoCodeResponse = null;
        binding.promoCodeLayout.setVisibility(View.GONE);
        binding.promoCodeEdit.setText("");
        binding.promoCodeEdit.setEnabled(true);
        binding.promoMessageText.setVisibility(View.GONE);
        binding.applyPromoCodeButton.setText(R.string.btn_apply);

        updateTotalView();
    }

    final void dismissProgress() {
        // Checks for a dialog that is showing, so any response handler can call it even when no
        // dialog was opened or it was already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void loadUserBalance() {
        // The dialog opened here is closed by the payment methods response, by the session expired
        // branch, or by onError.
        showProgressDialog();
        WebServiceConfig.fetchUserInformation(activity, requestUserInfo, false, this);
    }

    private void fetchPaymentMethods() {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "get_paymentmethod_donation");
        params.put("userid", com.mitebex.quickteller.apputil.AppSettings.getUserId(activity));

        // The result arrives in onSuccess under requestPaymentMethods and fills the lists, rates
        // and donation data.
        new RetroFitXMLHelper(activity, params, false, requestPaymentMethods,
                PaymentMethodsAndDonationResponse.class, this).callApi();
    }

    private void applyPromoCode(String promoCode) {
        // An empty code re-enables the button and shows an alert without a request; otherwise the
        // button stays disabled until onSuccess or onError for requestPromoCode turns it back on.
        if (TextUtils.isEmpty(promoCode)) {
            binding.applyPromoCodeButton.setEnabled(true);
            com.mitebex.quickteller.apputil.UiUtils.showAlertIfActive("", "Please Enter Promo Code", activity, false);
        } else {
            binding.applyPromoCodeButton.setEnabled(false);

            HashMap<String, String> params = new HashMap<>();
            params.put("module", "ApplyCouponCode");
            params.put("iLocationId", WebServiceConfig.locationId);
            params.put("UserId", com.mitebex.quickteller.apputil.AppSettings.getUserId(activity));
            // The discount is quoted for the selected payment method's key, which is why
            // selectPaymentMethod drops any applied promo; selectedPaymentMethod must already be
            // set.
            params.put("PaymentMethod", selectedPaymentMethod.getKey());
            params.put("cartid", com.mitebex.quickteller.apputil.AppSettings.getCartIds(activity));
            params.put("vCouponCode", promoCode);
            params.put("shiptype", WebServiceConfig.shipType);
            params.put("ischecked", shippingChecked ? "Yes" : "No");
            params.put("isIOS", "No");
            params.put("icustaddrId", WebServiceConfig.shippingAddressId);

            new RetroFitXMLHelper(activity, params, true, requestPromoCode,
                    PromoCodeResponse.class, this).callApi();
        }
    }

    private void placeOrder() {
        // Without a selected payment method, which only exists after the payment methods response,
        // the tap does nothing.
        if (selectedPaymentMethod == null) {
            return;
        }

        // Disabled so the order cannot be sent twice; onSuccess and onError for requestPlaceOrder
        // enable it again.
        binding.placeOrderButton.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "createPickupOrderEnc");
        // With no promo the four coupon fields are still sent, as empty strings.
        if (promoCodeResponse == null) {
            params.put("Couponcode", "");
            params.put("Couponamt", "");
            params.put("discounttype", "");
            params.put("discountval", "");
        } else {
            params.put("Couponcode", promoCodeResponse.getPromoCode());
            params.put("Couponamt", promoCodeResponse.getDiscountAmount());
            params.put("discounttype", promoCodeResponse.getDiscountType());
            params.put("discountval", String.valueOf(promoCodeResponse.getDiscount()));
        }
        params.put("ShippingAddressId", WebServiceConfig.shippingAddressId);
        params.put("iLocationId", WebServiceConfig.locationId);
        params.put("shiptype", WebServiceConfig.shipType);
        params.put("ischecked", shippingChecked ? "Yes" : "No");
        params.put("UserId", com.mitebex.quickteller.apputil.AppSettings.getUserId(activity));
        params.put("PaymentMethod", selectedPaymentMethod.getKey());
        // The partial method is sent only when the wallet does not cover the total and a second
        // method was picked.
        if (selectedPartialPaymentMethod != null) {
            params.put("PartialPaymentMethod", selectedPartialPaymentMethod.getKey());
        }
        params.put("CSVNumber", "");
        params.put("ExpriyDate", "");
        params.put("iToolShipId", WebServiceConfig.toolShipId);
        params.put("cartid", com.mitebex.quickteller.apputil.AppSettings.getCartIds(activity));
        params.put("device_type", "Android");

        // The donation value sent is the donation's key, the same number added to the displayed
        // total.
        if (selectedDonation != null) {
            params.put("isdonation", "yes");
            params.put("donationvalue", String.valueOf(selectedDonation.getKey()));
        } else {
            params.put("isdonation", "no");
        }

        // The shipping instruction from the arguments is optional and sent only when present.
        if(instruction != null){
            params.put("amazon_cond", instruction.getInstructionId());
        }

        new RetroFitXMLHelper(activity, params, true, requestPlaceOrder,
                CreatePickupOrderEncResponse.class, this).callApi();
    }

    private void updateTotalView() {
        // The final amount row appears only when a donation or promo changes the total; for
        // example a total of 50 with a 5 donation shows 55. updateCharges may still show the row
        // afterwards when a transaction charge applies.
        if (getDonationAmount() == 0 && getPromoDiscount() == 0) {
            binding.finalAmountLayout.setVisibility(View.GONE);
        } else {
            binding.finalAmountLayout.setVisibility(View.VISIBLE);
            String finalAmount = "$" + com.mitebex.quickteller.apputil.AppSettings.formatCurrency(getPayableTotal());
            binding.finalAmountText.setText(finalAmount);
        }
        updatePaymentMethodView();
    }

    final void updateCharges() {
        // The charge is computed on the payable total, or, when paying partly from the wallet, on
        // the amount the second method has to cover.
        double payable = getPayableTotal();
        double charge;
        double total;
        boolean shouldConvert;

        if (selectedPartialPaymentMethod != null) {
            // Adds the main method's charge on the wallet balance to the part the wallet cannot
            // pay; with a wallet of 20, a payable total of 45 and a zero main charge this gives
            // 25, and a 2 percent partial charge on it gives 0.5 and a total of 45.5.
            double chargeDebited = calculateCharge(selectedPaymentMethod.getTransactionCharges(), walletBalance)
                    + payable - walletBalance;
            charge = calculateCharge(selectedPartialPaymentMethod.getTransactionCharges(), chargeDebited);
            total = payable + charge;
            shouldConvert = selectedPartialPaymentMethod.isShowConversion();
        } else {
            charge = calculateCharge(selectedPaymentMethod.getTransactionCharges(), payable);
            total = payable + charge;
            shouldConvert = selectedPaymentMethod.isShowConversion();
        }

        // When the charge is 0 only the transaction row is hidden; the final amount row keeps
        // whatever updateTotalView set.
        if (charge > 0) {
            binding.transactionLayout.setVisibility(View.VISIBLE);
            binding.finalAmountLayout.setVisibility(View.VISIBLE);
            binding.transactionChargeText.setText("$" +
                    com.mitebex.quickteller.apputil.AppSettings.formatCurrency(charge));

            if (shouldConvert) {
                // Rounds the total to two decimals through a string, then converts it; for example
                // 45.5 at a rate of 400 becomes 18200, shown as a whole number under the dollar
                // amount.
                double conversion = (Double.valueOf(com.mitebex.quickteller.apputil.AppSettings.formatTwoDecimals(total)) * conversionRate);
                binding.finalAmountText.setText(Html.fromHtml(formatConversion(
                        com.mitebex.quickteller.apputil.AppSettings.formatCurrency(total),
                        com.mitebex.quickteller.apputil.AppSettings.formatWholeNumber(conversion))));
            } else {
                binding.finalAmountText.setText("$" +
                        com.mitebex.quickteller.apputil.AppSettings.formatCurrency(total));
            }
        } else {
            binding.transactionLayout.setVisibility(View.GONE);
        }
    }

    private void showDonation() {
        // Runs only when donations is non-empty, since it reads the first entry; with the donation
        // setting off both donation views are hidden.
        if (com.mitebex.quickteller.apputil.AppSettings.isDonationStatus(activity)) {
            // donationUrl is placed in an anchor, and LinkMovementMethod makes that link tappable
            // inside the text view.
            String donateHtml = "towards helping Kids in Africa play. <a href=" + donationUrl + ">Learn More</a>";
            binding.donationUrlText.setText(com.mitebex.quickteller.apputil.UiUtils.fromHtmlCompat(donateHtml));
            binding.donationUrlText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.donationUrlText.setOnClickListener(this);

            // With a single donation there is nothing to choose, matching onClick, which opens the
            // list only for more than one, so the arrow-less background is used.
            if (donations.size() == 1) {
                binding.donationAmountButton.setBackgroundDrawable(ContextCompat.getDrawable(activity,
                        R.drawable.dropdown_box_without_arrow));
            }

            // Only the first amount is shown; selectedDonation stays null, and the total
            // unchanged, until the checkbox is checked.
            String donation = "$" + com.mitebex.quickteller.apputil.AppSettings.formatCurrency(donations.get(0).getKey());
            binding.donationAmountButton.setText(donation);
            binding.donationView.setVisibility(View.VISIBLE);
            binding.donationUrlText.setVisibility(View.VISIBLE);
        } else {
            binding.donationView.setVisibility(View.GONE);
            binding.donationUrlText.setVisibility(View.GONE);
        }
    }

    private void updatePaymentMethodView() {
        String balanceString;
        int visibility;
        // The wallet split applies only when the wallet method is selected, at least one method
        // supports partial payment and the balance is not 0.
        if (selectedPaymentMethod.getKey().equalsIgnoreCase(webcardKey) &&
                !partialPaymentMethods.isEmpty() && walletBalance != 0) {
            double payable = getPayableTotal();
            // For example a balance of 20 against a payable total of 45 shows the wallet paying 20
            // and the other method 25, picking the first partial method when none is chosen yet.
            if (walletBalance < payable) {
                if (selectedPartialPaymentMethod == null) {
                    selectedPartialPaymentMethod = partialPaymentMethods.get(0);
                }

                binding.partialPaymentButton.setText(selectedPartialPaymentMethod.getValue());
                balanceString = getString(R.string.label_balence_not_sufficient,
                        com.mitebex.quickteller.apputil.AppSettings.formatCurrency(walletBalance));
                String walletAmount = "-$" + com.mitebex.quickteller.apputil.AppSettings.formatCurrency(walletBalance);
                String otherAmount = "$" + com.mitebex.quickteller.apputil.AppSettings.formatCurrency(payable - walletBalance);

                binding.webcardAmountText.setText(walletAmount);
                binding.otherPaymentAmountText.setText(otherAmount);
                visibility = View.VISIBLE;
            } else {
                // When the wallet covers everything, the partial method is cleared so
                // updateCharges and placeOrder treat the payment as wallet only.
                balanceString = getString(R.string.your_balance,
                        com.mitebex.quickteller.apputil.AppSettings.formatCurrency(walletBalance));
                visibility = View.GONE;
                selectedPartialPaymentMethod = null;
            }

            styleDropdown(binding.partialPaymentButton, partialPaymentMethods);
            binding.yourBalanceText.setText(Html.fromHtml(balanceString));
            binding.yourBalanceText.setVisibility(View.VISIBLE);
            binding.partialPaymentButton.setVisibility(visibility);
            binding.partialPriceLayout.setVisibility(visibility);
        } else {
            // No split is possible here, so any earlier partial choice is dropped; the balance
            // line is still shown for the wallet method.
            selectedPartialPaymentMethod = null;
            if (selectedPaymentMethod.getKey().equalsIgnoreCase(webcardKey)) {
                binding.yourBalanceText.setVisibility(View.VISIBLE);
                binding.yourBalanceText.setText(Html.fromHtml(
                        getString(R.string.your_balance, com.mitebex.quickteller.apputil.AppSettings.formatCurrency(walletBalance))));
            } else {
                binding.yourBalanceText.setVisibility(View.GONE);
            }

            binding.partialPaymentButton.setVisibility(View.GONE);
            binding.partialPriceLayout.setVisibility(View.GONE);
        }
        // A promo that brings the grand total to zero leaves nothing to charge unless a donation
        // is added, so the charge row is hidden instead of recomputed.
        if (promoCodeResponse != null) {
            if (promoCodeResponse.getGradTotal() != 0 || getDonationAmount() != 0) {
                updateCharges();
            } else {
                binding.transactionLayout.setVisibility(View.GONE);
            }
        } else {
            updateCharges();
        }
    }

    private void showProgressDialog() {
        // Reuses a dialog that exists but is hidden; otherwise a new non-cancelable one is built
        // and shown.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void trackPromoFailure() {
        // Sends an event of the form {"payload":{email, code, value, reason_for_failure}}; the
        // code is read from the text field, so this must run before resetPromoCode empties it and
        // nulls promoCodeResponse.
        JSONObject event = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            payload.put("email", com.mitebex.quickteller.apputil.AppSettings.getEmail(activity));
            payload.put("code", binding.promoCodeEdit.getText().toString());
            payload.put("value", promoCodeResponse.getDiscount());
            payload.put("reason_for_failure", promoCodeResponse.getMessage());
            event.put("payload", payload);
            com.mitebex.quickteller.apputil.UiUtils.trackEvent(activity, "promocode_fails", event.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void trackPromoSuccess() {
        // Sends {"payload":{email, code, value}} with the code the response reports.
        JSONObject event = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            payload.put("email", com.mitebex.quickteller.apputil.AppSettings.getEmail(activity));
            payload.put("code", promoCodeResponse.getPromoCode());
            payload.put("value", promoCodeResponse.getDiscount());
            event.put("payload", payload);
            com.mitebex.quickteller.apputil.UiUtils.trackEvent(activity, "promocode_successful", event.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.cb_donation:
                // Checking the box selects the first donation; unchecking it clears the selection,
                // greys out the amount button, hides the donation row and redraws the totals.
                if (binding.donationCheckbox.isChecked()) {
                    binding.donationAmountButton.setEnabled(true);
                    binding.donationAmountButton.setTextColor(getResources().getColor(
                            R.color.color_store_description));
                    selectDonation(donations.get(0));
                } else {
                    binding.donationAmountButton.setEnabled(false);
                    binding.donationAmountButton.setTextColor(getResources().getColor(
                            R.color.color_button_disable_text));
                    selectedDonation = null;
                    binding.donationLayout.setVisibility(View.GONE);
                    updateTotalView();
                }
                break;
            case R.id.btn_donation_amount:
                // The three pickers open only when there is more than one choice, the same
                // condition under which styleDropdown gives their buttons the dropdown look.
                if (donations != null && donations.size() > 1) {
                    showChoiceDialog(donationListener, donations, selectedDonation);
                }
                break;
            case R.id.btn_payment_mode:
                if (paymentMethods != null && paymentMethods.size() > 1) {
                    showChoiceDialog(paymentModeListener, paymentMethods, selectedPaymentMethod);
                }
                break;
            case R.id.btn_partial_payment:
                if (partialPaymentMethods != null && partialPaymentMethods.size() > 1) {
                    showChoiceDialog(partialPaymentListener, partialPaymentMethods,
                            selectedPartialPaymentMethod);
                }
                break;
            case R.id.btn_applyPromoCode:
                // The same button applies or clears: a held promo response means a promo is
                // applied, so the tap clears it.
                if (promoCodeResponse != null) {
                    resetPromoCode();
                } else {
                    com.mitebex.quickteller.apputil.UiUtils.hideKeyboard(activity, binding.promoCodeEdit);
                    applyPromoCode(binding.promoCodeEdit.getText().toString().
                            trim());
                }
                break;
            case R.id.btn_place_order:
                placeOrder();
                break;
        }
    }

    @Override
    public void onError(String statusMessage, int requestId) {
        // Each failure closes the loading dialog and re-enables the button disabled for that
        // request; the other request ids get no further handling.
        dismissProgress();
        switch (requestId) {
            case requestPlaceOrder:
                binding.placeOrderButton.setEnabled(true);
                break;
            case requestPromoCode:
                binding.applyPromoCodeButton.setEnabled(true);
                break;
        }
    }

    @Override
    public void onSuccess(Object object, int requestId) {
        switch (requestId) {
            // On success the balance is stored; a failure other than an expired session, or an
            // exception while reading the response, still goes on to read the stored balance and
            // fetch the payment methods.
            case requestUserInfo:
                try {
                    FetchUserInformationResponse fetchUserInfo = (FetchUserInformationResponse) object;
                    if (fetchUserInfo.isSuccess()) {
                        UserInfo userInfo = fetchUserInfo.getUserInfo();
                        com.mitebex.quickteller.apputil.AppSettings.setBalance(activity, userInfo.getBalance());
                    } else {
                        // An expired session (already cleared by the user info handler) sends the
                        // user to the login screen. The loading dialog is closed first, since the
                        // payment methods that would close it are not fetched.
                        if (fetchUserInfo.isSessionExpire()) {
                            dismissProgress();
                            com.mitebex.quickteller.apputil.UiUtils.showOkAlert("", fetchUserInfo.getMessage(), activity,
                                    new LoginButtonListener(this));
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The stored balance is a string and is parsed as a double before it drives the
                // wallet split.
                walletBalance = Double.parseDouble(com.mitebex.quickteller.apputil.AppSettings.getBalance(activity));
                fetchPaymentMethods();
                break;
            case requestPaymentMethods:
                // Closes the dialog opened by loadUserBalance, which stays up across both chained
                // requests.
                dismissProgress();
                if (object instanceof PaymentMethodsAndDonationResponse) {
                    final PaymentMethodsAndDonationResponse response = (PaymentMethodsAndDonationResponse) object;
                    if (response.isSuccess()) {
                        paymentMethods = response.getPaymentMethods();
                        donations = response.getDonations();
                        donationUrl = response.getDonationUrl();
                        currencyCode = response.getCurrencyCode();
                        maxChargeUsd = response.getMaxTransactionChargeInUSD();
                        // Orders methods by their display order read as an integer, and by their
                        // text when equal; "2" sorts before "10" here, unlike a plain string
                        // compare. Every display order must parse as an int.
                        Collections.sort(paymentMethods, new Comparator<PaymentMethod>() {

                            public int compare(PaymentMethod pDisplayOrder, PaymentMethod nDisplayOrder)
                            {

                                String pOrder  = pDisplayOrder.getDisplayOrder();

                                String nOrder  = nDisplayOrder.getDisplayOrder();

                                int iPOrder = Integer.parseInt(pOrder);

                                int iNOrder = Integer.parseInt(nOrder);

                                if(iPOrder<iNOrder)
                                {
                                    return -1;
                                }
                                if(iPOrder>iNOrder)
                                {
                                    return 1;
                                }
                                return pDisplayOrder.getValue().compareTo(nDisplayOrder.getValue());

                            }

                        });


                        conversionRate = response.getConversionRate();
                        // Built from the sorted list, so partial methods keep the display order;
                        // only methods whose flag equals 1 are included.
                        partialPaymentMethods = new ArrayList<>();
                        for (PaymentMethod method : paymentMethods) {
                            if (method.getIsSupportForpartialPayment() == 1) {
                                partialPaymentMethods.add(method);
                            }
                        }

                        if (paymentMethods != null && !paymentMethods.isEmpty()) {
                            // The first method after sorting becomes the default, and its hide
                            // flag decides whether the coupon box shows.
                            selectedPaymentMethod = paymentMethods.get(0);
                            if (selectedPaymentMethod.isHideCouponBox()) {
                                binding.couponLayout.setVisibility(View.GONE);
                            } else {
                                binding.couponLayout.setVisibility(View.VISIBLE);
                            }
                            styleDropdown(binding.paymentModeButton, paymentMethods);
                            binding.paymentModeButton.setText(selectedPaymentMethod.getValue());
                            updatePaymentMethodView();
                        }

                        if (donations != null && !donations.isEmpty()) {
                            showDonation();
                        }
                    } else {
                        com.mitebex.quickteller.apputil.UiUtils.showAlertWithCallback(activity, getString(R.string.app_name),
                                response.getMessage(), true);
                    }
                }
                break;
            case requestPlaceOrder:
                // Enabled again before the result is checked, so any outcome allows another
                // attempt.
                binding.placeOrderButton.setEnabled(true);
                if (object instanceof CreatePickupOrderEncResponse) {
                    placeOrderResponse = (CreatePickupOrderEncResponse) object;
                    OrderInfo orderInfo = placeOrderResponse.getOrderInfo();
                    // Code 1 means the order was created; 2 ends with the message, an emptied cart
                    // and the home screen; any other code only shows the message. getSuccess
                    // must parse as an int.
                    if (Integer.parseInt(orderInfo.getSuccess()) == 1) {
                        PaymentMethod method = selectedPartialPaymentMethod != null ?
                                selectedPartialPaymentMethod : selectedPaymentMethod;
                        // Webcard payment or a zero grand total with no donation needs no outside
                        // payment, so the order is complete here.
                        if (method.getKey().equalsIgnoreCase(webcardKey) || grandTotalZero && getDonationAmount() == 0) {
                            openOrderSuccess(placeOrderResponse);
                        } else {
                            // Other methods finish on an outside payment page, built from the
                            // order message in showPaymentMessage.
                            showPaymentMessage(method, placeOrderResponse);
                        }
                    } else if (Integer.parseInt(orderInfo.getSuccess()) == 2) {
                        // After the message, the cart ids and pending requests are cleared and the
                        // back stack is popped to the CategoryFragment entry; flag 0 keeps that
                        // entry on top.
                        com.mitebex.quickteller.apputil.UiUtils.showOkAlert("", orderInfo.getMessage(), activity,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        com.mitebex.quickteller.apputil.AppSettings.setCartIds(activity, "");
                                        WebServiceConfig.pendingRequests.clear();
                                        activity.getSupportFragmentManager().popBackStack(CategoryFragment.class.getName(), 0);
                                    }
                                });
                    } else {
                        com.mitebex.quickteller.apputil.UiUtils.showOkAlert(getString(R.string.app_name),
                                orderInfo.getMessage(), activity, null);
                    }
                }
                break;
            case requestPromoCode:
                // Re-enabled on every promo response so a new code can be tried or the applied one
                // cleared.
                binding.applyPromoCodeButton.setEnabled(true);
                if (object instanceof PromoCodeResponse) {
                    promoCodeResponse = (PromoCodeResponse) object;
                    if (promoCodeResponse.getSuccess() == 1) {
                        trackPromoSuccess();
                        binding.promoCodeEdit.setEnabled(false);
                        binding.applyPromoCodeButton.setText(R.string.btn_clear);
                        binding.promoDiscountPercentText.setText(R.string.txt_promo_discount);
                        // The amount and type are appended inside parentheses with no separator
                        // between them, and only when at least one is not empty.
                        if (!TextUtils.isEmpty(promoCodeResponse.getDiscountAmount())
                                || !TextUtils.isEmpty(promoCodeResponse.getDiscountType())) {
                            binding.promoDiscountPercentText.append("(" + promoCodeResponse.getDiscountAmount() +
                                    promoCodeResponse.getDiscountType() + ")");
                        }
                        String discountAmount = "-$" + com.mitebex.quickteller.apputil.AppSettings.formatCurrency(promoCodeResponse.getDiscount());
                        binding.promoDiscountAmountText.setText(discountAmount);
                        binding.promoCodeLayout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(promoCodeResponse.getMessage())) {
                            binding.promoMessageText.setVisibility(View.VISIBLE);
                            binding.promoMessageText.setText(promoCodeResponse.getMessage());
                        }

                        // Recorded so that an order placed with this promo and no donation goes
                        // straight to the thank-you screen.
                        if (promoCodeResponse.getGradTotal() == 0) {
                            grandTotalZero = true;
                        }
                        updateTotalView();
                    } else {
                        trackPromoFailure();
                        com.mitebex.quickteller.apputil.UiUtils.showAlertIfActive("", promoCodeResponse.getMessage(), activity, false);
                        resetPromoCode();
                    }
                }
                break;
        }
    }

    /**
     * Changing the method shows or hides the coupon box and balance line, then drops any promo,
     * whose discount was quoted for the old method, and resetPromoCode redraws the totals.
     */
    void selectPaymentMethod(PaymentMethod method) {
        selectedPaymentMethod = method;
        if (selectedPaymentMethod.isHideCouponBox()) {
            binding.couponLayout.setVisibility(View.GONE);
        } else {
            binding.couponLayout.setVisibility(View.VISIBLE);
        }

        if (!selectedPaymentMethod.getKey().equalsIgnoreCase(webcardKey)) {
            binding.yourBalanceText.setVisibility(View.GONE);
        } else {
            binding.yourBalanceText.setVisibility(View.VISIBLE);
        }

        binding.paymentModeButton.setText(selectedPaymentMethod.getValue());
        resetPromoCode();
    }

    void selectDonation(Donation donation) {
        // Shows the amount both on the picker button and in the donation summary row, then redraws
        // the totals with it added.
        selectedDonation = donation;
        String donationText = "$" + com.mitebex.quickteller.apputil.AppSettings.formatCurrency(selectedDonation.getKey());
        binding.donationAmountButton.setText(donationText);
        binding.donationAmountText.setText(donationText);
        binding.donationLayout.setVisibility(View.VISIBLE);
        updateTotalView();
    }

    private <T> void showChoiceDialog(final DialogInterface.OnClickListener listener,
                                      final List<T> choices, final T selectedItem) {
        // An empty or missing list shows an error alert instead of a dialog.
        if (choices == null || choices.isEmpty()) {
            com.mitebex.quickteller.apputil.UiUtils.showAlertWithCallback(activity,
                    getString(R.string.app_name), getString(R.string.msg_error), true);
        } else {
            // indexOf relies on equals to find the current choice; -1 opens the dialog with
            // nothing checked.
            int checkedItem = selectedItem == null ? -1 : choices.indexOf(selectedItem);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The adapter shows each item's toString text, and the position passed to the listener
            // is the index in choices.
            builder.setSingleChoiceItems(new ArrayAdapter(getActivity(),
                            R.layout.alert_dialog_single_choice_list_item, choices),
                    checkedItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onClick(dialog, which);
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    /**
     * Maps the tapped position back to paymentMethods, which is why the dialog must be built from
     * that same list.
     */
    DialogInterface.OnClickListener paymentModeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialogInterface, int position) {
            if (paymentMethods != null && !paymentMethods.isEmpty()) {
                selectPaymentMethod(paymentMethods.get(position));
            }
            dialogInterface.dismiss();
        }
    };

    /**
     * Sets the partial method directly and redraws through updatePaymentMethodView, without
     * resetting the promo.
     */
    DialogInterface.OnClickListener partialPaymentListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, int position) {
            if (partialPaymentMethods != null && !partialPaymentMethods.isEmpty()) {
                selectedPartialPaymentMethod = partialPaymentMethods.get(position);
                binding.partialPaymentButton.setText(selectedPartialPaymentMethod.getValue());
                updatePaymentMethodView();
            }
            dialog.dismiss();
        }
    };

    /**
     * Maps the tapped position to donations and applies it through selectDonation.
     */
    DialogInterface.OnClickListener donationListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int position) {
            if (donations != null && !donations.isEmpty()) {
                selectDonation(donations.get(position));
            }
            dialog.dismiss();
        }
    };

    private void openOrderSuccess(final CreatePickupOrderEncResponse orderEncResponse) {
        // The OrderInfo goes to ThankYouFragment as a Parcelable under responseKey.
        final OrderInfo orderInfo = orderEncResponse.getOrderInfo();
        ThankYouFragment fragment = new ThankYouFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(responseKey, orderInfo);
        fragment.setArguments(bundle);
        activity.showFragment(fragment);
    }

    private void showPaymentMessage(PaymentMethod method,
                                    final CreatePickupOrderEncResponse orderEncResponse) {
        // For these methods the order message holds the payment URL; the two keys in the first
        // branch and all other non-paypal keys are passed through AppSettings builders, while
        // paypalKey keeps the message as it is. Any exception is printed and the screen stays on
        // checkout.
        String url = orderEncResponse.getOrderInfo().getMessage();
        try {
            String paymentKey = method.getKey();
            if (paymentKey.equalsIgnoreCase("authorize") ||
                    paymentKey.equalsIgnoreCase("stripe")) {
                url = com.mitebex.quickteller.apputil.AppSettings.buildAuthorizeUrl(
                        activity, url, paymentKey);
            } else if (paymentKey.equalsIgnoreCase(paypalKey)) {
                // do nothing
            } else {
                url = com.mitebex.quickteller.apputil.AppSettings.buildInterswitchUrl(activity, url, paymentKey);
            }

            activity.showFragment(MallWebViewFragment.newInstance(url,
                    getString(R.string.title_checkout), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void styleDropdown(Button button, List<PaymentMethod> paymentMethods) {
        // Only lists with more than one method get the dropdown background and the wider end
        // padding.
        if (paymentMethods != null && paymentMethods.size() > 1) {
            button.setBackgroundResource(R.drawable.dropdown_box);
            button.setPadding(activity.getResources().getDimensionPixelOffset(R.dimen.widget_padding),
                    activity.getResources().getDimensionPixelOffset(R.dimen.widget_padding),
                    activity.getResources().getDimensionPixelOffset(R.dimen.btn_selectShippingAddress_Padding),
                    activity.getResources().getDimensionPixelOffset(R.dimen.widget_padding));
        }
    }

    private double calculateCharge(TransactionCharge transaction, double total) {
        // Percentage charges take that share of the total plus the extra, flat ones the value plus
        // the extra, and any other type costs 0. For example 2 percent of 45 plus 0.5 gives 1.4, a
        // flat 3 plus 0.5 gives 3.5, and with maxChargeUsd at 1 both become 1.
        double charge = transaction.getChargesVal();
        String type = transaction.getChargesType();
        double extra = transaction.getExtraCharges();
        double transactionFee = 0;

        if (com.mitebex.quickteller.apputil.DiscountType.PERCENTAGE.getLabel().equalsIgnoreCase(type)) {
            transactionFee = ((total * charge) / 100.0f) + extra;
        } else if (com.mitebex.quickteller.apputil.DiscountType.FLAT.getLabel().equalsIgnoreCase(type)) {
            transactionFee = charge + extra;
        }

        return maxChargeUsd > 0 && transactionFee > maxChargeUsd ? maxChargeUsd : transactionFee;
    }

    private String formatConversion(String usd, String conversion) {
        // Returns HTML for Html.fromHtml: the dollar amount, a line break and the converted amount
        // in grey; for example "45.50" and "18200" with the response's currency code give "$45.50"
        // over "(18200 code)".
        return "$" + usd + "<br><font color=#757575> (" + conversion + " " +
                currencyCode + ")" + "</font>";
    }

    /**
     * Bundle key under which openOrderSuccess passes the OrderInfo to ThankYouFragment.
     */
    public static String responseKey = "response";

    /**
     * Argument key for the cart info, kept as JSON.
     */
    static final String cartInfoKey = "cartInfo";
}
