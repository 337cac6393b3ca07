/*
 * A singleton front for AppLovin MAX ads. init sets up ad config, the AppLovin SDK, rewarded loads
 * and three interstitial groups. After the inited flag is set, show, hide and refresh calls are
 * forwarded to the banner, rewarded and interstitial managers. mStopAdType switches off ad kinds:
 * 1, 4 and 5 block interstitials, 2, 5 and 6 block rewarded video, and 3, 4 and 6 block banners.
 * Interstitial showings are gated by cooldowns kept in static Date fields.
 */
package os.sdk.ad.med.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import os.sdk.ad.med.web.WebViewBridge;
import os.sdk.ad.med.ad.placement.AdPlacement;
import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.analysis.EventName;
import os.sdk.ad.med.listener.RewardVideoCallback;
import os.sdk.ad.med.listener.RewardVideoIsReadyCallback;
import os.sdk.ad.med.utils.ActivityUtils;
import os.sdk.ad.med.utils.JobSchedule;
import os.sdk.ad.med.utils.LogUtil;

public class AlMaxMgr {
    /**
     * When true, the next resume interstitial check returns false and clears the flag; it starts
     * true, so the first resume check is skipped.
     */
    public static boolean causeAdLeavingApplication = true;
    /**
     * Cooldown anchors read by canShowInterstitialAd, which sets each to null once its interval
     * has passed; init sets AdInitTime when it creates the interstitial groups.
     */
    public static Date lastPlayTime;
    public static Date lastResumePlayTime;
    public static Date lastRewardPlayTime;
    public static Date AdInitTime;
    private static Context mContext;
    private static boolean inited;
    private static AlMaxMgr mInstance;
    /**
     * Static, so the groups are shared by every caller; realShowMaxInterstitialAd reads it by
     * entry index, and getInterstitialProxies hands out this same list.
     */
    private static List<InterstitialProxy> interstitialProxies = new ArrayList<InterstitialProxy>();
    /**
     * Set by stopStartupInterstitial; it blocks only the SplashEnd placement in
     * showMaxInterstitialAd.
     */
    public static boolean sStopStartupInterstitial = false;
    private static final String TAG = "AlMaxMgr";
    public enum VideoType {
        Intertitial,
        Incentivized
    }

    public enum AdBannerPos {
        Top(0),
        Bottom(1);
        private float value;
        AdBannerPos(float value) {
            this.value = value;
        }
        public float getPosf() {return this.value; }
    };

    public static VideoType videoType;
    private boolean mIsOrganic = false;
    /**
     * 0 blocks nothing; stopBannerAndInterstitial changes it only when called with stop true.
     */
    private int mStopAdType = 0;
    /**
     * All intervals are in seconds; canShowInterstitialAd multiplies them by 1000 to compare with
     * millisecond differences.
     */
    private int mIntervalToVideo = 60;
    private int mInterstitialInterval = 60;
    private int mResumeInterval = 60;
    private int mGameendFirstShowDelay = 0;

    private AlMaxMgr(Context context) {
        mContext = context;
    }

