/*
 * Drives the side drawer menu of a HomeActivity: it builds the menu view, shows the guest or
 * signed-in header, highlights the entry matching the activity's current fragment, and turns menu
 * taps into navigation. onCreate must run first because it stores the host activity that the other
 * methods use. updateHeader and onClick both read activity.currentFragment and, for a
 * MallWebViewFragment, its url to decide which page is already showing. The navigation methods
 * close the drawer before showing a fragment, popping the back stack or starting an activity.
 */
package app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.mfaandroid.HelpScreenActivity;
import com.mitebex.quickteller.mfaandroid.HomeActivity;
import com.mitebex.quickteller.webservice.ApiResponse;

import java.util.ArrayList;

public class DrawerFragment extends Fragment implements View.OnClickListener, ApiResponse {
    private TextView usernameView;
    private TextView balanceView;
    private TextView logoutView;
    private TextView loginView;
    private TextView faqView;
    private TextView howItWorksView;
    private TextView myAccountView;
    private TextView storesView;
    private LinearLayout accountSeparator;
    private LinearLayout loginSeparator;
    private HomeActivity activity;
    /**
     * Holds the id of the last tapped menu view and is 0 until the first tap.
     */
    private int clickedId = 0;

    /**
     * If no ShopListFragment is found under its class name, a new one is created. Otherwise the
     * back stack is popped to that name.
     */
    private void openStoreListing() {
        closeDrawer();
        // When an entry tagged with the listing's class name exists, popping to it with flag 0
        // reuses it instead of stacking a second listing.
        if (activity.getSupportFragmentManager().findFragmentByTag(ShopListFragment.class.getName()) == null) {
            ShopListFragment shopListFragment = new ShopListFragment();
            Bundle args = new Bundle();
            // An empty but non-null category list makes ShopListFragment take its category path,
            // so it shows the home title and queries by categories.
            args.putStringArrayList(ShopListFragment.ARG_CID, new ArrayList<String>());
            shopListFragment.setArguments(args);
            activity.showFragment(shopListFragment);
        } else {
            activity.getSupportFragmentManager().popBackStack(ShopListFragment.class.getName(), 0);
        }
    }

