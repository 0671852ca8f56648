/*
 * Login screen: the user types a username and password, the input is checked for blanks, and a
 * CheckLogin request is sent whose reply comes back to onSuccess under request code 1. A
 * successful reply stores the session and profile values in AppSettings, returns to the previous
 * screen and then reports a login event with the user's email. The drawer is locked from view
 * creation until the fragment is destroyed. homeActivity is set in onCreate, which must run before
 * the other lifecycle methods use it.
 */
package app.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.SharedPrefs;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.mfaandroid.HomeActivity;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.RetroFitXMLHelper;
import com.mitebex.quickteller.webservice.response.model.LoginResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements ApiResponse, View.OnClickListener {

    /**
     * Tags this screen's login request so onSuccess can tell its reply apart.
     */
    private final int loginRequestCode = 1;
    HomeActivity homeActivity;
    View rootView;
    private EditText usernameField, passwordField;
    Button loginButton;
    ImageButton clearButton;

    /**
     * Set by the caller through setTargetClass before the screen is shown; null unless set, and
     * only compared in onSuccess.
     */
    private Class<?> targetClass;

    @Override
    public void onError(final String message, int requestCode) {

    }


    /**
     * Hands the email to the external manager as the user identity and marks a login there, then
     * tracks a Login event whose body is {"payload":{"email":...}}.
     */
    private void sendLoginEvent(String email) {
        in.netcore.smartechfcm.SmartechManager.setUserIdentity(homeActivity, email);
        in.netcore.smartechfcm.SmartechManager.login(homeActivity);

        JSONObject payloadJsonObject = new JSONObject();
        JSONObject eventJsonObject = new JSONObject();
        try {
            eventJsonObject.put("email", email);
            payloadJsonObject.put("payload", eventJsonObject);
            UiUtils.trackEvent(homeActivity, "Login", payloadJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSuccess(Object object, final int requestCode) {

        // Replies under other request codes, or of another type, are ignored.
        if (requestCode == loginRequestCode) {

            if (object instanceof LoginResponse) {

                final LoginResponse loginResponse = (LoginResponse) object;
                if (loginResponse.isSuccess()) {

                    saveSession(loginResponse.getCusomerId() + "");
                    AppSettings.setBalance(homeActivity, loginResponse.getBalance());
                    AppSettings.setUsername(homeActivity, loginResponse.getUserName());
                    AppSettings.setLoggedIn(homeActivity, true);
                    // Each flag becomes true only for a "yes" value in any letter case; any other
                    // value stores false.
                    AppSettings.setDonationStatus(homeActivity, loginResponse.getDonationStatus().equalsIgnoreCase("yes"));
                    AppSettings.setNotificationStatus(homeActivity, loginResponse.getPushNotification().equalsIgnoreCase("yes"));
                    AppSettings.saveUserCountryId(homeActivity, loginResponse.getCountryId(), true);
                    AppSettings.setEmail(homeActivity, loginResponse.getUserEmail());
                    // A guest sent here by Pay Now goes back to the store page to finish the cart.
                    if (targetClass == ProductWebViewFragment.class)
                        AppSettings.setFromLogin(homeActivity, true);
                    navigateBack();
                    sendLoginEvent(loginResponse.getUserEmail());

                } else {
                    // A failed login keeps the user here and shows the server's message with an
                    // empty title.
                    UiUtils.showOkAlert("", loginResponse.getMessage(), homeActivity, null);
                }

            }

        }
    }

    /**
     * Stores the trimmed password field and the given id as the user id; call only while the view
     * exists, since it reads passwordField.
     */
    private void saveSession(String profileId) {

        AppSettings.setPassword(homeActivity, passwordField .getText()
                .toString().trim());

        AppSettings.setUserId(homeActivity, String.valueOf(profileId)); //Stores UserId
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps the layout from resizing or panning when the keyboard opens.
        getActivity().
                getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.
                        SOFT_INPUT_ADJUST_NOTHING);

        // BaseFragment.onCreateView is not called here, so this repeats its clearing of the back
        // handler.
        homeActivity.setBackHandler(null);

        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        rootView.setOnClickListener(new HideKeyboardListener(this));
        // Locked here and unlocked in onDestroy, so the drawer stays locked for as long as this
        // screen lives after building its view.
        homeActivity.setDrawerLocked(true);
        usernameField = rootView.findViewById(R.id.edt_username);
        passwordField = rootView.findViewById(R.id.edt_password);
        loginButton = rootView.findViewById(R.id.btn_login);
        rootView.findViewById(R.id.btn_sign_up).setOnClickListener(this);
        rootView.findViewById(R.id.txtForgotPassword).setOnClickListener(this);

        clearButton = rootView.findViewById(R.id.btn_clear);

        // The login button goes through ConfirmClickListener; sign up, forgot password and clear
        // go to this fragment's onClick.
        loginButton.setOnClickListener(new ConfirmClickListener(this));

        passwordField.setOnEditorActionListener(new ImeActionListener(this));

        clearButton.setOnClickListener(this);

        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        homeActivity.setDrawerLocked(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        homeActivity = (HomeActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set usernameField; the super call first wires the home
        // button and progress views from BaseFragment.
        usernameField.addTextChangedListener(new InputWatcher(this));
    }


    protected void login() {

        if (validateInput()) {
            submitLogin();
        }

    }

    private void submitLogin() {

        HashMap<String, String> formMap = new HashMap<>();

        formMap.put("module", "CheckLogin");
        // Fields are sent as typed, untrimmed, even though validation trims; " name " passes and
        // is sent with its spaces.
        formMap.put("Username", usernameField.getText().toString());
        formMap.put("Password", passwordField.getText().toString());

        formMap.put("tDeviceToken", AppSettings.getRegistrationId(homeActivity));
        formMap.put("eDeviceId", "android");
        formMap.put("eFromBayApp", "No");

        // The reply is parsed as LoginResponse and returned to this fragment's onSuccess or
        // onError with request code 1.
        RetroFitXMLHelper helper = new RetroFitXMLHelper(homeActivity, formMap, true, loginRequestCode, LoginResponse.class, LoginFragment.this);

        helper.callApi();

    }

    /**
     * Checks the username first, then the password, showing one alert for the first blank field;
     * returns true only when both have non-space text.
     */
    private boolean validateInput() {

        if (TextUtils.isEmpty(usernameField.getText().toString().trim())) {
            UiUtils.showOkAlert(getString(R.string.app_name), getString(R.string.alert_enter_email), getActivity(), null);
        } else {
            if (TextUtils.isEmpty(passwordField.getText().toString().trim())) {
                UiUtils.showOkAlert(getString(R.string.app_name), getString(R.string.alert_enter_password), getActivity(), null);
            } else {
                return true;
            }
        }
        
        return false;

    }


    private void navigateBack() {

        // With three entries, index 1 is read: the one just below the top. Its name is looked up
        // as a fragment tag, so this finds the screen only when it was added with a tag equal to
        // its back stack name.
        if(homeActivity.fragmentManager.getBackStackEntryCount() > 1) {
            String previousEntry = homeActivity.fragmentManager.getBackStackEntryAt(homeActivity.fragmentManager.getBackStackEntryCount() - 2).getName();
            Fragment previousFragment = homeActivity.fragmentManager.findFragmentByTag(previousEntry);

            // coming back to the mall web view would show a stale page, so return to the categories instead
            if (previousFragment instanceof MallWebViewFragment) {
                homeActivity.fragmentManager.popBackStack(CategoryFragment.class.getName(), 0);
                return;
            }
        }
        // Reached with fewer than two entries or when the screen below is not the mall web view;
        // pops just the top entry.
        homeActivity.fragmentManager.popBackStack();

    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.btn_sign_up:
                // The link comes from shared preferences under sign_up_url and defaults to an
                // empty string when absent.
                Intent urlAuthIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedPrefs.getString(homeActivity, "sign_up_url", "")));
                startActivity(urlAuthIntent);
                break;

            case R.id.txtForgotPassword:
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedPrefs
                        .getString(homeActivity, "forgot_password_link", "")));
                startActivity(urlIntent);
                break;

            case R.id.btn_clear:
                usernameField.setText("");
                usernameField.setFocusable(true);
                usernameField.requestFocus();
                break;

        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
