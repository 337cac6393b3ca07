/*
 * Builds string parameter maps for ad load, fill, request, show and click events and for app
 * lifecycle events, and forwards them to AppsFlyer tracking through one LogEvent method. The
 * instance is a lazily created singleton, but the context, timers and timing state are static.
 * init has to run first, because it stores the context that every LogEvent call passes on. init
 * also starts two TimeTask timers, one reporting user data and one reporting that the app is
 * alive. onAppPause and onAppResume measure time spent in the foreground.
 */
package os.sdk.ad.med.analysis;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import os.sdk.ad.med.ad.AdConfigMgr;
import os.sdk.ad.med.utils.LogUtil;
import os.sdk.ad.med.utils.TimeTask;
import os.sdk.ad.med.utils.Utils;

public class AnalyzeMgr {

    private static final String TAG = "AnalyzeMgr";
    /**
     * Volatile, so a thread passing the unlocked check in getSingleton sees a fully constructed
     * instance.
     */
    private static volatile AnalyzeMgr singleton;
    private static Context mContext;
    /**
     * Stays 0 until the first alive report fires and is 1 afterwards.
     */
    private static int live;
    /**
     * 30 minutes in milliseconds.
     */
    private static int appLiveDelayTime = 30 * 60 * 1000;
    private static TimeTask appLiveTask;
    private TimeTask task;
    private final int delayTime = 5 * 60 * 1000;
    /**
     * Set when the class loads and reset on each resume; onAppPause measures elapsed time from it.
     */
    private static long enterTime = Utils.getCurrentTimes();

    private AnalyzeMgr() {
    }

    /**
     * Double-checked locking: the unlocked check avoids synchronizing on every call, and the
     * locked check stops two threads from both creating an instance.
     */
    public static AnalyzeMgr getSingleton() {
        if (AnalyzeMgr.singleton == null) {
            synchronized (AnalyzeMgr.class) {
                if (AnalyzeMgr.singleton == null) {
                    AnalyzeMgr.singleton = new AnalyzeMgr();
                }
            }
        }
        return AnalyzeMgr.singleton;
    }

    // 用户数据
    static Map<String, Object> userData;

