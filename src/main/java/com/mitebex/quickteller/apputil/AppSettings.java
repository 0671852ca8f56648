/*
 * Central static helper that holds the server URLs derived from WebServiceConfig.baseUrl, reads
 * and writes user and UI state in the default SharedPreferences, and formats amounts and views.
 * Email, password, secret word, username, user id and balance pass through the AesCipher singleton
 * on the way in and out, while flags, ids and cart data are stored as given. The build*Url methods
 * read those credentials back through the getters and encrypt them again into query strings, so
 * the credentials must be saved first for the URLs to carry them. The String-based amount helpers
 * run their input through normalizeAmount before parsing.
 */
package com.mitebex.quickteller.apputil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.mfaandroid.WebServiceConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

public class AppSettings {


    public static String DEVICE_TYPE_KEY = "device-type";
    public static String DEVICE_KEY = "device";
    public static String APP_VERSION_KEY = "app-version";
    public static String USER_ID_KEY = "qtm-user-id";
    public static String DEFAULT_NAME = "Default";


    /**
     * These URLs are built once, when the class loads, from whatever WebServiceConfig.baseUrl
     * holds then; changing the base anywhere other than setBaseUrl leaves them pointing at the old
     * server.
     */
    public static String indexUrl = WebServiceConfig.baseUrl + "/index.php?";
    public static String forgotPasswordUrl = WebServiceConfig.baseUrl + "/index.php?file=m-forgotpass";
    public static String registerUrl = WebServiceConfig.baseUrl + "/index.php?file=m-register&toolbar=yes&eDeviceId=android&eFromBayApp=No";

    public static String secondaryUrl = WebServiceConfig.wsUrl;
    public static String userSectionUrl = WebServiceConfig.baseUrl + "/index.php?file=m-usersection&toolbar=yes";
    public static String faqUrl = WebServiceConfig.baseUrl + "/index.php?file=c-faq";


    public static String helpSupportUrl = WebServiceConfig.baseUrl + "/helpsupport";
    public static String customSearchUrl = WebServiceConfig.baseUrl + "/index.php?file=c-customsearch&toolbar=yes&keyword=";


    public static int maxItemCanPurchase = 15;

    public static String deliveryTimeFrame = "";


    /**
     * Pushes the new base into WebServiceConfig first and then rebuilds every derived URL from it;
     * the order matters because each line below reads WebServiceConfig after the update. A URL
     * field added above must also be rebuilt here, or it keeps the old base.
     */
    public static void setBaseUrl(String baseUrlParam) {
        WebServiceConfig.setBaseUrl(baseUrlParam);
        indexUrl = WebServiceConfig.baseUrl + "/index.php?";
        forgotPasswordUrl = WebServiceConfig.baseUrl + "/index.php?file=m-forgotpass";
        registerUrl = WebServiceConfig.baseUrl + "/index.php?file=m-register&toolbar=yes&eDeviceId=android&eFromBayApp=No";
        // Copied from WebServiceConfig.wsUrl, so it takes whatever value that field holds once
        // WebServiceConfig.setBaseUrl has returned.
        secondaryUrl = WebServiceConfig.wsUrl;
        userSectionUrl = WebServiceConfig.baseUrl + "/index.php?file=m-usersection&toolbar=yes";
        faqUrl = WebServiceConfig.baseUrl + "/index.php?file=c-faq";
        helpSupportUrl = WebServiceConfig.baseUrl + "/helpsupport";
        customSearchUrl = WebServiceConfig.baseUrl + "/index.php?file=c-customsearch&toolbar=yes&keyword=";
    }
    

    public static String emptyValue = "";


    /**
     * Wipes every key in the default preferences, including the encrypted credentials and all
     * flags, but not the named file from getAppPreferences. apply() writes to disk in the
     * background, unlike the commit() calls in the setters, but the in-memory values are cleared
     * at once, so reads right after already see defaults.
     */
    public static void clearPreferences(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
    }


