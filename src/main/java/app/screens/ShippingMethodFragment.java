/*
 * Runs the shipping step of checkout. It loads the cart's delivery options, and lets the user pick
 * a shipping method, a state (pickup only), an address or pickup location and an optional shipping
 * instruction. It checks whether express checkout is offered and passes the choices to the summary
 * screen. Picks are kept as list positions (methodPos, statePos, addressPos) that the separate
 * dialog listener classes read and change directly. Two requests share one callback, told apart by
 * request code: 1 loads the delivery options and 2 asks about express checkout. All state can be
 * packed into a Bundle and read back from the fragment's arguments, which skips the load request.
 */
package app.screens;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.mfaandroid.WebServiceConfig;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.RetroFitXMLHelper;
import com.mitebex.quickteller.webservice.response.DeliveryMethodResponse;
import com.mitebex.quickteller.webservice.response.model.GetShippingMethodAddressResponse;
import com.mitebex.quickteller.webservice.response.model.Instruction;
import com.mitebex.quickteller.webservice.response.model.IsExpressCheckOutResponse;
import com.mitebex.quickteller.webservice.response.model.ShippingAddress;
import com.mitebex.quickteller.webservice.response.model.ShippingInstruction;
import com.ixdetec.databinding.ShippingMethodBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for its four buttons, the callback for both requests and the check
 * listener for the instruction radio group.
 */
public class ShippingMethodFragment extends BaseFragment implements View.OnClickListener, ApiResponse, RadioGroup.OnCheckedChangeListener {
    /**
     * Bundle keys that buildArguments writes and onCreate reads back.
     */
    public static String addressPosKey = "addressPos";
    public static String expressCheckedKey = "isExpressChecked";
    public static String expressHeaderKey = "expressHeader";
    public static String expressMessageKey = "expressMessage";
    public static String expressTitleKey = "expressTitle";
    public static String methodPosKey = "methodPos";
    public static String responseKey = "response";
    public static String shippingInstructionKey = "shippingInstruction";
    public static String statePosKey = "statePos";
    private final int doorToDoorType;
    private final int pickupType;
    private String doorToDoorLabel;
    /**
     * Delivery options from the server. It is null until loaded or restored, and after loading,
     * its address list ends with an "Add New Address" entry.
     */
    DeliveryMethodResponse deliveryResponse;
    private String expressHeaderText;
    /**
     * Last saved express checkbox state, applied to the checkbox by updateExpressView;
     * buildArguments reads the checkbox itself instead.
     */
    private boolean expressChecked;
    private String expressMessageText;
    private String expressTitleText;
    /**
     * Positions of the current picks, -1 when none. methodPos indexes shippingMethods and statePos
     * the sorted shipping infos. addressPos indexes the saved addresses for door to door, or the
     * chosen state's address infos for pickup.
     */
    int methodPos;
    int statePos;
    int addressPos;
    private String pickupLabel;
    /**
     * Labels offered in the method picker. Elsewhere, the method button's text is compared with
     * pickupLabel to tell which method is active.
     */
    private String[] shippingMethods;
    /**
     * Chosen shipping instruction. When the response carries shipping instructions, review and
     * adding an address are blocked until it is set.
     */
    Instruction selectedInstruction;
    ShippingMethodBinding binding;

    public ShippingMethodFragment() {
        pickupType = 1;
        doorToDoorType = 2;
        pickupLabel = "Pickup Location";
        doorToDoorLabel = "Door to door delivery";
        methodPos = -1;
        statePos = -1;
        addressPos = -1;
        expressChecked = false;
    }

    private void updateExpressView() {
        // An empty express message hides the whole express section, which is the result after
        // resetExpressState or a failed express answer.
        if (TextUtils.isEmpty(expressMessageText)) {
            binding.expressLayout.setVisibility(View.GONE);
        } else {
            binding.expressCheckBox.setChecked(expressChecked);
            binding.expressHeaderText.setText(expressHeaderText);
            binding.expressTitleText.setText(expressTitleText);
            binding.expressMessageText.setText(expressMessageText);
            binding.expressLayout.setVisibility(View.VISIBLE);
        }

    }

