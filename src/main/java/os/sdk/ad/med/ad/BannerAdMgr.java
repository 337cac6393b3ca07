package os.sdk.ad.med.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;

import java.util.HashMap;

import os.sdk.ad.med.R;
import os.sdk.ad.med.analysis.AnalyzeMgr;
import os.sdk.ad.med.analysis.EventName;
import os.sdk.ad.med.utils.ActivityUtils;
import os.sdk.ad.med.utils.LogUtil;
import os.sdk.ad.med.web.WebViewBridge;

public class BannerAdMgr implements MaxAdViewAdListener {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile BannerAdMgr instance;

    private Context context;

    private MaxAdView bannerView;

    /**
     * Static, and reassigned on every loadBanner, so it always refers to the most recently added
     * container.
     */
    private static FrameLayout bannerContainer;

    /**
     * Read in onAdLoaded: while false, every completed load stops auto refresh, so the banner
     * stays on the ad it has.
     */
    private boolean autoRefresh = false;//是否自动刷新

    /**
     * true only between a show that found a banner view and the next hide or loadBanner.
     */
    private boolean bannerShowing = false;//是否显示了Banner

    private BannerAdMgr(Context context) {
        this.context = context;
    }


    /**
     * The context from the first call is the one kept; it is later handed to WebViewBridge.
     */
    public static BannerAdMgr getInstance(Context context) {
        if (instance == null) {
            synchronized (BannerAdMgr.class) {
                if (instance == null) {
                    instance = new BannerAdMgr(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each call adds another banner_layout to the content view. The vertical bias comes from
     * bannerPos.getPosf(); in ConstraintLayout a bias of 0 places the container at the top and 1
     * at the bottom.
     */
    private void addBannerContainer(Activity activity, AlMaxMgr.AdBannerPos bannerPos) {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        LayoutInflater inflaterBanner = LayoutInflater.from(activity);
        View bannerLayout = inflaterBanner.inflate(R.layout.banner_layout, contentView, false);
        contentView.addView(bannerLayout);
        bannerContainer = bannerLayout.findViewById(R.id.adContainer);
        ConstraintSet constraintSet = new ConstraintSet();
        // The constraints are cloned from the layout resource, the bias is changed, and the result
        // is applied to the inflated ConstraintLayout, so only the bias differs from the XML.
        constraintSet.clone(activity.getApplicationContext(), R.layout.banner_layout);
        ConstraintLayout constraintLayout = bannerLayout.findViewById(R.id.constraintLayout);

        constraintSet.setVerticalBias(R.id.adContainer, bannerPos.getPosf());
        // android.transition needs API 19, so older devices get the new bias without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(constraintLayout);
        }
        constraintSet.applyTo(constraintLayout);
    }

    /**
     * Clearing autoRefresh and then restarting refresh gives one refresh. The next onAdLoaded sees
     * autoRefresh false and stops it again.
     */
    public void refresh() {
        if (!bannerShowing) {
            LogUtil.i("AlManxBannerAdMgr", "没有展示，刷新无效");
            return;
        }
        LogUtil.e("AlManxBannerAdMgr", "停止自动刷新，开始手动刷新一次");
        if (bannerView != null) {
            autoRefresh = false;
            LogUtil.i("AlManxBannerAdMgr", "开始刷新一次");
            bannerView.startAutoRefresh();
        }
    }

    /**
     * Position changes take effect only through this method, because each call builds a new
     * container with the given bannerPos.
     */
    @SuppressLint("ResourceAsColor")
    public void loadBanner(Activity activity, AlMaxMgr.AdBannerPos bannerPos, String adId) {
        // The banner that this one replaces is taken out and destroyed, so it neither refreshes
        // nor calls back, and nothing shows until the new one is shown.
        if (bannerView != null) {
            bannerContainer.removeView(bannerView);
            bannerView.destroy();
            bannerShowing = false;
        }
        addBannerContainer(activity, bannerPos);
        bannerView = new MaxAdView(adId, activity);
        bannerView.setListener(this);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        Context applicationContext = activity.getApplicationContext();
        float density = applicationContext.getResources().getDisplayMetrics().density;
        LogUtil.e("AlManxBannerAdMgr", "density : " + density);
        LogUtil.e("AlManxBannerAdMgr", " width=" + (float) applicationContext.getResources().getDisplayMetrics().widthPixels + "   height=" + (float) applicationContext.getResources().getDisplayMetrics().heightPixels);

        // The 50 is kept only if getResources() returns null; otherwise the banner_height
        // dimension, already in pixels, replaces it.
        int heightPx = 50;

        Resources resource = applicationContext.getResources();
        LogUtil.e("AlManxBannerAdMgr", "banner_height dp: " + heightPx);
        if (resource != null) {
            heightPx = resource.getDimensionPixelSize(R.dimen.banner_height);
            LogUtil.i("AlManxBannerAdMgr", "获取到dimension px " + heightPx);


        }
        // An exact float comparison: 3.375 is exactly representable in binary, so this density
        // matches and the height becomes 150 px.
        if (density == 3.375) {
            heightPx = 150;
        }
        LogUtil.e("AlManxBannerAdMgr", "banner_height px " + heightPx);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, heightPx);
        bannerView.setLayoutParams(param);

        // The view is attached but GONE, so it can load and refresh before show makes it visible.
        bannerView.setVisibility(View.GONE);
        bannerContainer.addView(bannerView);
        bannerView.loadAd();
        // Refresh is started here, but the first onAdLoaded stops it unless show or
        // startAutoRefresh has already set autoRefresh to true.
        bannerView.startAutoRefresh();
        LogUtil.i("AlManxBannerAdMgr", "inited banner");

    }

    /**
     * Ignored while already showing. If no banner has been loaded, bannerShowing stays false and
     * the call has no effect.
     */
    public void show(boolean autoRefresh) {
        if (bannerShowing) {
            LogUtil.i("AlManxBannerAdMgr", " show failed");
            return;
        }

        LogUtil.i("AlManxBannerAdMgr", " adview" + bannerView);
        if (bannerView != null) {
            this.autoRefresh = autoRefresh;//是否自动刷新
            bannerShowing = true;//是否展示了
            bannerView.setVisibility(View.VISIBLE);
            bannerView.startAutoRefresh();
        }
    }

    /**
     * Setting autoRefresh keeps later onAdLoaded calls from stopping refresh, so it runs on until
     * hide or refresh clears the flag.
     */
    public void startAutoRefresh() {
        if (!bannerShowing) {
            LogUtil.i("AlManxBannerAdMgr", "没有展示，刷新无效");
            return;
        }
        if (bannerView != null) {
            LogUtil.i("AlManxBannerAdMgr", "开始自动刷新");
            autoRefresh = true;
            bannerView.startAutoRefresh();
        }
    }

    /**
     * The view stays attached and keeps refreshing until the next onAdLoaded, which stops refresh
     * because autoRefresh is now false.
     */
    public void hide() {
        Log.d("AlManxBannerAdMgr", "hideBannerAd: ");
        if (!bannerShowing){
            return;
        }
        if (bannerView != null) {
            bannerShowing = false;
            bannerView.setVisibility(View.GONE);
            autoRefresh = false;
        }
    }

    /**
     * Called after each refresh as well as after the first load, so the autoRefresh check runs
     * every time.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        LogUtil.i("AlManxBannerAdMgr", "onAdLoaded : " + describeAd(ad));

        if (!autoRefresh) {
            bannerView.stopAutoRefresh();
        }

        AnalyzeMgr.getSingleton().LogBannerLoad("1",
                "3", ad.getNetworkName(), ad.getAdUnitId());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        LogUtil.i("AlManxBannerAdMgr", "onAdDisplayed :" + describeAd(ad));

        // The same map is sent twice: once as the generic banner-show event and once under a
        // per-network event name.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("_Ad_TYPE","3");
        map.put("ad_source",ad.getNetworkName());
        map.put("ad_id",ad.getAdUnitId());
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_ad_banner_show(), map);

        AnalyzeMgr.getSingleton().LogEvent(
                EventName.getBannerShowName(ad.getNetworkName()), map);

        // The bridge is called only while a web view activity is registered.
        if (ActivityUtils.getWebViewActivity() != null) {
            WebViewBridge.getInstance(context).call("onBannerAdDisplayed");
        }

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LogUtil.i("AlManxBannerAdMgr", "onAdHidden : ");
    }

    /**
     * Mirrors onAdDisplayed: a generic click event and a per-network click event, both sent with
     * the same map.
     */
    @Override
    public void onAdClicked(MaxAd ad) {
        LogUtil.i("AlManxBannerAdMgr", "onAdClicked : " + describeAd(ad));

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("_Ad_TYPE","3");
        map.put("ad_source",ad.getNetworkName());
        map.put("ad_id",ad.getAdUnitId());
        AnalyzeMgr.getSingleton().LogEvent(EventName.get_ad_banner_click(), map);

        AnalyzeMgr.getSingleton().LogEvent(
                EventName.getBannerClickName(ad.getNetworkName()), map);
    }

    /**
     * Failures are only logged; nothing reloads the banner here.
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, final int errorCode) {
        LogUtil.i("AlManxBannerAdMgr", "onAdLoadFailed : " + errorCode);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        LogUtil.i("AlManxBannerAdMgr", "onAdDisplayFailed : " + describeAd(ad));
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        LogUtil.i("AlManxBannerAdMgr", "onAdCollapsed : " + describeAd(ad));
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        LogUtil.i("AlManxBannerAdMgr", "onAdExpanded : " + describeAd(ad));
    }

    private String describeAd(MaxAd ad) {
        return " AdUnitId: " + ad.getAdUnitId() + ", NetworkName: " + ad.getNetworkName() + ", Format " + ad.getFormat();
    }
}
