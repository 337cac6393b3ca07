package ad.util;

import java.util.Iterator;

import org.json.JSONObject;

public class AdUtils {
    /**
     * True when last holds the same keys with the same values as data; false when last is null.
     */
    public static boolean isDuplicate(JSONObject data, JSONObject last) {
        if (last == null || data.length() != last.length()) {
            return false;
        }
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!last.has(key) || !String.valueOf(data.opt(key)).equals(String.valueOf(last.opt(key)))) {
                return false;
            }
        }
        return true;
    }
}