    //set user email
    public static void setEmail(Context context, String email) {
        // Encrypts before storing; any exception from AesCipher is swallowed, so a failed encrypt
        // leaves the previously stored value in place and the caller is not told.
        try {
            AesCipher aesCipher = AesCipher.getInstance();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mfa_emailaddress", aesCipher.encrypt(email));
            // commit() blocks until the write finishes, so the value is on disk before the method
            // returns; its success result is ignored.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //returns user email
    public static String getEmail(Context context) {
        try {
            AesCipher aesCipher = AesCipher.getInstance();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // A never-set key yields an empty string that still goes to decrypt; any exception
            // there, for example from a value not written by setEmail, makes the method return an
            // empty string instead of throwing.
            String email = preferences.getString("mfa_emailaddress", "");
            return aesCipher.decrypt(email);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }


    //set user secret word
    public static void setSecretWord(Context context, String word) {
        // Same encrypt-then-commit pattern as setEmail, under its own key.
        try {
            AesCipher aesCipher = AesCipher.getInstance();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mfa_secretword", aesCipher.encrypt(word));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //returns user's secret word
    public static String getSecretWord(Context context) {
        try {
            AesCipher aesCipher = AesCipher.getInstance();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String value = preferences.getString("mfa_secretword", "");
            return aesCipher.decrypt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }


    //set user's username
    public static void setUsername(Context context, String username) {
        try {
            AesCipher aesCipher = AesCipher.getInstance();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mfa_mfausername", aesCipher.encrypt(username));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //returns user's set username
    public static String getUsername(Context context) {
        try {
            AesCipher aesCipher = AesCipher.getInstance();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String value = preferences.getString("mfa_mfausername", "");
            return aesCipher.decrypt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }


    //set registration id
    public static void setRegistrationId(Context context, String registrationId) {
        // Stored without encryption, unlike the credential fields; getRegistrationId returns an
        // empty string until this has run.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("mfa_registration_id", registrationId);
        editor.commit();
    }


    //returns registration id
    public static String getRegistrationId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String registrationId = preferences.getString("mfa_registration_id", "");
        return registrationId;
    }


    public static void setLoggedIn(Context context, boolean loggedIn) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("mfa_logged_in", loggedIn);
        editor.commit();
    }


    /**
     * Defaults to false when never set.
     */
    public static boolean isDonationStatus(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("donation_status", false);
    }


    public static void setDonationStatus(Context context, boolean donationStatus) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("donation_status", donationStatus);
        editor.commit();
    }


    public static void setNotificationStatus(Context context, boolean notificationStatus) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("notification_status", notificationStatus);
        editor.commit();
    }




	/**
	 * Checks only that a file exists at the app's database path for this name; the database is not
	 * opened or validated.
	 */
	public static boolean databaseExists(Context context,String db){
        File dbFile = context.getDatabasePath(db);
        return dbFile.exists();
    }


    //set user's selected country
    public static void saveUserCountryId(Context context, String countryId, boolean storeCountryID) {
        // The user country is always written; the store country key gets the same value only when
        // storeCountryID is true, through a second, separate commit.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_country_id", countryId);
        editor.commit();

        if (storeCountryID)
            setStoreCountryId(context, countryId);

    }


    /**
     * Defaults to false, so no token update is signalled until setUpdateDeviceToken(true) is
     * stored.
     */
    public static boolean isUpdateDeviceToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("update_device_token", false);
    }


    public static void setUpdateDeviceToken(Context context, boolean update) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("update_device_token", update);
        editor.commit();

    }


    //showing error dialog
    public static void showErrorDialog(String message, Activity activity) {
        // Null or empty messages get a fixed fallback text; a message equal to the
        // connection_error string, ignoring case, is replaced by msg_connection_error; any other
        // message is shown unchanged.
        if (message != null && !message.equalsIgnoreCase("")) {
            if (message.equalsIgnoreCase(activity.getResources().getString(R.string.connection_error))) {
                message = activity.getResources().getString(R.string.msg_connection_error);
            }
        } else {
            message = "Server not responding please try again after some time.";
        }
        // The app_name string goes to UiUtils.showAlertIfActive together with the message, the
        // activity and a false flag.
        UiUtils.showAlertIfActive(activity.getResources().getString(R.string.app_name), message, activity, false);
    }

    public static void setCartIds(Context context, String cartIds) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("mfa_cartids", cartIds);
        editor.commit();
    }



    public static String getCartIds(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string when no cart ids were stored.
        String cartIds = preferences.getString("mfa_cartids", "");
        return cartIds;
    }


    public static void setShowCartPopup(Context context, boolean showCartPopup) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("mfa_showcartpopup", showCartPopup);
        editor.commit();

    }


    public static boolean isShowCartPopup(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so the popup shows until setShowCartPopup(false) has been stored.
        return preferences.getBoolean("mfa_showcartpopup", true);
    }


    /**
     * Stored encrypted like the email, and getUserId reverses it; failures are swallowed the same
     * way.
     */
    public static void setUserId(Context context, String userId) {
        try {
            AesCipher aesCipher = AesCipher.getInstance();

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mfa_user_id", aesCipher.encrypt(userId));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }








    public static String getUserId(Context context) {
        try {
            AesCipher aesCipher = AesCipher.getInstance();

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String value = preferences.getString("mfa_user_id", "");

            return aesCipher.decrypt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }






    //set user's balance
    public static void setBalance(Context context, String balance) {
        // The balance is kept as an encrypted string; normalizeAmount or parseAmountToFloat can
        // turn the value from getBalance into a number.
        try {
            AesCipher aesCipher = AesCipher.getInstance();

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mfa_balance", aesCipher.encrypt(balance));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    //returns user's balance
    public static String getBalance(Context context) {
        try {
            AesCipher aesCipher = AesCipher.getInstance();

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String value = preferences.getString("mfa_balance", "");

            return aesCipher.decrypt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }





    //set user's login password
    public static void setPassword(Context context, String password) {
        // The password is encrypted like the other credentials; the build*Url methods read it back
        // through getPassword.
        try {
            AesCipher aesCipher = AesCipher.getInstance();

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mfa_password", aesCipher.encrypt(password));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    //returns user's password
    public static String getPassword(Context context) {
        try {
            AesCipher aesCipher = AesCipher.getInstance();

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String value = preferences.getString("mfa_password", "");

            return aesCipher.decrypt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }





    /**
     * Lets exceptions from AesCipher.encrypt reach the caller, unlike buildLoginUrl, which returns
     * an empty string on failure.
     */
    public static String buildInterswitchUrl(Context context, String type, String payment) throws Exception {
        // A null type becomes an empty string, so encrypt never receives null for the id
        // parameter.
        if (type == null) {
            type = "";
        }
        AesCipher aesCipher = AesCipher.getInstance();


        // Logs a masked copy, with the email in clear and the credentials shown as ***; it appears
        // only while DebugLog.enabled is true.
        DebugLog.verbose("tag", WebServiceConfig.baseUrl + "/index.php?file=m-load_process_interswitch&type=mobile&email=" + AppSettings.getEmail(context) + "&password=***&secret=***&id=" + type + "&payment=" + payment + "&isencrypted=yes");

        // The getters return decrypted credentials, which are encrypted again here for the query;
        // payment is appended as given, without encryption.
        String url = WebServiceConfig.baseUrl + "/index.php?file=m-load_process_interswitch&type=mobile&email=" + aesCipher.encrypt(AppSettings.getEmail(context)) + "&password=" + aesCipher.encrypt(AppSettings.getPassword(context)) + "&id=" + aesCipher.encrypt(type) + "&payment=" + payment + "&isencrypted=yes";


        return url;

    }




    /**
     * Builds the same kind of URL as buildInterswitchUrl but for m-load_process_authorize, and
     * also adds the encrypted secret word.
     */
    public static String buildAuthorizeUrl(Context context, String type, String payment) throws Exception {
        if (type == null) {
            type = "";
        }
        AesCipher aesCipher = AesCipher.getInstance();


        DebugLog.verbose("tag", WebServiceConfig.baseUrl + "/index.php?file=m-load_process_authorize&type=mobile&email=" + AppSettings.getEmail(context) + "&password=***&secret=***&id=" + type + "&payment=" + payment + "&isencrypted=yes");

        String url = WebServiceConfig.baseUrl + "/index.php?file=m-load_process_authorize&type=mobile&email=" + aesCipher.encrypt(AppSettings.getEmail(context)) + "&password=" + aesCipher.encrypt(AppSettings.getPassword(context)) + "&secret=" + aesCipher.encrypt(AppSettings.getSecretWord(context)) + "&id=" + aesCipher.encrypt(type) + "&payment=" + payment + "&isencrypted=yes";


        return url;
    }


    public static String buildLoginUrl(Context context) {
        try {
            AesCipher aesCipher = AesCipher.getInstance();

            // Carries the encrypted email, password and secret word; any exception while
            // encrypting yields an empty string, so callers need to check for that.
            String loginFbUrl = WebServiceConfig.baseUrl + "/index.php?file=m-toolbarlogin&type=mobile&email=" + aesCipher.encrypt(AppSettings.getEmail(context)) + "&password=" + aesCipher.encrypt(AppSettings.getPassword(context)) + "&secret=" + aesCipher.encrypt(AppSettings.getSecretWord(context)) + "&isencrypted=yes";
            return loginFbUrl;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }


    public static void setFromLogin(Context context, boolean fromLogin) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("mfa_from_login", fromLogin);
        editor.commit();
    }


    public static boolean isFromLogin(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false.
        return preferences.getBoolean("mfa_from_login", false);
    }


    public static void setShowTutorial(Context context, boolean showTutorial) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("mfa_show_tutorial", showTutorial);
        editor.commit();
    }


    public static boolean isShowTutorial(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so the tutorial shows until setShowTutorial(false) has been stored.
        return preferences.getBoolean("mfa_show_tutorial", true);
    }


    /**
     * Written directly here or through saveUserCountryId when its flag is true.
     */
    public static void setStoreCountryId(Context context, String countryId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("store_country_id", countryId);
        editor.commit();
    }


    public static String getStoreCountryId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string when no store country was saved.
        return preferences.getString("store_country_id", "");
    }


    //returns the preferences file named after the app, or null without a context
    public static SharedPreferences getAppPreferences(Context context) {
        if (context != null) {
            // MODE_PRIVATE file named after app_name, separate from the default preferences that
            // every other accessor here uses, so clearPreferences does not empty it.
            return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        }
        return null;
    }


    public static void setDisplayOrderSummary(Context context, boolean displayOrderSummary) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("displayOrderSummary", displayOrderSummary);
        editor.commit();
    }


    public static boolean isDisplayOrderSummary(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false.
        return preferences.getBoolean("displayOrderSummary", false);
    }

    /**
     * Callback that carries a single new int value.
     */
    public interface IntCallback {
        void onValueChanged(int newState);
    }

    /**
     * Callback that carries the new value first and the previous value second.
     */
    public interface IntPairCallback {
        public void onValuesChanged(int newState, int oldState);
    }

    /**
     * this method is used to parse amount to float, rounded to two decimals
     */
    public static float parseAmountToFloat(String amount) {

        // Runs normalizeAmount first, so "$1,234.5" becomes "1234.50" and then 1234.5f;
        // non-numeric text throws NumberFormatException from parseDouble.
        double amountDouble = Double.parseDouble((normalizeAmount(amount)));
        BigDecimal bigDecimal = new BigDecimal(amountDouble).setScale(2, BigDecimal.ROUND_HALF_UP);

        return bigDecimal.floatValue();

    }

    /**
     * this method is used to normalize amount
     */
    public static String normalizeAmount(String amount) {
        String amount_ = amount;

        // Null or empty input counts as zero instead of throwing.
        if (TextUtils.isEmpty(amount_)) {
            amount_ = "0";
        }

        // Spaces are removed everywhere, not only at the ends, so "1 000" reads as 1000.
        amount_ = amount_.trim().replace(" ", "");

        // Commas are dropped as thousands separators, so "1,234.5" becomes "1234.5".
        amount_ = amount_.replace(",", "");

        // Only a leading $ triggers this, but then every $ is removed and a bare "$" becomes "0";
        // a sign before the symbol, as in "-$5", skips this branch and parseDouble throws.
        if(amount_.startsWith("$")){
            amount_ = amount_.replace("$", "");

            if (TextUtils.isEmpty(amount_)) {
                amount_ = "0";
            }
        }

        double amountDouble = Double.parseDouble(amount_);
        // Rounds half up to exactly two places, so "1234.5" gives "1234.50" and "7" gives "7.00".
        BigDecimal bigDecimal = new BigDecimal(amountDouble).setScale(2, BigDecimal.ROUND_HALF_UP);

        amount_ = bigDecimal.toString();

        return amount_;
    }

    public static byte[] gzipCompress(byte[] uncompressedData) {
        byte[] result = null;

        try {
            // The constructor argument only sets the starting capacity; the buffer grows as
            // compressed bytes are written.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(("" + uncompressedData).length());
            GZIPOutputStream os = new GZIPOutputStream(byteArrayOutputStream);
            os.write(uncompressedData);
            // The GZIP stream must be closed before toByteArray, because closing finishes
            // compression and writes the trailer; reading earlier would give an incomplete
            // archive.
            os.close();

            result = byteArrayOutputStream.toByteArray();

            byteArrayOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null when compression threw, including on null input, so callers must handle a null
        // result.
        return result;
    }

    public static String formatTwoDecimals(double value){
        // Locale.US keeps "." as the decimal mark whatever the device locale is; 3.14159 gives
        // "3.14" with no grouping.
        return String.format(Locale.US, "%.2f", value);
    }
    public static String formatWholeNumber(double value){
        // Math.round turns 1234.5 into 1235, then "%,.0f" adds US grouping to give "1,235".
        value = Math.round(value);
        return String.format(Locale.US, "%,.0f", value);
    }
    public static String formatCurrency(double value){
        // 1234567.891 gives "1,234,567.89"; no currency symbol is added.
        return String.format(Locale.US, "%,.2f", value);
    }
    public static String formatCurrency(String value){
        // normalizeAmount strips $, spaces and commas first, so "$1,234.5" gives "1,234.50";
        // non-numeric text throws NumberFormatException.
        return formatCurrency(Double.parseDouble(normalizeAmount(value)));
    }

    public static void dimView(View v){
        // View.setAlpha exists only from Honeycomb (API 11) on; older devices reach the same
        // half-transparent look with an AlphaAnimation from 1 to 0.5 over 700 ms, and setFillAfter
        // keeps 0.5 after it ends.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AlphaAnimation fade = new AlphaAnimation(1, 0.5f);
            fade.setDuration(700);
            fade.setFillAfter(true);
            v.startAnimation(fade);
        } else {
            v.setAlpha(0.5f);
        }
        // Disabled and made non-clickable in both branches; nothing here restores the alpha or the
        // enabled state.
        v.setEnabled(false);
        v.setClickable(false);
    }

}
