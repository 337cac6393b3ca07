/*
 * Holds the luck configuration in one static JSONObject that every reader shares. get returns a
 * fresh reader each call, and getString reads a key from that shared object.
 */
package lib.luck.core.config;

import android.content.Context;

import org.json.JSONObject;

/**
 * The luck configuration, which LuckMgr reads from luckInfo.json into config.
 */
public class ConfigReader {
    public static JSONObject config = new JSONObject();
    public final Context context;

    private ConfigReader(Context context) {
        this.context = context;
    }

    public static ConfigReader get(Context ctx) {
        return new ConfigReader(ctx);
    }

    public String getString(String key) {
        // optString returns an empty string when the key is absent.
        return config.optString(key);
    }
}
