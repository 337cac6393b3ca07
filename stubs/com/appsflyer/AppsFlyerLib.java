package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (the attribution service is not rebuilt here). trackEvent logs each
 * event with its values under the tag "AppsFlyer". startTracking reports the install's conversion
 * data CONVERSION_DELAY_MILLIS later on the main thread: {"af_status": "Organic"} unless a test has
 * called setConversionData or setConversionFailure.
 */
public class AppsFlyerLib {
    public static final String TAG = "AppsFlyer";
    static final long CONVERSION_DELAY_MILLIS = 1000;

    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;
    private Map<String, Object> conversionData;
    private String conversionFailure;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init " + devKey);
        this.listener = listener;
        return this;
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking " + application.getPackageName());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (conversionFailure != null) {
                    listener.onConversionDataFail(conversionFailure);
                } else if (conversionData != null) {
                    listener.onConversionDataSuccess(conversionData);
                } else {
                    Map<String, Object> organic = new HashMap<>();
                    organic.put("af_status", "Organic");
                    listener.onConversionDataSuccess(organic);
                }
            }
        }, CONVERSION_DELAY_MILLIS);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, eventName + " " + eventValues);
    }

    /**
     * For tests: the conversion data that the next reports give (null: organic).
     */
    public void setConversionData(Map<String, Object> conversionData) {
        this.conversionData = conversionData;
        this.conversionFailure = null;
    }

    /**
     * For tests: the next reports fail with this error (null: they succeed again).
     */
    public void setConversionFailure(String error) {
        this.conversionFailure = error;
    }
}
