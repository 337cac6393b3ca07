package unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import os.sdk.ad.med.ad.AdConfigMgr;
import os.sdk.ad.med.ad.AlMaxMgr;
import os.sdk.ad.med.ad.BannerAdMgr;
import os.sdk.ad.med.ad.RewardedAdMgr;
import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.utils.ActivityUtils;
import os.sdk.lucksdk.manager.LuckMgr;

/**
 * Starts the app as Android does (UnityApplication, then SdkActivity) and reads what Unity was told
 * and which analytics events AppsFlyer got, from the stand-ins' log lines.
 */
public final class AppHarness {
    private AppHarness() {
    }

    /**
     * Robolectric keeps static fields from test to test; a new process would start them afresh.
     */
    public static void forgetEarlierRuns() {
        ReflectionHelpers.setStaticField(AlMaxMgr.class, "mInstance", null);
        ReflectionHelpers.setStaticField(AlMaxMgr.class, "inited", false);
        ReflectionHelpers.setStaticField(AlMaxMgr.class, "interstitialProxies", new ArrayList<>());
        AlMaxMgr.causeAdLeavingApplication = true;
        AlMaxMgr.lastPlayTime = null;
        AlMaxMgr.lastResumePlayTime = null;
        AlMaxMgr.lastRewardPlayTime = null;
        AlMaxMgr.sStopStartupInterstitial = false;
        ReflectionHelpers.setStaticField(BannerAdMgr.class, "instance", null);
        ReflectionHelpers.setStaticField(RewardedAdMgr.class, "instance", null);
        ReflectionHelpers.setStaticField(RewardedAdMgr.class, "readyCallback", null);
        ReflectionHelpers.setStaticField(RewardedAdMgr.class, "callbackPending", false);
        RewardedAdMgr.pendingShow = false;
        ReflectionHelpers.setStaticField(AdConfigMgr.class, "instance", null);
        ReflectionHelpers.setStaticField(AnalyzeMgr.class, "live", 0);
        ReflectionHelpers.setStaticField(ActivityUtils.class, "webViewActivity", null);
        ReflectionHelpers.setStaticField(internal.luck.core.Session.SessionMgr.class, "instance", null);
        LuckMgr.mInstance = null;
        LuckMgr.inited = false;
        UnityApplication.isInitAfStatus = false;
        UnityApplication.isAF1 = false;
        AppsFlyerLib.getInstance().setConversionData(null);
    }

    /**
     * Creates SdkActivity as the launcher does; the AppsFlyer status and the first ad loads arrive
     * within the two seconds that follow.
     */
    public static ActivityController<SdkActivity> start() {
        ActivityController<SdkActivity> controller = launch();
        idle(2000);
        return controller;
    }

    /**
     * Creates SdkActivity and lets no time pass: AppsFlyer's report is still to come.
     */
    public static ActivityController<SdkActivity> launch() {
        forgetEarlierRuns();
        return Robolectric.buildActivity(SdkActivity.class).setup();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Switches the network and broadcasts the change, as the system does.
     */
    public static void switchNetwork(boolean online) {
        setOnline(online);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
    }

    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * What Unity was told, one "CrossAndroidObject.method(text)" each, oldest first.
     */
    public static List<String> unity() {
        return logs("Unity");
    }

    /**
     * The events AppsFlyer got, one "name {params}" each, oldest first.
     */
    public static List<String> events() {
        return logs("AppsFlyer");
    }

    public static long count(List<String> lines, String prefix) {
        return lines.stream().filter(line -> line.startsWith(prefix)).count();
    }

    public static void clearLogs() {
        ShadowLog.clear();
    }
}
