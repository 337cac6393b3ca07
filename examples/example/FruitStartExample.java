package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import luck.server.LuckResourceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import os.sdk.lucksdk.ui.WebViewActivity;
import os.sdk.lucksdk.utils.OkHttpUtil;
import unity.AppHarness;
import unity.SdkActivity;

/**
 * The start. The program is hosted: Android starts it and the Unity game calls it. Here Robolectric
 * is Android (it creates UnityApplication and SdkActivity from the manifest, on a device with a
 * network) and this class does the game's part: a few of Unity's calls. It prints what Unity is
 * told and which analytics events reach AppsFlyer, from the stand-ins' log lines.
 *
 * Run: mvn -q test -Dtest=FruitStartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class FruitStartExample {
    private int printed;

    private void print(String step) {
        System.out.println("== " + step);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(printed, logs.size())) {
            if (item.tag.equals("Unity") || item.tag.equals("AppsFlyer")) {
                System.out.println("   " + item.tag + ": " + item.msg);
            }
        }
        printed = logs.size();
    }

    /**
     * Android opens the page that the game asked for.
     */
    private static WebViewActivity openPage() {
        Intent intent = shadowOf(AppHarness.app()).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        System.out.println("   page loads " + shadowOf(page.mWebView).getLastLoadedUrl());
        return page;
    }

    @Test
    public void run() throws Exception {
        SdkActivity game = AppHarness.start().get();
        print("app start, AppsFlyer status, ad loads");
        LuckResourceServer server = LuckResourceServer.start(OkHttpUtil.getInstance().get_Resource_url());
        try {
            game.StartVersionName();
            AppHarness.idle(0);
            print("StartVersionName()");

            game.showInterstitial(2);
            AppHarness.idle(0);
            print("showInterstitial(2)");

            game.showRewardVideo(1);
            AppHarness.idle(0);
            print("showRewardVideo(1)");

            game.GetUrlForIcon();
            for (int i = 0; i < 100 && AppHarness.count(AppHarness.unity(), "CrossAndroidObject.GetUrlForIconCallBack") == 0; i++) {
                Thread.sleep(50);
            }
            print("GetUrlForIcon()");

            game.GetUnityPostInt(3);
            print("GetUnityPostInt(3)");
            openPage().finish();

            game.CashOut(12.345f, "daily");
            print("CashOut(12.345, \"daily\")");
            openPage().finish();

            game.LogEvent("level_complete", "{\"level\":3}");
            print("LogEvent(\"level_complete\", {\"level\":3})");
        } finally {
            server.stop();
        }
    }
}
