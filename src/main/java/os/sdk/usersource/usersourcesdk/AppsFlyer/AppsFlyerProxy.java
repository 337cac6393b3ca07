package os.sdk.usersource.usersourcesdk.AppsFlyer;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import os.sdk.usersource.usersourcesdk.lintener.AppsFlyerReturnListener;

/**
 * Starts AppsFlyer and turns its conversion data into the channel status: "Organic" installs are
 * organic, "Non-organic" ones came through an attributed (safe) channel. The status is kept in the
 * app's preferences.
 */
public class AppsFlyerProxy {
    private static final String PREFS = "usersource";
    private static final String KEY_AF_STATUS = "af_status";
    private static final AppsFlyerProxy instance = new AppsFlyerProxy();
    private Application application;
    private String gameName;

    public static AppsFlyerProxy getsInstance() {
        return instance;
    }

    /**
     * The af_status that AppsFlyer reported for this install, empty until it has arrived.
     */
    public static String getAfStatus(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_AF_STATUS, "");
    }

    public void preInit(final Application application, String devKey, String gameName, boolean isDebug, final AppsFlyerReturnListener listener) {
        this.application = application;
        this.gameName = gameName;
        AppsFlyerLib.getInstance().init(devKey, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                String afStatus = String.valueOf(conversionData.get(KEY_AF_STATUS));
                application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_AF_STATUS, afStatus).apply();
                listener.onAppsFlyerReturnChannel("Organic".equals(afStatus), "Non-organic".equals(afStatus));
            }

            @Override
            public void onConversionDataFail(String error) {
                listener.onAppsFlyerReturnFailure(error);
            }
        }, application);
        AppsFlyerLib.getInstance().startTracking(application);
    }

    /**
     * Reports that the game has received the channel status.
     */
    public void notifyAFStatus() {
        Map<String, Object> values = new HashMap<>();
        values.put(KEY_AF_STATUS, getAfStatus(application));
        AppsFlyerLib.getInstance().trackEvent(application, gameName + "_af_status_notify", values);
    }

    public void trackLuckBalance(int level, float balance) {
        Map<String, Object> values = new HashMap<>();
        values.put("level", level);
        values.put("balance", balance);
        AppsFlyerLib.getInstance().trackEvent(application, gameName + "_luck_balance", values);
    }
}