    /**
     * Entry 1 is the resume check and entry 2 the gameend check; any other entry passes once the
     * organic and stop-type checks pass. Passing checks also clear their anchors, so calling this
     * changes later results.
     */
    private boolean canShowInterstitialAd(final int entry) {
        if (mIsOrganic || mStopAdType == 1 || mStopAdType == 4 || mStopAdType == 5) {
            LogUtil.d(TAG, "canShowInterstitialAd:false:1");
            return false;
        }

        LogUtil.d(TAG, "canShowInterstitialAd:true:1");
        Date date = new Date();
        boolean result;
        // Resume: skip once after the leaving flag, then require mResumeInterval seconds since
        // lastResumePlayTime; with no time stored, it always passes.
        if (entry == 1) {
            if (causeAdLeavingApplication) {
                causeAdLeavingApplication = false;
                return false;
            }
            // resume 插屏的CD判断
            if (lastResumePlayTime != null) {
                long diff = date.getTime() - lastResumePlayTime.getTime();
                LogUtil.d(TAG, "Interstitial Resume cd time:" + diff / 1000);
                // Example: the last resume ad was 30 s ago and the interval is 60, so 30000 >
                // 60000 is false and the ad is refused.
                result = diff > (mResumeInterval * 1000);
                if (result) {
                    lastResumePlayTime = null;
                    return true;
                }
                else
                {
                    LogUtil.d(TAG, "Interstitial Resume cd is not allowed");
                    return false;
                }
            } else {
                return true;
            }
        } else if (entry == 2) {
            // Gameend checks run in order: the first-show delay since init, then the
            // rewarded-video cooldown, then the interstitial cooldown.
            if (AdInitTime != null) {
                long diff = (date.getTime() - AdInitTime.getTime());
                LogUtil.d(TAG, "initFirstShowDelay:" + diff / 1000);
                // Example: a delay of 30 with 10 s since init gives 10000 > 30000, which is false,
                // so the ad is refused; a delay of 0 lets any positive elapsed time pass.
                result = diff > (mGameendFirstShowDelay * 1000);
                if (!result)
                {
                    LogUtil.d(TAG, "FirstShowDelay is not allowed");
                    return false;
                }
                else
                {
                    AdInitTime = null;
                }
            }

            // 还未过激励视频的CD
            if (lastRewardPlayTime != null && mIntervalToVideo != 0) {
                long diff = (date.getTime() - lastRewardPlayTime.getTime());
                LogUtil.d(TAG, "Reward cd time:" + diff / 1000);
                result = diff > (mIntervalToVideo * 1000);
                if (!result) {
                    LogUtil.d(TAG, "Reward cd is not allowed");
                    return false;
                }
                else
                {
                    lastRewardPlayTime = null;
                }
            } else {
                // no lastPlayTime so first time show interstitial Ad
                if (lastPlayTime == null) {
                    return true;
                }
            }

            // Interstitial CD
            if (lastPlayTime != null) {
                long diff = (date.getTime() - lastPlayTime.getTime());
                LogUtil.d(TAG, "Interstitial cd time:" + diff / 1000);
                result = diff > (mInterstitialInterval * 1000);
                if (!result) {
                    LogUtil.d(TAG, "Interstitial cd is not allowed");
                    return false;
                }
                else
                {
                    lastPlayTime = null;
                }

            } else {
                //还没有展示过插屏广告
                return true;
            }
        }
        // Reached by entries other than 1 and 2, and by entry 2 once every cooldown has passed.
        return true;
    }

    /**
     * Creates the instance lazily; only the context from the first call is stored in the static
     * mContext, and later contexts are ignored.
     */
    public static AlMaxMgr getsInstance(Context context) {
        if (mInstance == null) {
            synchronized (AlMaxMgr.class) {
                mInstance = new AlMaxMgr(context);
            }
        }
        return mInstance;
    }

    //关闭视频
    public static void rewardedVideoClose() {
        ((RewardVideoCallback) ActivityUtils.getMainActivity()).rewardVideoClose();
        // The web page hears the close event only when a web view activity exists; the main
        // activity, which must implement RewardVideoCallback, is always told.
        if (ActivityUtils.getWebViewActivity() != null) {
            WebViewBridge.getInstance(mContext).sendEvent("rewardVideoClose");
        }
    }

    //激励视频奖励
    public static void rewardedVideoReward() {
        ((RewardVideoCallback) ActivityUtils.getMainActivity()).rewardVideoReward();
        if (ActivityUtils.getWebViewActivity() != null) {
            WebViewBridge.getInstance(mContext).sendEvent("rewardVideoReward");
        }
    }

    //自启动Banner
    public void autoRefreshBanner() {
        if (inited) {
            BannerAdMgr.getInstance(mContext).startAutoRefresh();
        }
    }

