/*
 * Sets up the application at startup: installs multidex, starts AppsFlyer attribution and keeps
 * the attribution status it reports in static fields. When the status arrives after SdkActivity
 * exists, it is logged as an analytics event and passed on at once. When it arrives earlier, it is
 * only stored, and SdkActivity.queryAppsflyerStatus replays it later. The remaining listener
 * callbacks only write debug logs.
 */
package unity;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import app.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.usersource.usersourcesdk.AppsFlyer.AppsFlyerProxy;
import os.sdk.usersource.usersourcesdk.lintener.AppsFlyerReturnListener;
import os.sdk.usersource.usersourcesdk.params.AppsFlyerQueryParam;

public class UnityApplication extends Application {
    private static final String TAG = "AFApplication";

    public static final String GameName ="fruit";
    /**
     * Set in onCreate to this instance for static access.
     */
    public static UnityApplication unityApplication;

    String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    boolean mIsAppsFlyerReturn = false;

    private AppsFlyerQueryParam mAppsFlyerQueryParam;

    /**
     * Read by SdkActivity.queryAppsflyerStatus. They are set by every status, also one that arrives
     * before the activity exists.
     */
    public static boolean isInitAfStatus = false;
    /**
     * Last reported safe-channel flag. It has meaning only once isInitAfStatus is true.
     */
    public static boolean isAF1 = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lunity/UnityApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        unityApplication = this;
        MultiDex.install(this);

        DebugLog.logDebug(TAG, "onCreate ");

        // AppsFlyer初始化
        AppsFlyerProxy.getsInstance().preInit((Application) getApplicationContext(), AF_DEV_KEY, GameName, true, new AppsFlyerReturnListener() {

            // Only logs the three flags it receives.
            public void onAppsFlyerIsOrganicIsSafeChannel(boolean isSuccessful, boolean isSafeChannel, boolean isInit) {
                DebugLog.logDebug(TAG, "onAppsFlyerIsOrganicIsSafeChannel:" + isSuccessful +isSafeChannel+ isInit);
            }

            @Override
            public void onAppsFlyerReturnChannel(boolean isOrganic, boolean isSafeChannel) {
                // Stored so that queryAppsflyerStatus can replay this status later. A status that
                // arrives before the activity exists is only stored: no event is logged.
                isAF1 = isSafeChannel;
                isInitAfStatus = true;
                if(SdkActivity.activity != null)                //游戏加载完毕后
                {
                    HashMap params = new HashMap();
                    // The event is named fruit_af_channel, with af_status 1 for a safe channel and
                    // 0 otherwise.
                    params.put("af_status", isSafeChannel ? 1 : 0);
                    AnalyzeMgr.getSingleton().LogEvent(GameName+"_af_channel",params);

                    DebugLog.logDebug(TAG, "onAppsFlyerReturnChannel--isOrganic:" + isOrganic + "--isSafeChannel:" + isSafeChannel);
                    DebugLog.logDebug(TAG, "mIsAppFlyerReturn:" + mIsAppsFlyerReturn);
                    DebugLog.logDebug(TAG, "GameName:" + GameName);

                    // Delivering the status here means Unity gets it, and splashFinished runs,
                    // without any query from the game.
                    SdkActivity.activity.onAppsFlyerReturnStatus(isSafeChannel);
                }

            }

            @Override
            public void onAppsFlyerReturnFailure(String error) {
                DebugLog.logDebug(TAG, " onAppsFlyerReturnFailure error getting conversiondata: " + error);
            }

            public void onAppsFlyerReturnSuccess(Map<String, Object> conversionData) {
                // Logs each conversion attribute as name = value. Nothing is stored.
                for (String attrName : conversionData.keySet())
                    DebugLog.logDebug(TAG, "onAppsFlyerReturnSuccess " + attrName + " = " + conversionData.get(attrName));
            }
        });
    }
}
