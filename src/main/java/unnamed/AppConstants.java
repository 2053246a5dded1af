package unnamed;

public class AppConstants {
    /**
     * Parsed from strings with 0 as the fallback for bad input; the end value given is earlier
     * than the start.
     */
    public static long promotionStart = ValueUtils.toLong("1581120000", Long.valueOf(0L));
    public static long promotionEnd = ValueUtils.toLong("1404921600", Long.valueOf(0L));
    public static String appName = "团购";
    public static String shareTitle = "团购";
    /**
     * Placeholders that have to be replaced with real credentials before use.
     */
    public static String appId = "YOUR_APP_ID";
    public static String appKey = "YOUR_APP_KEY";
    public static String featureFlagA = "0";
    public static String featureFlagB = "1";
    public static String featureFlagC = "1";
    public static String featureFlagD = "1";
    public static String featureFlagE = "0";
    public static String featureFlagF = "0";

}