    /**
     * Logs two events with the same map: a generic banner-load event and one whose name EventName
     * derives from the source.
     */
    public void LogBannerLoad(String cause, String adType, String adSource, String adId) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_cause", cause);
        map.put("_Ad_TYPE", adType);
        map.put("ad_source", adSource);
        map.put("ad_id", adId);
        getSingleton().LogEvent(EventName.get_ad_banner_load(), map);
        getSingleton().LogEvent(EventName.getBannerLoadName(adSource), map);
    }

    /**
     * The raw Map type accepts both Map<String,String> and the Map<String,Object> from the JSON
     * overload. A non-null map is echoed to the log as key:value pairs. Tracking is sent only when
     * Utils.isApkInDebug reports a non-debug build, so debug builds only log.
     */
    public void LogEvent(String eventName, Map map) {
        LogUtil.d(TAG, "eventName--->" + eventName);
        if (map!=null){
            Bundle bundle=new Bundle();
            StringBuilder sb=new StringBuilder(eventName + "   ");
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                sb.append(entry.getKey() + ":" + entry.getValue() + "   ");
                bundle.putString(entry.getKey().toString(), entry.getValue().toString());
            }
            LogUtil.e(TAG, sb.toString());
        }else{
            LogUtil.e(TAG, "eventName" + "  "+eventName);
        }
        if (!Utils.isApkInDebug(mContext) ) {
            AppsFlyerLib.getInstance().trackEvent(mContext, eventName, map);
        }
    }

    /**
     * data is parsed as a JSON object into Map<String,Object>; for example {"level":3} yields
     * level mapped to 3.0, since Gson reads untyped numbers as Double. Null data logs the name and
     * forwards a null map.
     */
    public void LogEvent(String eventName, String data) {
        Map<String, Object> map = null;

        if (data != null) {
            Gson gson = new Gson();
            TypeToken<Map<String, Object>> token = new TypeToken<Map<String, Object>>() {
            };
            map = gson.fromJson(data, token.getType());
        } else {
            LogUtil.e(TAG, "eventName" + eventName);
        }
        LogEvent(eventName, map);
    }

    public void LogEvent(String eventName) {
        LogEvent(eventName, (Map) null);
    }

    /**
     * Some sources are tested by exact name and others by case-insensitive substring, in order,
     * and the first match decides the extra show event. A source matching none sends nothing
     * beyond the caller's own events.
     */
    public void logEventAdSource(String source, Map<String, String> para){
        if("Unity Ads".equals(source)){
            getSingleton().LogEvent(EventName.get_Ad_Show_Un(), para);
        }else if(source.toLowerCase().contains("facebook")){
            getSingleton().LogEvent(EventName.get_Ad_Show_Fb(), para);
        }else if("IronSource".equals(source)){
            getSingleton().LogEvent(EventName.get_Ad_Show_Is(), para);
        }else if("AppLovin".equals(source)){
            getSingleton().LogEvent(EventName.get_Ad_Show_Al(), para);
        }else if("Google AdMob".equals(source)){
            getSingleton().LogEvent(EventName.get_Ad_Show_Am(), para);
        }else if("Chartboost".equals(source)){
            getSingleton().LogEvent(EventName.get_Ad_Show_Cb(), para);
        }else if(source.toLowerCase().contains("mintegral")){
            getSingleton().LogEvent(EventName.get_Ad_Show_Mb(), para);
        }else if("Vungle".equals(source)){
            getSingleton().LogEvent(EventName.get_Ad_Show_Vg(), para);
        }else if(source.toLowerCase().contains("adcolony")){
            getSingleton().LogEvent(EventName.get_Ad_Show_Ac(), para);
        }else if(source.toLowerCase().contains("tapjoy")){
            getSingleton().LogEvent(EventName.get_Ad_Show_tj(), para);
        }else if(source.toLowerCase().contains("fyber")){
            getSingleton().LogEvent(EventName.get_Ad_Show_fy(), para);
        }else if(source.toLowerCase().contains("inmobi")){
            getSingleton().LogEvent(EventName.get_Ad_Show_in(), para);
        }
    }

    public void logEventAdFill(String cause, String adType, String adSource, String adId) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_cause", cause);
        map.put("_Ad_TYPE", adType);
        map.put("ad_source", adSource);
        map.put("ad_id", adId);
        getSingleton().LogEvent(EventName.get_Ad_Fill(),map);
    }

    public void logEventAdRequest(String adType, String adSource, String adId) {
        Map<String, String> map = new HashMap<>();
        map.put("_Ad_TYPE", adType);
        map.put("ad_source", adSource);
        map.put("ad_id", adId);
        getSingleton().LogEvent(EventName.get_Ad_Request(),map);

    }

    /**
     * Order matters: mContext is stored before the first LogEvent, which needs it for the debug
     * check and for tracking. The result of Utils.isFacebookExist is sent as install 1 or 0.
     */
    public void init(Context context) {
        mContext = context;
        AdConfigMgr.getInstance(context).loadAppName();
        AnalyzeMgr.getSingleton().startTimer();
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_App_Start());
        startAppLiveTimer();
        Map<String, String> map = new HashMap<>();
        String isFacebookInstall = Utils.isFacebookExist(mContext) ? String.valueOf(1) : String.valueOf(0);
        map.put("install",  isFacebookInstall);
        getSingleton().LogEvent(EventName.get_Fb_Installed(), map);
    }

    /**
     * time is now minus enterTime, in the units Utils.getCurrentTimes returns. Before any resume,
     * it counts from class load.
     */
    public static void onAppPause() {
        long leaveTime = Utils.getCurrentTimes();
        long time = leaveTime - enterTime;
        Map<String, String> map = new HashMap<>();
        map.put("time", "" + time);
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_App_Leave(), map);
    }

    public static void onAppResume() {
        enterTime = Utils.getCurrentTimes();
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_App_Resume());
    }

    public static void onAppQuit() {
    }

    /**
     * Each call replaces appLiveTask with a new TimeTask that uses the 30-minute delay.
     */
    private static void startAppLiveTimer() {
        appLiveTask = new TimeTask(appLiveDelayTime, new TimerTask() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                // Read before live is set, so the first firing reports 0 and later firings report
                // 1.
                map.put("live", "" + live);
                live = 1;
                AnalyzeMgr.getSingleton().LogEvent(EventName.get_App_Alive(), map);
            }
        });
        appLiveTask.start();
    }

    private void startTimer() {
        // Hands TimeTask the 5-minute delayTime. Each firing sends whatever the static userData
        // map holds at that moment.
        task = new TimeTask(delayTime, new TimerTask() {
            @Override
            public void run() {
                AnalyzeMgr.getSingleton().LogEvent(EventName.get_User(), userData);
            }
        });
        task.start();
    }
}
