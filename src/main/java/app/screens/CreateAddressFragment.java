/*
 * A screen for entering a new shipping address (title, names, street, city, phone, country and
 * state) and submitting it before checkout. When its view is created, it binds the inputs,
 * attaches watchers that clear field errors, and requests the country list. The country, state and
 * address requests all report back through onSuccess, keyed by request code. A single country or
 * state is selected automatically, and the state button stays disabled until a state listing
 * succeeds. On submit the form is validated in a fixed order and posted. On success the new
 * address becomes the selected one in the shared checkout settings and in the arguments bundle,
 * and the checkout summary is shown.
 */
package app.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import android.support.v4.content.ContextCompat;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.StateSelectionDialog;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.mfaandroid.WebServiceConfig;
import com.mitebex.quickteller.model.Country;
import com.mitebex.quickteller.model.State;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.RetroFitXMLHelper;
import com.mitebex.quickteller.webservice.response.CreateAddressResponse;
import com.mitebex.quickteller.webservice.response.DeliveryMethodResponse;
import com.mitebex.quickteller.webservice.response.model.GetCountryListingResponse;
import com.mitebex.quickteller.webservice.response.model.GetStateListResponse;
import com.mitebex.quickteller.webservice.response.model.ShippingAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateAddressFragment extends BaseFragment implements View.OnClickListener, ApiResponse {
    String[] genderTitles;
    TextInputEditText firstNameInput, lastNameInput, addressInput, cityInput, phoneInput;

    Button countryButton, stateButton, titleButton;
    DialogInterface.OnClickListener titleClickListener, countryClickListener;
    AdapterView.OnItemClickListener stateClickListener;

    /**
     * These codes let onSuccess tell the three asynchronous calls apart. As final fields with
     * constant initializers, they can serve as switch case labels.
     */
    final int countryRequestCode = 1, stateRequestCode = 2, addressRequestCode = 3;
    /**
     * A value of -1 means nothing is chosen, and validateForm rejects it. Once set, the country
     * and state values index into countries and states. selectedTitle starts at 0, so the title
     * dialog opens with the first entry checked.
     */
    int selectedTitle = 0, selectedCountry = -1, selectedState = -1;
    List<Country> countries;
    List<State> states;
    TextInputLayout firstNameLayout, lastNameLayout, addressLayout, cityLayout;

    /**
     * The listeners are built once and hold this fragment, so the selection dialogs can write back
     * into its fields.
     */
    public CreateAddressFragment() {
        titleClickListener = new TitleSelectListener(this);
        countryClickListener = new CountrySelectListener(this);
        stateClickListener = new StateItemClickListener(this);
    }

    /**
     * Clears a field's error once its trimmed text is non-empty; it never sets an error itself.
     * For example, typing only spaces into the city field leaves its error showing, because the
     * trimmed text is empty.
     */
    private class AddressTextWatcher implements TextWatcher {
        private View view;

        private AddressTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // The watched view's id chooses which input to check and which layout to clear, so one
            // class serves all four required text fields.
            switch (view.getId()) {
                case R.id.firstName:
                    if (!TextUtils.isEmpty(firstNameInput.getText().toString().trim())) {
                        clearFieldError(firstNameLayout);
                    }
                    break;
                case R.id.lastName:
                    if (!TextUtils.isEmpty(lastNameInput.getText().toString().trim())) {
                        clearFieldError(lastNameLayout);
                    }
                    break;
                case R.id.address:
                    if (!TextUtils.isEmpty(addressInput.getText().toString().trim())) {
                        clearFieldError(addressLayout);
                    }
                    break;
                case R.id.city:
                    if (!TextUtils.isEmpty(cityInput.getText().toString().trim())) {
                        clearFieldError(cityLayout);
                    }
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setBackHandler(null);
        View view = inflater.inflate(R.layout.fragment_create_new_address, container, false);
        // Adjust-resize makes the window shrink when the keyboard opens, so the lower fields and
        // the submit button stay reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_home).setVisibility(View.VISIBLE);
        setTitle(getString(R.string.title_shipping_method), view);
        setupDrawerButton(view);

        firstNameInput = view.findViewById(R.id.firstName);
        lastNameInput = view.findViewById(R.id.lastName);
        addressInput = view.findViewById(R.id.address);
        cityInput = view.findViewById(R.id.city);
        phoneInput = view.findViewById(R.id.phoneNumber);
        firstNameLayout = view.findViewById(R.id.layout_fName);
        lastNameLayout = view.findViewById(R.id.layout_lName);
        addressLayout = view.findViewById(R.id.layout_address);
        cityLayout = view.findViewById(R.id.layout_city);

        firstNameInput.addTextChangedListener(new AddressTextWatcher(firstNameInput));
        lastNameInput.addTextChangedListener(new AddressTextWatcher(lastNameInput));
        addressInput.addTextChangedListener(new AddressTextWatcher(addressInput));
        cityInput.addTextChangedListener(new AddressTextWatcher(cityInput));

        genderTitles = getResources().getStringArray(R.array.gender_array);

        titleButton = view.findViewById(R.id.btn_title);
        countryButton = view.findViewById(R.id.btn_country);
        stateButton = view.findViewById(R.id.btn_state);

        titleButton.setOnClickListener(this);
        countryButton.setOnClickListener(this);
        stateButton.setOnClickListener(this);
        view.findViewById(R.id.btn_create_address).setOnClickListener(this);
        // This must come after the buttons are looked up, because loadCountries disables
        // stateButton.
        loadCountries();
    }

    /**
     * Kept so the country button can later show the listing's message when no countries were
     * loaded.
     */
    private GetCountryListingResponse countryListingResponse;

    @Override
    public void onSuccess(Object result, int requestCode) {
        switch (requestCode) {
            case countryRequestCode:
                if (result instanceof GetCountryListingResponse) {
                    countryListingResponse = (GetCountryListingResponse) result;
                    try {
                        if (countryListingResponse.isSuccess()) {
                            Country.saveCountryList(getActivity(), result.toString());
                            countries = countryListingResponse.getCountries();
                            // With exactly one country it is selected, shown without the dropdown
                            // arrow, and its states are loaded right away. With more than one, the
                            // user picks through the dialog.
                            if (countries.size() == 1) {
                                // This must be set before loadStates, because the state response
                                // reads countries.get(selectedCountry) to save the list under that
                                // country's code.
                                selectedCountry = 0;
                                countryButton.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.dropdown_box_without_arrow));
                                countryButton.setText(countries.get(0).getCountryName());
                                loadStates(countries.get(0).getCountryCode());
                            }
                        } else {
                            // A failed listing leaves the screen: the alert's button calls the
                            // activity's back press through BackPressDialogListener.
                            UiUtils.showCancellableAlert(getString(R.string.app_name), countryListingResponse.getMessage(), activity,
                                    false, new BackPressDialogListener(this));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case stateRequestCode:
                if (result instanceof GetStateListResponse) {
                    GetStateListResponse stateListResponse = (GetStateListResponse) result;
                    if (stateListResponse.isSuccess()) {
                        State.saveStateList(getActivity(), countries.get(selectedCountry).getCountryCode(), result.toString());
                        states = stateListResponse.getStates();
                        // A null list is allowed here. Only a one-entry list is auto-selected, so
                        // selectedState becomes 0 and the button shows that state's name.
                        if (states != null && states.size() == 1) {
                            stateButton.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.dropdown_box_without_arrow));
                            selectedState = 0;
                            stateButton.setText(states.get(0).getStateName());
                        }
                        // The button is enabled only by a successful state listing; loadCountries
                        // disabled it.
                        stateButton.setEnabled(true);
                    } else {
                        UiUtils.showAlertWithCallback(activity, getString(R.string.app_name), stateListResponse.getMessage(), true);
                    }
                }
                break;
            case addressRequestCode:
                if (result instanceof CreateAddressResponse) {
                    CreateAddressResponse addressResponse = (CreateAddressResponse) result;
                    if (addressResponse.isSuccess()) {
                        // Analytics reads the form fields and the selected indices, so it runs
                        // before the screen is popped.
                        sendAddressAnalytics();
                        ShippingAddress address = addressResponse.getShippingAddress();
                        WebServiceConfig.shipType = "1";
                        WebServiceConfig.shippingAddressId = address.getAddressId();
                        // A door-to-door order has no pickup location or tool ship id.
                        WebServiceConfig.locationId = "";
                        WebServiceConfig.toolShipId = "";
                        // Any applied coupon is also dropped, and clearOrderTotal resets the order
                        // total before the summary is shown.
                        WebServiceConfig.couponCodeId = "";
                        WebServiceConfig.couponCode = "";
                        clearOrderTotal();
                        // True only when the arguments exist and hold expressCharge set to true.
                        // Missing arguments or a missing key give false.
                        boolean expressCharge = getArguments() != null && getArguments().containsKey("expressCharge") &&
                                getArguments().getBoolean("expressCharge");
                        // The same arguments bundle is updated and then handed to the summary
                        // fragment as its arguments.
                        Bundle bundle = getArguments();
                        DeliveryMethodResponse deliveryResponse = bundle.getParcelable(ShippingMethodFragment.responseKey);
                        // A null address list is replaced with an empty one so the new address can
                        // be inserted.
                        if (deliveryResponse.getShippingAddresses() == null) {
                            deliveryResponse.setShippingAddresses(new ArrayList<ShippingAddress>());
                        }
                        // The new address goes in at index 0 and is marked selected. Position 0 is
                        // also stored under addressPosKey, so the summary treats it as the chosen
                        // address.
                        deliveryResponse.getShippingAddresses().add(0, address);
                        deliveryResponse.setSelectedPosition(0);
                        bundle.putParcelable(ShippingMethodFragment.responseKey, deliveryResponse);
                        bundle.putInt(ShippingMethodFragment.addressPosKey, 0);
                        // This fragment's back-stack entry is popped before the summary is shown.
                        getActivity().getSupportFragmentManager().popBackStack();
                        CheckoutSummaryFragment summaryFragment = CheckoutSummaryFragment.newInstance(expressCharge);
                        summaryFragment.setArguments(bundle);
                        activity.showFragment(summaryFragment);
                    } else {
                        // The server's message is shown with an empty title.
                        UiUtils.showAlertIfActive("", addressResponse.getMessage(), activity, false);
                    }
                }
                break;
        }
    }

    @Override
    public void onError(String error, int requestCode) {

    }

    private void loadCountries() {
        // The state button stays disabled until a state listing succeeds in onSuccess.
        stateButton.setEnabled(false);
        Country.refreshCountryList(getActivity(), countryRequestCode, true, this);
    }

    void loadStates(String countryCode) {
        State.getStateList(getActivity(), countryCode, stateRequestCode, true, this);
    }

    /**
     * Copies the strings into a CharSequence list for the adapter. The listener is wrapped in
     * DismissOnClickListener along with this fragment.
     */
    private void showSingleChoiceDialog(DialogInterface.OnClickListener listener, String[] items, int currentSelectedItem) {
        ArrayList<CharSequence> formatItems = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            formatItems.add(items[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(getActivity(), R.layout.alert_dialog_single_choice_list_item, formatItems);

        // set single choice items
        builder.setSingleChoiceItems(adapter, currentSelectedItem, new DismissOnClickListener(this, listener));
        builder.show();
    }

    /**
     * ArrayAdapter shows each item's toString(). A currentSelectedItem of -1, as with no country
     * chosen yet, opens the dialog with nothing checked.
     */
    private void showListChoiceDialog(DialogInterface.OnClickListener listener, List<?> list, int currentSelectedItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.alert_dialog_single_choice_list_item, list);

        // set single choice items
        builder.setSingleChoiceItems(adapter, currentSelectedItem, new DismissOnClickListenerWrapper(this, listener));
        builder.show();
    }

    private void submitAddress() {
        // Nothing is sent unless every check passes. That guarantees selectedState and
        // selectedCountry are non-negative for the lookups below.
        if (!validateForm())
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "addUserAddress");
        params.put("userid", AppSettings.getUserId(activity));
        // The title sent is whatever text the title button shows.
        params.put("eTitle", titleButton.getText().toString());
        params.put("vFirstName", firstNameInput.getText().toString().trim());
        params.put("vLastName", lastNameInput.getText().toString().trim());
        params.put("vAddress", addressInput.getText().toString().trim());
        params.put("vCity", cityInput.getText().toString().trim());
        // The state and country are sent as codes taken from the selected list entries, not as the
        // displayed names.
        params.put("vState", states.get(selectedState).getStateCode());
        params.put("vCountry", countries.get(selectedCountry).getCountryCode());
        params.put("vPhone", phoneInput.getText().toString().trim());
        // The response comes back to onSuccess under addressRequestCode.
        new RetroFitXMLHelper(activity, params, true, addressRequestCode, CreateAddressResponse.class, this).callApi();
    }

    /**
     * Checks first name, last name, address, country, state and city, in that order, and stops at
     * the first failure, so only one problem is reported at a time. For example, a blank last name
     * with no country chosen shows only the last-name error. Country and state problems appear as
     * toasts, because those are buttons without an input layout. The phone field is not checked.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(firstNameInput.getText().toString().trim())) {
            showFieldError(firstNameLayout, firstNameInput, getString(R.string.msg_enter_first_name));
            return false;
        } else {
            clearFieldError(firstNameLayout);
        }

        if (TextUtils.isEmpty(lastNameInput.getText().toString().trim())) {
            showFieldError(lastNameLayout, lastNameInput, getString(R.string.msg_enter_last_name));
            return false;
        } else {
            clearFieldError(lastNameLayout);
        }

        if (TextUtils.isEmpty(addressInput.getText().toString().trim())) {
            showFieldError(addressLayout, addressInput, getString(R.string.msg_enter_address));
            return false;
        } else {
            clearFieldError(addressLayout);
        }

        if (selectedCountry < 0) {
            showToast(getString(R.string.msg_select_country));
            return false;
        }

        if (selectedState < 0) {
            showToast(getString(R.string.msg_select_state));
            return false;
        }

        if (TextUtils.isEmpty(cityInput.getText().toString().trim())) {
            showFieldError(cityLayout, cityInput, getString(R.string.msg_enter_city));
            return false;
        } else {
            clearFieldError(cityLayout);
        }
        return true;
    }

    public static void clearViewFocus(View view) {
        // Focus is cleared only when the view actually holds it.
        if (view.isFocused()) {
            view.clearFocus();
        }
    }

    private void showFieldError(TextInputLayout layout, TextInputEditText textInputEditText, String message) {
        // The error is enabled before the message is set. Then focus leaves the input, so the
        // message is not covered while editing.
        layout.setErrorEnabled(true);
        layout.setError(message);
        clearViewFocus(textInputEditText);
    }

    private void clearFieldError(TextInputLayout layout) {
        // The message is cleared first, then error mode is disabled, which removes the error area
        // from the layout.
        layout.setError(null);
        layout.setErrorEnabled(false);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Every branch hides the keyboard before opening a dialog or submitting.
        switch (v.getId()) {
            case R.id.btn_title:
                UiUtils.hideKeyboard(getActivity(), v);
                showSingleChoiceDialog(titleClickListener, genderTitles, selectedTitle);
                break;
            case R.id.btn_country:
                UiUtils.hideKeyboard(getActivity(), v);
                // The dialog opens only with more than one country, because a single one was
                // already selected on load. A null or empty list shows the last listing message
                // instead, or the generic error when the listing request failed.
                if (countries != null && !countries.isEmpty()) {
                    if (countries.size() > 1)
                        showListChoiceDialog(countryClickListener, countries, selectedCountry);
                } else
                    UiUtils.showCancellableAlert(getString(R.string.app_name), countryListingResponse == null
                            ? getString(R.string.msg_error) : countryListingResponse.getMessage(), activity,
                            false, new ClearCountryListener(this));
                break;
            case R.id.btn_state:
                UiUtils.hideKeyboard(getActivity(), v);
                // The state button is disabled from loadCountries until a state listing succeeds,
                // so this opens with the states loaded for the selected country.
                new StateSelectionDialog(activity, states, selectedState, stateClickListener).show();
                break;
            case R.id.btn_create_address:
                UiUtils.hideKeyboard(getActivity(), v);
                submitAddress();
        }
    }

    /**
     * Sends an Add_Shipping_Address event whose JSON has the form {"payload": {...}}, holding the
     * email, city, country and state codes and mobile. JSON errors are printed and not rethrown,
     * so the success flow in onSuccess continues.
     */
    private void sendAddressAnalytics() {
        JSONObject jsonObject = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            payload.put("email", AppSettings.getEmail(activity));
            payload.put("city", cityInput.getText().toString().trim());
            payload.put("country", countries.get(selectedCountry).getCountryCode());
            payload.put("state", states.get(selectedState).getStateCode());
            payload.put("mobile", phoneInput.getText().toString().trim());
            jsonObject.put("payload", payload);
            UiUtils.trackEvent(activity, "Add_Shipping_Address", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
