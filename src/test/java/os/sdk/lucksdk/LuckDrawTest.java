/*
 * Drives the luck-draw and cash-out pages. A Unity call on SdkActivity starts WebViewActivity,
 * which the test builds from that intent; it then finishes the page load by hand and calls the
 * page's JavaScript bridge objects through reflection. Loaded URLs, including the javascript:
 * calls the activity injects, are read back from the WebView shadow. Unity messages and AppsFlyer
 * events come from the harness logs.
 */
package os.sdk.lucksdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unity.AppHarness.*;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import internal.luck.core.Session.SessionMgr;
import os.sdk.ad.med.utils.ActivityUtils;
import os.sdk.ad.med.utils.Utils;
import os.sdk.lucksdk.ui.WebViewActivity;
import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadedWebView.class)
public class LuckDrawTest {

    /**
     * Opens the page that the last Unity call asked for, as Android does.
     */
    private static ActivityController<WebViewActivity> pageController() {
        // Takes the intent the app just started, checks that it targets WebViewActivity, and
        // builds the page from that same intent so the page gets whatever the Unity call put in
        // it.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    private static WebViewActivity openPage() {
        return pageController().get();
    }

    private static void finishLoading(WebViewActivity page) {
        // Robolectric never finishes a page, so onPageFinished is called on the activity's own
        // client to run the code that follows a load.
        shadowOf(page.mWebView).getWebViewClient().onPageFinished(page.mWebView, page.mWebUrl);
    }

    private static String lastUrl(WebViewActivity page) {
        return shadowOf(page.mWebView).getLastLoadedUrl();
    }

    /**
     * Calls the page's script interface as the page's JavaScript does.
     */
    private static void js(WebViewActivity page, String name, String method, Object... args) throws Exception {
        Object bridge = shadowOf(page.mWebView).getJavascriptInterface(name);
        // Every public method with this name is invoked with the given arguments; if an overload's
        // parameters do not fit them, Method.invoke throws.
        for (Method candidate : bridge.getClass().getMethods()) {
            if (candidate.getName().equals(method)) {
                candidate.invoke(bridge, args);
            }
        }
        // Idling runs any work the bridge posted to the main thread.
        idle(0);
    }

    @Test
    public void luckDrawPageReloadsWithTheSessionAndPaysTheVideoReward() throws Exception {
        SdkActivity activity = start().get();
        activity.GetUnityPostInt(4);
        // Entry 4 logs the luck3 entry-click event with no parameters, printed as null.
        assertTrue(events().contains("fruit_luck3_entry_click null"));
        WebViewActivity page = openPage();
        assertEquals("http://127.0.0.1:18765/luck/draw.html", lastUrl(page));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.mWebView.getSettings().getMixedContentMode());

        finishLoading(page);
        String token = SessionMgr.getInstance(app()).getToken();
        // After the load, the activity injects a reload call carrying the Android ID, the package,
        // the language, the session token and the entry from Unity.
        assertEquals("javascript:luckDrawWebReload('" + Utils.getAndroidId(page) + "','com.bridalix.fruit.win.gp','en','"
                + token + "','4')", lastUrl(page));

        // The bridge adds the game-name prefix to the given name and turns the JSON object into
        // event parameters.
        js(page, "LuckJs", "logEvent", "_spin", "{\"prize\":\"coin\"}");
        assertTrue(events().contains("fruit_spin {prize=coin}"));

        clearLogs();
        // The video loaded at start, so it is rewarded at once and the number 7 is passed back to
        // the page.
        js(page, "LuckJs", "showMaxRewardedAd", 7);
        assertTrue(unity().contains("CrossAndroidObject.WatchRewardVideoComplete()"));
        assertEquals("javascript:rewardVideoReward(7)", lastUrl(page));

