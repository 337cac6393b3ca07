/*
 * Hosts a full-screen WebView that shows one of two pages picked by an intent extra: a lucky-draw
 * page when the type is 1, and a cash-out page for any other value, each with its URL read from
 * config. When the page finishes loading, the activity pushes device, session or balance data into
 * it by running a JavaScript function through loadUrl. The page calls back through a
 * JavaScriptInterface bound under a name that depends on the type. A loading dialog is shown at
 * start and is closed by LuckHandler on message 0, which is sent on load errors, when the page
 * calls loadClose, and 15 seconds after a reward-ad wait begins. Load failures replace the page
 * with a retry view and are reported as analytics events, and an optional ad module is reached by
 * reflection.
 */
package os.sdk.lucksdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import internal.luck.core.Analytics.EventNames;
import internal.luck.core.Session.SessionMgr;
import lib.luck.core.Analytics.EventTracker;
import lib.luck.core.config.ConfigReader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import os.sdk.lucksdk.R;
import os.sdk.lucksdk.constant.Constants;
import os.sdk.lucksdk.manager.LuckMgr;
import os.sdk.lucksdk.utils.AppUtil;
import os.sdk.ad.med.utils.LogUtil;
import os.sdk.ad.med.utils.NetworkUtil;
import os.sdk.ad.med.utils.Utils;

public class WebViewActivity extends AppCompatActivity {

    public static final String TAG = "WebViewActivity";

    /**
     * Loaded at startup and again by the retry button, and also the base that isWebUrlHost
     * compares links against to decide whether they stay inside the WebView.
     */
    public String mWebUrl = "";
    public RelativeLayout no_network_rel;
    public WebView mWebView;
    public View noNetView;
    /**
     * Each showLoadingDialog call replaces this field, so hideLoadingRewardVideoWindow and
     * LuckHandler cancel only the most recently created dialog.
     */
    public LoadingDailog dialog;
    /**
     * Set by showLoadingRewardVideoWindow and reset only by hideLoadingRewardVideoWindow;
     * LuckHandler cancels the dialog without touching it.
     */
    public boolean isWaitingShow = false;
    public LuckHandler luckHandler;
    /**
     * Reward type last requested by the page through showMaxRewardedAd, sent back to the page by
     * rewardVideoReward.
     */
    public int mType;

    /**
     * Lucky-draw level taken from the intent and passed as the last argument of luckDrawWebReload;
     * set only when mWebViewType is 1.
     */
    public int mLevel = 0;
    /**
     * 1 selects the lucky-draw page; any other value, including the default 0, selects cash-out.
     * Reset to 0 in onDestroy.
     */
    public int mWebViewType = 0;
    /**
     * Boxed and assigned only on the cash-out path, which is also the only path that calls
     * loadAmount and unboxes it.
     */
    public Float mBalance;
    public String mMissions = "";

    /**
     * Exposed through getInstance; onDestroy clears it only while it still points at this
     * instance, so a newer activity that was created first keeps its reference.
     */
    public static WebViewActivity activity;

    public static WebViewActivity getInstance() {
        return activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_webview);
        // On a successful load this dialog closes only when the page calls loadClose; the failure
        // paths close it themselves by sending message 0.
        showLoadingDialog(this);
        activity = this;
        // Must run before initView, which reads mWebUrl and mWebViewType to pick the URL and the
        // JavaScript interface name.
        getData();
        initView();

        // The ad mediation module is optional, so it is reached by reflection
        try {
            // Invokes a static method with a null receiver; any reflection failure is printed and
            // the activity carries on without the module.
            Method initMethod = Class.forName("os.sdk.ad.med.utils.ActivityUtils")
                    .getDeclaredMethod("initWebViewActivity", Activity.class);
            initMethod.setAccessible(true);
            initMethod.invoke(null, this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        mWebViewType = getIntent().getIntExtra(Constants.INTENT_WEB_TYPE, 0);
        if (mWebViewType == 1) {
            mWebUrl = ConfigReader.get(this).getString("webUrl");
            mLevel = getIntent().getIntExtra(Constants.INTENT_WEB_LEVEL, 0);
        } else {
            mWebUrl = ConfigReader.get(this).getString("CashOutWebUrl");
            // The balance is read as a float from INTENT_WEB_LEVEL, the same key the lucky-draw
            // path reads as the int level.
            mBalance = getIntent().getFloatExtra(Constants.INTENT_WEB_LEVEL, 0);
            // Null when the extra is absent, in which case loadAmount passes the text null to the
            // page.
            mMissions = getIntent().getStringExtra(Constants.INTENT_WEB_CASHOUT_MISSIONS);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        mWebView = findViewById(R.id.webview);
        mWebView.setBackgroundColor(getResources().getColor(R.color.color_efefef));
        // Inflated without a parent so it can later be added as a child of the WebView to cover a
        // failed page.
        noNetView = LayoutInflater.from(this).inflate(R.layout.no_network_layout, null);
        no_network_rel = noNetView.findViewById(R.id.no_network_rel);
        Button btn_refresh = noNetView.findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry checks connectivity first; only when online does it hide the panel, show a
                // fresh loading dialog and reload mWebUrl.
                if (!NetworkUtil.isNetworkAvailable(WebViewActivity.this)) {
                    Toast.makeText(WebViewActivity.this, getResources().getString(R.string.play_no_network), Toast.LENGTH_SHORT).show();
                } else {
                    no_network_rel.setVisibility(View.GONE);
                    showLoadingDialog(WebViewActivity.this);
                    mWebView.loadUrl(mWebUrl);
                }
            }
        });

