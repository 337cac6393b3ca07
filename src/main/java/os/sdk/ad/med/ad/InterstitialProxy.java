/*
 * Builds one interstitial group from a list of configured units. Each entry with a non-empty id
 * gets a request event, and only AppLovin entries become InterstitialAdMgr members. It can then
 * try to show at once, and it schedules loading through the AdGroup base.
 */
package os.sdk.ad.med.ad;

import android.app.Activity;

import java.util.List;

import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.ad.proxy.AdGroup;
import os.sdk.ad.med.utils.LogUtil;
import os.sdk.ad.med.utils.Utils;

public class InterstitialProxy extends AdGroup {

    public InterstitialProxy(Activity context, List<AdInfo> interstitialAds, boolean canShowAtOnce) {
        super(context, true);

        // With no units, the group stays empty and no loads are scheduled.
        if (interstitialAds == null || interstitialAds.size() == 0) {
            return;
        }

        for (int i = 0; i < interstitialAds.size(); i++) {
            AdInfo interstitial = interstitialAds.get(i);
            String network = interstitial.getNetwork();
            if (!Utils.StringEmptyOrNull(interstitial.getAdId())) {
                if (network.equalsIgnoreCase(AdConfigMgr.AdPlatform.APPLOVIN.getDisplayName())) {
                    // proxies.size() before adding gives each member its index, 0 for the first
                    // AppLovin entry, even when entries for other networks come between.
                    proxies.add(new InterstitialAdMgr(context, this, interstitial.getAdId(), proxies.size()));
                }
                // Request events are logged for every entry with an id, whatever network it names.
                AnalyzeMgr.getSingleton().logEventAdRequest("1", network, interstitial.getAdId());
            }
        }
        LogUtil.e("Intersitial size ", proxies.size() + " ");
        if (canShowAtOnce) {
            tryShowOrWait();
        }
        scheduleLoads();
    }

}