        js(page, "LuckJs", "provideVideoReward", "coin", "5");
        js(page, "LuckJs", "loadClose");
        assertFalse(page.dialog.isShowing());
        js(page, "LuckJs", "closeLuckDraw");
        assertTrue(page.isFinishing());
        // The reward stored by provideVideoReward reaches Unity on close as type and amount joined
        // by an underscore: "coin" and "5" give coin_5.
        assertTrue(unity().contains("CrossAndroidObject.OnLuckCallBack(coin_5)"));
    }

    @Test
    public void rewardNeedsANumberAndIsSentOnce() throws Exception {
        start().get().GetUnityPostInt(1);
        WebViewActivity page = openPage();
        // "five" is not a number, so no reward is stored and the close sends nothing.
        js(page, "LuckJs", "provideVideoReward", "coin", "five");
        js(page, "LuckJs", "closeLuckDraw");
        assertEquals(0, count(unity(), "CrossAndroidObject.OnLuckCallBack"));

        js(page, "LuckJs", "provideVideoReward", "gem", "2");
        js(page, "LuckJs", "closeLuckDraw");
        // A second close must not send the same reward again.
        js(page, "LuckJs", "closeLuckDraw");
        assertEquals(1, count(unity(), "CrossAndroidObject.OnLuckCallBack(gem_2)"));
        assertEquals(1, count(unity(), "CrossAndroidObject.OnLuckCallBack"));
    }

    @Test
    public void pageVideoWaitsForItsLoadAndClosedPageIsLetGo() throws Exception {
        setOnline(false);
        start().get().GetUnityPostInt(2);
        ActivityController<WebViewActivity> controller = pageController();
        WebViewActivity page = controller.get();
        // While offline, the bridge's video request shows Unity's loading window instead of
        // playing.
        js(page, "LuckJs", "showMaxRewardedAd", 3);
        assertTrue(unity().contains("CrossAndroidObject.ShowLoadingRewardVideoWindow()"));
        assertTrue(page.isShowing());

        switchNetwork(true);
        assertTrue(unity().contains("CrossAndroidObject.WatchRewardVideoComplete()"));
        assertEquals("javascript:rewardVideoReward(3)", lastUrl(page));

        js(page, "LuckJs", "closeLuckDraw");
        // After the close and destroy, both static references to the page must be cleared, so no
        // finished activity is held.
        controller.pause().stop().destroy();
        assertNull(ActivityUtils.getWebViewActivity());
        assertNull(WebViewActivity.getInstance());
    }

    @Test
    public void aFailedImageKeepsThePageAndAMailLinkOpensAMailer() {
        start().get().GetUnityPostInt(1);
        WebViewActivity page = openPage();
        finishLoading(page);
        WebViewClient client = shadowOf(page.mWebView).getWebViewClient();
        // A proxy answering false makes isForMainFrame false, so the error counts as a subresource
        // failure and no error view may be added.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        client.onReceivedError(page.mWebView, image, new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "image";
            }
        });
        assertEquals(0, page.mWebView.getChildCount());

        // A mailto link must start a chooser that wraps a mail intent whose recipient comes from
        // the link.
        client.shouldOverrideUrlLoading(page.mWebView, "mailto:help@example.com");
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void offlinePageShowsNoNetworkUntilARefreshFindsIt() {
        SdkActivity activity = start().get();
        setOnline(false);
        activity.GetUnityPostInt(1);
        WebViewActivity page = openPage();
        // Offline at open, the page logs a page-fail event and puts the no-network view in the
        // WebView as its first child.
        assertTrue(events().contains("fruit_luck3_page_fail {errorMessage=no network}"));
        assertSame(page.noNetView, page.mWebView.getChildAt(0));

        View refresh = page.noNetView.findViewById(R.id.btn_refresh);
        refresh.performClick();
        // A refresh while still offline shows the no-network toast and loads nothing.
        assertEquals(page.getString(R.string.play_no_network), ShadowToast.getTextOfLatestToast());
        assertNull(lastUrl(page));

        setOnline(true);
        refresh.performClick();
        assertEquals(View.GONE, page.no_network_rel.getVisibility());
        assertEquals("http://127.0.0.1:18765/luck/draw.html", lastUrl(page));
    }

    @Test
    public void cashOutPageGetsTheRoundedBalanceAndCloses() throws Exception {
        start().get().CashOut(3.456f, "m1");
        assertTrue(events().contains("fruit_luck_cashout_go null"));
        WebViewActivity page = openPage();
        assertEquals("http://127.0.0.1:18765/luck/cashout.html", lastUrl(page));

        finishLoading(page);
        // 3.456 rounds to 3.46 at two decimals; the call also carries the app title, a fixed "100"
        // and the id given to CashOut.
        assertEquals("javascript:loadAmount('3.46','Fruit','100','m1')", lastUrl(page));
        js(page, "CashOutJs", "closeCashOut");
        assertTrue(page.isFinishing());
    }
}
