/*
 * Tests app start-up and SdkActivity's calls from Unity: analytics, ads and luck-module setup, the
 * AppsFlyer status and its replay, event forwarding, vibration, the pause reminder, and timed user
 * and app-live events. launch() creates the activity with no time passed, while start() also idles
 * two seconds so the attribution report and first ad loads arrive. Tests that check what happens
 * before the report use launch().
 */
package unity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unity.AppHarness.*;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.appsflyer.AppsFlyerLib;

import java.util.Collections;

import internal.luck.core.Analytics.EventNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import os.sdk.ad.med.R;
import os.sdk.ad.med.ad.AlMaxMgr;
import os.sdk.ad.med.analysis.EventName;
import os.sdk.lucksdk.manager.LuckMgr;

@RunWith(RobolectricTestRunner.class)
public class SdkActivityTest {

    @Test
    public void appStartInitialisesAnalyticsAdsAndLuck() {
        SdkActivity activity = launch().get();

        // Checked before any idle, so these events are logged synchronously during launch.
        assertTrue(events().contains("init YOUR_APPSFLYER_DEV_KEY"));
        assertEquals("fruit", EventName.getGameName());
        assertTrue(events().contains("fruit_app_start null"));
        assertTrue(events().contains("fruit_fb_install {install=0}"));
        // Three interstitial proxies exist right after launch, one for each interstitial unit
        // checked below.
        assertEquals(3, AlMaxMgr.getsInstance(activity).getInterstitialProxies().size());
        idle(500);
        for (String unit : new String[]{"fruit_reward", "fruit_inter_splash", "fruit_inter_resume", "fruit_inter_gameend"}) {
            assertTrue(unit, events().contains("fruit_ad_fill {ad_id=" + unit + ", ad_cause=1, ad_source=AppLovin, _Ad_TYPE=2}"));
        }
        View container = activity.findViewById(R.id.adContainer);
        assertTrue(((ViewGroup) container).getChildAt(0) instanceof MaxAdView);
        // The banner container holds a MaxAdView and sits at vertical bias 1, the bottom of its
        // parent.
        assertEquals(1f, ((ConstraintLayout.LayoutParams) container.getLayoutParams()).verticalBias, 0f);
        assertEquals("fruit", EventNames.prefix);
        assertTrue(LuckMgr.inited);
    }

    @Test
    public void attributionStatusReachesUnityThenSplashAdsShow() {
        SdkActivity activity = launch().get();
        // Before AppsFlyer reports, a query sends Unity nothing.
        activity.queryAppsflyerStatus();
        assertEquals(0, count(unity(), "CrossAndroidObject.OnAppsFlyerReturnStatus"));

        // Non-organic is expected to become status 1, both in the channel event and in the Unity
        // callback.
        AppsFlyerLib.getInstance().setConversionData(Collections.<String, Object>singletonMap("af_status", "Non-organic"));
        idle(2000);
        assertTrue(events().contains("fruit_af_channel {af_status=1}"));
        assertTrue(events().contains("fruit_af_status_notify {af_status=Non-organic}"));
        assertEquals("CrossAndroidObject.OnAppsFlyerReturnStatus(1)", unity().get(0));
        // Once the status is known, the splash interstitial shows at entry 0 and the banner is
        // visible.
        assertTrue(unity().contains("CrossAndroidObject.OnInterstitialAdStarted()"));
        assertTrue(events().contains("fruit_interstitial_place_start {entry=0, ad_id=fruit_inter_splash, ad_source=AppLovin, _Ad_TYPE=1}"));
        assertEquals(View.VISIBLE, ((ViewGroup) activity.findViewById(R.id.adContainer)).getChildAt(0).getVisibility());

        clearLogs();
        // A later query replays the stored status.
        activity.queryAppsflyerStatus();
        assertEquals("CrossAndroidObject.OnAppsFlyerReturnStatus(1)", unity().get(0));
    }

    @Test
    public void aStatusBeforeTheActivityIsKeptForTheReplay() {
        forgetEarlierRuns();
        // With no activity, a conversion result that arrives first must be stored, not sent, and
        // replayed on query.
        SdkActivity.activity = null;
        AppsFlyerLib.getInstance().setConversionData(Collections.<String, Object>singletonMap("af_status", "Non-organic"));
        idle(2000);
        SdkActivity activity = Robolectric.buildActivity(SdkActivity.class).setup().get();
        assertEquals(0, count(unity(), "CrossAndroidObject.OnAppsFlyerReturnStatus"));

        activity.queryAppsflyerStatus();
        assertEquals("CrossAndroidObject.OnAppsFlyerReturnStatus(1)", unity().get(0));
    }