    //创建banner 广告
    public void createBannerAd(Activity activity) {
        // Only the first configured banner is used, and a missing list, null entry or empty id
        // returns without loading.
        List<AdInfo> bannerAds = AdConfigMgr.getBannerAds();
        if(bannerAds == null || bannerAds.size() == 0) {
            return;
        }
        AdInfo bannerAd = bannerAds.get(0);
        if (bannerAd == null || TextUtils.isEmpty(bannerAd.getAdId())) {
            return;
        }
        LogUtil.i(TAG, "create banner ad ");
        // Stop types are checked after the config lookups, so a blocked banner is never loaded.
        if (mStopAdType == 3 || mStopAdType == 4 || mStopAdType == 6) {
            return;
        }
        String adId = bannerAd.getAdId();
        // This overload always puts the banner at the bottom.
        BannerAdMgr.getInstance(mContext).loadBanner(activity, AdBannerPos.Bottom, adId);
    }

    //创建banner 广告
    public void createBannerAd(Activity activity, AdBannerPos pos) {
        // Same checks as the bottom-only overload, with the position chosen by the caller.
        List<AdInfo> bannerAds = AdConfigMgr.getBannerAds();
        if(bannerAds == null || bannerAds.size() == 0) {
            return;
        }

        AdInfo bannerAd = bannerAds.get(0);
        if (bannerAd == null || TextUtils.isEmpty(bannerAd.getAdId())) {
            return;
        }
        LogUtil.i(TAG, "create banner ad ");
        if (mStopAdType == 3 || mStopAdType == 4 || mStopAdType == 6) {
            return;
        }
        String adId = bannerAd.getAdId();
        BannerAdMgr.getInstance(mContext).loadBanner(activity, pos, adId);
    }

    public void createRewardedAd() {
        // Loads every configured rewarded unit and logs a request event of type "2" for each; the
        // list is iterated directly, so it must not be null.
        List<AdInfo> rewardAdUnits = AdConfigMgr.getRewardVideoAds();
        for(AdInfo rewardAdUnit : rewardAdUnits) {
            RewardedAdMgr.getInstance(mContext).loadRewardedAd(rewardAdUnit.getAdId());
            // 打点激励视频请求
            AnalyzeMgr.getSingleton().logEventAdRequest("2", rewardAdUnit.getNetwork(), rewardAdUnit.getAdId());
        }
    }

    public List<InterstitialProxy> getInterstitialProxies() {
        return interstitialProxies;
    }

    public void hideMaxBannerAd() {
        if (inited) {
            BannerAdMgr.getInstance(mContext).hide();
        }
    }

