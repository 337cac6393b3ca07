package internal.luck.core.Analytics;

/**
 * Luck event names: the app name as prefix, then a suffix. Between uses, builder holds exactly the
 * prefix; a caller appends its suffix, copies the name, then cuts the builder back to the prefix.
 */
public class EventNames {
    public static String prefix = "";
    public static StringBuilder builder = new StringBuilder();

    public static void setAppName(String appName) {
        prefix = appName;
        builder = new StringBuilder(appName);
    }

    public static String luckDrawPageFail() {
        return prefix + "_luck3_page_fail";
    }

    public static String cashOutPageFail() {
        return prefix + "_luck_cashout_page_fail";
    }
}