    @Test
    public void aConversionFailureReportsNoStatus() {
        launch();
        AppsFlyerLib.getInstance().setConversionFailure("timeout");
        idle(2000);
        // forgetEarlierRuns clears conversion data but not a failure, so the failure is reset
        // here.
        AppsFlyerLib.getInstance().setConversionFailure(null);
        assertEquals(0, count(unity(), "CrossAndroidObject.OnAppsFlyerReturnStatus"));
        assertFalse(UnityApplication.isInitAfStatus);
    }

    @Test
    public void gameEventsReachAppsFlyerOutsideADebuggableBuild() {
        SdkActivity activity = start().get();
        activity.LogEvent("level_up", "{\"level\":3,\"mode\":\"hard\"}");
        // JSON numbers become doubles, so level 3 is logged as 3.0.
        assertTrue(events().contains("level_up {level=3.0, mode=hard}"));

        // With FLAG_DEBUGGABLE set, the event is not forwarded; the flag is cleared right away
        // because later calls share the application info.
        app().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        activity.LogEvent("debug_only", "{}");
        app().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(0, count(events(), "debug_only"));
    }

    @Test
    public void luckBalanceIsTracked() {
        start().get().LogEvetnForTrackLuckBalance(5, 12.5f);
        assertTrue(events().contains("fruit_luck_balance {balance=12.5, level=5}"));
    }

    @Test
    public void versionNameGoesToUnity() {
        start().get().StartVersionName();
        idle(0);
        assertTrue(unity().contains("CrossAndroidObject.OnGetVersionName(1.0.0)"));
    }

    @Test
    public void vibratorStartsWithThePatternAndStops() {
        SdkActivity activity = start().get();
        long[] pattern = {0, 200, 100, 200};
        // Repeat index 1 restarts the pattern from its second entry, as Vibrator.vibrate(long[],
        // int) defines.
        activity.startVibrator(pattern, 1);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertArrayEquals(pattern, shadowOf(vibrator).getPattern());
        assertEquals(1, shadowOf(vibrator).getRepeat());
        activity.stopVibrator();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void pauseSetsTheReminderResumeCancelsItDestroyLetsGo() {
        ActivityController<SdkActivity> controller = start();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        controller.pause();
        // A pause logs one leave event and schedules one alarm; resume cancels it.
        assertEquals(1, count(events(), "fruit_app_leave {time="));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        controller.resume();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        controller.pause();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm is set more than 23 hours ahead; firing it posts a notification that reopens
        // SdkActivity.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 23 * 3600 * 1000L);
        shadowOf(alarms).fireAlarm(alarm);
        idle(0);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Fruit", shadowOf(notification).getContentTitle().toString());
        assertEquals(SdkActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        switchNetwork(false);
        // The offline icon request registers a network receiver; destroy must clear the luck
        // listener and unregister LuckMgr's NetworkChangeReceiver.
        controller.get().GetUrlForIcon();
        assertFalse(shadowOf(app()).getRegisteredReceivers().isEmpty());
        controller.stop().destroy();
        assertNull(LuckMgr.getInstance(app()).getLuckListener());
        assertTrue(shadowOf(app()).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.broadcastReceiver instanceof LuckMgr.NetworkChangeReceiver));
        switchNetwork(true);
    }

    @Test
    public void userDataEveryFiveMinutesAppLiveEveryThirty() {
        start();
        // One user event every five minutes: one at five minutes, six at thirty.
        idle(5 * 60 * 1000);
        assertEquals(1, count(events(), "fruit_user"));
        idle(25 * 60 * 1000);
        assertEquals(6, count(events(), "fruit_user"));
        // The app-live counter, reset to 0 by forgetEarlierRuns, reads 0 at thirty minutes and 1
        // at sixty.
        assertTrue(events().contains("fruit_app_live {live=0}"));
        idle(30 * 60 * 1000);
        assertTrue(events().contains("fruit_app_live {live=1}"));
    }
}
