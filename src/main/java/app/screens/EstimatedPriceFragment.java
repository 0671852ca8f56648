/*
 * Shows an estimated order price summary for the current store country. onCreate reads the raw
 * response text from the "response" argument. onViewCreated then wires the buttons and calls
 * fetchOrderSummary, which extracts the product list and sends a getOrderSummary request. The
 * reply comes back to onSuccess under ESTIMATE_REQUEST, which fills the country title, the
 * delivery columns and the price list through the binding made in onCreateView. Proceed sets
 * RESULT_OK and finishes the host activity, and the arrow only finishes it.
 */
package app.screens;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.RetroFitXMLHelper;
import com.mitebex.quickteller.webservice.response.model.EstimatedOrderSummaryResponse;
import com.ixdetec.databinding.EstimatedPriceBindingBase;

import app.ui.adapter.OrderSummaryAdapter;

import java.util.HashMap;

public class EstimatedPriceFragment extends Fragment implements View.OnClickListener, ApiResponse {

    private EstimatedPriceBindingBase binding;
    private String responseXml;
    /**
     * The request code passed to RetroFitXMLHelper. onSuccess ignores replies that carry any other
     * code.
     */
    private final int ESTIMATE_REQUEST = 1;

    /**
     * Takes the text between the first "<main>" and the next "</main>" and wraps it in an XML
     * declaration and main tags. Example: "x<main>&lt;p&gt;1&lt;/p&gt;</main>" gives "<?xml
     * version='1.0' encoding='utf-8'?><main><p>1</p></main>". Input without "<main>" throws on
     * response[1].
     */
    private void fetchOrderSummary() {
        // responseXml must already be set by onCreate, which runs before onViewCreated calls this
        // method.
        String[] response = null;
        String productList;
        response = responseXml.split("<main>");
        productList = "<?xml version='1.0' encoding='utf-8'?><main>" + response[1].split("</main>")[0];
        productList += "</main>";
        // Unescape the angle-bracket entities
        productList = productList.replace("&lt;", "<");
        productList = productList.replace("&gt;", ">");
        // The extracted XML goes under multi_prod_data, next to the stored store country id and
        // the module name the server dispatches on.
        HashMap<String, String> params = new HashMap<>();
        params.put("countryid", AppSettings.getStoreCountryId(getActivity()));
        params.put("multi_prod_data", productList);
        params.put("module", "getOrderSummary");
        // The helper reports back to this fragment with ESTIMATE_REQUEST as the request code.
        new RetroFitXMLHelper(getActivity(), params, true, ESTIMATE_REQUEST, EstimatedOrderSummaryResponse.class, this).callApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_estimated_price, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, and a missing "response" key leaves responseXml
        // null.
        responseXml = getArguments().getString("response");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The proceed case has no break, so it sets RESULT_OK and then falls into the arrow
            // case, which finishes the activity.
            case R.id.btn_proceed:
                getActivity().setResult(Activity.RESULT_OK);
            case R.id.drawerButtonArrow:
                getActivity().finish();
        }
    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        EstimatedOrderSummaryResponse orderSummary;
        if (requestCode == ESTIMATE_REQUEST) {
            if (response instanceof EstimatedOrderSummaryResponse) {
                orderSummary = (EstimatedOrderSummaryResponse) response;
                if (orderSummary.isSuccess()) {
                    binding.countryText.setText(getString(R.string.estimated_summary_title) + " " + orderSummary.getCountryName());
                    boolean isPickUpOnly = orderSummary.isPickUPOnly();
                    boolean isD2dOnly = orderSummary.isD2DOnly();
                    // If neither flag is set, both columns show. If pick-up only is set,
                    // door-to-door is GONE. If door-to-door only is set, pick-up is INVISIBLE and
                    // keeps its space. When both flags are true, the pick-up branch wins.
                    if (!isPickUpOnly && !isD2dOnly) {
                        binding.d2dText.setVisibility(View.VISIBLE);
                        binding.pickupText.setVisibility(View.VISIBLE);
                    } else if (isPickUpOnly) {
                        binding.d2dText.setVisibility(View.GONE);
                        binding.pickupText.setVisibility(View.VISIBLE);
                    } else {
                        binding.d2dText.setVisibility(View.VISIBLE);
                        binding.pickupText.setVisibility(View.INVISIBLE);
                    }
                    OrderSummaryAdapter adapter = new OrderSummaryAdapter(getActivity(), isPickUpOnly, isD2dOnly, orderSummary.getOrderSummaries());
                    binding.listPrice.setAdapter(adapter);
                }else{
                    // A reply with isSuccess() false shows the server's message in an alert, and
                    // the list stays unset.
                    UiUtils.showAlertIfActive(getString(R.string.app_name),orderSummary.getMessage(),getActivity(),true);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.topbarInclude.drawerButton.setVisibility(View.GONE);
        binding.topbarInclude.drawerButtonArrow.setVisibility(View.VISIBLE);
        binding.topbarInclude.txtTitle.setVisibility(View.VISIBLE);
        binding.btnProceed.setOnClickListener(this);
        binding.topbarInclude.drawerButtonArrow.setOnClickListener(this);
        // The request starts only after the binding and click listeners are ready, so a fast reply
        // always finds the views.
        fetchOrderSummary();
    }

    @Override
    public void onError(String msg, int requestCode) {

    }
}