    //初始化
    public void init(boolean isDebug) {
        LogUtil.setDebugLog(isDebug);
        // Every method guarded by this flag does nothing until init has run.
        inited = true;
        Log.d("AlMaxMgr","BUILD: ad.med-v1.3.9-gitc0ab54c-s2020-11-26 18:32");
        //初始化广告配置
        AdConfigMgr.getInstance(mContext).init(mContext.getApplicationContext(), isDebug);
        AppLovinSdk.getInstance(mContext).setMediationProvider("max");
        // Ad loading below starts without waiting for this callback, which only logs the consent
        // dialog state.
        AppLovinSdk.initializeSdk(mContext, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, configuration can now be used.
                LogUtil.d(TAG, "initializeSdk--getConsentDialogState-->" + configuration.getConsentDialogState());
            }
        });

        // 初始化激励视频广告
        if (mStopAdType != 2 && mStopAdType != 5 && mStopAdType != 6) {
            createRewardedAd();
        }
        // Stop types affect loading only if stopBannerAndInterstitial ran before init; when
        // interstitials are blocked here, the proxy list stays empty.
        if (mStopAdType != 1 && mStopAdType != 4 && mStopAdType != 5) {
            // 初始化插页广告
            InterstitialProxy interstitialGameend = new InterstitialProxy((Activity) mContext, AdConfigMgr.getInterstitialGameendAds(), false);
            // mContext must be an Activity, since these casts fail for any other context.
            InterstitialProxy interstitialResume = new InterstitialProxy((Activity) mContext, AdConfigMgr.getInterstitialResumeAds(), false);
            InterstitialProxy interstitialSplash = new InterstitialProxy((Activity) mContext, AdConfigMgr.getSplashAds(), false);
            // Added in splash, resume, gameend order, so list indices 0, 1 and 2 match the entry
            // codes used by realShowMaxInterstitialAd.
            interstitialProxies.add(interstitialSplash);
            interstitialProxies.add(interstitialResume);
            interstitialProxies.add(interstitialGameend);

            // Starts the gameend first-show delay checked for entry 2.
            AdInitTime = new Date();
        }
    }

    synchronized public void isRewardVideoReady(final RewardVideoIsReadyCallback callback) {
        RewardedAdMgr.getInstance(mContext).checkReady(callback);
    }

    public void onDestroy() {
        RewardedAdMgr.getInstance(mContext).unregisterNetworkReceiver(mContext);
        for (int i = 0; i < interstitialProxies.size(); i++) {
            InterstitialProxy proxy = interstitialProxies.get(i);
            proxy.init(mContext);
        }
    }

    //on pause
    public void onPause(Context context) {
        if (inited) {
            AnalyzeMgr.onAppPause();
        }
    }

    //on resume
    public void onResume() {
        // Resume analytics are logged even before init; the resume interstitial (entry 1) is tried
        // only after init.
        AnalyzeMgr.onAppResume();
        if (inited) {
            // 展示Resume插屏
            showMaxInterstitialAd(1);
        }
    }

    public void realShowMaxInterstitialAd(final int entry, final boolean waitingToShow) {
        if (inited) {
            // The cooldown check that follows also changes state, clearing the leave flag and
            // nulling passed anchors, so a call counts even when nothing is shown.
            LogUtil.e(TAG, " showInterstitialAd category " + entry);
            //计算插页CD等时间逻辑
            if (canShowInterstitialAd(entry)) {
                //打点
                Map map = new HashMap<String, String>();
                map.put("entry", String.valueOf(entry));
                map.put("_Ad_TYPE", "1");
                AnalyzeMgr.getSingleton().LogEvent(EventName.get_Ad_Trigger_Show(), map);
                // Both trigger events are logged before the index check below, so an entry without
                // an interstitial group still counts as triggered; with the three groups added by
                // init, entries 0 to 2 pass that check.
                AnalyzeMgr.getSingleton().LogEvent(EventName.get_Interstitial_Trigger_Show(), map);
                // 检查idx 索引是否存在
                if (interstitialProxies.size() > entry) {
                    EventName.setInterstitial_Place_Index(entry);

                    // showType picks the group to show. When no resume ads are configured, entry 1
                    // borrows the gameend group at index 2 while the recorded place index stays 1;
                    // for example, entry 1 with an empty resume list shows group 2.
                    int showType = entry;
                    //resume做容错处理，使用gameend做fallback
                    if (AdConfigMgr.getInterstitialResumeAds().size() == 0) {
                        LogUtil.d(TAG,"realShowMaxInterstitialAd: getResumeAdIds == null");
                        //如果resume没有配，fallback到gameend
                        if(entry == 1) {
                            //把entry=2广告展示给entry=1,插屏广告位置仍记为1
                            showType = 2;
                            EventName.setInterstitial_Place_Index(1);
                        }
                    }

                    final int index=showType;
                    // Showing happens later on the UI thread; if showAdAt fails, the group gets
                    // the waiting flag, which showMaxInterstitialAd sets only for the SplashEnd
                    // placement.
                    JobSchedule.postInUI(new Runnable() {
                        @Override
                        public void run() {
                            //展示广告
                            InterstitialProxy interstitialProxy = interstitialProxies.get(index);
                            boolean result = interstitialProxy.showAdAt(index);
                            if (!result) {
                                interstitialProxy.setWaitingToShow(waitingToShow);
                            }
                        }
                    });
                } else {
                    LogUtil.e("ad inter", " " + entry + " is not ready");
                }
            }
        }
    }

    public void refreshBanner() {
        if (inited) {
            BannerAdMgr.getInstance(mContext).refresh();
        }
    }

    //设置插屏间隔时间和首次展示延迟
    public void setInterstitialInterval(int interval, int duration) {
        // Both values are in seconds: the gap between interstitials and the wait after init before
        // the first gameend interstitial.
        mInterstitialInterval = interval;
        mGameendFirstShowDelay = duration;
    }

    public void setInterstitialIntervalToVideo(int intervalToVideo) {
        // Seconds an interstitial must wait after a rewarded video; 0 turns this cooldown off.
        mIntervalToVideo = intervalToVideo;
    }

    public void setOrganicBlockInterstitial(boolean block, boolean type) {
        // Applies only after init and when block is true; type then sets the organic block, so
        // passing false clears an earlier block.
        if (inited && block) {
            LogUtil.d(TAG, "setOrganicBlockInterstitial:true");
            mIsOrganic = type;
        } else {
            LogUtil.d(TAG, "setOrganicBlockInterstitial:false");
        }
    }

    //展示Max banner
    public void showMaxBannerAd(boolean isConnected) {
        if (inited) {
            // 判断是否屏蔽了Banner
            if (mStopAdType == 3 || mStopAdType == 4 || mStopAdType == 6) {
                return;
            }

            LogUtil.i(TAG, "inited " + inited);
            BannerAdMgr.getInstance(mContext).show(isConnected);
        }
    }

    //展示插屏广告
    public void showMaxInterstitialAd(final int entry) {
        // Only the SplashEnd placement waits for a late load and honours sStopStartupInterstitial;
        // other entries go straight through.
        boolean isWaitingToShow = false;
        if (entry == AdPlacement.SplashEnd.getCode()) {
            isWaitingToShow = true;
            if (sStopStartupInterstitial) {
                LogUtil.i(TAG, "sStopStartupInterstitial stopShow");
                return;
            }
        }
        realShowMaxInterstitialAd(entry, isWaitingToShow);
    }

    //展示激励视频广告
    public void showMaxRewardedAd(int entry) {
        if (inited) {
            if (mStopAdType == 2 || mStopAdType == 5 || mStopAdType == 6) {
                return;
            }
            LogUtil.e(TAG, "showRewadedVideo:");
            Map map = new HashMap<String, String>();
            map.put("entry", String.valueOf(entry));
            map.put("_Ad_TYPE", "2");
            // The ad type "2" marks rewarded video in these events, just as "1" marks
            // interstitials.
            AnalyzeMgr.getSingleton().LogEvent(EventName.get_Ad_Trigger_Show(), map);
            AnalyzeMgr.getSingleton().LogEvent(EventName.get_Video_Trigger_Show(), map);

            RewardedAdMgr.getInstance(mContext).showRewardedAd(entry);
        }
    }

    //隐藏banner<可选，默认为false>
    public void stopBannerAndInterstitial(boolean stop, int stopAdType) {
        LogUtil.d(TAG, "stopBannerAndInterstitial:" + stop + "==stopAdType:" + stopAdType);

        // With stop false nothing changes and an earlier stop type stays. Banner-blocking types
        // hide the banner at once, while the other kinds are refused at their next show call.
        if (stop) {
            mStopAdType = stopAdType;
            if (stopAdType == 3 || stopAdType == 4 || stopAdType == 6) {
                BannerAdMgr.getInstance(mContext).hide();
            }
        }
    }

    public void stopStartupInterstitial() {
        // Affects only SplashEnd requests made after this call.
        sStopStartupInterstitial = true;
    }
}
