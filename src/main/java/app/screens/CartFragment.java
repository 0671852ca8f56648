/*
 * Shows the user's cart, starting from a cart XML response passed in at creation. On first view it
 * re-sends that response's inner `<main>` content with the user id and lists the server's updated
 * cart. Server replies arrive in onSuccess, keyed by the request type passed to RetroFitXMLHelper.
 * Accepted item lists replace the shared WebServiceConfig.pendingRequests and the saved cart id
 * string; an empty or over-limit cart is handled instead. Long-press or adapter callbacks lead to
 * a delete confirmation or a quantity picker. Checkout starts AddToCartTask on a background thread
 * and opens ShippingMethodFragment with any delivery details given through setDeliveryDetails.
 */
package app.screens;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.network.model.CartItem;
import app.network.request.CartResponseCallback;
import app.ui.adapter.CartAdapter;

import com.Global_mall.quickteller.R;
import com.crashlytics.android.Crashlytics;
import com.mitebex.quickteller.apputil.AddToCartTask;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.mfaandroid.WebServiceConfig;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.RetroFitXMLHelper;
import com.mitebex.quickteller.webservice.response.DeliveryMethodResponse;
import com.mitebex.quickteller.webservice.response.model.GetUpdatedCartAfterAddMultiResponse;
import com.mitebex.quickteller.webservice.response.model.Instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CartFragment extends BaseFragment implements CartResponseCallback,
        View.OnClickListener, AdapterView.OnItemLongClickListener, ApiResponse,
        AppSettings.IntCallback, AppSettings.IntPairCallback {

    /**
     * Raw cart XML read from the arguments; fetchUpdatedCart uses only the text between its first
     * `<main>` and the next `</main>`.
     */
    private String responseXml = "";

    private ProgressDialog progressDialog;
    private DeliveryMethodResponse deliveryMethod;
    private String expressHeader = "";
    private String expressTitle = "";
    private String expressMessage = "";
    private boolean expressChecked = false;
    /**
     * The three positions stay -1 until setDeliveryDetails supplies real values.
     */
    private int methodPos = -1;
    private int statePos = -1;
    private int addressPos = -1;
    private Instruction instruction;

    /**
     * Filled by onValuesChanged with 1 up to max(qty, 5); selectedQty is a zero-based index into
     * it.
     */
    ArrayList<Integer> quantityOptions;
    /**
     * Request codes handed to RetroFitXMLHelper and returned to onSuccess as `type`. editQtyType
     * and updateQtyType are both 3, so replies to editCartQty are handled by the updateQtyType
     * case.
     */
    final int loadCartType = 1, addItemType = 2, editQtyType = 3, updateQtyType = 3;
    static final String responseXmlKey = "responseXml";

    ListView listView;
    /**
     * -1 means nothing is preselected in the quantity picker.
     */
    int selectedQty = -1;
    /**
     * Index into pendingRequests of the item whose quantity is being changed; onSuccess writes the
     * chosen quantity back to this index.
     */
    int cartPosition;
    CartAdapter adapter;

    public static CartFragment newInstance(String cartResponse) {
        CartFragment f = new CartFragment();
        // Kept in the arguments, so a fragment recreated by the system still has the cart.
        Bundle args = new Bundle();
        args.putString(responseXmlKey, cartResponse);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since the cart XML is read only from the
        // arguments bundle.
        setResponseXml(getArguments().getString(responseXmlKey));
        progressDialog = new ProgressDialog(getActivity());
        // Cannot be cancelled by back or outside touches; dismissProgress is the only place that
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.msg_pls_wait));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity.setBackHandler(null);

        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setTitle(getString(R.string.title_cart_fragment), view);
        view.findViewById(R.id.btn_home).setVisibility(View.VISIBLE);
        setupDrawerButton(view);

        view.findViewById(R.id.btn_checkout).setOnClickListener(this);
        view.findViewById(R.id.btn_countinue).setOnClickListener(this);
        listView = view.findViewById(R.id.cartList);
        listView.setOnItemLongClickListener(this);
        // The adapter is a field that outlives the view, so the server is queried only until
        // handleCartResponse first builds it; later views reattach the existing adapter.
        if (adapter == null) {
            fetchUpdatedCart();
        } else {
            listView.setAdapter(adapter);
        }
    }

    private void fetchUpdatedCart() {

        try {
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("module", "getUpdatedCartAfterAddMulti");
            queryMap.put("shiping_info", "yes");

            // Example: "a<main>X</main>b" splits into "a" and "X</main>b", and splitting the
            // second on `</main>` leaves "X". Without a `<main>` tag, params[1] throws, and the
            // catch below reports it.
            String[] params = responseXml.split("<main>");
            String cartXml = params[1].split("</main>")[0];
            // Rewraps the content in an XML declaration and a `<main>` element with the user id
            // appended inside it.
            cartXml = "<?xml version='1.0' encoding='utf-8'?><main>" + cartXml + "<userid>"
                    + AppSettings.getUserId(activity) + "</userid></main>";

            // Turns `&lt;` and `&gt;` back into angle brackets so escaped inner nodes become real
            // tags; other entities are left as they are.
            queryMap.put("multi_prod_data", cartXml.replace("&lt;", "<")
                    .replace("&gt;", ">").trim());

            // Sent as addItemType, so the reply goes through handleCartResponse in onSuccess.
            RetroFitXMLHelper helper = new RetroFitXMLHelper(activity,
                    queryMap, true, addItemType,
                    GetUpdatedCartAfterAddMultiResponse.class, this);
            helper.callApi();
        } catch (Exception ex) {
            // Any failure while parsing or sending is logged to Crashlytics, and the user sees a
            // generic error alert.
            Crashlytics.logException(ex);
            UiUtils.showAlertWithCallback(activity,
                    getString(R.string.app_name), getString(R.string.msg_error),
                    true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_checkout:
                // AddToCartTask is given the shared pendingRequests list on its own thread;
                // shutdown lets that task finish but accepts no more. Navigation does not wait for
                // it.
                ExecutorService executorService = Executors
                        .newSingleThreadExecutor();
                executorService.execute(new AddToCartTask(activity,
                        WebServiceConfig.pendingRequests));
                executorService.shutdown();

                Bundle configArgs = new Bundle();

                // Delivery details exist only after setDeliveryDetails; until then the positions
                // stay at -1 and no delivery keys are sent.
                if (deliveryMethod != null) {
                    configArgs.putParcelable(
                            ShippingMethodFragment.responseKey,
                            deliveryMethod);
                    configArgs.putInt(ShippingMethodFragment.methodPosKey,
                            methodPos);
                    configArgs.putInt(ShippingMethodFragment.statePosKey,
                            statePos);
                    configArgs.putInt(ShippingMethodFragment.addressPosKey,
                            addressPos);
                }

                if (instruction != null) {
                    configArgs.putParcelable(
                            ShippingMethodFragment.shippingInstructionKey,
                            instruction);
                }

                // The express strings start as "", so these keys are sent even before
                // setDeliveryDetails runs; only nulls passed to it leave them out.
                if (expressHeader != null) {
                    configArgs.putString(
                            ShippingMethodFragment.expressHeaderKey,
                            expressHeader);
                }

                if (expressTitle != null) {
                    configArgs.putString(ShippingMethodFragment.expressTitleKey,
                            expressTitle);
                }

                // The express flag is written only together with the express message.
                if (expressMessage != null) {
                    configArgs.putString(
                            ShippingMethodFragment.expressMessageKey,
                            expressMessage);
                    configArgs.putBoolean(
                            ShippingMethodFragment.expressCheckedKey,
                            expressChecked);
                }

                ShippingMethodFragment f = new ShippingMethodFragment();
                f.setArguments(configArgs);
                activity.showFragment(f);
                break;
            case R.id.btn_countinue:
                // Continue shopping returns to the previous back-stack entry.
                activity.getSupportFragmentManager().popBackStack();
                break;

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returning true consumes the long press, so no normal item click follows it.
        confirmDeleteItem(adapter.getItem(position).getCartId());
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void confirmDeleteItem(final String cartId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Delete Item");
        builder.setMessage("Are you sure you want to delete this Item from the cart?");
        // Only the Yes button acts on the cart id; Cancel just closes the dialog.
        builder.setPositiveButton("Yes", new DeleteCartListener(this, cartId));
        builder.setNegativeButton("Cancel", new DismissOnlyListener(this));
        builder.create().show();
    }

    public void setResponseXml(String responseXml) {
        this.responseXml = responseXml;
    }

    @Override
    public void onError(String message, int type) {
    }

    @Override
    public void onSuccess(Object response, int type) {
        switch (type) {
            // A failed reply empties the cart. A successful one refreshes the existing adapter
            // only when saveProductList accepts the list.
            case loadCartType:
                GetUpdatedCartAfterAddMultiResponse cartData = (GetUpdatedCartAfterAddMultiResponse) response;
                if (cartData.isSuccess()) {
                    if (saveProductList(cartData.getProductInfo1List())) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showEmptyCart();
                }
                break;
            case addItemType:
                if (response instanceof GetUpdatedCartAfterAddMultiResponse) {
                    handleCartResponse((GetUpdatedCartAfterAddMultiResponse) response);
                }
                break;
            case updateQtyType:
                if (response instanceof GetUpdatedCartAfterAddMultiResponse) {
                    GetUpdatedCartAfterAddMultiResponse updatedCart = (GetUpdatedCartAfterAddMultiResponse) response;
                    if (updatedCart.isSuccess()) {
                        // Stores the chosen quantity value, not the index. For example,
                        // selectedQty 2 with options [1..5] stores 3, and onValuesChanged later
                        // turns 3 back into index 2 for preselection.
                        WebServiceConfig.pendingRequests.get(cartPosition).
                                setPosition(quantityOptions.get(selectedQty));
                        adapter.notifyDataSetChanged();
                    } else {
                        // The cart is left unchanged and the server's message is shown.
                        UiUtils.showSimpleAlert(activity, getString(R.string.app_name), updatedCart.getMessage());
                    }
                }
                break;
            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected boolean saveProductList(ArrayList<CartItem> cartItems) {
        // A null or empty list clears the cart. A list over maxItemCanPurchase shows the limit alert and
        // returns false without replacing pendingRequests.
        if (cartItems == null
                || cartItems.isEmpty()) {
            showEmptyCart();
            return false;
        } else if (UiUtils.sumQuantities(cartItems) > AppSettings.maxItemCanPurchase) {
            UiUtils.showOkAlert("Alert",
                    "You may only purchase " + AppSettings.maxItemCanPurchase
                            + " items per transaction. You can purchase more items in another transaction.", activity,
                    new CartDismissBackListener(this));
            return false;
        } else {
            // store the cartIds for quick access on cart fragment
            String cartIds = joinCartIds(cartItems);
            AppSettings.setCartIds(activity, cartIds);
            // Copies into a new list, so the response's own list is not the one held as the cart.
            WebServiceConfig.pendingRequests = new ArrayList<CartItem>(cartItems);
            return true;
        }

    }

    /**
     * The reply comes back as type 3 and is handled by the updateQtyType case in onSuccess. That
     * case needs cartPosition, quantityOptions and selectedQty set beforehand, as onValuesChanged
     * does.
     */
    void editCartQty(String cartId, String qty) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("module", "EditCartProductQty");
        queryMap.put("cartid", cartId);
        queryMap.put("UserId", AppSettings.getUserId(getActivity()));
        queryMap.put("qty", qty);

        RetroFitXMLHelper helper = new RetroFitXMLHelper(activity, queryMap,
                true, editQtyType, GetUpdatedCartAfterAddMultiResponse.class, this);
        helper.callApi();
    }

    private void handleCartResponse(Object response) {
        // Called first, so the progress dialog is closed whatever the outcome.
        dismissProgress();
        GetUpdatedCartAfterAddMultiResponse cartData = (GetUpdatedCartAfterAddMultiResponse) response;
        if (cartData.isSuccess()) {
            ArrayList<CartItem> cartItems = cartData
                    .getProductInfo1List();
            if (saveProductList(cartItems)) {
                // A new adapter is built only after the list is accepted; otherwise any earlier
                // adapter stays attached.
                adapter = new CartAdapter(activity, false, this,this);
                listView.setAdapter(adapter);
            }
        } else if (cartData.isShippingNotAllow()) {
            // Shipping to the user's country is not allowed; save the new
            // country id.
            AppSettings.saveUserCountryId(activity, cartData.getCountryId(),
                    true);
            showEmptyCartDialog(cartData.getMessage());
        } else {
            showEmptyCartDialog(cartData.getMessage());
        }
    }

    private void dismissProgress() {
        // Dismisses only a dialog that is actually showing, and not while the activity is
        // finishing.
        if (progressDialog != null && progressDialog.isShowing()
                && !getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
    }

    private void showEmptyCart() {
        // The shared list is cleared in place rather than replaced, so every holder of that list
        // sees it empty.
        AppSettings.setCartIds(activity, "");
        WebServiceConfig.pendingRequests.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showEmptyCartDialog(getString(R.string.empty_cart_message));
    }

    /**
     * Only stores the values; they are read when checkout is pressed in onClick. Null strings make
     * onClick leave out the matching keys.
     */
    @Override
    public void setDeliveryDetails(DeliveryMethodResponse deliveryMethod,
                                   int methodPos, int statePos, int addressPos, String expressHeader,
                                   String expressTitle, String expressMessage, boolean expressChecked,
                                   Instruction instruction) {
        this.deliveryMethod = deliveryMethod;
        this.methodPos = methodPos;
        this.statePos = statePos;
        this.addressPos = addressPos;
        this.expressHeader = expressHeader;
        this.expressTitle = expressTitle;
        this.expressMessage = expressMessage;
        this.expressChecked = expressChecked;
        this.instruction = instruction;
    }

    @Override
    public void onValueChanged(int position) {
        // The adapter callback takes the same path as a long press: a confirmation before
        // deleting.
        confirmDeleteItem(adapter.getItem(position).getCartId());
    }

    /**
     * Created once per fragment and reused for every quantity picker.
     */
    DialogInterface.OnClickListener quantityChangeListener = new QuantityChangeListener(this);

    private void showQuantityPicker(DialogInterface.OnClickListener listener, List<?> contents,
                                    int selectedItem) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                activity);

        // A selectedItem of -1 opens the list with no item checked.
        alertDialogBuilder.setSingleChoiceItems(new ArrayAdapter(
                        getActivity(),
                       R.layout.alert_dialog_single_choice_list_item,
                       contents),
                selectedItem, new ChainedDismissListener(this, listener));
        alertDialogBuilder.show();
    }
    @Override
    public void onValuesChanged(int position, int qty) {
        // A negative stored position means no quantity has been chosen yet, so the item's current
        // qty is preselected; otherwise the last chosen value is.
        if (WebServiceConfig.pendingRequests.get(position).getPosition()<0) {
            selectedQty = qty - 1;
        }else{
            selectedQty = WebServiceConfig.pendingRequests.get(position).getPosition()-1;
        }
        cartPosition = position;
        quantityOptions = new ArrayList<Integer>();
        // Example: qty 3 gives options 1 to 5 with index 2 preselected when nothing was chosen
        // yet; qty 8 gives options 1 to 8 with index 7.
        int maxQty = qty;
        if(maxQty<5){
            maxQty = 5;
        }
        for(int i=1; i<=maxQty; i++){
            quantityOptions.add(i);
        }
        showQuantityPicker(quantityChangeListener, quantityOptions, selectedQty);
    }
}
