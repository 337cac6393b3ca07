/*
 * Holds the intent extra keys that LuckMgr puts on WebViewActivity launches, plus the status code
 * passed when no network is available.
 */
package os.sdk.lucksdk.constant;

public class Constants {
    public static final String INTENT_WEB_LEVEL = "Intent_Web_level"; // 等级
    public static final String INTENT_WEB_TYPE = "Intent_Web_type";    // lucky盘：1  cashout：2
    public static final String INTENT_WEB_CASHOUT_MISSIONS = "Intent_Web_CashOut_missions";    // cashout的任务

    public static final int LUCK_SERVICE_NOCONNECTION = 2001;//Network anomaly
}
