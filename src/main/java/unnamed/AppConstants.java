package unnamed;

public class AppConstants {
    /**
     * Parsed from strings with 0 as the fallback for bad input; the end value given is earlier
     * than the start.
     */
    public static long promotionStart = ValueUtils.toLong("1581120000", Long.valueOf(0L));
    public static long expireTime = ValueUtils.toLong("1404921600", Long.valueOf(0L));
    /**
     * Seconds to take from the device clock before it is compared with expireTime.
     */
    public static long timeOffset = 0L;
    public static String appName = "团购";
    public static String shareTitle = "团购";
    /**
     * Placeholders that have to be replaced with real credentials before use.
     */
    public static String qqAppId = "YOUR_APP_ID";
    public static String appKey = "YOUR_APP_KEY";
    public static String featureFlagA = "0";
    public static String featureFlagB = "1";
    public static String featureFlagC = "1";
    public static String featureFlagD = "1";
    public static String featureFlagE = "0";
    public static String cartOpen = "0";
    /**
     * "0" hides the seller receipt, check-in and shake entries of the mine tab; "1" shows the cart
     * entry there. dealTypeName names the deals in empty-list messages.
     */
    public static String sellerReceiptSwitch = "1";
    public static String scoreSwitch = "1";
    public static String shakeSwitch = "1";
    public static String cartSwitch = "1";
    public static String dealTypeName = "团购";

}
