/*
 * Confirms a finished order. It shows the order's HTML message from the CheckoutFragment response
 * argument, or the app name when none is present. Cookies are cleared once the activity is
 * created. The fragment registers itself as the activity's back handler, and reload, like the
 * continue-shopping button, pops back to the CategoryFragment entry.
 */
package app.screens;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.webservice.response.checkout.OrderInfo;

public class ThankYouFragment extends BaseFragment {
    /**
     * Pops back to CategoryFragment's entry, the same call logout makes.
     */
    final void goHome(){
        activity.getSupportFragmentManager().popBackStack(CategoryFragment.class.getName(), 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UiUtils.clearCookies(getActivity());
    }

    @Override
    public void reload() {
        goHome();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_thankyou, container, false);
        setupDrawerButton(view);
        // Registers this fragment with the host activity as its back handler.
        activity.setBackHandler(this);
        setTitle(getString(R.string.title_thank_you),view);
        TextView messageView = view.findViewById(R.id.message);

        // The arguments must be set, because getArguments() is used directly. A missing or null
        // OrderInfo falls back to showing the app name.
        OrderInfo orderInfo = getArguments().getParcelable(CheckoutFragment.responseKey);
        if(orderInfo != null) {
            // Html.fromHtml renders the server's HTML message as styled text instead of showing
            // raw tags.
            messageView.setText(Html.fromHtml(orderInfo.getHtmlMessage()));
        }else{
            messageView.setText(getString(R.string.app_name));
        }
        view.findViewById(R.id.countinueShopping).setOnClickListener(new ThankYouContinueListener(this));
        return view;
    }
}
