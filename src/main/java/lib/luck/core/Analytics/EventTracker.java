package lib.luck.core.Analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import os.sdk.ad.med.utils.Utils;

/**
 * Sends the luck events to AppsFlyer, as the ad module's AnalyzeMgr does. LuckMgr sets the context.
 */
public class EventTracker {
    public static Context context;
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void trackEvent(String eventName, Map map) {
        if (!Utils.isApkInDebug(context)) {
            AppsFlyerLib.getInstance().trackEvent(context, eventName, map);
        }
    }
}
