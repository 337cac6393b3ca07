/*
 * Keeps one AppLovin MAX rewarded ad for the app and coordinates showing it with a loading window.
 * loadRewardedAd binds the ad unit and starts loading. showRewardedAd shows the ad at once when it
 * is ready; otherwise it sets pendingShow and opens the loading window, and onAdLoaded later calls
 * showWhenLoaded to close that window and try again. checkReady answers a readiness query and,
 * while the ad is not ready, keeps the callback so onAdLoaded can notify it later. onUserRewarded
 * only sets a flag, which onAdHidden turns into AlMaxMgr.rewardedVideoReward before
 * rewardedVideoClose. Every close reloads the ad, and failed loads are retried.
 */
package os.sdk.ad.med.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.Date;
import java.util.HashMap;

import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.analysis.EventName;
import os.sdk.ad.med.listener.LoadingRewardVideoView;
import os.sdk.ad.med.listener.RewardVideoIsReadyCallback;
import os.sdk.ad.med.utils.ActivityUtils;
import os.sdk.ad.med.utils.JobSchedule;
import os.sdk.ad.med.utils.LogUtil;
import os.sdk.ad.med.utils.NetworkUtil;
import os.sdk.ad.med.web.WebViewBridge;

public class RewardedAdMgr implements MaxRewardedAdListener {
    /**
     * Must be an Activity, because loadRewardedAd casts it. It is also used to register and
     * unregister the network receiver.
     */
    private final Context context;
    private MaxRewardedAd rewardedAd;
    /**
     * Set by showRewardedAd, reused by showWhenLoaded, and added as "entry" to the show, click and
     * reward events.
     */
    private int entry;
    private NetworkReceiver networkReceiver;
    private int lastErrorCode = 0;
    private String lastAdUnitId = "";
    private String adUnitId;

    private RewardedAdMgr(Context context) {
        this.context = context;
    }

    private static RewardedAdMgr instance;

    /**
     * The context from the first call is kept for the life of the instance.
     */
    public static RewardedAdMgr getInstance(Context context) {
        if (instance == null) {
            synchronized (RewardedAdMgr.class) {
                instance = new RewardedAdMgr(context);
            }
        }
        return instance;
    }

    /**
     * Set when a show finds the ad not ready. onAdLoaded clears it and then calls showWhenLoaded.
     */
    public static boolean pendingShow;
    /**
     * Set by onUserRewarded and read and reset in onAdHidden, so the reward is paid at most once
     * per close.
     */
    private boolean rewarded = false;

    /**
     * callbackPending is true only when the last checkReady found the ad not ready; onAdLoaded
     * then calls rewardVideoReady once and clears both fields.
     */
    private static RewardVideoIsReadyCallback readyCallback;
    private static boolean callbackPending;

    public static void setReadyCallback(RewardVideoIsReadyCallback callback) {
        RewardedAdMgr.readyCallback = callback;
    }

    /**
     * Checks the native loading window first, then the web view's "isShowing" query. If neither is
     * showing, for example because the user closed the window, the loaded ad is not shown. The web
     * path also needs a web view activity.
     */
    public void showWhenLoaded() {
        if (((LoadingRewardVideoView) ActivityUtils.getMainActivity()).isShowing()) {
            LogUtil.d("AlMaxRewardedAdMgr", "LoadingRewardVideoView Loading isShowing");
            ((LoadingRewardVideoView) ActivityUtils.getMainActivity()).hideLoadingRewardVideoWindow();
            showRewardedAd(entry);
        } else if (WebViewBridge.getInstance(context).query("isShowing")) {
            LogUtil.d("AlMaxRewardedAdMgr", "WebLoadingRewardVideoView Loading isShowing");
            if (ActivityUtils.getWebViewActivity() != null) {
                WebViewBridge.getInstance(context).call("hideLoadingRewardVideoWindow");
                showRewardedAd(entry);
            }
        }
    }

    /**
     * loadRewardedAd must have run first, because rewardedAd is only created there. A successful
     * show records the play time and sets causeAdLeavingApplication before showAd.
     */
    public void showRewardedAd(int entry) {
        this.entry = entry;
        if (rewardedAd.isReady()) {
            LogUtil.e("AlMaxRewardedAdMgr", "showRewardedAd: isReady");

            AlMaxMgr.causeAdLeavingApplication = true;
            AlMaxMgr.lastRewardPlayTime = new Date();
            rewardedAd.showAd();
        } else {
            LogUtil.e("AlMaxRewardedAdMgr", "showRewardedAd: isNotReady");

            RewardedAdMgr.pendingShow = true;
            // The failure is logged with "isNotReady" in place of an error code.
            AnalyzeMgr.getSingleton().logEventAdFill("0", "2",
                    "isNotReady", adUnitId);
            ((LoadingRewardVideoView) ActivityUtils.getMainActivity()).showLoadingRewardVideoWindow();
            if (ActivityUtils.getWebViewActivity() != null) {
                WebViewBridge.getInstance(context).call("showLoadingRewardVideoWindow");
            }
        }
    }

