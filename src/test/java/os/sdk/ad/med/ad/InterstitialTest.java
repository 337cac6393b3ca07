/*
 * Exercises interstitial timing through the started SdkActivity, reading the analytics events and
 * Unity messages that the harness collects. The timers are AlMaxMgr's static Date fields, and
 * secondsAgo moves them back instead of waiting. Other cases edit AdConfigMgr's static adConfig by
 * reflection and re-run init. Further cases start offline, or fail a load by hand, to see the
 * fallback and the retry.
 */
package os.sdk.ad.med.ad;

import static org.junit.Assert.*;
import static unity.AppHarness.*;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import os.sdk.ad.med.ad.proxy.AdProxy;
import os.sdk.ad.med.utils.LogUtil;
import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * The event logged when the gameend slot shows: entry 2, ad id fruit_inter_gameend.
     */
    private static final String GAMEEND_SHOWN = "fruit_interstitial_place_gameend {entry=2, ad_id=fruit_inter_gameend, ad_source=AppLovin, _Ad_TYPE=1}";

    /**
     * Multiplying by 1000L keeps the arithmetic in long; for example, 61 gives 61,000 ms before
     * now.
     */
    private static Date secondsAgo(int seconds) {
        return new Date(System.currentTimeMillis() - seconds * 1000L);
    }

    /**
     * Entry 2 is the gameend placement; the idle runs what the show posts to the main thread.
     */
    private static void showGameend(SdkActivity activity) {
        activity.showInterstitial(2);
        idle(0);
    }

    @Test
    public void gameendInterstitialShowsThenWaitsItsInterval() {
        SdkActivity activity = start().get();
        // Debug logging is on only around this show, because the showAds line checked below is
        // read from AlMaxInterstitialAdMgr's log.
        LogUtil.setDebugLog(true);
        clearLogs();
        showGameend(activity);
        LogUtil.setDebugLog(false);

        assertTrue(events().contains("fruit_ad_trigger_show {entry=2, _Ad_TYPE=1}"));
        // Exactly started then closed, so the ad finishes within one idle.
        assertEquals(Arrays.asList("CrossAndroidObject.OnInterstitialAdStarted()", "CrossAndroidObject.OnInterstitialAdClosed()"), unity());
        assertTrue(events().contains(GAMEEND_SHOWN));
        assertTrue(ShadowLog.getLogsForTag("AlMaxInterstitialAdMgr").stream()
                .anyMatch(item -> item.msg.startsWith("showAds index ---Interstital_Show_ID---> fruit_inter_gameend ")));
        // A fill event after the show record shows the slot was loaded again once the ad closed.
        List<String> afterClose = events().subList(events().indexOf(GAMEEND_SHOWN), events().size());
        assertTrue(afterClose.contains("fruit_ad_fill {ad_id=fruit_inter_gameend, ad_cause=1, ad_source=AppLovin, _Ad_TYPE=2}"));

        // A second show right away is blocked: not even a trigger event is logged.
        showGameend(activity);
        assertEquals(1, count(events(), "fruit_ad_trigger_show"));
        // Moving lastPlayTime 61 seconds back is enough for the next show, so the default gap is
        // at most 61 seconds.
        AlMaxMgr.lastPlayTime = secondsAgo(61);
        showGameend(activity);
        assertEquals(2, count(events(), GAMEEND_SHOWN));
    }

    @Test
    public void gameendWaitsForTheFirstShowDelayAndTheIntervalAfterAVideo() {
        SdkActivity activity = start().get();
        // The assertions below bear out the two values. With AdInitTime 10 s ago nothing shows,
        // and at 601 s it may, so 600 s is the wait after init. With lastRewardPlayTime 10 s ago
        // nothing shows, and at 61 s it does, so 60 s is the gap after a rewarded video.
        AlMaxMgr.getsInstance(activity).setInterstitialInterval(60, 600);
        AlMaxMgr.AdInitTime = secondsAgo(10);
        showGameend(activity);
        assertEquals(0, count(events(), GAMEEND_SHOWN));

        AlMaxMgr.AdInitTime = secondsAgo(601);
        AlMaxMgr.lastRewardPlayTime = secondsAgo(10);
        showGameend(activity);
        assertEquals(0, count(events(), GAMEEND_SHOWN));

        AlMaxMgr.lastRewardPlayTime = secondsAgo(61);
        showGameend(activity);
        assertEquals(1, count(events(), GAMEEND_SHOWN));
    }

    @Test
    public void resumeShowsOncePastItsCooldownSkippingTheReturnFromAnAd() {
        ActivityController<SdkActivity> controller = start();
        String resumeShown = "fruit_interstitial_place_resume {entry=1, ad_id=fruit_inter_resume, ad_source=AppLovin, _Ad_TYPE=1}";
        // Starting the activity logs one app_resume but shows no resume ad.
        assertEquals(1, count(events(), "fruit_app_resume"));
        assertEquals(0, count(events(), "fruit_interstitial_place_resume"));

        controller.pause().resume();
        idle(0);
        assertEquals(0, count(events(), "fruit_interstitial_place_resume"));
        controller.pause().resume();
        idle(0);
        // Three app_resume events: one from start plus two pause and resume cycles; only the
        // second cycle showed the ad.
        assertEquals(3, count(events(), "fruit_app_resume"));
        assertEquals(1, count(events(), resumeShown));

        controller.pause().resume();
        controller.pause().resume();
        idle(0);
        // Two more cycles add no resume show; only moving lastResumePlayTime 61 seconds back lets
        // the next one show.
        assertEquals(1, count(events(), resumeShown));
        AlMaxMgr.lastResumePlayTime = secondsAgo(61);
        controller.pause().resume();
        idle(0);
        assertEquals(2, count(events(), resumeShown));
    }

    @Test
    public void missingResumeSlotFallsBackToTheGameendAd() throws Exception {
        ActivityController<SdkActivity> controller = start();
        // The reflected field is the live object, so removing a key changes the config that init
        // reads next.
        JSONObject config = ReflectionHelpers.getStaticField(AdConfigMgr.class, "adConfig");
        config.getJSONObject("adInfo").remove("interstitialResume");
        AdConfigMgr.getInstance(app()).init(app(), false);
        assertTrue(AdConfigMgr.getInterstitialResumeAds().isEmpty());

        controller.pause().resume();
        controller.pause().resume();
        idle(0);
        // With interstitialResume removed, the resume placement shows the gameend slot, logged
        // with entry 2.
        assertEquals(1, count(events(), "fruit_interstitial_place_resume {entry=2, ad_id=fruit_inter_gameend"));
    }

    @Test
    public void configWithoutTheModesAdsGivesEmptySlots() throws Exception {
        start();
        JSONObject config = ReflectionHelpers.getStaticField(AdConfigMgr.class, "adConfig");
        // With adInfo gone entirely, both the splash and the banner lists come back empty.
        config.remove("adInfo");
        AdConfigMgr.getInstance(app()).init(app(), false);
        assertTrue(AdConfigMgr.getSplashAds().isEmpty());
        assertTrue(AdConfigMgr.getBannerAds().isEmpty());
    }

    @Test
    public void offlineSplashWaitsForItsLoadWhileGameendDoesNot() {
        // The network is off before start, so the splash load fails at once and logs a fill with
        // ad_cause 0.
        setOnline(false);
        SdkActivity activity = start().get();
        showGameend(activity);
        assertTrue(events().contains("fruit_ad_fill {ad_id=fruit_inter_splash, ad_cause=0, ad_source=-103, _Ad_TYPE=2}"));
        assertEquals(0, count(unity(), "CrossAndroidObject.OnInterstitialAdStarted"));

        // Once the network returns, the waiting splash ad shows (place_start), while the gameend
        // request made offline is not shown.
        switchNetwork(true);
        assertEquals(1, count(unity(), "CrossAndroidObject.OnInterstitialAdStarted"));
        assertEquals(1, count(events(), "fruit_interstitial_place_start"));
        assertEquals(0, count(events(), GAMEEND_SHOWN));
    }

    @Test
    public void failedLoadIsRetriedAfterThreeSeconds() {
        SdkActivity activity = start().get();
        // Index 2 of the interstitial proxies is the gameend placement; its first proxy is driven
        // directly to simulate a failed load.
        List<AdProxy> gameend = ReflectionHelpers.getField(AlMaxMgr.getsInstance(activity).getInterstitialProxies().get(2), "proxies");
        clearLogs();
        ((InterstitialAdMgr) gameend.get(0)).onAdLoadFailed("fruit_inter_gameend", -5);
        String retry = "fruit_ad_request {ad_id=fruit_inter_gameend, ad_source=AppLovin, _Ad_TYPE=1}";
        // After 2,900 ms no new request has been made; 100 ms more reaches 3,000 ms, the request
        // appears, and the next event is a successful fill.
        idle(2900);
        assertFalse(events().contains(retry));
        idle(100);
        assertTrue(events().contains(retry));
        assertEquals("fruit_ad_fill {ad_id=fruit_inter_gameend, ad_cause=1, ad_source=AppLovin, _Ad_TYPE=2}",
                events().get(events().indexOf(retry) + 1));
    }
}
