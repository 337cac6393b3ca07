/*
 * Robolectric tests of the rewarded-video flow started by SdkActivity.showRewardVideo. Each test
 * starts the app through AppHarness and clears the logs, then checks what Unity was told and which
 * AppsFlyer events were logged, covering a video that is already loaded and a request made while
 * offline.
 */
package os.sdk.ad.med.ad;

import static org.junit.Assert.*;
import static unity.AppHarness.*;

import com.applovin.mediation.MaxAd;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class RewardedTest {
    @Test
    public void readyVideoRewardsAndAnEarlyCloseFails() {
        SdkActivity activity = start().get();
        clearLogs();
        activity.showRewardVideo(3);
        // Idling for zero milliseconds runs only the main-looper tasks already due, so the show
        // and its callbacks finish before the asserts.
        idle(0);
        assertEquals(Arrays.asList("CrossAndroidObject.WatchRewardVideoComplete()"), unity());
        assertTrue(events().contains("fruit_video_reward {entry=3}"));
        assertTrue(events().contains("fruit_video_show {entry=3, ad_id=fruit_reward, ad_source=AppLovin, _Ad_TYPE=2}"));
        // The last event is a new fill for the same unit, so a fresh load is expected once the
        // shown video is done.
        assertEquals("fruit_ad_fill {ad_id=fruit_reward, ad_cause=1, ad_source=AppLovin, _Ad_TYPE=2}", events().get(events().size() - 1));

        // A hidden callback after the reward was paid is expected to add WatchRewardVideoFail as
        // Unity's second message.
        RewardedAdMgr.getInstance(activity).onAdHidden(new MaxAd() {
            public String getAdUnitId() {
                return "fruit_reward";
            }

            public String getNetworkName() {
                return "AppLovin";
            }

            public String getFormat() {
                return "REWARDED";
            }
        });
        assertEquals("CrossAndroidObject.WatchRewardVideoFail()", unity().get(1));
    }

    @Test
    public void videoNotReadyOpensTheLoadingWindowUntilTheNetworkReturns() {
        // Offline before start, so no rewarded ad has loaded when the show is requested.
        setOnline(false);
        SdkActivity activity = start().get();
        clearLogs();
        activity.showRewardVideo(1);
        idle(0);
        assertEquals(Arrays.asList("CrossAndroidObject.ShowLoadingRewardVideoWindow()"), unity());
        assertTrue(activity.isShowing());

        // The connectivity broadcast starts the load; the loading window must be hidden before the
        // completion is reported.
        switchNetwork(true);
        assertEquals(Arrays.asList("CrossAndroidObject.ShowLoadingRewardVideoWindow()",
                "CrossAndroidObject.HideLoadingRewardVideoWindow()",
                "CrossAndroidObject.WatchRewardVideoComplete()"), unity().subList(0, 3));
        assertFalse(activity.isShowing());
    }

    @Test
    public void aReceiverLetGoIsRegisteredAgainByTheNextOfflineFailure() {
        setOnline(false);
        SdkActivity activity = start().get();
        // Two onDestroy calls in a row must not fail, and the offline load failure afterwards must
        // register the network receiver again so the broadcast brings a fill.
        AlMaxMgr.getsInstance(activity).onDestroy();
        AlMaxMgr.getsInstance(activity).onDestroy();
        RewardedAdMgr.getInstance(activity).onAdLoadFailed("fruit_reward", -103);
        clearLogs();
        switchNetwork(true);
        assertTrue(events().contains("fruit_ad_fill {ad_id=fruit_reward, ad_cause=1, ad_source=AppLovin, _Ad_TYPE=2}"));
    }
}
