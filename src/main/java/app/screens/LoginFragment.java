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
import com.mitebex.quickteller.apputil.AppConfig;
import com.mitebex.quickteller.apputil.AppPreferences;
import com.mitebex.quickteller.apputil.AppUtils;
import com.mitebex.quickteller.mfaandroid.HomeActivity;
import com.mitebex.quickteller.webservice.ApiResponse;
import com.mitebex.quickteller.webservice.RetroFitXMLHelper;
import com.mitebex.quickteller.webservice.response.model.LoginResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements ApiResponse, View.OnClickListener {

    private final int loginRequestCode = 1;
    HomeActivity activity2;
    View rootView;
    private EditText usernameField, passwordField;
    Button loginButton;
    ImageButton clearButton;

    private Class<?> targetClass;

    @Override
    public void onError(final String message, int requestCode) {

    }


    private void sendLoginEvent(String email) {
        in.netcore.smartechfcm.c_2.a(activity2, email);
        in.netcore.smartechfcm.c_2.d(activity2);

        JSONObject payloadJsonObject = new JSONObject();
        JSONObject eventJsonObject = new JSONObject();
        try {
            eventJsonObject.put("email", email);
            payloadJsonObject.put("payload", eventJsonObject);
            AppUtils.logEvent(activity2, "Login", payloadJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSuccess(Object object, final int REQUEST_CODE) {

        if (REQUEST_CODE == loginRequestCode) {

            if (object instanceof LoginResponse) {

                final LoginResponse loginResponse = (LoginResponse) object;
                if (loginResponse.isSuccess()) {

                    saveSession(loginResponse.getCusomerId() + "");
                    AppPreferences.setBalance(activity2, loginResponse.getBalance());
                    AppPreferences.setUserName(activity2, loginResponse.getUserName());
                    AppPreferences.setLoggedIn(activity2, true);
                    AppPreferences.setDonationEnabled(activity2, loginResponse.getDonationStatus().equalsIgnoreCase("yes"));
                    AppPreferences.setPushNotificationEnabled(activity2, loginResponse.getPushNotification().equalsIgnoreCase("yes"));
                    AppPreferences.setCountryId(activity2, loginResponse.getCountryId(), true);
                    AppPreferences.setUserEmail(activity2, loginResponse.getUserEmail());
                    navigateBack();
                    sendLoginEvent(loginResponse.getUserEmail());

                } else {
                    AppUtils.showAlert("", loginResponse.getMessage(), activity2, null);
                }

            }

        }
    }

    private void saveSession(String profileId) {

        AppPreferences.setPassword(activity2, passwordField .getText()
                .toString().trim());

        AppPreferences.setUserId(activity2, String.valueOf(profileId)); //Stores UserId
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().
                getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.
                        SOFT_INPUT_ADJUST_NOTHING);

        activity2.setBackHandler(null);

        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        rootView.setOnClickListener(new PromptClickListener(this));
        activity2.setDrawerLocked(true);
        usernameField = (EditText) rootView.findViewById(R.id.edt_username);
        passwordField = (EditText) rootView.findViewById(R.id.edt_password);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        rootView.findViewById(R.id.btn_sign_up).setOnClickListener(this);
        rootView.findViewById(R.id.txtForgotPassword).setOnClickListener(this);

        clearButton = (ImageButton) rootView.findViewById(R.id.btn_clear);

        loginButton.setOnClickListener(new ConfirmClickListener(this));

        passwordField.setOnEditorActionListener(new ImeActionListener(this));

        clearButton.setOnClickListener(this);

        return rootView;

    }

    @Override
    public void P() {
        super.P();

        activity2.setDrawerLocked(false);
    }

    @Override
    public void c(Bundle savedInstanceState) {

        super.c(savedInstanceState);
        activity2 = (HomeActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        formMap.put("Username", usernameField.getText().toString());
        formMap.put("Password", passwordField.getText().toString());

        formMap.put("tDeviceToken", AppPreferences.getDeviceToken(activity2));
        formMap.put("eDeviceId", "android");
        formMap.put("eFromBayApp", "No");

        RetroFitXMLHelper helper = new RetroFitXMLHelper(activity2, formMap, true, loginRequestCode, LoginResponse.class, LoginFragment.this);

        helper.callApi();

    }

    private boolean validateInput() {

        if (TextUtils.isEmpty(usernameField.getText().toString().trim())) {
            AppUtils.showAlert(getString(R.string.app_name), getString(R.string.alert_enter_email), getActivity(), null);
        } else {
            if (TextUtils.isEmpty(passwordField.getText().toString().trim())) {
                AppUtils.showAlert(getString(R.string.app_name), getString(R.string.alert_enter_password), getActivity(), null);
            } else {
                return true;
            }
        }
        
        return false;

    }


    private void navigateBack() {

        if(activity2.fragmentManager.getBackStackEntryCount() > 1) {
            String previousEntry = activity2.fragmentManager.getBackStackEntryAt(activity2.fragmentManager.getBackStackEntryCount() - 2).getName();
            Fragment previousFragment = activity2.fragmentManager.findFragmentByTag(previousEntry);

            // coming back to the mall web view would show a stale page, so return to the categories instead
            if (previousFragment instanceof MallWebViewFragment) {
                activity2.fragmentManager.popBackStack(CategoryFragment.class.getName(), 0);
                return;
            }
        }
        activity2.fragmentManager.f();

    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.btn_sign_up:
                Intent urlAuthIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getString(activity2, "sign_up_url", "")));
                startActivity(urlAuthIntent);
                break;

            case R.id.txtForgotPassword:
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig
                        .getString(activity2, "forgot_password_link", "")));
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
