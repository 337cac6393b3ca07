package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Stand-in for AppLovin MAX's rewarded ad (the ad service is not rebuilt here):
 * showing a ready ad plays it to the end and rewards the user.
 */
public class MaxRewardedAd {
    private final StandInAd ad;
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        ad = new StandInAd(adUnitId, "REWARDED", activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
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
                    // The reward is always labeled "reward" with amount 1, unlike MAX, whose
                    // reward comes from the ad unit's settings.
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
            // onAdHidden follows without the user closing the ad, unlike MAX.
            StandInAd.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdHidden(ad);
                }
            });
        }
    }
}
