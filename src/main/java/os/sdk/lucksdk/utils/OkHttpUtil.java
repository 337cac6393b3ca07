package os.sdk.lucksdk.utils;

import lib.luck.core.config.ConfigReader;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One OkHttpClient for the luck requests; the resource server's address comes from the luck config.
 */
public class OkHttpUtil {
    private static final OkHttpUtil instance = new OkHttpUtil();
    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpUtil getInstance() {
        return instance;
    }

    public String get_Resource_url() {
        return ConfigReader.config.optString("resourceServerUrl");
    }

    public void doGet(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }
}
