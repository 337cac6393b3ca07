package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for one ad unit of AppLovin MAX (the ad service is not rebuilt here). A load fills when
 * the device has an active network and fails with NO_NETWORK when it has none; a filled ad is ready
 * until shown. Every callback is posted to the main thread, never made inside the call that caused
 * it.
 */
class StandInAd implements MaxAd {
    static final int NO_NETWORK = -103;
    static final int NOT_READY = -24;

    private final String adUnitId;
    private final String format;
    private final Context context;
    boolean ready;
    boolean destroyed;

    StandInAd(String adUnitId, String format, Context context) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.context = context;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    void load(final MaxAdListener listener) {
        load(listener, null);
    }

    /**
     * afterFill, when given, runs right after onAdLoaded.
     */
    void load(final MaxAdListener listener, final Runnable afterFill) {
        post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = cm.getActiveNetworkInfo();
                if (network != null && network.isConnected()) {
                    ready = true;
                    listener.onAdLoaded(StandInAd.this);
                    if (afterFill != null) {
                        afterFill.run();
                    }
                } else {
                    listener.onAdLoadFailed(adUnitId, NO_NETWORK);
                }
            }
        });
    }

    /**
     * Takes the ready ad for a show; false, and onAdDisplayFailed posted, when none is ready.
     */
    boolean take(final MaxAdListener listener) {
        if (ready) {
            ready = false;
            return true;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisplayFailed(StandInAd.this, NOT_READY);
            }
        });
        return false;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String getFormat() {
        return format;
    }
}
