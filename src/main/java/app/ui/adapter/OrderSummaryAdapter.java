/*
 * Lists order summary rows, each with a label and up to two prices, pickup and d2d. The two flags
 * choose which price column is filled: pickup only, delivery only, or both; pickupOnly is checked
 * first, so it wins if both are set. The last two rows get extra styling chosen by their position,
 * which is how the list marks its closing lines.
 */
package app.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.webservice.response.model.OrderSummary;
import com.ixdetec.databinding.EstimatedPriceItemBinding;

import java.util.List;

public class OrderSummaryAdapter extends BaseAdapter {

	private Context context;
	private boolean deliveryOnly;
	private boolean pickupOnly;
	private List<OrderSummary> summaries;

	private Typeface boldTypeface;

	public OrderSummaryAdapter(Context context, boolean pickupOnly, boolean deliveryOnly, List<OrderSummary> summaryList) {
		this.context = context;
		this.pickupOnly = pickupOnly;
		this.deliveryOnly = deliveryOnly;
		this.summaries = summaryList;
		// The bold face is loaded from assets once here and reused for each styled row, not per
		// getView call.
		this.boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.font_roboto_bold));
	}

	@Override
	public int getCount() {
		return summaries.size();
	}

	@Override
	public OrderSummary getItem(int position) {
		return summaries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh view and ignores convertView, so styling applied at one
		// position never carries over to another.
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_estimated_price, null);
		EstimatedPriceItemBinding binding = DataBindingUtil.bind(view);

		OrderSummary summary = summaries.get(position);

		if (pickupOnly) {
			binding.d2dPriceText.setVisibility(View.GONE);
			binding.labelText.setText(summary.getLabel());
			binding.pickupPriceText.setText(summary.getPickupPrice());
		} else if (deliveryOnly) {
			binding.pickupPriceText.setVisibility(View.INVISIBLE);
			binding.labelText.setText(summary.getLabel());
			binding.d2dPriceText.setText(summary.getD2dPrice());
		} else {
			binding.labelText.setText(summary.getLabel());
			binding.pickupPriceText.setText(summary.getPickupPrice());
			binding.d2dPriceText.setText(summary.getD2dPrice());
		}

		// With five rows, position 3 gets the divider, the required colour and a bold label, and
		// position 4 gets the total colour, a bold label and a zero-margin container; positions 0
		// to 2 only hide the divider. With one row, only the last-row branch applies.
		if (position == summaries.size() - 2) {
			binding.divider.setVisibility(View.VISIBLE);
			binding.labelText.setTextColor(context.getResources().getColor(R.color.required));
			binding.pickupPriceText.setTextColor(context.getResources().getColor(R.color.required));
			binding.d2dPriceText.setTextColor(context.getResources().getColor(R.color.required));
			binding.labelText.setTypeface(boldTypeface);
		} else if (position == summaries.size() - 1) {
			binding.divider.setVisibility(View.GONE);
			binding.labelText.setTextColor(context.getResources().getColor(R.color.txt_total_estimate_price_in_ngn));
			binding.pickupPriceText.setTextColor(context.getResources().getColor(R.color.txt_total_estimate_price_in_ngn));
			binding.d2dPriceText.setTextColor(context.getResources().getColor(R.color.txt_total_estimate_price_in_ngn));
			binding.labelText.setTypeface(boldTypeface);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			binding.container.setLayoutParams(params);
		} else {
			binding.divider.setVisibility(View.GONE);
		}

		return view;
	}
}
