/*
 * Holds an ordered list of ad proxies and coordinates their loading, display and analytics for one
 * group. scheduleLoads staggers each proxy's load through a delay counter that every group shares.
 * showAny and showAdAt walk the list in order and stop at the first proxy that is ready. When
 * nothing is ready, tryShowOrWait sets waitingToShow, so the next onAdLoaded call clears the flag
 * and retries at that placement index. logAdShow and logAdClick build a parameter map and forward
 * it to AnalyzeMgr, and the show event also branches on the placement entry.
 */
package os.sdk.ad.med.ad.proxy;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import os.sdk.ad.med.ad.AlMaxMgr;
import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.analysis.EventName;
import os.sdk.ad.med.utils.LogUtil;

/**
 * @Description 按顺序管理加载的广告，判断加载顺序。里面存储的都是AdProxy对象。
 */
public abstract class AdGroup {
    /**
     * Static, so the counter keeps rising across all groups and calls and is never reset here;
     * loads scheduled later wait longer.
     */
    private static int delayIndex = 0;

    /**
     * Subclasses fill this list. While it is empty, scheduleLoads does nothing and every show
     * method returns false.
     */
    protected List<AdProxy> proxies = new ArrayList<>();
    /**
     * Set when a show request found no ready proxy, and consumed by the next onAdLoaded call.
     */
    protected boolean waitingToShow = false;

    protected AdGroup(Activity activity, boolean isFacebookChannelEnabled) {

    }

    public void init(Context context) {

    }

    /**
     * 遍历代理列表，以递增的延迟依次加载
     */
    protected void scheduleLoads() {
        if(hasProxies()) {
            for(int i=0; i<proxies.size(); i++) {
                delayIndex ++;
                // The delay is 2000 + 500 × counter ms. A first group of three proxies gets 2500,
                // 3000 and 3500 ms, and the next group's first proxy gets 4000 ms.
                proxies.get(i).scheduleLoad(delayIndex * 500 + 2000);
            }
        }
    }

    /**
     * Returns false when nothing could be shown and leaves the request pending instead of dropping
     * it. On success it returns true without touching the flag.
     */
    public boolean tryShowOrWait() {
        if(!showAny()) {
            waitingToShow = true;
            return false;
        }
        return true;
    }

    public boolean showAny() {
        if(hasProxies()) {
            for(int i=0; i<proxies.size(); i++) {
                if(proxies.get(i).tryShow()) {
                    // Recorded when a proxy accepts the show, which can be before the display
                    // posted to the UI thread has run.
                    AlMaxMgr.lastPlayTime = new Date();
                    return true;
                }
            }
        }
        return false;
    }

    public void setWaitingToShow(boolean waitingToShow) {
        this.waitingToShow = waitingToShow;
    }

    /**
     * Unlike showAny, this passes the placement index through to displayAd and does not update
     * lastPlayTime.
     */
    public boolean showAdAt(int index) {
        if(hasProxies()) {
            for(int i=0; i<proxies.size(); i++) {
                LogUtil.e("AdProxy","tryShow for：" + i);
                if(proxies.get(i).tryShowAt(index)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onAdLoaded(String adName, String id, int index) {
        LogUtil.e("AdProxy", " onAdLoaded " + adName);
        if(waitingToShow) {
            LogUtil.e("AdProxy","ad loaded to show " + adName);
            // Cleared before showing, so one pending request triggers at most one retry even if
            // showAdAt then finds no ready proxy.
            waitingToShow = false;
            showAdAt(index);
        }
    }

    protected boolean hasProxies() {
        return proxies.size() > 0;
    }

    public void logAdShow(String adName, String id, int entry) {
        Map<String,String> map = new HashMap<>();
        map.put("entry", entry+"");
        map.put("_Ad_TYPE", "1");
        map.put("ad_source", adName);
        map.put("ad_id", id);
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_Ad_Show(), map);
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_Interstitial_Show(), map);
        AnalyzeMgr.getSingleton().logEventAdSource(adName, map);
        LogUtil.d("AdProxy", "onAdDisplayed index:" + entry);
        // Entry follows the AdPlacement codes: 0 is splash end and 1 is resume, which also stamps
        // lastResumePlayTime. Any other value, such as 2 for next level, is logged as a game-end
        // placement.
        if (entry == 0) {
            // 开始展示
            AnalyzeMgr.getSingleton().LogEvent(EventName.get_Interstitial_Place_Start(), map);
        } else if (entry == 1) {
            // 恢复展示
            AlMaxMgr.lastResumePlayTime = new Date();
            AnalyzeMgr.getSingleton().LogEvent(EventName.get_Interstitial_Place_Resume(), map);
        } else {
            AnalyzeMgr.getSingleton().LogEvent(EventName.get_Interstitial_Place_Gameend(), map);
        }
    }

    /**
     * Sends only the generic click event, with the placement index stored as text under entry.
     */
    public void logAdClick(String adName, String adId, int index) {
        Map<String,String> map = new HashMap<>();
        map.put("entry", String.valueOf(index));
        map.put("_Ad_TYPE", "1");
        map.put("ad_source", adName);
        map.put("ad_id", adId);
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_Ad_Click(), map);
    }
}
