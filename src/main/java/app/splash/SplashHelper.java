/*
 * Hides the splash view once Unity reports that it is ready. onUnityInited waits half a second on
 * a timer thread, then hides the splash on the main activity's UI thread if the unityInited flag
 * is set. hideSplash acts once, guarded by splashHidden, and tells the SDK activity the splash has
 * finished.
 */
package app.splash;

import android.util.Log;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import os.sdk.ad.med.utils.ActivityUtils;

import unity.SdkActivity;

public class SplashHelper {
    static boolean splashHidden;
    static boolean unityInited;

    private static View splashView;

    private static void hideSplash() {
        if (!SplashHelper.splashHidden) {
            SplashHelper.splashHidden = true;
            if (splashView != null) {
                splashView.setVisibility(View.GONE);
            }
            SdkActivity.activity.splashFinished();
        }
    }

    public static void onUnityInited() {
        Log.i("SplashCircleView", "onUnityInited");
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A one-shot timer; cancelling it lets its thread end after this run.
                timer.cancel();
                ActivityUtils.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is read on the UI thread after the delay, not when the timer
                        // was scheduled.
                        if (SplashHelper.unityInited) {
                            SplashHelper.hideSplash();
                        }
                    }
                });
            }
        }, 500);
    }
}