    final void updateHeader() {
        String url = "";
        // TextUtils.isEmpty treats both a null and an empty stored user id as a guest.
        boolean guestUser = TextUtils.isEmpty(AppSettings.getUserId(activity));
        if (guestUser) {
            usernameView.setText("Welcome, Guest");
            balanceView.setText("");
            loginView.setVisibility(View.VISIBLE);
            logoutView.setVisibility(View.GONE);
            myAccountView.setVisibility(View.GONE);
            accountSeparator.setVisibility(View.GONE);
            loginSeparator.setVisibility(View.VISIBLE);
        } else {
            // An empty stored balance counts as zero. A zero balance shows no text. "%,.2f"
            // turns 1234.5 into "1,234.50", followed by a newline.
            String balance = AppSettings.getBalance(activity);
            double bal = TextUtils.isEmpty(balance) ? 0.0 : Double.parseDouble(balance);
            usernameView.setText("Welcome, " + AppSettings.getUsername(getActivity()));
            if (bal != 0.0) {
                String balStr = String.format("%,.2f\n", bal);
                balanceView.setText("Balance: $" + balStr);
            } else {
                balanceView.setText("");
            }
            loginView.setVisibility(View.GONE);
            logoutView.setVisibility(View.VISIBLE);
            myAccountView.setVisibility(View.VISIBLE);
            accountSeparator.setVisibility(View.VISIBLE);
            loginSeparator.setVisibility(View.GONE);
        }

        // The url stays "" when the current screen is not a web view, so highlightMenu then falls
        // through to selecting stores.
        BaseFragment currentFragment = activity.currentFragment;
        if (currentFragment != null) {
            String name = currentFragment.getClass().getSimpleName();

            if (currentFragment instanceof MallWebViewFragment) {
                MallWebViewFragment webViewFragment = (MallWebViewFragment) currentFragment;
                url = webViewFragment.url;
            }
            highlightMenu(name, url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            activity = (HomeActivity) getActivity();
            // If the host is not a HomeActivity, the cast throws a ClassCastException that is
            // caught and printed, and activity stays null.
            activity.drawerLayout.setDrawerListener(new DrawerListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void closeDrawer() {
        activity.drawerLayout.closeDrawer(Gravity.LEFT);
    }

    public void openLogin() {
        closeDrawer();
        LoginFragment loginFragment = new LoginFragment();
        activity.showFragment(loginFragment);

    }

    /**
     * Clears the session, then pops the back stack to CategoryFragment.
     */
    public void logout() {
        closeDrawer();
        UiUtils.clearSession(activity);
        // Flag 0 removes every entry above CategoryFragment's entry, leaving that screen on top
        // after the session is cleared.
        activity.getSupportFragmentManager().popBackStack(CategoryFragment.class.getName(), 0);
    }

    public void openFaq() {
        closeDrawer();
        MallWebViewFragment webViewFragment = MallWebViewFragment.newInstance(AppSettings.faqUrl, getString(R.string.drawable_faqs), null);
        activity.showFragment(webViewFragment);
    }

    public void openHowItWorks() {
        closeDrawer();
        Intent intent = new Intent(getActivity(), HelpScreenActivity.class);
        intent.putExtra(HelpScreenActivity.SHOW_CHECKBOX_KEY, false);
        startActivity(intent);
    }

    public void openAccount() {
        closeDrawer();
        // Guests get userSectionUrl and signed-in users get the URL built by buildLoginUrl.
        // onClick and highlightMenu accept either one as the account page.
        MallWebViewFragment webViewFragment = MallWebViewFragment.newInstance(
                TextUtils.isEmpty(AppSettings.getUserId(activity)) ? AppSettings.userSectionUrl :
                        AppSettings.buildLoginUrl(activity), "Profile", null);
        activity.showFragment(webViewFragment);
    }

    @Override
    public void onClick(View view) {
        // Names are compared case-insensitively with the target screen's simple name. When the
        // target is already showing, the tap only closes the drawer.
        String currentClassName = activity.currentFragment.getClass().getSimpleName();
        String url = "";
        BaseFragment currentFragment = activity.currentFragment;
        if (currentFragment instanceof MallWebViewFragment) {
            MallWebViewFragment webViewFragment = (MallWebViewFragment) currentFragment;
            url = webViewFragment.url;
        }
        clickedId = view.getId();
        switch (clickedId) {
            case R.id.imgbtn_drawer:
                closeDrawer();
                break;
            case R.id.txt_login:
                if (LoginFragment.class.getSimpleName().equalsIgnoreCase(currentClassName)) {
                    closeDrawer();
                } else {
                    openLogin();
                }
                break;
            case R.id.txt_logout:
                logout();
                break;
            case R.id.txt_faq:
                // The FAQ counts as open only when the current web view's url equals faqUrl. Any
                // other web page still opens a new FAQ view.
                if (MallWebViewFragment.class.getSimpleName().equalsIgnoreCase(currentClassName) && url.equalsIgnoreCase(AppSettings.faqUrl)) {
                    closeDrawer();
                } else {
                    openFaq();
                }
                break;
            case R.id.txt_howitworks:
                // How it works has no already-open check and always starts HelpScreenActivity.
                openHowItWorks();
                break;
            case R.id.txt_myaccount:
                if (MallWebViewFragment.class.getSimpleName().equalsIgnoreCase(currentClassName) && (url.equalsIgnoreCase(AppSettings.userSectionUrl) || url.equalsIgnoreCase(AppSettings.buildLoginUrl(activity)))) {
                    closeDrawer();
                } else {
                    openAccount();
                }
                break;
            case R.id.txt_stores:
                if (ShopListFragment.class.getSimpleName().equalsIgnoreCase(currentClassName)) {
                    closeDrawer();
                } else {
                    openStoreListing();
                }
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer_mfa, container, false);
        // A tap on the drawer's background closes it. Taps on the menu entries go to onClick,
        // registered below.
        view.setOnClickListener(new DrawerFragmentClickListener(this));
        usernameView = view.findViewById(R.id.txt_username);
        balanceView = view.findViewById(R.id.txt_account_balance);
        ImageButton closeButton = view.findViewById(R.id.imgbtn_drawer);
        logoutView = view.findViewById(R.id.txt_logout);
        loginView = view.findViewById(R.id.txt_login);
        howItWorksView = view.findViewById(R.id.txt_howitworks);
        storesView = view.findViewById(R.id.txt_stores);
        myAccountView = view.findViewById(R.id.txt_myaccount);
        // Shows the bare username until updateHeader replaces it with the "Welcome, " text.
        usernameView.setText(AppSettings.getUsername(getActivity()));
        faqView = view.findViewById(R.id.txt_faq);
        accountSeparator = view.findViewById(R.id.layout_separator_myaccounts);
        loginSeparator = view.findViewById(R.id.layout_separator_login);

        storesView.setOnClickListener(this);
        myAccountView.setOnClickListener(this);
        howItWorksView.setOnClickListener(this);
        faqView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onSuccess(Object response, int requestCode) {

    }

    @Override
    public void onError(String msg, int requestCode) {

    }

    /**
     * All three entries are cleared before exactly one is selected, so the previous highlight
     * never lingers. The account check runs before the FAQ check, and any other screen, a
     * LoginFragment for example, highlights stores.
     */
    private void highlightMenu(String fragmentName, String url) {
        myAccountView.setSelected(false);
        faqView.setSelected(false);
        storesView.setSelected(false);

        if (MallWebViewFragment.class.getSimpleName().equalsIgnoreCase(fragmentName) && (url.equalsIgnoreCase(AppSettings.userSectionUrl) || url.equalsIgnoreCase(AppSettings.buildLoginUrl(activity)))) {
            myAccountView.setSelected(true);
        } else if (MallWebViewFragment.class.getSimpleName().equalsIgnoreCase(fragmentName) && url.equalsIgnoreCase(AppSettings.faqUrl)) {
            faqView.setSelected(true);
        } else {
            storesView.setSelected(true);
        }
    }
}
