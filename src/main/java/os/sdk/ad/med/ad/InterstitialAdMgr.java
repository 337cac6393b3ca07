/*
 * Wraps one AppLovin MAX interstitial ad unit as an AdProxy that belongs to an AdGroup. The
 * constructor creates the MaxInterstitialAd and starts loading at once. onAdLoaded tells the group
 * the unit is ready, displayAd shows it, and onAdHidden reloads it for the next show. A failed
 * load is retried through a connectivity broadcast for error -103 or after a delay otherwise. The
 * first configured splash unit is the exception: it is not retried while
 * AlMaxMgr.sStopStartupInterstitial is set. Fills and requests go to AnalyzeMgr, and display,
 * click and load events go to the group together with the stored index.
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
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

import os.sdk.ad.med.ad.proxy.AdGroup;
import os.sdk.ad.med.ad.proxy.AdProxy;
import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.listener.InterstitialAdCallback;
import os.sdk.ad.med.utils.ActivityUtils;
import os.sdk.ad.med.utils.LogUtil;
import os.sdk.ad.med.utils.NetworkUtil;
import os.sdk.ad.med.web.WebViewBridge;

public class InterstitialAdMgr extends AdProxy implements MaxAdListener {
    /**
     * Set by displayAd and passed to the group in the callbacks. It is 0 until the first display,
     * so a load that finishes first reports index 0.
     */
    private int adIndex;
    private MaxInterstitialAd interstitialAd;
    private NetworkReceiver networkReceiver;
    /**
     * Kept for NetworkReceiver, which has no failure details of its own when it logs the reload
     * request.
     */
    private int lastErrorCode = 0;
    private String lastAdUnitId = "";

    /**
     * Every connectivity broadcast that finds the network available reloads the ad and logs a
     * request. The receiver stays registered, so later connectivity changes reload again.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                interstitialAd.loadAd();
                AnalyzeMgr.getSingleton().logEventAdRequest("1", AdConfigMgr.AdPlatform.APPLOVIN.getDisplayName(), lastAdUnitId);
                LogUtil.i("NetWorkBroadcastReceiver", "Network is Connected");
            } else {
                LogUtil.i("NetWorkBroadcastReceiver", "Network is not Connected");
            }
        }
    }

    /**
     * Loading starts here, which is why the loadAd override does nothing.
     */
    public InterstitialAdMgr(Activity activity, AdGroup group, String adUnitId, int adIndex) {
        super(activity, group, adUnitId, adIndex);
        this.state = AdConfigMgr.AdPlatform.APPLOVIN;

        LogUtil.e("AlMaxInterstitialAdMgr", "IsInstanced :" + "unitId--->" + adUnitId + " ");

        interstitialAd = new MaxInterstitialAd(adUnitId, activity);

        interstitialAd.setListener(this);

        interstitialAd.loadAd();
    }


    /**
     * No network waits for a connectivity broadcast instead of a timer. Any other error retries
     * after 3000 ms, and each new failure schedules another retry, with no limit.
     */
    private void scheduleRetry(final int errorCode, final String adUnitId) {
        // Called only from onAdLoadFailed. Display failures handle -103 themselves and otherwise
        // reload immediately, without a delay.
        LogUtil.i("AlMaxInterstitialAdMgr", adUnitId + ":try again loadAd");
        // -103: no network
        if (errorCode == -103) {
            registerNetworkReceiver();
        } else {
            // InterstitialAd failed to load; retry in 3 seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.loadAd();
                    AnalyzeMgr.getSingleton().logEventAdRequest("1", AdConfigMgr.AdPlatform.APPLOVIN.getDisplayName(), adUnitId);
                }
            }, 3000);
        }
    }

    @Override
    public void loadAd() {
    }


    /**
     * Sets the AlMaxMgr flags before showing, then passes adId to showAd. The index is recorded
     * after the show call, and the later callbacks read it.
     */
    @Override
    public void displayAd(int index) {
        LogUtil.i("AlMaxInterstitialAdMgr", "showAds index ---Interstital_Show_ID---> " + adId);

        AlMaxMgr.videoType = AlMaxMgr.VideoType.Intertitial;
        AlMaxMgr.causeAdLeavingApplication = true;

        interstitialAd.showAd(adId);

        adIndex = index;
        LogUtil.i("AlMaxInterstitialAdMgr", "showAds index -----> " + adIndex);
    }

    @Override
    public boolean isReady() {
        LogUtil.e("AlMaxInterstitialAdMgr", " show " + adId);
        return interstitialAd.isReady();
    }

    /**
     * Only sets the same AlMaxMgr flags as displayAd; no ad is shown.
     */
    @Override
    public void displayNext() {
        LogUtil.i("AlMaxInterstitialAdMgr", "showAds---Interstital_Show_ID---> " + adId);

        AlMaxMgr.videoType = AlMaxMgr.VideoType.Intertitial;
        AlMaxMgr.causeAdLeavingApplication = true;
    }

    /**
     * The null check keeps the receiver from being registered more than once on the activity.
     */
    public void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            activity.registerReceiver(networkReceiver, filter);
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        LogUtil.d("AlMaxInterstitialAdMgr", "AdREADY-->onAdLoaded:" +
                "getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());

        //AlMax, adLoadSuccess
        group.onAdLoaded(ad.getNetworkName(), ad.getAdUnitId(),adIndex);
        // The group is told first, then the fill is logged with success flag "1".
        AnalyzeMgr.getSingleton().logEventAdFill("1", "2",
                ad.getNetworkName(), ad.getAdUnitId());
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final int errorCode) {
        LogUtil.d("AlMaxInterstitialAdMgr", "onAdLoadFailed:" +
                " adUnitId:" + adUnitId + "--errorCode:" + errorCode);

        this.lastErrorCode = errorCode;
        this.lastAdUnitId = adUnitId;
        AnalyzeMgr.getSingleton().logEventAdFill("0", "2",
                String.valueOf(lastErrorCode), adUnitId);

        // If the failed unit equals the first splash entry and sStopStartupInterstitial is true,
        // no retry is scheduled, and the unit stays unloaded until something else calls loadAd.
        if (adUnitId.equals(AdConfigMgr.getSplashAds().get(0).getAdId())) {
            //如果插屏的第一个广告是启动页广告
            if (AlMaxMgr.sStopStartupInterstitial) {
                //关闭启动加载一次策略
                LogUtil.i("AlMaxInterstitialAdMgr", "sStopStartupInterstitial stopLoad");
            } else {
                scheduleRetry(errorCode, adUnitId);
            }
        } else {
            scheduleRetry(errorCode, adUnitId);
        }
    }

    /**
     * The main activity is cast to InterstitialAdCallback, so it must implement that interface for
     * displays and closes to be handled.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
        LogUtil.d("AlMaxInterstitialAdMgr", "onAdDisplayed:" +
                " getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());
        ((InterstitialAdCallback) ActivityUtils.getMainActivity()).onInterstitialAdStarted();

        if (ActivityUtils.getWebViewActivity() != null) {
            WebViewBridge.getInstance(activity).call("onInterstitialAdDisplayed");
        }

        //AlMax, interstitialAdStart
        group.logAdShow(ad.getNetworkName(), ad.getAdUnitId(),adIndex);
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        LogUtil.d("AlMaxInterstitialAdMgr", "onAdClicked:" +
                " getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());

        //AlMax, interstitialAdClick
        group.logAdClick(ad.getNetworkName(), ad.getAdUnitId(),adIndex);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LogUtil.d("AlMaxInterstitialAdMgr", "onAdHidden:" +
                " getAdUnitId:" + ad.getAdUnitId() + "--getNetworkName:" + ad.getNetworkName());
        ((InterstitialAdCallback) ActivityUtils.getMainActivity()).onInterstitialAdClosed();
        // The ad is reloaded straight after closing, so the next interstitial can be ready.
        interstitialAd.loadAd();
        AnalyzeMgr.getSingleton().logEventAdRequest("1",
                AdConfigMgr.AdPlatform.APPLOVIN.getDisplayName(), ad.getAdUnitId());
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {
        LogUtil.d("AlMaxInterstitialAdMgr", "onAdDisplayFailed:" +
                " errorCode:" + errorCode+"--getAdUnitId:"+ad.getAdUnitId()+"--getNetworkName:"+ad.getNetworkName());
        AnalyzeMgr.getSingleton().logEventAdFill("0", "2",
                String.valueOf(errorCode), ad.getAdUnitId());

        // interstitialAd failed to display; -103 means no network
        if (errorCode == -103) {
            lastErrorCode = errorCode;
            lastAdUnitId = ad.getAdUnitId();
            registerNetworkReceiver();
        } else {
            interstitialAd.loadAd();
            AnalyzeMgr.getSingleton().logEventAdRequest("1",
                    ad.getNetworkName(), ad.getAdUnitId());
        }
    }
}