        // Visible from the start, but the user only sees it once noNetView is added to the WebView
        // on a failure path.
        no_network_rel.setVisibility(View.VISIBLE);
        btn_refresh.setVisibility(View.VISIBLE);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);

        // Page scripts reach the bridge as LuckJs on the lucky-draw page and as CashOutJs on the
        // cash-out page; both names expose the same methods.
        if (mWebViewType == 1) {
            mWebView.addJavascriptInterface(new JavaScriptInterface(), "LuckJs");
        } else {
            mWebView.addJavascriptInterface(new JavaScriptInterface(), "CashOutJs");
        }
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new webViewClient());
        LogUtil.i(TAG,"webUrl:"+mWebUrl);
        // When offline at start, the page is not loaded: the failure is logged, message 0 closes
        // the dialog and the retry view is overlaid.
        if (NetworkUtil.isNetworkAvailable(this)) {
            mWebView.loadUrl(mWebUrl);
        } else {
            if (mWebViewType == 1) {
                PageFailLogEvent(EventNames.luckDrawPageFail(),"no network");
            } else {
                PageFailLogEvent(EventNames.cashOutPageFail(),"no network");
            }
            if (luckHandler == null) {
                luckHandler = new LuckHandler(WebViewActivity.this);
            }
            luckHandler.sendEmptyMessage(0);
            mWebView.addView(noNetView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    /**
     * Does nothing without a session token; otherwise it calls the page's luckDrawWebReload with
     * five quoted string arguments: Android ID, package name, language, token and level.
     */
    private void JsLuckDrawWebReload() {
        String token = SessionMgr.getInstance(this).getToken();
        if (token == null) {
            return;
        }
        final String luckDrawWebReloadUrl = "javascript:luckDrawWebReload('" + Utils.getAndroidId(this) + "','" + AppUtil.getPackageName(this) + "','" + AppUtil.getLanguage() + "','" + token + "','" + mLevel + "')";
        LogUtil.d(TAG,  luckDrawWebReloadUrl);
        mWebView.loadUrl(luckDrawWebReloadUrl);
    }

    private void loadAmount() {
        String productName = ConfigReader.get(this).getString("productName");
        String maxBalance = ConfigReader.get(this).getString("maxBalance");
        // Rounds to two decimals: 3.14159 times 100 is 314.159, Math.round gives 314, and float
        // division by 100 gives 3.14.
        float balance = ((float) Math.round(mBalance * 100)) / 100;
        LogUtil.d(TAG, "loadAmount: mBalanceDF: " + balance);
        // Calls the page's loadAmount with four quoted string arguments: rounded balance, product
        // name, max balance and the missions text.
        String luckDrawWebReloadUrl = "javascript:loadAmount('" + balance + "','" + productName + "','" + maxBalance + "','" + mMissions + "')";
        LogUtil.d(TAG,  luckDrawWebReloadUrl);
        mWebView.loadUrl(luckDrawWebReloadUrl);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad mediation module is optional, so it is reached by reflection
        try {
            Class.forName("os.sdk.ad.med.utils.ActivityUtils").getDeclaredMethod("destroyWebViewActivity").invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        if (luckHandler != null) {
            // Drops pending message 0, including the 15-second delayed one, so no cancel runs
            // after destroy.
            luckHandler.removeCallbacksAndMessages(null);
        }
        if (mWebView != null) {
            // Blanks the page and clears history, then detaches the WebView from its parent before
            // destroy so the view tree no longer holds a destroyed WebView.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        mWebViewType = 0;
        if (activity == this) {
            activity = null;
        }
    }

    private void showLoadingDialog(WebViewActivity context) {
        // Builds a dialog that neither the back key nor an outside touch can dismiss, so it closes
        // only through cancel.
        dialog = new LoadingDailog.Builder(this)
                .setMessage("loading…")
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        dialog.show();
    }


    public void showLoadingRewardVideoWindow() {
        LogUtil.d(TAG,  "showLoadingRewardVideoWindow----->");
        isWaitingShow = true;
        showLoadingDialog(WebViewActivity.this);
        if (luckHandler == null) {
            luckHandler = new LuckHandler(WebViewActivity.this);
        }
        // Timeout: after 15000 ms, message 0 cancels the dialog even if
        // hideLoadingRewardVideoWindow is never called.
        luckHandler.sendEmptyMessageDelayed(0, 15000);
    }

    public void hideLoadingRewardVideoWindow() {
        LogUtil.d(TAG, "hideLoadingRewardVideoWindow----->");
        isWaitingShow = false;
        dialog.cancel();
    }

    public boolean isShowing() {
        LogUtil.d(TAG,  "isShowing----->" + isWaitingShow);
        return isWaitingShow;
    }


    public void rewardVideoReward() {
        LogUtil.d(TAG,"rewardVideoReward: " + mType);
        // mType is inserted as a bare number, so the page receives an int argument.
        mWebView.loadUrl("javascript:rewardVideoReward(" + mType + ")");
    }

    public void rewardVideoClose() {
        LogUtil.d(TAG,"rewardVideoClose: ");
    }

    public final class webViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.d(TAG,  "onPageFinished: ");
            // Injection runs only once loading progress reports 100, so the page gets its data
            // only after a full load.
            if (mWebView.getProgress() == 100) {
                if (mWebViewType == 1) {
                    JsLuckDrawWebReload();
                } else {
                    loadAmount();
                }
            }

        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Subresource failures such as images are ignored; only a main-frame failure swaps in
            // the retry view.
            if (!request.isForMainFrame()) {
                return;
            }
            LogUtil.d(TAG,  "M:onReceivedError:" + error.getErrorCode());
            if (mWebViewType == 1) {
                PageFailLogEvent(EventNames.luckDrawPageFail(),String.valueOf(error.getErrorCode()));
            } else {
                PageFailLogEvent(EventNames.cashOutPageFail(),String.valueOf(error.getErrorCode()));
            }
            if (luckHandler == null) {
                luckHandler = new LuckHandler(WebViewActivity.this);
            }
            luckHandler.sendEmptyMessage(0);
            // Removing children first keeps noNetView from being added twice, since addView throws
            // for a view that already has a parent.
            mWebView.removeAllViews();
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            no_network_rel.setVisibility(View.VISIBLE);
            mWebView.addView(noNetView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i(TAG,  "shouldOverrideUrlLoading-url: " + url);
            if (url.toLowerCase().contains("mailto")) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{url.replaceFirst("^[^:]*:(//)?", "")});
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.setType("message/rfc822");

                startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
            } else if (isWebUrlHost(url)) {
                mWebView.loadUrl(url);
            } else {
                // Every other URL is handed to an external app; if none can open it, the exception
                // is printed and nothing happens.
                try {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Returning true in every branch means the WebView never loads an intercepted URL by
            // itself.
            return true;
        }

        private boolean isWebUrlHost(String url) {
            Uri target = Uri.parse(url);
            Uri base = Uri.parse(mWebUrl);
            String scheme = target.getScheme();
            String baseScheme = base.getScheme();
            if (scheme == null || baseScheme == null) {
                return false;
            }
            boolean bothHttp = (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                    && (baseScheme.equalsIgnoreCase("http") || baseScheme.equalsIgnoreCase("https"));
            if (!bothHttp && !scheme.equalsIgnoreCase(baseScheme)) {
                return false;
            }
            String host = target.getHost();
            String baseHost = base.getHost();
            // If neither URI has a host, for example two URIs with the same non-hierarchical
            // scheme, they count as a match.
            return host == null ? baseHost == null : host.equalsIgnoreCase(baseHost);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On M and above, the newer onReceivedError calls super, and the platform's default
            // forwards main-frame errors to this older callback, so returning here keeps each
            // error from being handled twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //暂为处理M以上的错误，M以下的走上面废弃的方法
                return;
            }
            LogUtil.d(TAG,  "onReceivedError:" + errorCode);

            if (mWebViewType == 1) {
                PageFailLogEvent(EventNames.luckDrawPageFail(),String.valueOf(errorCode));
            } else {
                PageFailLogEvent(EventNames.cashOutPageFail(),String.valueOf(errorCode));
            }
            if (luckHandler == null) {
                luckHandler = new LuckHandler(WebViewActivity.this);
            }
            luckHandler.sendEmptyMessage(0);
            mWebView.removeAllViews();
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            no_network_rel.setVisibility(View.VISIBLE);
            mWebView.addView(noNetView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Sends one analytics event with the given name, carrying the message under the key
     * errorMessage.
     */
    private void PageFailLogEvent(String type,String message) {
        Map<String, String> map = new HashMap<>();
        map.put("errorMessage", message);
        EventTracker.getInstance().trackEvent(type, map);
    }

    public final class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms every alert without showing a dialog, so page scripts waiting on alert
            // continue at once.
            LogUtil.i(TAG,  "result.confirm() " + result);
            result.confirm();
            return true;
        }
    }


    public final class JavaScriptInterface {
        @JavascriptInterface
        public void logEvent(String eventName, String jsonContent) {
            LogUtil.i(TAG, "logEvent: " + eventName);
            if (jsonContent != null && !TextUtils.isEmpty(jsonContent)) {
                LogUtil.i(TAG, "logEvent: content: " + jsonContent);
            } else {
                LogUtil.i(TAG, "logEvent:content null");
            }
            EventTracker eventTracker = EventTracker.getInstance();
            // Prefix the event name, then cut the builder back to the bare prefix
            String fullEventName = EventNames.builder.append(eventName).toString();
            EventNames.builder.delete(EventNames.prefix.length(), EventNames.builder.length());
            Map<String, String> params = null;
            if (jsonContent != null) {
                // Parses a JSON object into a string map; when jsonContent is null, the event is
                // tracked with null params.
                params = new Gson().fromJson(jsonContent, new TypeToken<Map<String, String>>() {
                }.getType());
            } else {
                LogUtil.e("AnalyzeMgr", "eventName" + fullEventName);
            }
            eventTracker.trackEvent(fullEventName, params);
        }

        @JavascriptInterface
        public void showMaxRewardedAd(int type) {
            LogUtil.i(TAG, "showMaxRewardedAd: ");
            // Stored so that rewardVideoReward can later tell the page which reward type was
            // earned.
            mType = type;
            SessionMgr sessionMgr = SessionMgr.getInstance(WebViewActivity.this);
            // The ad mediation module is optional, so it is reached by reflection
            try {
                Class<?> maxMgrClass = Class.forName("os.sdk.ad.med.ad.AlMaxMgr");
                // Gets the module's singleton through its static getsInstance with the session's
                // context, then calls its showMaxRewardedAd(int).
                Object maxMgr = maxMgrClass.getDeclaredMethod("getsInstance", Context.class).invoke(null, sessionMgr.context);
                Method showMethod = maxMgrClass.getDeclaredMethod("showMaxRewardedAd", int.class);
                showMethod.setAccessible(true);
                showMethod.invoke(maxMgr, 2048);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void closeLuckDraw() {
            LogUtil.i(TAG, "closeLuckDraw: ");
            // finish only schedules destruction, so the listener is still notified after it.
            WebViewActivity.this.finish();
            LuckMgr.getInstance(WebViewActivity.this).getLuckListener().closeLuckDraw();
        }

        @JavascriptInterface
        public void closeCashOut() {
            LogUtil.i(TAG, "closeCashOut: ");
            WebViewActivity.this.finish();
        }

        @JavascriptInterface
        public void loadClose() {
            LogUtil.i(TAG, "loadClose: ");
            if (luckHandler == null) {
                luckHandler = new LuckHandler(WebViewActivity.this);
            }
            // The page signals that it is ready; message 0 closes the loading dialog.
            luckHandler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void provideVideoReward(String type, String extraCoin) {
            LogUtil.i(TAG, "provideVideoReward: ");
            try {
                // If extraCoin is not an integer, the exception is printed and the listener is not
                // told about the reward.
                int count = Integer.parseInt(extraCoin);
                LuckMgr.getInstance(WebViewActivity.this).getLuckListener().luckDrawGetReward(type, count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so back neither navigates the page nor closes the activity; other
        // keys return false without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Static and holding only a weak reference, so a pending delayed message does not keep a
     * finished activity alive.
     */
    public static class LuckHandler extends Handler {
        public static final String TAG = "LuckHandler";
        public WeakReference<WebViewActivity> weakReference;

        public LuckHandler(WebViewActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.i(TAG, "handleMessage: ");
            WebViewActivity activity = weakReference.get();
            // Only message 0 acts, and only while the activity is still reachable; it then cancels
            // whichever dialog the field holds at that moment.
            if (msg.what == 0 && activity != null) {
                activity.dialog.cancel();
            }
        }
    }

}
