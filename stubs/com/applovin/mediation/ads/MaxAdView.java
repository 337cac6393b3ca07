package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

/**
 * Stand-in for AppLovin MAX's banner view (the ad service is not rebuilt here). loadAd loads once;
 * auto refresh loads now and again every REFRESH_MILLIS until stopAutoRefresh. A banner that loads
 * while the view is visible is displayed.
 */
public class MaxAdView extends FrameLayout {
    static final long REFRESH_MILLIS = 30 * 1000;

    private final StandInAd ad;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadAd();
            handler.postDelayed(this, REFRESH_MILLIS);
        }
    };

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        ad = new StandInAd(adUnitId, "BANNER", activity);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.load(listener, new Runnable() {
            @Override
            public void run() {
                if (getVisibility() == VISIBLE) {
                    listener.onAdDisplayed(ad);
                }
            }
        });
    }

    public void startAutoRefresh() {
        handler.removeCallbacks(refresh);
        handler.post(refresh);
    }

    public void stopAutoRefresh() {
        handler.removeCallbacks(refresh);
    }

    /**
     * Stops refreshing; a load still under way calls back no more.
     */
    public void destroy() {
        stopAutoRefresh();
        ad.destroyed = true;
    }
}
