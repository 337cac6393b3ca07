/*
 * Wraps a single ad unit for an AdGroup. Subclasses supply loading, readiness and display, while
 * this base class schedules delayed loads and gates display on readiness. Loads and displays are
 * both posted to the activity's UI thread. The try methods report success as soon as a ready ad's
 * display has been posted.
 */
package os.sdk.ad.med.ad.proxy;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

import os.sdk.ad.med.ad.AdConfigMgr;
import os.sdk.ad.med.utils.LogUtil;

/**
 * @Description 广告系统中单一广告对象的代理封装
 * AdProxy封装了单个广告对象，并提供了标准接口
 */
public abstract class AdProxy {
    /**
     * The ad unit id of this proxy's ad.
     */
    protected String adId;
    protected Activity activity;
    protected AdGroup group;

    /**
     * Only logged alongside show results here; it stays UNKNOW unless a subclass changes it.
     */
    protected AdConfigMgr.AdPlatform state = AdConfigMgr.AdPlatform.UNKNOW;

    public AdProxy(Activity activity, AdGroup group, String adId, int index) {
        this.activity = activity;
        this.group = group;
        this.adId = adId;
    }

    public abstract void loadAd();

    public abstract boolean isReady();

    public abstract void displayNext();

    /**
     * Each call creates its own Timer. When the delay expires, the timer's background thread posts
     * loadAd to the UI thread, so loadAd does not run on the timer thread.
     */
    public void scheduleLoad(int delayMills) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAd();
                    }
                });
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, delayMills);
    }

    /**
     * Returns true once readiness is confirmed and display is posted, not when the ad actually
     * appears. An unready proxy returns false and posts nothing.
     */
    public boolean tryShowAt(int index) {
        if (isReady()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    displayAd(index);
                }
            });
            LogUtil.e("AdProxy", " 展示成功 " + state);
            return true;
        }
        LogUtil.e("AdProxy", " 展示失败 " + state);
        return false;
    }

    /**
     * Same gate as tryShowAt, but it calls displayNext, which takes no placement index.
     */
    public boolean tryShow() {
        if (isReady()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    displayNext();
                }
            });
            LogUtil.e("AdProxy", " 展示成功 " + state);
            return true;
        }
        LogUtil.e("AdProxy", " 展示失败 " + state);
        return false;
    }

    public abstract void displayAd(int index);
}
