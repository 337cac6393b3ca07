package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppLovin MAX's rewarded ad, one per ad unit (the ad service is not rebuilt here):
 * showing a ready ad plays it to the end and rewards the user.
 */
public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private final StandInAd ad;
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        ad = new StandInAd(adUnitId, "REWARDED", activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd rewardedAd = instances.get(adUnitId);
        if (rewardedAd == null) {
            rewardedAd = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, rewardedAd);
        }
        return rewardedAd;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.load(listener);
    }

    public boolean isReady() {
        return ad.ready;
    }

    public void showAd() {
        if (ad.take(listener)) {
            StandInAd.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdDisplayed(ad);
                    listener.onRewardedVideoStarted(ad);
                    listener.onRewardedVideoCompleted(ad);
                    listener.onUserRewarded(ad, new MaxReward() {
                        @Override
                        public String getLabel() {
                            return "reward";
                        }

                        @Override
                        public int getAmount() {
                            return 1;
                        }
                    });
                }
            });
            StandInAd.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdHidden(ad);
                }
            });
        }
    }
}
