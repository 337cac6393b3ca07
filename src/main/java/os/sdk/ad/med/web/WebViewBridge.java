package os.sdk.ad.med.web;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;

import os.sdk.ad.med.utils.ActivityUtils;
import os.sdk.ad.med.utils.LogUtil;

/**
 * Calls the luck module's web activity. The luck module is optional, so its public no-argument
 * methods are found by name, by reflection; with no web activity, or no such method, nothing
 * happens.
 */
public class WebViewBridge {
    private static final String TAG = "WebViewBridge";
    private static WebViewBridge instance;
    private final Context context;

    private WebViewBridge(Context context) {
        this.context = context;
    }

    public static WebViewBridge getInstance(Context context) {
        if (instance == null) {
            instance = new WebViewBridge(context);
        }
        return instance;
    }

    private Object invoke(String name) {
        Activity webViewActivity = ActivityUtils.getWebViewActivity();
        if (webViewActivity == null) {
            return null;
        }
        try {
            Method method = webViewActivity.getClass().getMethod(name);
            return method.invoke(webViewActivity);
        } catch (NoSuchMethodException e) {
            LogUtil.d(TAG, "no method " + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void call(String name) {
        invoke(name);
    }

    public void sendEvent(String name) {
        invoke(name);
    }

    public boolean query(String name) {
        return Boolean.TRUE.equals(invoke(name));
    }
}
