/*
 * Bridges a Unity game to the ad, analytics, lucky-draw and attribution libraries. Unity calls the
 * public methods here by name, and results go back through UnityPlayer.UnitySendMessage to the
 * object named in unityObjectName. onCreate stores the instance in the static activity field and
 * sets up the managers, so the other methods need it to have run first. Ad requests are posted to
 * the UI thread, and the library callbacks implemented here become Unity messages. Two flags carry
 * state between callbacks: isLoadingVideo links a deferred reward-video request to its later ready
 * notification, and isReward decides whether a closed video reports success or failure.
 */
package unity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import app.log.DebugLog;
import app.splash.SplashHelper;

import os.sdk.ad.med.ad.AlMaxMgr;
import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.listener.InterstitialAdCallback;
import os.sdk.ad.med.listener.LoadingRewardVideoView;
import os.sdk.ad.med.listener.RewardVideoCallback;
import os.sdk.ad.med.listener.RewardVideoIsReadyCallback;
import os.sdk.ad.med.utils.ActivityUtils;
import os.sdk.lucksdk.listener.LuckListener;
import os.sdk.lucksdk.manager.LuckMgr;
import os.sdk.usersource.usersourcesdk.AppsFlyer.AppsFlyerProxy;
import os.sdk.usersource.usersourcesdk.alarm.AlarmManager;
import os.sdk.ad.med.utils.LogUtil;

public class SdkActivity extends UnityPlayerActivity implements RewardVideoCallback, InterstitialAdCallback, LuckListener, LoadingRewardVideoView {
    private static final String TAG = "SdkActivity";
    /**
     * Set in onCreate to the most recently created instance. The posted runnables and
     * UnityApplication reach the activity through it, so it is null until the first onCreate.
     */
    public static SdkActivity activity;
    /**
     * Receiver name for every UnitySendMessage call here, so it must match the name of a
     * GameObject in the Unity scene.
     */
    private String unityObjectName = "CrossAndroidObject";
    private boolean isWaitingShow = false;
    private Vibrator vibrator;
    private Boolean initedVibrator = false;
    public static boolean isQueryAfStatus;
    /**
     * True while the loading window is shown for a video that was not ready. rewardVideoReady
     * shows the ad only while this is true, and isShowing reports it.
     */
    boolean isLoadingVideo = false;

    /**
     * Set by the reward callback and cleared by the next close, so the close can tell a watched
     * video from an abandoned one.
     */
    private boolean isReward = false;

    /**
     * Holds the reward of the open lucky draw as type_count until closeLuckDraw forwards it. Empty
     * means there is nothing to send.
     */
    private String closeCallReward = "";

    public void showInterstitial(final int pos) {
        LogUtil.d(TAG, "showInterstitial");
        Log.d(TAG, "showInterstitial");
        // Posting to the UI thread lets the ad call run there whatever thread the caller is on.
        // pos is passed on unchanged.
        activity.runOnUiThread(new Runnable()     {
            @Override
            public void run()             {
                AlMaxMgr.getsInstance(activity).showMaxInterstitialAd(pos);
            }
        });
    }

