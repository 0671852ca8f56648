package in.netcore.smartechfcm.inapp;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Helpers of the in-app rules: dates, audience filters, campaign hours and the popup window.
 */
public class InAppUtils {
    // Where the popup goes on the screen (rule field whereTo)
    private static final int POSITION_TOP = 1;
    private static final int POSITION_CENTER = 2;
    private static final int POSITION_BOTTOM = 3;
    private static final int POSITION_FULL_SCREEN = 4;

    private static int popupGravity = Gravity.CENTER;

    /**
     * Turns a rule date "yyyy-MM-dd HH:mm:ss" into "dd-MM-yyyy HH:mm:ss".
     */
    public static String convertDate(String date) throws ParseException {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
    }

    /**
     * Audience "new" of a custom event: the rule's filter tested against the event payload.
     */
    public static boolean matchesNewUser(JSONObject rule, String payload) {
        return matchesFilter(payload, rule.optString("filter"), rule.optString("operator"), rule.optString("value"), false);
    }

    /**
     * Tests the payload field named by filter against value with operator (=, !=, >, <, >=, <=,
     * contains). A rule without a filter keeps the current result; a missing field does not match.
     */
    public static boolean matchesFilter(String payload, String filter, String operator, String value, boolean current) {
        if (filter == null || filter.isEmpty()) {
            return current;
        }
        try {
            JSONObject json = new JSONObject(payload);
            JSONObject fields = json.optJSONObject("payload");
            if (fields == null) {
                JSONArray array = json.optJSONArray("payload");
                fields = array != null ? array.optJSONObject(0) : json;
            }
            if (fields == null || !fields.has(filter)) {
                return false;
            }
            String actual = fields.getString(filter);
            if (operator.equals("contains")) {
                return actual.contains(value);
            }
            int compared;
            try {
                compared = Double.compare(Double.parseDouble(actual), Double.parseDouble(value));
            } catch (NumberFormatException e) {
                compared = actual.compareTo(value);
            }
            switch (operator) {
                case "=":
                    return compared == 0;
                case "!=":
                    return compared != 0;
                case ">":
                    return compared > 0;
                case "<":
                    return compared < 0;
                case ">=":
                    return compared >= 0;
                case "<=":
                    return compared <= 0;
                default:
                    return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Whether the time now ("HH:mm") lies between from and to ("HH:mm"), a window past midnight
     * included.
     */
    public static boolean isWithinTime(String now, String to, String from) {
        if (from.compareTo(to) <= 0) {
            return now.compareTo(from) >= 0 && now.compareTo(to) <= 0;
        }
        return now.compareTo(from) >= 0 || now.compareTo(to) <= 0;
    }

    /**
     * A popup holding the web view: a banner at the top or bottom, a box in the centre or the
     * whole screen, after the screen size given.
     */
    public static PopupWindow createPopup(int whereTo, WebView webView, int height, int width) {
        int popupWidth = width;
        int popupHeight;
        switch (whereTo) {
            case POSITION_TOP:
                popupGravity = Gravity.TOP;
                popupHeight = height / 4;
                break;
            case POSITION_BOTTOM:
                popupGravity = Gravity.BOTTOM;
                popupHeight = height / 4;
                break;
            case POSITION_FULL_SCREEN:
                popupGravity = Gravity.CENTER;
                popupHeight = height;
                break;
            default:
                popupGravity = Gravity.CENTER;
                popupWidth = width * 4 / 5;
                popupHeight = height * 3 / 5;
        }
        PopupWindow popup = new PopupWindow(webView, popupWidth, popupHeight, true);
        popup.setOutsideTouchable(true);
        return popup;
    }

    /**
     * Shows the popup over the activity that owns its web view and dims what lies behind it.
     */
    public static void showPopup(PopupWindow popup, float dimAmount) {
        View content = popup.getContentView();
        Activity activity = (Activity) content.getContext();
        popup.showAtLocation(activity.getWindow().getDecorView(), popupGravity, 0, 0);
        View container = content.getRootView();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (container.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = dimAmount;
            windowManager.updateViewLayout(container, params);
        }
    }
}
