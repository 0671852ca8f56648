/*
 * Holds short string keys and values shared across the SDK as public static fields, such as
 * request field names (appid, pushid, token, ostype, cts), tracking parameter names and a
 * timestamp pattern. The fields are not final, so assigning one anywhere changes the value that
 * every later reader sees.
 */
package in.netcore.smartechfcm;

public class ConstantKeys {

    public static String atcSource = "atcs";
    public static String controlGroup = "cg";
    public static String messageId = "mid";
    public static String controlGroupRepeat = "cgRepeat";
    public static String amplified = "isAmplified";
    public static String latitude = "lat";
    public static String longitude = "lng";
    public static String payload = "payload";
    public static String transactionId = "trid";
    public static String apnClickLink = "apnClickLink";
    public static String action = "action";
    public static String actionReply = "actionReply";
    public static String delivered = "delivered";
    public static String open = "open";
    public static String replied = "replied";
    public static String appId = "appid";
    public static String pushId = "pushid";
    public static String eventId = "eventid";
    public static String eventNameKey = "eventname";
    public static String sessionId = "sessionid";
    public static String identity = "identity";
    public static String transaction = "tx";
    public static String token = "token";
    public static String oldToken = "oldToken";
    public static String adId = "adid";
    public static String osType = "ostype";
    public static String make = "make";
    public static String model = "model";
    public static String osVersion = "osversion";
    public static String appName = "appname";
    public static String appVersion = "appversion";
    public static String sdkVersion = "sdkversion";
    public static String clientTimestamp = "cts";
    public static String useAdId = "SMT_USE_AD_ID";
    /**
     * Pattern for a 12-digit local timestamp: two-digit year, month, day, 24-hour hour, minute and
     * second. RuleEngine builds its timestampFormat from the same literal, not from this field.
     */
    public static String timestampPattern = "yyMMddHHmmss";
    public static String stmMedium = "__stm_medium";
    public static String stmSource = "__stm_source";
    public static String stmId = "__stm_id";
    public static String sta = "__sta";
    public static String atcMedium = "atcm";
    public static String atcId = "atci";

}