    public void showBanner() {
        Log.d(TAG, "BillingProvider ----->showBanner");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlMaxMgr.getsInstance(activity).showMaxBannerAd(true);
            }
        });
    }

    public void hideBanner() {
        Log.d(TAG, "BillingProvider ----->hideBanner");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlMaxMgr.getsInstance(activity).hideMaxBannerAd();
            }
        });
    }

    /**
     * Runs on each status delivery through onAppsFlyerReturnStatus, so the first interstitial and
     * banner are requested only after the attribution status is known.
     */
    public void splashFinished() {
        showInterstitial(0);
        showBanner();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the manager setup, because the posted ad runnables and UnityApplication
        // read this field.
        activity = this;
        ActivityUtils.init(this);
        SplashHelper.onUnityInited();

        AnalyzeMgr.getSingleton().init(this);
        AlMaxMgr.getsInstance(this).init(false);
        // The banner is created once here at the bottom. showBanner and hideBanner only toggle it
        // afterwards.
        AlMaxMgr.getsInstance(this).createBannerAd(this, AlMaxMgr.AdBannerPos.Bottom);
        AlMaxMgr.getsInstance(this).setInterstitialInterval(60,0);
        AlMaxMgr.getsInstance(this).setInterstitialIntervalToVideo(60);

        // Registers this activity as the LuckListener, so the lucky-draw callbacks below arrive
        // here.
        LuckMgr.getInstance(this).instanceInitWithDelegate(false,this);
    }

    protected void onDestroy(){
        super.onDestroy();
        AlMaxMgr.getsInstance(this).onDestroy();
        LuckMgr.getInstance(this).onDestroy();
    }

    protected void onPause() {
        super.onPause();
        AlMaxMgr.getsInstance(this).onPause(this);
        AlarmManager.getInstance().onPause(this);
    }

    protected void onResume() {
        super.onResume();
        AlMaxMgr.getsInstance(this).onResume();
        AlarmManager.getInstance().onResume(this);
    }


    /**
     * Fetches the system vibrator only once. The Boolean flag, not a null check, records that the
     * lookup ran.
     */
    private void checkVibrator() {
        if (!initedVibrator) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            initedVibrator = true;
        }
    }

    /**
     * pattern alternates off and on durations in milliseconds, starting with a delay. repeat is
     * the index to loop from, or -1 to play once. For example, {0,100,50,100} with -1 buzzes 100
     * ms, pauses 50 ms, buzzes 100 ms and stops.
     */
    public void startVibrator(long[] pattern, int repeat) {
        checkVibrator();
        vibrator.vibrate(pattern, repeat);
    }

    public void stopVibrator() {
        checkVibrator();
        vibrator.cancel();
    }

    /**
     * The video is shown at once when ready, otherwise after a loading window, as handled in
     * queryAd.
     */
    public void showRewardVideo(int entry) {
        queryAd(entry);
    }

    /**
     * Returns null when the package lookup fails, and ReturnVersionName then sends that null to
     * Unity.
     */
    private static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(),  0);
            versionName = packageInfo .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Answers asynchronously: the version name arrives as an OnGetVersionName message, not as a
     * return value.
     */
    public void StartVersionName() {
        Log.d(TAG, "StartVersionName");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReturnVersionName();
            }
        });
    }
    private void ReturnVersionName() {
        String vname = getVersionName(this);
        LogUtil.d(TAG, "VersionName=======" + vname);
        UnityPlayer.UnitySendMessage(unityObjectName, "OnGetVersionName", vname);
    }


    public void LogEvent(String key, String value)
    {
        AnalyzeMgr.getSingleton().LogEvent(key,value);
    }
    public void setOrganicBlockInterstitial(boolean mOrganic,boolean mBlockInterstitial){
        Log.d(TAG, "BillingProvider ----->setOrganicBlockInterstitial.." + mOrganic + ".." + mBlockInterstitial);
    }
    public void stopBannerAndInterstitial(final boolean bStop){
        Log.d(TAG, "BillingProvider ----->stopBannerAndInterstitial..."+bStop);
        activity.runOnUiThread(new Runnable()     {
            @Override
            public void run()             {
                AlMaxMgr.getsInstance(activity).stopBannerAndInterstitial(bStop,4);
            }
        });
    }

    /**
     * Replays a status that UnityApplication stored when it arrived before this activity existed.
     * If no status has come yet, this does nothing, and the later callback delivers it directly
     * because activity is then set.
     */
    public void queryAppsflyerStatus(){
        if(UnityApplication.isInitAfStatus){
            onAppsFlyerReturnStatus(UnityApplication.isAF1);
        }
    }

    //af回调状态
    public void onAppsFlyerReturnStatus(boolean isSafeChannel) {
        DebugLog.logDebug(TAG, "onAppsFlyerReturnChannel: isSafeChannel+" + isSafeChannel);
        AppsFlyerProxy.getsInstance().notifyAFStatus();
        // Unity receives "1" for a safe channel and "0" otherwise, and then splashFinished
        // requests the interstitial and the banner.
        UnityPlayer.UnitySendMessage(unityObjectName, "OnAppsFlyerReturnStatus", isSafeChannel ? "1" : "0");
        splashFinished();
    }

    public void queryAd(final int entry) {
        LogUtil.d(TAG, "queryAd");

        // Two-stage callback: isReady answers the immediate check, and rewardVideoReady fires
        // later when a video loads. entry is captured for both paths.
        RewardVideoIsReadyCallback callback = new RewardVideoIsReadyCallback() {
            @Override
            public void isReady(boolean isOk) {
                if (isOk) {
                    AlMaxMgr.getsInstance(activity).showMaxRewardedAd(entry);
                } else {
                    // When the video is not ready, showing the loading window sets isLoadingVideo,
                    // which marks the request as pending for rewardVideoReady.
                    showLoadingRewardVideoWindow();
                }
            }

            @Override
            public void rewardVideoReady() {
                // Without this check, a video that loads with no pending request would be shown
                // unasked. Hiding the window first clears the flag, so one request plays only
                // once.
                if (isLoadingVideo) {
                    LogUtil.d(TAG, "rewardVideoReady");
                    hideLoadingRewardVideoWindow();
                    AlMaxMgr.getsInstance(activity).showMaxRewardedAd(entry);
                }
            }
        };
        AlMaxMgr.getsInstance(this).isRewardVideoReady(callback);
    }


    @Override
    public void hideLoadingRewardVideoWindow() {
        LogUtil.d(TAG, "hideLoadingVideo");
        isLoadingVideo = false;
        UnityPlayer.UnitySendMessage(unityObjectName, "HideLoadingRewardVideoWindow", "");
    }

    @Override
    public void showLoadingRewardVideoWindow() {
        LogUtil.d(TAG, "showLoadingVideo");
        isLoadingVideo = true;
        UnityPlayer.UnitySendMessage(unityObjectName, "ShowLoadingRewardVideoWindow", "");
    }

    @Override
    public boolean isShowing() {
        return isLoadingVideo;
    }

    @Override
    public void rewardVideoReward() {
        LogUtil.d(TAG, "rewardVideoReward");
        UnityPlayer.UnitySendMessage(unityObjectName, "WatchRewardVideoComplete", "");
        isReward = true;
    }

    @Override
    public void rewardVideoClose() {
        LogUtil.d(TAG, "rewardVideoReward");
        // No reward message came before the close, so Unity gets WatchRewardVideoFail. Otherwise
        // the flag is reset for the next video.
        if (!isReward){
            LogUtil.d(TAG, "rewardVideoClose----->");
            UnityPlayer.UnitySendMessage(unityObjectName, "WatchRewardVideoFail", "");
        }else {
            isReward = false;
        }
    }

    @Override
    public void onInterstitialAdStarted() {
        LogUtil.d(TAG, "onInterstitialAdStarted");
        UnityPlayer.UnitySendMessage(unityObjectName, "OnInterstitialAdStarted", "");
    }

    @Override
    public void onInterstitialAdClosed() {
        LogUtil.d(TAG, "onInterstitialAdClosed");
        UnityPlayer.UnitySendMessage(unityObjectName, "OnInterstitialAdClosed", "");
    }

    public void CashOut(float balance,String type){
        // Rounds to two decimals. For example, 3.456 becomes 345.6, rounds to 346, and is divided
        // by 100.0 to give 3.46. Math.round returns an int here, so the division by 100.0 keeps
        // the cents.
        Float roundedBalance = (float)(Math.round(balance * 100) / 100.0);
        LogUtil.d(TAG, "CashOut ===  "+ roundedBalance);
        LuckMgr.getInstance(this).goCashOut(roundedBalance,type);
    }

    public void GetUnityPostInt(int type){
        LuckMgr.getInstance(this).showLuckDraw(type);
    }

    public void GetUrlForIcon(){
        LuckMgr.getInstance(this).getEventEntryRes();
    }


    @Override
    public void getResourceUrlSuccess(String url) {
        UnityPlayer.UnitySendMessage(unityObjectName, "GetUrlForIconCallBack", url);
        LogUtil.d(TAG, "getResourceUrlSuccess ===  " + url);
    }

    @Override
    public void getResourceUrlFailure(String msg) {
        LogUtil.d(TAG, "getResourceUrlFailure: " + msg);
    }

    @Override
    public void luckDrawGetReward(String type, int count) {
        // A later reward in the same draw overwrites an earlier one. For example, type coin with
        // count 5 gives coin_5.
        closeCallReward = type + "_"+ count ;
        Log.d(TAG, "luckDrawGetReward ==== " +type + "  Num ==== "+count);
    }

    @Override
    public void closeLuckDraw() {
        Log.d(TAG, "closeLuckDraw ==== " +closeCallReward );
        // Only a draw that produced a reward sends OnLuckCallBack, and clearing the value
        // afterwards keeps the next draw from resending it.
        if(closeCallReward != ""){
            UnityPlayer.UnitySendMessage(unityObjectName, "OnLuckCallBack", closeCallReward);
            closeCallReward = "";
        }
    }

    public void LogEvetnForTrackLuckBalance(int level,float balance){
        AppsFlyerProxy.getsInstance().trackLuckBalance(level,balance);
        LogUtil.d(TAG, "trackLuckBalance ==   "+ level +"   "+balance);
    }
}