    /**
     * The listener is set before loadAd, so even the first load's callbacks reach this manager.
     */
    public void loadRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, (Activity) context);
        rewardedAd.setListener(this);
        rewardedAd.loadAd();
    }

    public void checkReady(final RewardVideoIsReadyCallback callback) {
        // The callback is stored even when it is null, and pending is cleared first. A ready ad
        // gives isReady(true) and drops the callback. A not-ready ad gives isReady(false) and
        // marks it pending, so a later onAdLoaded calls rewardVideoReady on it.
        JobSchedule.postInUI(new Runnable() {
            public void run() {
                setReadyCallback(callback);

                callbackPending = false;
                if (callback == null) {
                    LogUtil.e("AdMgr", "reward Video IsReady Callback is null  ... ");
                    return;
                }
                synchronized (RewardedAdMgr.readyCallback) {
                    boolean ready = rewardedAd.isReady();
                    callback.isReady(ready);
                    if (ready) {
                        RewardedAdMgr.readyCallback = null;
                    } else {
                        callbackPending = true;
                    }
                }
            }
        });
    }

    /**
     * Same behaviour as the interstitial receiver, but the request is logged with type "2" and
     * lastAdUnitId.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                rewardedAd.loadAd();
                AnalyzeMgr.getSingleton().logEventAdRequest("2",
                        AdConfigMgr.AdPlatform.APPLOVIN.getDisplayName(), lastAdUnitId);
                LogUtil.i("NetWorkBroadcastReceiver", "Network is Connected");
            } else {
                LogUtil.i("NetWorkBroadcastReceiver", "Network is not Connected");
            }
        }
    }

    /**
     * Registered once. unregisterNetworkReceiver resets the field, so a later -103 error registers
     * the receiver again.
     */
    public void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, filter);
        }

    }

    /**
     * The parameter is ignored; the context kept by the instance is the one used.
     */
    public void unregisterNetworkReceiver(Context context) {
        if (networkReceiver != null) {
            this.context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        LogUtil.d("AlMaxRewardedAdMgr", "AdREADY-->onAdLoaded:" +
                " getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());
        // The readiness callback runs before any pending show, and it fires only if checkReady
        // left it pending.
        if (readyCallback != null && callbackPending) {
            readyCallback.rewardVideoReady();
            callbackPending = false;
            readyCallback = null;
        }

        // pendingShow is cleared before showWhenLoaded, so a later show that finds the ad not
        // ready can set it again.
        if (pendingShow) {
            LogUtil.d("AlMaxRewardedAdMgr", "Loading loadToShow");
            pendingShow = false;
            showWhenLoaded();
        }
        AnalyzeMgr.getSingleton().logEventAdFill("1", "2",
                ad.getNetworkName(), ad.getAdUnitId());
    }

    @Override
    public void onAdLoadFailed(String adUnitId, final int errorCode) {
        LogUtil.d("AlMaxRewardedAdMgr", "onAdLoadFailed: adUnitId:" +
                adUnitId + "--->errorCode:" + errorCode);

        this.lastErrorCode = errorCode;
        this.lastAdUnitId = adUnitId;

        AnalyzeMgr.getSingleton().logEventAdFill("0",
                "2", String.valueOf(lastErrorCode), lastAdUnitId);

        // -103: no network
        if (errorCode == -103) {
            // For any other error, the delayed retry reloads after 3000 ms; every new failure
            // schedules another retry, with no limit.
            registerNetworkReceiver();
        } else {
            // Rewarded ad failed to load; retry in 3 seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardedAd.loadAd();
                    AnalyzeMgr.getSingleton().logEventAdRequest("2",
                            AdConfigMgr.AdPlatform.APPLOVIN.getDisplayName(), lastAdUnitId);
                }
            }, 3000);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        LogUtil.d("AlMaxRewardedAdMgr", "onAdDisplayed:" +
                " getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("entry",String.valueOf(entry));
        map.put("_Ad_TYPE","2");
        map.put("ad_source",ad.getNetworkName());
        map.put("ad_id",ad.getAdUnitId());
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_Ad_Show(), map);
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_Video_Show(), map);
        AnalyzeMgr.getSingleton().logEventAdSource(ad.getNetworkName(), map);
    }

    /**
     * The reward flag is checked before closing, so rewardedVideoReward always comes before
     * rewardedVideoClose, and the flag is reset for the next view.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        LogUtil.d("AlMaxRewardedAdMgr", "onAdHidden:" +
                " getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());
        if (rewarded) {
            AlMaxMgr.rewardedVideoReward();
        }
        rewarded = false;
        AlMaxMgr.rewardedVideoClose();

        AnalyzeMgr.getSingleton().logEventAdRequest("2",
                AdConfigMgr.AdPlatform.APPLOVIN.getDisplayName(), ad.getAdUnitId());
        rewardedAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        LogUtil.d("AlMaxRewardedAdMgr", "onAdClicked:" +
                " getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("entry",String.valueOf(entry));
        map.put("_Ad_TYPE","2");
        map.put("ad_source",ad.getNetworkName());
        map.put("ad_id",ad.getAdUnitId());
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_Ad_Click(), map);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, final int errorCode) {
        LogUtil.d("AlMaxRewardedAdMgr", "onAdDisplayFailed:" +
                "errorCode:" + errorCode + "--getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());
        AnalyzeMgr.getSingleton().logEventAdFill("0", "2",
                String.valueOf(errorCode), ad.getAdUnitId());

        // Rewarded ad failed to display; -103 means no network
        if (errorCode == -103) {
            lastErrorCode = errorCode;
            lastAdUnitId = ad.getAdUnitId();
            registerNetworkReceiver();
        } else {
            rewardedAd.loadAd();
            AnalyzeMgr.getSingleton().logEventAdRequest("2",
                    AdConfigMgr.AdPlatform.APPLOVIN.getDisplayName(), ad.getAdUnitId());
        }
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        LogUtil.d("AlMaxRewardedAdMgr", "onRewardedVideoStarted:" +
                "getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        LogUtil.d("AlMaxRewardedAdMgr", "onRewardedVideoCompleted:" +
                " getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());
    }

    /**
     * Only sets the flag and logs the event; the reward itself is paid in onAdHidden.
     */
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        LogUtil.d("AlMaxRewardedAdMgr", "onUserRewarded:" +
                " getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());
        rewarded = true;

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("entry", String.valueOf(entry));
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_Video_Reward(), map);
    }
}