    private void fetchShippingMethodAddress() {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "getShippingMethodAddress");
        params.put("cartid", AppSettings.getCartIds(activity));
        params.put("UserId", AppSettings.getUserId(activity));
        // Request code 1 sends the answer to the loading branch of onSuccess.
        new RetroFitXMLHelper(activity, params, true, 1, GetShippingMethodAddressResponse.class, this).callApi();
    }

    private void resetExpressState() {
        expressChecked = false;
        binding.expressCheckBox.setChecked(expressChecked);
        // Only the fields are cleared here; the shown texts stay until updateExpressView runs
        // after the next express answer.
        expressTitleText = expressHeaderText = expressMessageText = "";
    }

    final Bundle buildArguments() {
        Bundle args = new Bundle();
        args.putParcelable(responseKey, deliveryResponse);
        args.putInt(methodPosKey, methodPos);
        args.putInt(statePosKey, statePos);
        args.putInt(addressPosKey, addressPos);
        args.putString(expressHeaderKey, expressHeaderText);
        args.putString(expressTitleKey, expressTitleText);
        args.putString(expressMessageKey, expressMessageText);
        // Takes the checkbox's live state rather than the expressChecked field, so a change not
        // yet saved by reviewPurchase is kept.
        args.putBoolean(expressCheckedKey, binding.expressCheckBox.isChecked());
        // The instruction is written only when set, and onCreate reads it only if the key is
        // present.
        if (selectedInstruction != null) {
            args.putParcelable(shippingInstructionKey, selectedInstruction);
        }
        return args;
    }

    private void setupShippingMethods() {
        // With no delivery data there is nothing to show, so this screen is popped off the back
        // stack.
        if (deliveryResponse == null) {
            activity.getSupportFragmentManager().popBackStack();
            return;
        }
        // A value of 1 leaves only the pickup label and 2 only the door to door label. Any other
        // value offers both, pickup first, so position 0 is pickup.
        switch (deliveryResponse.getIsPickUpOnly()) {
            case 1:
                shippingMethods = new String[]{pickupLabel};
                break;
            case 2:
                shippingMethods = new String[]{doorToDoorLabel};
                break;
            default:
                shippingMethods = new String[]{pickupLabel, doorToDoorLabel};
                break;
        }
        // The method row is styled as a dropdown only when there is a real choice; the method
        // button opens its dialog only in that case too.
        if (shippingMethods.length > 1) {
            binding.methodRow.setVisibility(View.VISIBLE);
            binding.methodButton.setBackgroundResource(R.drawable.dropdown_box);
            binding.methodButton.setPadding(activity.getResources().getDimensionPixelOffset(R.dimen.widget_padding), activity.getResources().getDimensionPixelOffset(R.dimen.widget_padding), activity.getResources().getDimensionPixelOffset(R.dimen.widget_padding), activity.getResources().getDimensionPixelOffset(R.dimen.widget_padding));
        }
    }

    private void populateInstructions() {
        ShippingInstruction instruction = deliveryResponse.getShippingInstruction();
        // Nothing is added when the response has no instruction block or no instruction list.
        if (instruction != null && instruction.getInstructions() != null) {
            ArrayList<Instruction> list = instruction.getInstructions();
            binding.instructionLayout.setVisibility(View.VISIBLE);
            binding.instructionLabel.setText(instruction.getShippingInstructionLabel());
            int labelColor = activity.getResources().getColor(R.color.estimated_label);
            float textSize = activity.getResources().getDimension(R.dimen.textSize_small);
            RadioGroup radioGroup = new RadioGroup(activity);
            radioGroup.setOrientation(RadioGroup.VERTICAL);

            // Single-entry color list: while enabled, the radio circle takes the required color.
            ColorStateList cs = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_enabled} //enabled
                    },
                    new int[]{
                            getResources().getColor(R.color.required) //enabled
                    }
            );

            for (int i = 0; i < list.size(); i++) {
                AppCompatRadioButton radioButton = new AppCompatRadioButton(new ContextThemeWrapper(activity, R.style.Theme_MyRadioButton));
                radioButton.setText(list.get(i).getInstructionTitle());
                // The button id is its list index, which onCheckedChanged uses to find the
                // instruction again.
                radioButton.setId(i);
                radioButton.setSupportButtonTintList(cs);
                radioButton.setTextColor(labelColor);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                // Every button except the last gets 20 px of bottom padding to space the rows.
                if (i != list.size() - 1) {
                    radioButton.setPadding(0, 0, 0, 20);
                }
                // Restores an earlier choice by matching instruction ids case-insensitively. This
                // happens before the group listener is attached, so it does not trigger
                // onCheckedChanged.
                if (selectedInstruction != null && list.get(i).getInstructionId().equalsIgnoreCase(selectedInstruction.getInstructionId())) {
                    radioButton.setChecked(true);
                }
                radioGroup.addView(radioButton);
            }
            binding.instructionGroup.addView(radioGroup);
            radioGroup.setOnCheckedChangeListener(this);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void checkExpressCheckout() {
        // Clears and unchecks express before asking, so an answer for the previous ship type is
        // not carried over.
        resetExpressState();
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "isExpressCheckout");
        params.put("cartid", AppSettings.getCartIds(activity));
        // pickup is sent as ship type "2", door to door as "1"
        params.put("shiptype", binding.methodButton.getText().toString().equalsIgnoreCase(pickupLabel) ? "2" : "1");
        // Request code 2 sends the answer to the express branch of onSuccess.
        new RetroFitXMLHelper(activity, params, true, 2, IsExpressCheckOutResponse.class, this).callApi();
    }

    public void reviewPurchase() {
        // The shared checkout values are cleared first, so a failed check leaves none of them set
        // from an earlier attempt.
        WebServiceConfig.shipType = "";
        WebServiceConfig.shippingAddressId = "";
        WebServiceConfig.locationId = "";
        WebServiceConfig.toolShipId = "";
        String method = binding.methodButton.getText().toString();
        String state = binding.stateButton.getText().toString();
        String address = binding.addressButton.getText().toString();
        // Checks run in this order and stop at the first failure: method, then state (pickup
        // only), then address, then an instruction when the response defines instructions.
        if (method.equalsIgnoreCase("")) {
            UiUtils.showAlertIfActive(activity.getString(R.string.app_name), getString(R.string.msg_select_shiping_method), activity, false);
        } else if (state.equalsIgnoreCase("") && method.equalsIgnoreCase(pickupLabel)) {
            UiUtils.showAlertIfActive(activity.getString(R.string.app_name), getString(R.string.msg_select_state), activity, false);
        } else if (address.equalsIgnoreCase("")) {
            UiUtils.showAlertIfActive(activity.getString(R.string.app_name), getString(R.string.msg_select_shiping_add), activity, false);
        } else if (deliveryResponse.getShippingInstruction() != null && selectedInstruction == null) {
            UiUtils.showAlertIfActive(activity.getString(R.string.app_name), deliveryResponse.getShippingInstruction().getSelectionMessage(), activity, false);
        } else {
            // Example: pickup with statePos 1 and addressPos 0 sets shipType "2", toolShipId from
            // the second shipping info and locationId from that info's first address info. Door to
            // door sets shipType "1" and only shippingAddressId.
            WebServiceConfig.shipType = method.equalsIgnoreCase(pickupLabel) ? "2" : "1";
            if (WebServiceConfig.shipType.equalsIgnoreCase("1")) {
                WebServiceConfig.shippingAddressId = deliveryResponse.getShippingAddresses().get(addressPos).getAddressId();
            } else {
                WebServiceConfig.toolShipId = deliveryResponse.getShippingInfos().get(statePos).getToolShipId();
                WebServiceConfig.locationId = deliveryResponse.getShippingInfos().get(statePos).getAddressInfos().get(addressPos).getLocationId();
            }
            clearOrderTotal();
            // Saved in the field so updateExpressView can restore the checkbox if this view is
            // built again.
            expressChecked = binding.expressCheckBox.isChecked();
            CheckoutSummaryFragment fragment = CheckoutSummaryFragment.newInstance(binding.expressCheckBox.isChecked());
            fragment.setArguments(buildArguments());
            activity.showFragment(fragment);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is the list index given to the button in populateInstructions, so it maps
        // straight into the instruction list.
        selectedInstruction = deliveryResponse.getShippingInstruction().getInstructions().get(checkedId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_review_purchase:
                reviewPurchase();
                break;
            case R.id.btn_selectShippingAddress:
                // Pickup lists the locations of the chosen state, so a state must be picked first.
                // Door to door lists the saved addresses, which end with the "Add New Address"
                // entry.
                if (statePos == -1 && binding.methodButton.getText().toString().equalsIgnoreCase(pickupLabel)) {
                    UiUtils.showAlertIfActive(getString(R.string.app_name), getString(R.string.msg_select_state), activity, false);
                    return;
                } else if (binding.methodButton.getText().toString().equalsIgnoreCase(pickupLabel)) {
                    showChoiceDialog(addressPos, deliveryResponse.getShippingInfos().get(statePos).getAddressInfos(), new ShippingAddressInfoClickListener(this));
                    return;
                } else {
                    showChoiceDialog(addressPos, deliveryResponse.getShippingAddresses(), new ShippingAddressClickListener(this));
                    return;
                }
            case R.id.btn_selectShippingMethod:
                // shippingMethods stays null until setupShippingMethods runs, so clicks before
                // loading do nothing.
                if (shippingMethods == null) {
                    return;
                }
                if (shippingMethods != null && shippingMethods.length > 1) {
                    showChoiceDialog(methodPos, Arrays.asList(shippingMethods), new ShippingMethodClickListener(this));
                    return;
                }
                return;
            case R.id.btn_selectState:
                // With no states, the server's empty-state message is shown if there is one;
                // otherwise the click does nothing.
                if (deliveryResponse != null && deliveryResponse.getShippingInfos() != null && !deliveryResponse.getShippingInfos().isEmpty()) {
                    showChoiceDialog(statePos, deliveryResponse.getShippingInfos(), new ShippingStateClickListener(this));
                    return;
                } else if (deliveryResponse != null && !TextUtils.isEmpty(deliveryResponse.getEmptyStateMessage())) {
                    UiUtils.showAlertIfActive(getString(R.string.app_name), deliveryResponse.getEmptyStateMessage(), activity, false);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onError(String message, int requestCode) {
    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        if (requestCode == 1) {
            if (response instanceof GetShippingMethodAddressResponse) {
                GetShippingMethodAddressResponse getShippingMethodAddressResponse = (GetShippingMethodAddressResponse) response;
                if (getShippingMethodAddressResponse.isSuccess()) {
                    deliveryResponse = getShippingMethodAddressResponse.getShippingMethodAddress();
                    // A missing address list is replaced with an empty one, so the "Add New
                    // Address" entry can still be appended.
                    if (deliveryResponse.getShippingAddresses() == null) {
                        deliveryResponse.setShippingAddresses(new ArrayList<ShippingAddress>());
                    }

                    // extra entry that opens the new address screen
                    ShippingAddress address = new ShippingAddress();
                    address.setAddress("Add New Address");
                    address.setAddressId("-1");
                    // Example: two saved addresses become three entries, and picking position 2
                    // opens the address form.
                    deliveryResponse.getShippingAddresses().add(address);

                    // Positions stored in statePos refer to this sorted order.
                    if (deliveryResponse.getShippingInfos() != null)
                        Collections.sort(deliveryResponse.getShippingInfos(), new ShippingInfoStateComparator(this));

                    populateInstructions();
                    setupShippingMethods();
                    // After loading, the first method is shown and express availability is asked
                    // for that method's ship type.
                    selectShippingMethod(0);
                    checkExpressCheckout();
                } else {
                    UiUtils.showAlertWithCallback(activity, getString(R.string.app_name), getShippingMethodAddressResponse.getMessage(), true);
                    return;
                }
            }
        } else if (requestCode == 2 && (response instanceof IsExpressCheckOutResponse)) {
            IsExpressCheckOutResponse expressCheckoutResponse = (IsExpressCheckOutResponse) response;
            // A failed express answer clears the texts, so updateExpressView then hides the
            // express section.
            if (expressCheckoutResponse.isSuccess()) {
                expressHeaderText = expressCheckoutResponse.getHeaderTxt();
                expressMessageText = expressCheckoutResponse.getExpressMsg();
                expressTitleText = expressCheckoutResponse.getTitleTxt();
            } else {
                resetExpressState();
            }
            updateExpressView();
        }
    }

    /**
     * A new state clears the shown address, since pickup locations belong to a state; callers
     * reset addressPos themselves.
     */
    void selectState(int which) {
        statePos = which;
        binding.addressButton.setText("");
        binding.stateButton.setText(deliveryResponse.getShippingInfos().get(statePos).getStateName());
    }

    /**
     * Clears the state and address texts but not statePos or addressPos. onViewCreated relies on
     * this to restore them right afterwards, and the method dialog listener resets them itself.
     */
    void selectShippingMethod(int which) {
        binding.stateButton.setText("");
        binding.addressButton.setText("");
        binding.methodButton.setText(shippingMethods[which]);
        methodPos = which;
        // The state picker applies only to pickup, so it is hidden for door to door.
        if (binding.methodButton.getText().toString().equalsIgnoreCase(pickupLabel)) {
            binding.stateButton.setVisibility(View.VISIBLE);
            binding.stateLabel.setVisibility(View.VISIBLE);
        } else {
            binding.stateButton.setVisibility(View.GONE);
            binding.stateLabel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(AppSettings.emptyValue)) {
            binding.addressLabel.setText(AppSettings.emptyValue);
        }
        if (!binding.addressButton.isShown()) {
            binding.addressButton.setVisibility(View.VISIBLE);
            binding.addressLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Bundle arg = getArguments();
        // State is restored only when the arguments carry a delivery response. getInt gives 0 for
        // an absent key, while the string reads default to empty.
        if (arg != null && arg.containsKey(responseKey)) {
            deliveryResponse = arg.getParcelable(responseKey);
            methodPos = arg.getInt(methodPosKey);
            statePos = arg.getInt(statePosKey);
            addressPos = arg.getInt(addressPosKey);
            expressHeaderText = arg.getString(expressHeaderKey, "");
            expressTitleText = arg.getString(expressTitleKey, "");
            expressMessageText = arg.getString(expressMessageKey, "");
            expressChecked = arg.getBoolean(expressCheckedKey, false);
            if (arg.containsKey(shippingInstructionKey)) {
                selectedInstruction = arg.getParcelable(shippingInstructionKey);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setBackHandler(null);

        binding = DataBindingUtil.inflate(inflater, R.layout.shoping_method, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.title_shipping_method), view);
        view.findViewById(R.id.btn_home).setVisibility(View.VISIBLE);
        setupDrawerButton(view);
        binding.methodButton.setOnClickListener(this);
        binding.stateButton.setOnClickListener(this);
        binding.addressButton.setOnClickListener(this);
        binding.reviewButton.setOnClickListener(this);
        // Without restored data, the view waits for the load request, whose answer fills it in
        // through onSuccess.
        if (deliveryResponse == null) {
            fetchShippingMethodAddress();
            return;
        }
        // setupShippingMethods must run before selectShippingMethod so that shippingMethods
        // exists.
        setupShippingMethods();
        selectShippingMethod(methodPos);
        if (binding.methodButton.getText().toString().equalsIgnoreCase(pickupLabel)) {
            // Pickup may come back with no state or address chosen yet (-1).
            if (statePos > -1)
                selectState(statePos);
            if (addressPos > -1)
                showAddress(addressPos, deliveryResponse.getShippingInfos().get(statePos).getAddressInfos().get(addressPos).getAddress());
        } else if (addressPos > -1) {
            showAddress(addressPos, deliveryResponse.getShippingAddresses().get(addressPos).getAddress());
        } else if (deliveryResponse.getSelectedPosition() != -1) {
            addressPos = deliveryResponse.getSelectedPosition();
            showAddress(addressPos, deliveryResponse.getShippingAddresses().get(addressPos).getAddress());
        }
        updateExpressView();
        populateInstructions();
    }

    /**
     * Shows a single-choice list where each row shows its item's toString text and checkedItem is
     * preselected; -1 preselects nothing. The wrapper closes the dialog before the given listener
     * runs.
     */
    private void showChoiceDialog(int checkedItem, List<?> data, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setSingleChoiceItems(new ArrayAdapter(activity, R.layout.alert_dialog_single_choice_list_item, data), checkedItem, new DialogDismissWrapper(this, listener));
        builder.show();
    }

    /**
     * Sets the saved position and the shown text together, so reviewPurchase reads the address
     * that is on screen.
     */
    void showAddress(int which, String address) {
        addressPos = which;
        binding.addressButton.setText(address);
    }
}
