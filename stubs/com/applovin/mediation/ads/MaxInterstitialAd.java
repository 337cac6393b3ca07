package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for AppLovin MAX's interstitial (the ad service is not rebuilt here): showing a ready ad
 * gives onAdDisplayed, then onAdHidden.
 */
public class MaxInterstitialAd {
    private final StandInAd ad;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        ad = new StandInAd(adUnitId, "INTER", activity);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.load(listener);
    }

    public boolean isReady() {
        return ad.ready;
    }

    /**
     * Placement is ignored and onAdHidden comes at once; MAX sends it when the user closes the ad.
     */
    public void showAd(String placement) {
        if (ad.take(listener)) {
            StandInAd.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdDisplayed(ad);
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
