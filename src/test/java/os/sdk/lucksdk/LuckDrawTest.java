package os.sdk.lucksdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unity.AppHarness.*;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import os.sdk.lucksdk.ui.WebViewActivity;
import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class LuckDrawTest {
    @Test
    public void luckDraw() throws Exception {
        SdkActivity activity = start().get();
        activity.GetUnityPostInt(4);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = web.mWebView;
        System.out.println("URL " + shadowOf(webView).getLastLoadedUrl() + " progress " + webView.getProgress());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "x");
        System.out.println("URL " + shadowOf(webView).getLastLoadedUrl());
        System.out.println(events());
    }
}
